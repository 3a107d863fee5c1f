/*
 * Measures and draws the frame rate. calacFps is fed each frame's elapsed milliseconds and, once a
 * second, publishes the frame count and the lowest and highest per-frame rates seen. drawFps blits
 * the last published values as three text lines near the bottom centre of the buffer through the
 * TextDrawer singleton, which must already exist.
 */
package com.mz.jpctl.util;

import com.mz.jpctl.config.Config3D;
import com.threed.jpct.FrameBuffer;

public class FpsShown {
    public FpsShown() {
        mFpsStr.append("FPS: ");
        mMinFpsStr.append("FPS_MIN: ");
        mMaxFpsStr.append("FPS_MAX: ");
    }

    public void drawFps(FrameBuffer buffer) {
        // The prefix "FPS: " is 5 characters, so this strips the previous number and keeps the
        // label; StringBuffer.delete clamps the end index to the length.
        mFpsStr.delete(5, 15);
        mFpsStr.append(mFps);
        TextDrawer.getSingleton().draw(mFpsStr, buffer.getWidth() / 2, buffer.getHeight() - 5, 0xff,
                Config3D.fpsColor);
        mMinFpsStr.delete(9, 15);
        mMinFpsStr.append(displayMinFps);
        TextDrawer.getSingleton().draw(mMinFpsStr, buffer.getWidth() / 2, buffer.getHeight() - 20, 0xff,
                Config3D.fpsColor);
        mMaxFpsStr.delete(9, 15);
        mMaxFpsStr.append(displayMaxFps);
        TextDrawer.getSingleton().draw(mMaxFpsStr, buffer.getWidth() / 2, buffer.getHeight() - 40, 0xff,
                Config3D.fpsColor);
    }

    public void calacFps(long delta) {
        mTime += delta;
        if (delta != 0) {
            // Per-frame rate from one frame time, e.g. a delta of 16 ms gives 62 by integer
            // division; a zero delta is skipped so there is no division by zero.
            int fps = (int) (1000 / delta);
            if (minFps == 0) {
                minFps = fps;
            } else {
                minFps = fps < minFps ? fps : minFps;
            }
            if (fps > maxFps) {
                maxFps = fps;
            }
        }
        // mTime restarts at zero rather than keeping the excess, and the frame that crosses the
        // second is counted in the next window by the increment below.
        if (mTime >= 1000) {
            mTime = 0;
            mFps = mFrames;
            mFrames = 0;
            displayMinFps = minFps;
            displayMaxFps = maxFps;
            minFps = 0;
            maxFps = 0;
        }
        mFrames++;
    }

    public int getFps() {
        return mFps;
    }

    private StringBuffer mFpsStr    = new StringBuffer(16);

    private StringBuffer mMinFpsStr = new StringBuffer(16);

    private StringBuffer mMaxFpsStr = new StringBuffer(16);

    private long           mTime;

    private int            mFrames;

    private int            maxFps;

    private int            displayMaxFps;

    private int            minFps;

    private int            displayMinFps;

    private int            mFps;

}
