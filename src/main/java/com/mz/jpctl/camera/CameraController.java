/*
 * Drives a jPCT camera from touch input and per-frame updates by delegating to one active ViewMode
 * chosen from prebuilt instances. onTouchEvent turns changes in two-finger distance into a zoom
 * step and forwards the touch to the active mode. updateCamera applies any pending zoom, then lets
 * the mode move the camera for the elapsed time. resetCamera and clear restore the origin position
 * and look-at given to the constructor. clear also zeroes zoom, move and rotation state and leaves
 * no mode active. Zoom acts only after enableZoom(true) and setZoomLimit with a nonzero limit.
 */
package com.mz.jpctl.camera;

import android.util.Log;
import android.view.MotionEvent;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.platform.PlatformInfo;
import com.mz.jpctl.util.TouchData;
import com.mz.jpctl.util.TouchHelper;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

import junit.framework.Assert;

public class CameraController {
    public enum ViewModeType {
        NONE,
        MOVE,
        ROTATE,
        ROTATE_OBJ,
        FOLLOW,
        CUTSCENE,
        FOLLOW_FRONT,
        ;
    }

    public static final int NO_ROTATE_LIMIT = -1;

    private Camera mCamera;
    // 放大缩小的状态
    private float   mZoomStep;
    /**
     * Net camera offset along the view axis produced by zooming, kept within [-mZoomOutLimit,
     * mZoomInLimit].
     */
    private float   mTotalZoomStep = 0;
    /**
     * Two-pointer distance at the previous sample, in pixels; each doZoom measures its step from
     * it and then replaces it.
     */
    private float   mOldMulitTouchDistance = 0;
    private boolean mEnableZoom;

    private float   mZoomFactor = 1;
    private float   mZoomInLimit;
    private float   mZoomOutLimit;
    private boolean mEnable = true;

    // 当前观察模式
    private ViewModeType mCurrentViewModelType;
    private ViewMode mCurrentViewModel;

    // 摄像头初始状态
    private final SimpleVector mOriginPosition;
    private final SimpleVector mOriginLookAt;

    public ViewModeMove moveMode;
    public ViewModeRotate rotateMode;
    public ViewModeRotateObj rotateObjMode;
    public ViewModeFollow followMode;
    public ViewModeCutscene cutsceneMode;
    public ViewModeFollow followFrontMode;
    
    /**
     * Zoom starts disabled, and the current mode type stays null until setViewMode or clear runs.
     */
    public CameraController(Camera camera, SimpleVector position, SimpleVector lookAt) {
        Assert.assertNotNull(camera);
        Assert.assertNotNull(position);
        Assert.assertNotNull(lookAt);

        mCamera = camera;
        mCamera.setFOV(1.025f);
        mOriginPosition = position;
        mOriginLookAt = lookAt;
        // The camera is placed before the modes are built. Each ViewMode reads the camera and its
        // back matrix in its constructor, and the cutscene mode snapshots the camera's position,
        // up and direction as its start pose.
        resetCamera();

        moveMode = new ViewModeMove(this);
        rotateMode = new ViewModeRotate(this);
        rotateObjMode = new ViewModeRotateObj(this);
        followMode = new ViewModeFollow(this);
        cutsceneMode = new ViewModeCutscene(this);
        // A second ViewModeFollow, separate from followMode, which getViewModel resets each time
        // FOLLOW_FRONT is selected.
        followFrontMode = new ViewModeFollow(this);
    }

    /**
     * Only the controller's reference changes; each mode keeps the camera it captured when it was
     * built.
     */
    public void setCamera(Camera camera) {
    	mCamera = camera;
    }
    
    public static void convertToGL(Camera camera) {
        camera.rotateCameraZ((float) Math.PI);
    }

    public void clear() {
        WLog.d("clear camera controller");

        resetCamera();

        clearMove();
        clearRotate();
        clearObjRotate();
        clearZoom();

        mCurrentViewModel = null;
        mCurrentViewModelType = ViewModeType.NONE;
    }

    public void clearObjRotate() {
        rotateObjMode.clearObjRotate();
    }

    public void clearRotate() {
        rotateMode.clearRotate();
    }

    public void convertToGL() {
        mCamera.rotateCameraZ((float) Math.PI);
    }

    public void disable() {
        mEnable = false;
    }

    public void enable() {
        mEnable = true;
    }

    public void enableZoom(boolean enable) {
        mEnableZoom = enable;
    }

    public Camera getCamera() {
        return mCamera;
    }

    public ViewModeType getCurrentViewModelType() {
        return mCurrentViewModelType;
    }

    /**
     * Returns copies, so callers cannot alter the stored origin through the result.
     */
    public SimpleVector getOriginLookAt() {
        return SimpleVector.create(mOriginLookAt);
    }

    public SimpleVector getOriginPosition() {
        return SimpleVector.create(mOriginPosition);
    }

    public float getZoomFactor() {
        return mZoomFactor;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public boolean onTouchEvent(MotionEvent event, TouchData touchData) {
        boolean result = false;
        if (mEnable) {
            // A multi-touch state resets the baseline to the current pointer distance, so the
            // first zoom step is measured from it rather than from an older value.
            if (touchData.isTouchMulit()) {
                WLog.d("setup zoom");
                setupZoom(event);
            }

            // Example: a baseline of 200 px and a new distance of 260 px give a step of +60, which
            // is held until the next updateCamera.
            if (mEnableZoom && event.getPointerCount() > 1) {
                doZoom(event);
            }

            // The mode still receives pinch touches; ViewMode.onTouch ends its drag on MULIT_TOUCH
            // so a pinch does not also pan.
            if (mCurrentViewModel != null) {
                result = mCurrentViewModel.onTouch(touchData);
            }
        }
        return result;
    }

    public void resetCamera() {
        mCamera.setPosition(mOriginPosition);
        mCamera.lookAt(mOriginLookAt);
        // Applies the same 180° roll as convertToGL, after lookAt, so every reset ends in the same
        // orientation.
        mCamera.rotateCameraZ((float) Math.PI);
    }

    public void setViewMode(ViewModeType type) {
        mCurrentViewModelType = type;
        mCurrentViewModel = getViewModel(type);
    }

    public void setViewMode(ViewMode mode, ViewModeType type) {
        mCurrentViewModelType = type;
        mCurrentViewModel = mode;
    }

    public void setZoomFactor(float factor) {
        mZoomFactor = factor;
    }

    public void setZoomLimit(float zoomIn, float zoomOut) {
        mZoomInLimit = zoomIn;
        mZoomOutLimit = zoomOut;
        // Example: limits 40 and 20 give a factor of 60 / 120 = 0.5.
        mZoomFactor = (float) (zoomIn + zoomOut) / 120;
    }

    public void updateCamera(long delta) {
        if (mEnable) {
            if (mEnableZoom) {
                handleZoom();
            }

            if (mCurrentViewModel != null) {
                mCurrentViewModel.updateCamera(delta);
            }
        }
    }

    /**
     * Reads pointers 0 and 1, so callers must have at least two pointers down.
     */
    private static float calcDistanceOfTwoTouchPointer(MotionEvent event) {
        float x1 = event.getX(0);
        float y1 = event.getY(0);
        float x2 = event.getX(1);
        float y2 = event.getY(1);
        return TouchHelper.calcDistance(x1, y1, x2, y2);
    }

    private void clearMove() {
        moveMode.clearMove();
    }

    private void clearZoom() {
        mTotalZoomStep = 0;
        mZoomStep = 0;
        mOldMulitTouchDistance = 0;
        mEnableZoom = false;
        mZoomFactor = 1;
        mZoomInLimit = 0;
        mZoomOutLimit = 0;
    }

    private void doZoom(MotionEvent event) {
        float newLineDistance = calcDistanceOfTwoTouchPointer(event);
        Log.d("gx", "new_d is " + newLineDistance);
        mZoomStep = newLineDistance - mOldMulitTouchDistance;
        mOldMulitTouchDistance = newLineDistance;
    }

    public ViewMode getViewModel(ViewModeType mode) {
        ViewMode viewMode = null;
        switch (mode) {
            case NONE:
                viewMode = null;
                break;
            case MOVE:
                viewMode = moveMode;
                break;
            case ROTATE:
                viewMode = rotateMode;
                break;
            case ROTATE_OBJ:
                viewMode = rotateObjMode;
                break;
            case FOLLOW:
                viewMode = followMode;
                break;
            case CUTSCENE:
                viewMode = cutsceneMode;
                break;
            case FOLLOW_FRONT:
                followFrontMode.reset();
                viewMode = followFrontMode;
                break;
            default:
                throw new RuntimeException("不支持的观察模式：  " + mode);
        }
        return viewMode;
    }

    private void handleZoom() {
        // Both limits at zero is the cleared state, so any pending step is left unapplied.
        if (mZoomInLimit == 0 && mZoomOutLimit == 0) {
            WLog.d("zoom limit == 0, return");
            return;
        }
        // 利用手机密度
        mZoomStep *= mZoomFactor / PlatformInfo.getSingleton().getScreenDensity();

        if (mZoomStep != 0) {
            // 先把之前移动回去
            mCamera.moveCamera(2, mTotalZoomStep);
            // 累计缩放量
            mTotalZoomStep += mZoomStep;

            // 检查极限值
            if (mTotalZoomStep > mZoomInLimit) {
                mTotalZoomStep = mZoomInLimit;
            } else if (mTotalZoomStep < -mZoomOutLimit) {
                mTotalZoomStep = -mZoomOutLimit;
            }
            // 按新的累计量移动摄像机
            mCamera.moveCamera(1, mTotalZoomStep);
            // 缩放状态comsume
            mZoomStep = 0;
        }
    }

    private void setupZoom(MotionEvent event) {
        mOldMulitTouchDistance = calcDistanceOfTwoTouchPointer(event);
        Log.d("gx", "old_d is " + mOldMulitTouchDistance);
    }
}
