/*
 * Runs the pre-race countdown as a translucent SurfaceView drawn above the window. surfaceCreated
 * launches a thread running run() once, and hasStart guards that launch. run advances counter in
 * STEP-millisecond ticks through four images, each shown for timeCounter ms. For every tick it
 * calls myDraw, which clears the surface and draws light streaks, a zooming digit and retreating
 * black bars. The loop can block in lockWhenActivityPause while the race activity is paused. At
 * the end it posts a block to the UI thread that hides the view and starts the race. counter,
 * timeCounter and hasStart are shared between the drawing thread and the surface callbacks.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.badlogic.gdx.math.MathUtils;
import com.mz.gui.customview.ViewMeasureUtils;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.jpctl.util.ThreadUtils;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.ActivityShare;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class Start extends SurfaceView implements SurfaceHolder.Callback,
        Runnable {
    /**
     * Milliseconds slept per tick and added to counter each loop pass; it is also the amount
     * rolled back when a frame fails to draw.
     */
    private static final int STEP = 30;

    /** 倒数距离游戏开始的时间 */
    public static int countdownTime;

    private SurfaceHolder mHolder;

    /**
     * Countdown images in display order; the current one is counter / timeCounter, so length ×
     * timeCounter is the whole animation length.
     */
    private Bitmap[] mBmpNum;

    /**
     * Screen size in pixels; init swaps the two if needed so that mWidth is always the larger
     * side.
     */
    private float mWidth;

    private float mHeight;

    private Paint mPaint;

    private Matrix mMatrix;

    /**
     * -1 means no frame index has been handled yet; run compares it with the current index so its
     * per-frame work happens once per frame.
     */
    private int lastIndex = -1;
    
    /**
     * [0] is drawn above the digit and [1] below it, and only when mContinueGame is false.
     */
    private Bitmap[] mExtraBmp;

    /**
     * Set when the drawing thread is launched, so a recreated surface redraws the current frame
     * instead of starting a second thread.
     */
    private boolean hasStart = false;

    /**
     * Elapsed animation time in ms; run writes it, and myDraw and surfaceCreated read it.
     */
    private int counter = 0;
    private Paint borderPaint;//用来画顶部，底部遮挡的画笔
    private float topBorderHeightRate;//顶部遮挡条高度与屏幕高度的比率
    private float bottomBorderHeightRate;//底部遮挡条高度与屏幕高度的比率
    private boolean initBorderDraw;//判断是否加载了遮挡条参数,只做一次

    public Start(Activity activity) {
        super(activity);
        
        // The bars default to 10% of the screen height each until DrawBlackBorder measures the
        // border images.
        topBorderHeightRate = 0.1f;
        bottomBorderHeightRate = topBorderHeightRate;
        init(activity);
    }
    
    public boolean mDrawBorder = false;
    /**
     * Milliseconds each countdown image stays on screen; run sets it to 750 or 1000, so the
     * countdown lasts 3000 or 4000 ms.
     */
    public long timeCounter = 1000L;//每次动画效果的计时器
    
    /**
     * Read at the start of run, so it must be set before the surface is created; when true, the
     * light streaks and black bars are skipped.
     */
    public boolean mContinueGame;

    public void run() {
        if (mContinueGame) {//当是继续游戏时,加快该有的动画效果状态的切换
            timeCounter = 750L;
        } else {//当不是继续游戏时,正常的动画
            timeCounter = 1000L;
        }
        // 通知游戏开始了
        Message msg = Message.obtain();
        msg.what = 8;
        GameViewManager.getInstance().mHandler.sendMessage(msg);
        // 随机播放开场语音
        int startVoice;
        // random(1) returns 0 or 1, so each voice has an even chance.
        if (MathUtils.random(1) == 0) {
            startVoice = R.raw.voice_start_1;
        } else {
            startVoice = R.raw.voice_start_2;
        }
        SoundPlayer.getSingleton().playSound(startVoice);

        counter = 0;
        // 匀速拉进画面的效果，控制timeCounter的速度就可以
        while (counter < mBmpNum.length * timeCounter) {
            int index = (int) (counter / timeCounter);
            // onPause时等待恢复
            lockWhenActivityPause();

            // The bar rate is negative until counter reaches 2 × timeCounter and reaches 1 at 3 ×
            // timeCounter. DrawBlackBorder clamps it, so the bars stay full for two images,
            // retract during the third, and are gone by GO.
            boolean bDrawSuccessed = myDraw(mBmpNum[index], (float) counter
                    / timeCounter - 2);//开始动画的效果计数counter/timeCounter

            // 绘制失败时回滚计数并重置lastIndex，以便重画
            if (lastIndex != index) {
                lastIndex = index;
                mDrawBorder = true;//开启开场动画顶部与底部遮挡
                if (bDrawSuccessed) {
                    switch (index) {
                        // Index 3 is the GO image, the last in mBmpNum.
                        case 3:
                        	  mDrawBorder = false;//动画演示完成后不需要再画顶部底部遮挡条了
                            // GO开始时播放GO声音
                            SoundPlayer.getSingleton().playSound(R.raw.go ,false);
                            if (!AudioPlayer.getSingleton().isPlaying()) {
                                ActivityShare.playBGMusic3D();
                            }
                            
                            // Code 33 is sent only for a fresh game with a passive; the UI block
                            // below skips enabling touch in that same case.
                            if (!mContinueGame && GameViewManager.getInstance().hasPassive()) {
                                // 集气
                                Message msg2 = Message.obtain();
                                msg2.what = 33;
                                GameViewManager.getInstance().mHandler.sendMessage(msg2);
                            }
                            break;
                    }
                } else {
                    // Together with the += STEP below, counter stays where it was and the same
                    // frame is retried after the sleep. At counter 0 the clamp keeps the index
                    // from going negative, and counter then advances to 30.
                    counter -= STEP;
                    lastIndex = -1;
                    if (counter < 0) {
                        counter = 0;
                    }
                }
            }
            ThreadUtils.sleep(STEP);
            counter += STEP;//绘制计数
        }
        // Cleared so that a later surfaceCreated starts a fresh countdown thread instead of
        // redrawing.
        hasStart = false;
        counter = 0;
        // post queues the block on the view's UI thread, where visibility and touch state are
        // changed.
        post(new Runnable() {
            // 在UI线程中执行
            public void run() {
                setVisibility(View.GONE);
                JpctlUtils.mainThreadHandler
                        .sendEmptyMessage(3401);
                Handler3D.startRace();
                if (mContinueGame || !GameViewManager.getInstance().hasPassive()) {
                    GameViewManager.getInstance().enableTouch();
                    
                    // 开始游戏后刷新一下HUD
                    GameViewManager.getInstance().UpdateHUDState();
                }

                // 开始游戏后显示一条引导
                if (PlayerInfo.getInstance().mGuideProgress <= 1) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = 1;
                    GameViewManager.getInstance().mHandler.sendMessage(msg);
                }
                
            }
        });

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
        WLog.d("startView surface changed!");
    }

    public void surfaceCreated(SurfaceHolder holder) {
        WLog.d("startView surface created!");

        // 已开始过则重画当前帧，否则启动绘制线程
        WLog.d("start startViewDrawingThread");
        // On re-creation, redraws the current image with bar rate 0, which draws full bars for a
        // fresh game.
        if (hasStart) {
            int index = (int) (counter / timeCounter);
            myDraw(mBmpNum[index], 0);
        } else {
            hasStart = true;
            new Thread(this).start();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        WLog.d("startView surface destroyed!");
    }

    private void init(Activity activity) {
        mHolder = getHolder();
        mHolder.addCallback(this);
        mPaint = new Paint();
        mWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mHeight = activity.getResources().getDisplayMetrics().heightPixels;
        borderPaint = new Paint();
        borderPaint.setColor(Color.BLACK);//成员变量设置成黑色底部遮挡图片
        initBorderDraw = false;
        mContinueGame = false;
        // 保证宽大于高
        if (mWidth < mHeight) {
            ZLog.d("view2d", "start view width < height");
            float tmp = mHeight;
            mHeight = mWidth;
            mWidth = tmp;
        }

        BitmapFactory.Options op = new BitmapFactory.Options();
        // Decoded without density scaling, because myDraw applies ViewMeasureUtils scale factors
        // itself.
        op.inScaled = false;//不按屏幕密度缩放
        mBmpNum = new Bitmap[] {
                BitmapFactory.decodeResource(getResources(), 
                        R.drawable.game_star_3, op),
                BitmapFactory.decodeResource(getResources(), 
                        R.drawable.game_star_2, op),
                BitmapFactory.decodeResource(getResources(), 
                        R.drawable.game_star_1, op),
                BitmapFactory.decodeResource(getResources(), 
                        R.drawable.game_star_go, op) };
        mExtraBmp = new Bitmap[] {
                BitmapFactory.decodeResource(getResources(), 
                        R.drawable.game_start_light_2,op),
                BitmapFactory.decodeResource(getResources(), 
                        R.drawable.game_start_light_1,op) };

        // A translucent format plus the CLEAR pass in myDraw leaves everything outside the drawn
        // shapes see-through.
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        this.setZOrderOnTop(true);
        mMatrix = new Matrix();
    }

    private void lockWhenActivityPause() {
        // Blocks on the Start.class monitor while the race activity is paused; the flag is read
        // under the monitor that releaseStartViewLock clears it under, so no notify is missed.
        synchronized (Start.class) {
            if (RaceActivity.mActivityPause) {
                ZLog.d("view2d", "wait RaceActivity");
                try {
                    Start.class.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * On its first call, reads the heights of the top and bottom border images from RaceActivity
     * as fractions of mHeight; a missing view keeps the 0.1 default. The rate is clamped to 0–1,
     * where 0 draws full bars and 1 draws none.
     */
    private void DrawBlackBorder(Canvas canvas, float borderRetreatRate) {
    	if (!mContinueGame) {
			// 没有初始化
    		if (!initBorderDraw) {
    			final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
    	        // 顶部边框图片
    			ImageView borderImage = (ImageView) activity.findViewById(R.id.top_border_image);
    			
    			if (borderImage != null) {
    				topBorderHeightRate = (float) borderImage.getHeight() / mHeight;
    			}
    			
    			// 底部边框图片
    			borderImage = (ImageView) activity.findViewById(R.id.bottom_border_image);
    			if (borderImage != null) {
    				bottomBorderHeightRate = (float) borderImage.getHeight() / mHeight;
    			}
    			
    			initBorderDraw = true;
    		}
    		
    		if (borderRetreatRate < 0) {
    			borderRetreatRate = 0;
    		}
    		
    		if (borderRetreatRate >= 1) {
    			borderRetreatRate = 1;
    		}
    		
    		// Example: rate 0.5, rates 0.1, mHeight 720 gives a top bar 36 px tall and a bottom
    		// bar from y 684 to 720, also 36 px.
    		float topRetreat = 1 - borderRetreatRate;
    		float bottomRetreat = bottomBorderHeightRate * borderRetreatRate;
    		
    		// 顶部遮罩
    		canvas.drawRect(0, 0, mWidth, mHeight * topBorderHeightRate * topRetreat, borderPaint);
    		// 底部遮罩
            canvas.drawRect(0, (1 - bottomBorderHeightRate + bottomRetreat) * mHeight, 
            		mWidth, mHeight, borderPaint);
    	}
    }

    /**
     * Returns false when lockCanvas gives no canvas; run then rolls counter back and retries.
     * Otherwise it draws one complete frame and returns true.
     */
    private boolean myDraw(Bitmap bmp, float borderRetreatRate) {
        Canvas canvas = mHolder.lockCanvas();
        if (canvas == null) {
            return false;
        } else {
            // CLEAR wipes the previous frame to transparent; SRC is then restored for the bitmaps.
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(mPaint);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

            mMatrix.reset();
            float sx = ViewMeasureUtils.getScaleX(getContext());
            float sy = ViewMeasureUtils.getScaleY(getContext());

            // Runs from 1 at the start of each image down toward 0 at its end.
            float scale = 1 - 
            (float) (counter % timeCounter) / timeCounter;
            mMatrix.reset();
            
            if (!mContinueGame) {//当游戏不是mContinueGame状态
                // 光效飞入位置的插值
                float rate = (float)(counter % timeCounter) * 2.0f / timeCounter ;
                float angle = ((float) rate - 0.5f) * 1.5707964f;
                
                // The tangent's signed square then shifted gives tmp = 0 at frame start, 0.5 at
                // rate 0.5 and 1 at rate 1. Beyond that it grows without bound, and past rate 1.5
                // it becomes a large negative, so both streaks sit off-screen for the rest of the
                // image.
                float tmp = MathUtils.sin(angle) / MathUtils.cos(angle);
                if (tmp > 0) {
                    tmp *= tmp;
                } else {
                    tmp *= tmp;
                    tmp = -1 * tmp;
                }
                tmp = (tmp + 1) * 0.5f;
                float leftX = tmp * mWidth;
                float rightX = tmp * mWidth;
                
                // 下方光效：从左向右移动
                mPaint.setAlpha(255);
                mMatrix.postScale(sx, sy);
                // The lower streak's top edge sits at the bottom edge of the digit at normal size.
                mMatrix.postTranslate(leftX + mWidth * -0.1f,
                        (mHeight + bmp.getHeight() * sy) / 2);
                canvas.drawBitmap(mExtraBmp[1], mMatrix, mPaint);
                
                mMatrix.reset();
                // 上方光效：从右向左移动
                mMatrix.postScale(sx, sy);
                // Mirrors the lower streak: it moves right to left, with its bottom edge at the
                // top of the digit.
                mMatrix.postTranslate(mWidth * 0.9f - (rightX),
                        (mHeight - bmp.getHeight() * sy) / 2 - mExtraBmp[0].getHeight() * sy);
                canvas.drawBitmap(mExtraBmp[0], mMatrix, mPaint);
                mMatrix.reset();
            }
            // This covers the first tenth of each image. Example: scale 0.95 gives alpha (0.05 ×
            // 10 × 255) = 127 and size 1 + 0.05 × 20 = 2.0. At scale 1 the digit is three times
            // larger and invisible.
            if (scale > 0.9f) {
                // 透明度的变化
                mPaint.setAlpha((int) ((1.0f - scale) * 10 * 255));
                // 尺寸的加大
                scale = 1.0f + (scale - 0.9f) * 10 * 2;
            } else {
                scale = 1.0f;
                mPaint.setAlpha(255);
            }
            mMatrix.postScale(sx * scale, sy * scale);
            // Centers the digit at its current scaled size.
            mMatrix.postTranslate((mWidth - (bmp.getWidth() * sx * scale)) / 2,
                    (mHeight - bmp.getHeight() * sy * scale) / 2);
            canvas.drawBitmap(bmp, mMatrix, mPaint);

            // The bars are drawn last so they cover the digit and the streaks.
            DrawBlackBorder(canvas, borderRetreatRate);
            mHolder.unlockCanvasAndPost(canvas);
        }
        return true;
    }
}
