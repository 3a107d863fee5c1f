/*
 * Base class for camera behaviours run by CameraController. onTouch turns touch states into a
 * per-gesture drag flag and the latest move distances, which subclasses apply in updateCamera each
 * frame. Limits and the factor are only stored here for subclasses to read. The camera and its
 * back matrix are taken from the controller once, at construction.
 */
package com.mz.jpctl.camera;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.util.TouchData;
import com.threed.jpct.Camera;
import com.threed.jpct.Matrix;

public abstract class ViewMode {
    /**
     * Value a limit can be set to; what it means is left to the subclasses that read the limits.
     */
    public static float NO_LIMIT = -1.0f;

    protected float       mFactor    = 1;
    protected float       mLeftLimit;
    protected float       mRightLimit;
    protected float       mUpLimit;
    protected float       mDownLimit;
    protected float       mMovedByX;
    protected float       mMovedByY;
    protected CameraController mCameraController;
    protected Camera mCamera;
    protected Matrix mCameraBackMatrix;
    /**
     * True between DOWN and UP; while false, MOVE events leave the moved distances unchanged.
     */
    protected boolean     mStart;

    public ViewMode(CameraController controller) {
        mCameraController = controller;
        mCamera = controller.getCamera();
        mCameraBackMatrix = mCamera.getBack();
    }

    abstract void updateCamera(long delta);

    protected final CameraController getCameraController() {
        return mCameraController;
    }

    /**
     * Resets only the moved distances, not mStart, so a drag in progress keeps recording.
     */
    protected final void clear() {
        mMovedByX = 0.0f;
        mMovedByY = 0.0f;
    }

    public final Camera getCamera() {
        return mCamera;
    }

    public final float getDownViewLimt() {
        return mDownLimit;
    }

    public final float getFactor() {
        return mFactor;
    }

    public final float getLeftViewLimt() {
        return mLeftLimit;
    }

    public final float getRightViewLimit() {
        return mRightLimit;
    }

    public final float getUpViewLimt() {
        return mUpLimit;
    }

    public final void setFactor(float factor) {
        mFactor = factor;
    }

    public void setViewLimit(float left, float right, float up, float down) {
        mLeftLimit = left;
        mRightLimit = right;
        mUpLimit = up;
        mDownLimit = down;
    }
    
    
    /**
     * Move distances overwrite rather than add, so a subclass sees the latest value. MULIT_TOUCH
     * ends the drag, and panning needs a new DOWN. Returning true makes
     * CameraController.onTouchEvent report consumed whenever a mode is active.
     */
    boolean onTouch(TouchData touchData) {

        switch (touchData.getState()) {
        case DOWN:
            WLog.d("ViewModel: onTouch down");
            mStart = true;
            break;
        case UP:
            WLog.d("ViewModel: onTouch up");
            mStart = false;
            break;
        case MOVE:
            if (mStart) {
                mMovedByX = touchData.getMoveDistanceX();
                mMovedByY = touchData.getMoveDistanceY();
            }
            break;
        case MULIT_TOUCH:
            WLog.d("ViewModel: mulit touch");
            mStart = false;
            break;
        default:
            break;
        }
        
        return true;
    }
}
