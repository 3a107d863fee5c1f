/*
 * Orbits the camera around the controller's origin look-at point by horizontal drag, keeping one
 * running Y angle. Each update undoes the previous angle, adds the scaled drag, clamps the result
 * to the left/right limits and applies it again, so repeated small rotations do not pile up error.
 */
package com.mz.jpctl.camera;

import com.mz.jpctl.platform.PlatformInfo;
import com.threed.jpct.SimpleVector;

public class ViewModeRotate extends ViewMode {
	public ViewModeRotate(CameraController cc) {
		super(cc);
	}

	private float mTotalRotateY = 0;

	/**
	 * Resets the stored angle without turning the camera back, so the next update starts from
	 * wherever the camera is now.
	 */
	public void clearRotate() {
		clear();

		mTotalRotateY = 0;
		mStart = false;
	}
	
	@Override
	public void setViewLimit(float leftLimit, float rightLimit,
			float upLimit, float downLimit) {
		mLeftLimit = (float) Math.toRadians(leftLimit);
		mRightLimit = (float) Math.toRadians(rightLimit);
		mUpLimit = (float) Math.toRadians(upLimit);
		mDownLimit = (float) Math.toRadians(downLimit);

		// Limits arrive in degrees, and a negative value becomes NO_LIMIT.
		mLeftLimit = (mLeftLimit < 0) ? NO_LIMIT : mLeftLimit;
		mRightLimit = (mRightLimit < 0) ? NO_LIMIT : mRightLimit;
		mUpLimit = (mUpLimit < 0) ? NO_LIMIT : mUpLimit;
		mDownLimit = (mDownLimit < 0) ? NO_LIMIT : mDownLimit;
	}

	private static final float MULIT_FACTOR = 0.01f;

	@Override
	void updateCamera(long diffTime) {
		if (mMovedByX != 0) {
			SimpleVector objPos = getCameraController().getOriginLookAt();

			// rotate to zero
			rotateCameraY(-mTotalRotateY, objPos);

			// Example: drag 100, factor 1 and density 2 give 100*1*0.01/2 = 0.5 rad. Positive
			// totals are capped by the left limit and negative totals by the right limit.
			mTotalRotateY += mMovedByX * mFactor * MULIT_FACTOR / PlatformInfo.getSingleton().getScreenDensity();

			if (mLeftLimit != NO_LIMIT) {
				if (mTotalRotateY > mLeftLimit) {
					mTotalRotateY = mLeftLimit;
				}
			}
			if (mRightLimit != NO_LIMIT) {
				if (mTotalRotateY < -mRightLimit) {
					mTotalRotateY = -mRightLimit;
				}
			}

			rotateCameraY(mTotalRotateY, objPos);

			clear();
		}
	}

	private void rotateCameraY(float plus, SimpleVector objPos) {
		if (plus != 0) {
			SimpleVector camera = mCamera.getPosition();

			// do rotate camera
			camera.rotateY(plus);

			mCamera.setPosition(camera);
			mCamera.lookAt(objPos);
			CameraController.convertToGL(mCamera);
		}
	}
}
