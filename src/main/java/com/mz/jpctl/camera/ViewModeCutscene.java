/*
 * Moves the camera from a start pose to an end pose over a duration in seconds by linearly
 * blending position, up and direction on each updateCamera. setFrom, setTo and setDuration
 * configure the move, and reset rewinds its clock.
 */
package com.mz.jpctl.camera;

import com.mz.jpctl.math.MyMath;
import com.threed.jpct.SimpleVector;

public class ViewModeCutscene extends ViewMode {

	/**
	 * Initializers run after the super constructor has set mCamera, so the start pose is the
	 * camera at construction, and the end and current vectors are copies equal to it.
	 */
	private SimpleVector mFromPos = mCamera.getPosition();
	private SimpleVector mFromUp = mCamera.getUpVector();
	private SimpleVector mFromDir = mCamera.getDirection();

	private SimpleVector mToPos = SimpleVector.create(mFromPos);
	private SimpleVector mToUp = SimpleVector.create(mFromUp);
	private SimpleVector mToDir =SimpleVector.create(mFromDir);
    
	private SimpleVector mCurPos = SimpleVector.create(mFromPos);
	private SimpleVector mCurUp = SimpleVector.create(mFromUp);
	private SimpleVector mCurDir =SimpleVector.create(mFromDir);
	private float mDuration = 0;
	private float mCurrentTime = 0;
	
	public ViewModeCutscene(CameraController controller) {
		super(controller);
	}

	@Override
	void updateCamera(long delta) {
		if (mCurrentTime < mDuration) {
			// Delta arrives in milliseconds. Example: duration 2 s and delta 500 advance the clock
			// 0.5 s, giving a ratio of 0.25.
			mCurrentTime += delta / 1000.0;
			if (mCurrentTime > mDuration) {
				mCurrentTime = mDuration;
			}
		}
		float ratio = 1.0f;
		// A duration of 0.001 s or less keeps the ratio at 1, so the camera jumps straight to the
		// end pose.
		if (mDuration > 0.001f) {
			ratio = mCurrentTime / mDuration;
		}
		MyMath.lerp(mFromPos, mToPos, ratio, mCurPos);
		MyMath.lerp(mFromUp, mToUp, ratio, mCurUp);
		MyMath.lerp(mFromDir, mToDir, ratio, mCurDir);
		mCamera.setOrientation(mCurDir, mCurUp);
		mCamera.setPosition(mCurPos);
	}

	/**
	 * Copies component values into the held vectors, so the caller's objects are not retained.
	 */
	public void setFrom(SimpleVector pos, SimpleVector up, SimpleVector dir) {
		mFromPos.set(pos);
		mFromUp.set(up);
		mFromDir.set(dir);
	}

	public void setTo(SimpleVector pos, SimpleVector up, SimpleVector dir) {
		mToPos.set(pos);
		mToUp.set(up);
		mToDir.set(dir);
	}

	public void setDuration(float dur) {
		mDuration = dur;
	}

	/**
	 * Only the clock rewinds; the poses are kept, so the next update starts again from the start
	 * pose.
	 */
	public void reset() {
		mCurrentTime = 0;
	}
}
