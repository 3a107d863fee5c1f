/*
 * Moves the scene camera sideways from horizontal drag input. Each update with nonzero mMovedByX
 * adds the scaled drag to mTotalMove, clamps it to the optional left and right limits, then calls
 * moveCamera. clearMove starts the total over.
 */
package com.mz.jpctl.camera;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.platform.PlatformInfo;

/**
 * mainly for scene move except follow mode.
 *
 */
public class ViewModeMove extends ViewMode {

    private static final float MULIT_FACTOR = 4.0f;

    private float mTotalMove;

    public ViewModeMove(CameraController fromController) {
        super(fromController);
    }

    public void clearMove() {
        clear();
        mTotalMove = 0;
        mStart = false;
    }

    @Override
    void updateCamera(long delta) {
        if (mMovedByX == 0) {
            return;
        }

        mCamera.moveCamera(5, mTotalMove);
        // The drag is scaled by mFactor and 4, and divided by screen density; 10 pixels at factor
        // 1 and density 2 adds 20.
        mTotalMove += mMovedByX * mFactor * MULIT_FACTOR / PlatformInfo.getSingleton().getScreenDensity();
        WLog.d("ViewModelMove: move 1: " + mTotalMove);

        if (mRightLimit != NO_LIMIT && mTotalMove < -mRightLimit) {
            mTotalMove = -mRightLimit;
        } else if (mLeftLimit != NO_LIMIT && mTotalMove > mLeftLimit) {
            mTotalMove = mLeftLimit;
        }
        WLog.d("ViewModelMove: move 2: " + mTotalMove);
        mCamera.moveCamera(6, mTotalMove);
        super.clear();

    }
}
