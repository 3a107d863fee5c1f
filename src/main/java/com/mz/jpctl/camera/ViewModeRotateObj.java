/*
 * Turns a chosen jPCT object about its Y axis by horizontal drag instead of moving the camera. It
 * uses the same steps as the camera orbit mode: undo the running angle, accumulate the drag, clamp
 * it and reapply it, keeping the angle across updates.
 */
package com.mz.jpctl.camera;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.platform.PlatformInfo;
import com.threed.jpct.Object3D;

public class ViewModeRotateObj extends ViewMode {
	public ViewModeRotateObj(CameraController cc) {
		super(cc);
	}

	private Object3D mObj;

	/**
	 * Acts only when an object is set, and then drops the object's rotation and the stored angle
	 * together.
	 */
	public void clearObjRotate() {
		if (mObj != null) {
			mObj.clearRotation();
			mObj = null;

			mTotalRotateY = 0;
		}
	}

	/**
	 * Keeps the stored angle and leaves the object's rotation as it is, so an object passed to a
	 * later setObj is first rotated back by that angle on its next update.
	 */
	public void removeObj() {
		mObj = null;
	}
	
	public void setObj(Object3D obj) {
		mObj = obj;
	}
	
	private float mTotalRotateY = 0;

	@Override
	public void setViewLimit(float leftLimit, float rightLimit,
			float upLimit, float downLimit) {
		mLeftLimit = (float) Math.toRadians(leftLimit);
		mRightLimit = (float) Math.toRadians(rightLimit);
		mUpLimit = (float) Math.toRadians(upLimit);
		mDownLimit = (float) Math.toRadians(downLimit);

		mLeftLimit = (mLeftLimit < 0) ? NO_LIMIT : mLeftLimit;
		mRightLimit = (mRightLimit < 0) ? NO_LIMIT : mRightLimit;
		mUpLimit = (mUpLimit < 0) ? NO_LIMIT : mUpLimit;
		mDownLimit = (mDownLimit < 0) ? NO_LIMIT : mDownLimit;
	}

	private static final float MULIT_FACTOR = 0.01f;

	@Override
	void updateCamera(long diffTime) {
		if (mMovedByX != 0 && mObj != null) {
			// rotate object
			mObj.rotateY(-mTotalRotateY);

			mTotalRotateY += mMovedByX * mFactor * MULIT_FACTOR / PlatformInfo.getSingleton().getScreenDensity();

			WLog.d("rotate obj: update camera 2:" + mTotalRotateY);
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
			WLog.d("rotate obj: update camera 3: " + mTotalRotateY);

			mObj.rotateY(mTotalRotateY);

			clear();
		}
	}
}
