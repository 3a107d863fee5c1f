/*
 * Applies random camera rotation each frame, driven by flags on the player's effect component.
 * Update reads and clears one-shot flags, turns them into immediate shakes or countdown timers,
 * and calls shakeCamera, which rotates the camera only in follow view mode. One shared damping
 * vector is reset to (1,1,1) at the start of each Update and may be scaled along the way, so later
 * shakes in the same frame inherit earlier scaling.
 */
package com.mz.racing.play.camera;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * 相机震动
 *
 */
public class CameraShakeHandler {
	
	/**
	 * 震动幅度
	 */
	private static final int MAX_SHAKE_RANGE = 7;
	private static final int LOW_SHAKE_RANGE = 5;
	
	/**
	 * 震动时间
	 */
	private static final float SHAKE_TIME = 800.0f;
	
	/**
	 * 震动幅度随剩余时间变化的系数
	 */
	private static final float SHAKE_ATTENUATION_RATE = 0.00875f;
	
	/**
	 * 着陆震动幅度
	 */
	private float LandingShakeRange = 3;
	
	/**
	 * 剩余震动持续时间
	 */
	private float mShakeRemainTime = -1;
	private float mLandingShakeTime = -1f;
	
	private CameraController mCameraController;
	
	private ComEffect mPlayerEffect;
	
	public CameraShakeHandler(CameraController cam, RaceData raceData) {
		mCameraController = cam;
		mPlayerEffect = (ComEffect)raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
	}
	
	public void Update(float delta){
		// Shared scratch vector, so it is reset on every call before use.
		SimpleVector dampingVec = Util.msGlobalVec_9;
		dampingVec.set(1, 1, 1);
		
		if (mPlayerEffect.showBigItemEffect == 2) {
			shakeCamera(2f, dampingVec);
		}
		if (mPlayerEffect.showShakeStrong == 2) {
			shakeCamera(8f, dampingVec);
		}
		
		// Starts an 800-unit decaying shake; clearing the flag makes it fire only once.
		if (mPlayerEffect.showCameraShakeEffect) {
			mShakeRemainTime = SHAKE_TIME;
			mPlayerEffect.showCameraShakeEffect = false;
		}
		
		if(mPlayerEffect.showCameraFrameShakeEffect){
			//按帧震动衰减系数缩放阻尼，x方向再减半
			dampingVec.scalarMul(mPlayerEffect.FrameShakeAttenuationRate);
			dampingVec.x *= 0.5f;
			mPlayerEffect.showCameraFrameShakeEffect = false;
			shakeCamera(LOW_SHAKE_RANGE, dampingVec);
		}
		
		if (mPlayerEffect.showLandingCameraShakeEffect) {
			mLandingShakeTime = mPlayerEffect.landingShakeDuration;
			mPlayerEffect.showLandingCameraShakeEffect = false;
		}
		
		if (mShakeRemainTime > 0) {
			// The range decays linearly: 800 × 0.00875 = 7 at the start, 3.5 halfway, and near 0
			// at the end.
			shakeCamera(mShakeRemainTime * SHAKE_ATTENUATION_RATE,dampingVec);
			mShakeRemainTime -= delta;
		}
		
		if (mLandingShakeTime > 0) {
			// Halves the vertical-axis sway. The landing countdown keeps running even while the
			// main shake suppresses the landing shake.
			dampingVec.y = 0.5f;
			mLandingShakeTime -= delta;
			if (mShakeRemainTime <= 0) {
				// The range falls linearly from landingShakeRange to 0: with a range of 4 and a
				// duration of 400, 200 remaining gives 2.
				shakeCamera(mLandingShakeTime * (mPlayerEffect.landingShakeRange / mPlayerEffect.landingShakeDuration), dampingVec);
			}
		}
	}
	
	/**
	 * 重置上可能存在的未执行完的任务
	 */
	public void reset(){
		mShakeRemainTime = -1;
		mLandingShakeTime = -1;
	}
	
	/**
	 * 使相机产生震动(仅跟随模式下)
	 * @param swingRange: 随机晃动的幅度
	 * @param AddDampingVec: 各轴方向的阻尼系数
	 */
	private void shakeCamera(float swingRange, SimpleVector AddDampingVec){
		if (mCameraController.getCurrentViewModelType() != CameraController.ViewModeType.FOLLOW) {
			return;
		}
		float xRot = 0f;
		xRot = MathUtils.random();
		// A random value in [0,1) is shifted to [-0.5,0.5) and multiplied by the range to give
		// degrees, so a range of 7 gives up to ±3.5 before damping.
		xRot = (xRot - 0.5f) * swingRange;
		mCameraController.getCamera().rotateX((float) Math.toRadians(AddDampingVec.x * xRot));
		
		float yRot = 0f;
		yRot = MathUtils.random();
		yRot = (yRot - 0.5f) * swingRange;
		mCameraController.getCamera().rotateY((float) Math.toRadians(AddDampingVec.y * yRot));
		
		float zRot = 0f;
		zRot = MathUtils.random();
		zRot = (zRot - 0.5f) * swingRange;
		mCameraController.getCamera().rotateZ((float) Math.toRadians(AddDampingVec.z * zRot));
	}
}
