/*
 * Tracks one touch gesture from MotionEvents in raw screen coordinates. calcTouchData records the
 * down point, the up point and the latest two move points, and sets a single state that the
 * getters and is-methods read back. Callers decide when a gesture is over and call clear, which
 * returns the state to NONE and re-arms move tracking. isMoveEnough compares the distance
 * travelled from the down point against a density-scaled threshold to tell drags from taps.
 */
package com.mz.jpctl.util;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.platform.PlatformInfo;

public class TouchData {
    public enum TouchState {
        NONE,
        DOWN,
        UP,
        MOVE,
        MULIT_TOUCH;
    }

    public TouchData() {
    }

    public TouchState getState() {
        return mTouchState;
    }

    public void calcTouchData(MotionEvent mv) {
        // getRawX/getRawY give screen coordinates rather than coordinates within the receiving
        // view.
        float x = mv.getRawX();
        float y = mv.getRawY();

        switch (mv.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownPoint.x = x;
                mTouchDownPoint.y = y;
                mTouchState = TouchState.DOWN;
                WLog.d("TouchData: touch down, " + mTouchDownPoint.x + ", " + mTouchDownPoint.y);
                break;
            case MotionEvent.ACTION_UP:
                mTouchState = TouchState.UP;
                mTouchUpPoint.x = x;
                mTouchUpPoint.y = y;
                WLog.d("TouchData: touch up, " + mTouchUpPoint.x + ", " + mTouchUpPoint.y);
                break;
            // A second finger only sets the state and its position is not recorded. Other actions,
            // such as a pointer lifting or a cancel, leave everything unchanged.
            case MotionEvent.ACTION_POINTER_DOWN:
                WLog.d("TouchData: muilt touch");
                mTouchState = TouchState.MULIT_TOUCH;
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchState = TouchState.MOVE;
                // -1 means no move has been seen since clear. The first move copies the current
                // point, so its distance is zero; later moves shift the previous point into
                // mLastMovePoint. Only clear restores the marker, so a new gesture without clear
                // measures from the previous gesture's last point.
                if (mLastMovePoint.x == -1) {
                    mLastMovePoint.x = x;
                    mLastMovePoint.y = y;
                } else {
                    mLastMovePoint.x = mMovePoint.x;
                    mLastMovePoint.y = mMovePoint.y;
                }
                mMovePoint.x = x;
                mMovePoint.y = y;
                break;
        }
    }

    public void clear() {
        mLastMovePoint.x = -1;
        mLastMovePoint.y = -1;
        mMovePoint.x = 0;
        mMovePoint.y = 0;
        mTouchDownPoint.x = 0;
        mTouchDownPoint.y = 0;
        mTouchState = TouchState.NONE;
        mTouchUpPoint.x = 0;
        mTouchUpPoint.y = 0;
    }

    public boolean isNoTouch(){
        return (mTouchState == TouchState.NONE);
    }
    
    public float getDownX() {
        return mTouchDownPoint.x;
    }
    
    public float getDownY() {
        return mTouchDownPoint.y;
    }
    
    public float getLastMoveX() {
        return mLastMovePoint.x;
    }

    public float getLastMoveY() {
        return mLastMovePoint.y;
    }

    /**
     * Change between the last two move events, e.g. moves at x 200 then 212 give 12.
     */
    public float getMoveDistanceX() {
        return (mMovePoint.x - mLastMovePoint.x);
    }

    public float getMoveDistanceY() {
        return (mMovePoint.y - mLastMovePoint.y);
    }

    public float getMoveX() {
        return mMovePoint.x;
    }

    public float getMoveY() {
        return mMovePoint.y;
    }

    public float getUpX() {
        return mTouchUpPoint.x;
    }

    public float getUpY() {
        return mTouchUpPoint.y;
    }
    
    public boolean isMoveEnough() {
        if (mTouchState != TouchState.MOVE) {
            return false;
        }
        // Straight-line distance from the down point. For example, with density 2.0 the threshold
        // is 12; a down at (100,100) and a move at (108,109) give the square root of 145, about
        // 12.04, so this returns true.
        float dis = (float) Math.sqrt((mTouchDownPoint.x - mMovePoint.x) * (mTouchDownPoint.x - mMovePoint.x)
                + (mTouchDownPoint.y - mMovePoint.y) * (mTouchDownPoint.y - mMovePoint.y));
        if (dis > getEnoughDistance()) {
            return true;
        }
        return false;
    }

    public boolean isTouchDown() {
        return (mTouchState == TouchState.DOWN);
    }

    public boolean isTouchMove() {
        return (mTouchState == TouchState.MOVE);
    }

    public boolean isTouchMulit() {
        return (mTouchState == TouchState.MULIT_TOUCH);
    }

    public boolean isTouchUp() {
        return (mTouchState == TouchState.UP);
    }

    private static float getEnoughDistance() {
        return 6 * PlatformInfo.getSingleton().getScreenDensity();
    }
    

    private TouchState mTouchState     = TouchState.NONE;

    private PointF     mTouchDownPoint = new PointF();

    private PointF     mMovePoint      = new PointF();

    private PointF     mLastMovePoint  = new PointF(-1, -1);

    private PointF     mTouchUpPoint   = new PointF();

    
}
