/*
 * Base class for player movement: holds flags that disable penalties, collision switches and a
 * camera offset driven by speed, while a factory picks the concrete subclass by version number.
 */
package com.mz.racing.play;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.util.JpctlUtils;

public abstract class PlayerMovementSystem extends RaceGameSystem {	

	protected boolean mDisablePenalty = false;
	protected boolean mInvincibilityDisablePenalty = false;
	protected boolean mArmorDisablePenalty = false;
	
	protected boolean mEnablePlayerCollisionSystem = false;
	
	// 可以进行碰撞摧毁
	protected boolean mEnableCollisionDestroy = true;
	// 移动相机距离
	protected float mCameraOffset = 0.0f;
	
	// 最大、最小相机的摄像机距离
	protected static final float CAMREA_MAX = 500.0f;
	protected static final float CAMREA_MIN = 200.0f;
	protected static final float CAMERA_OFFSET = -40;
	// 角度修改速度
	protected static final float TURN_CHANGE_SPEED = 30.0f;
	// 距离修改速度
	protected static final float CAMERA_CHANGE_SPEED = 1f;
	
	public PlayerMovementSystem(Race race) {
		super(race.getGameContext());
		
		// Whether collisions can destroy follows the race environment's canDestroy setting.
		mEnableCollisionDestroy = race.getRaceData().env.canDestroy;
	}
	
	/**
	 * Version 0 and version 1 map to two subclasses; any other value trips the debug assertion and
	 * returns null.
	 */
	public static PlayerMovementSystem createInstance(Race race, int version) {
		
		switch(version) {
		case 0:
			return new PlayerMovementSystem_v0(race);
		case 1:
			return new PlayerMovementSystem_v1(race);
		}
		
		Debug.assertTrue(false);
		return null;
	}

	public boolean isDisablePenalty() {
		// The penalty is disabled when any of the three flags is set, so each source can be
		// toggled on its own; getDisablePenalty reports only the general flag.
		return mDisablePenalty || mInvincibilityDisablePenalty || mArmorDisablePenalty;
	}
	
	public boolean getDisablePenalty() {
		return mDisablePenalty;
	}
	
	public void setDisablePenalty(boolean enable) {
		
		mDisablePenalty = enable;
	}
	
	public void setInvincibilityDisablePenalty(boolean enable) {
		
		mInvincibilityDisablePenalty = enable;
	}
	
	public void setArmorDisablePenalty(boolean enable) {
		
		mArmorDisablePenalty = enable;
	}
	
	public void SetPlayerCollisionState(boolean state){
		mEnablePlayerCollisionSystem = state; 
	}
	
	@Override
	public void reset() {
	
		
	}
	
	public ESystemType getType() {
		
		return ESystemType.EPlayerMovement;
	}
	
	public static ESystemType sGetType() {
		
		return ESystemType.EPlayerMovement;
	}
	
	/**控制能力：
	 * 	150是基准,正常对应的参数为1；
	 * 	属性每增强多10,则移动时间减少0.01
	 * 	属性每减弱多10,则移动时间增加0.01
	 */
	protected float controlAttributeToParameter(float control) {
		
		// Example: control 250 gives 1.1, and control 50 gives 0.9.
		return 1 + 0.001f * (control - 150);
	}
	
	protected void updateCameraOffset(float speed, long delta) {
		// Speeds of 200 or below map to 0 and speeds of 500 or above map to 1; speed 350 gives
		// 0.5, for a target of −20.
		final float percent = MathUtils.clamp((speed - 200f) / 300f, 0f, 1f);
		final float cameraDis = percent * CAMERA_OFFSET;
		
		// Each tick moves the offset toward the target by a fraction delta × 0.001 of the gap, so
		// a delta of 1000 ms reaches the target at once.
		mCameraOffset = MathUtils.lerp(mCameraOffset, cameraDis, delta * CAMERA_CHANGE_SPEED * 0.001f);
		
		// Targets range from 0 to −40, so at low speeds the offset is held at −25 instead of
		// reaching 0.
		if(mCameraOffset > -25)
		{
			mCameraOffset = -25;
		}
		
		JpctlUtils.mainCamera.followMode.setDirAddiOffset(mCameraOffset);
	}
	
}
