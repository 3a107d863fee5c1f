/*
 * Lazily created singleton that draws text into one FrameBuffer through a GLFont built from a
 * bold, antialiased Paint. createSingleton must run before getSingleton, which otherwise throws.
 * Only the first call's buffer is kept until destroy clears the instance.
 */
package com.mz.jpctl.util;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.platform.PlatformInfo;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;

import glfont.GLFont;

public class TextDrawer {
    private FrameBuffer mFrameBuffer;

    private GLFont        mGlFont;

    private static TextDrawer mInstance   = null;

    private TextDrawer(FrameBuffer fb) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTypeface(Typeface.create((String) null, Typeface.BOLD));
        // Base size 16 scaled by screen density over 1.5, e.g. a density of 3.0 gives 32.
        float size = 16f * PlatformInfo.getSingleton().getScreenDensity() / 1.5f;
        ZLog.d("gold", "text size: " + size);
        p.setTextSize(size);
        mFrameBuffer = fb;
        mGlFont = new GLFont(p);
    }

    /**
     * Replaces the font with one of the given pixel size, not scaled by density; the frame buffer
     * stays the same.
     */
    public void setTextSize(int size) {
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setTypeface(Typeface.create((String) null, Typeface.BOLD));
        p.setTextSize(size);
        mGlFont = new GLFont(p);
    }
    public static void createSingleton(FrameBuffer fb) {
        if (mInstance == null) {
            mInstance = new TextDrawer(fb);
        }
    }

    public static void destroy() {
        mInstance = null;
    }

    public static TextDrawer getSingleton() {
        if (mInstance != null) {
            return mInstance;
        } else {
            throw new RuntimeException("Should call TextDrawer.createSingleton() first!");
        }
    }

    public void draw(CharSequence what,int x,int y,int trans,RGBColor color) {
        Debug.assertNotNull(mFrameBuffer);
        Debug.assertNotNull(mGlFont);
        mGlFont.blitString(mFrameBuffer, what, x, y, trans, color);
    }
    
    /**
     * Measures with the current font, so the result changes after setTextSize.
     */
    public Point getStringBounds(String  string) {
        return mGlFont.getStringBounds(string);
    }
}
