/*
 * Configures a GLSurfaceView for the 3D renderer. It requests an OpenGL ES 2 context with a
 * matching DefaultEGLConfigChooser when the package manager reports support, and records from the
 * surface callbacks whether a surface exists. GameRenderer reads hasSurface in its resume paths.
 * Only the constructor used from code also applies a translucent format and a fixed surface size
 * from Config3D.
 */
package com.mz.jpctl.components;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.opengl.DefaultEGLConfigChooser;
import com.mz.jpctl.opengl.GLESUtil;

/** 
 * 三维游戏后端的视图，由GLSurfaceView改装
 */
public class GameView extends GLSurfaceView {
    /** 用于标识当前的Surface是否可用，内部根据SurfaceHolder的状态来维护，线程不安全*/
    private boolean mHasSurface;
    
    /** 在布局文件中会被调用 */
    public GameView(Context context, AttributeSet attri)
    {
        super(context,attri);
        // Views inflated from a layout get only the GL setup, without the translucent format or
        // fixed size.
        initOpenGL();
        WLog.d("new GameView3D, with attributeset");
    }
    
    /** 在代码中创建时调用 */
    public GameView(Context context)
    {
        super(context);
        initOpenGL();
        // 32位/24位颜色格式时将Surface设为半透明
        switch (Config3D.COLOR_FORMAT) {
            case PixelFormat.RGBA_8888:
            case PixelFormat.RGB_888:
                // Only 32-bit and 24-bit color formats switch the holder to translucent; other
                // formats keep the default.
                getHolder().setFormat(PixelFormat.TRANSLUCENT);
                break;

            default:
                break;
        }
        // A width of -1 means no fixed size; otherwise both fixed width and height come from
        // Config3D.
        if(Config3D.fixedScreenWidth != -1 ){
            getHolder().setFixedSize(Config3D.fixedScreenWidth,
                    Config3D.fixedScreenHeight);
        }
        WLog.d("new GameView3D");
    }

    public boolean hasSurface() {
        return mHasSurface;
    }
    
    /**
     * 只有在surfaceCreated()之后才会被调用
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        super.surfaceChanged(holder, format, w, h);
        WLog.d("GameView3D: surfaceChanged, format: " + format);
        WLog.d("GameView3D: surfaceChanged, width and height: " + w + ", " + h);
    }

    /**
     * UI线程调用
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        super.surfaceCreated(holder);
        WLog.d("GameView3D: surfaceCreated, width and height: " + holder.getSurfaceFrame().width() 
                + ", " + holder.getSurfaceFrame().height());
        // Set after the superclass has handled the new surface.
        mHasSurface = true;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        WLog.d("GameView3D: surfaceDestroyed");
        super.surfaceDestroyed(holder);
	    // 屏幕锁屏后surface被销毁了。
        mHasSurface = false;
    }

    private void initOpenGL() {
        // 检测是否支持OpenGL ES 2.0，支持则使用2.0的上下文
        boolean supportsGles2 = GLESUtil.getVersionFromPackageManager(getContext())>= 2 ? true : false;
        setEGLConfigChooser(new DefaultEGLConfigChooser(supportsGles2));
        if (supportsGles2) {
            setEGLContextClientVersion(2);
        }
    }

}
