/*
 * A heavier volley of 50 missiles that cycle through the launchers. The marker sits in one of
 * three fixed lanes, 100 units ahead of the camera, and damage is tested against a rectangle the
 * size of the marker mesh instead of a radius. The settings are assigned before super.onInit, so
 * the pooled arrays and per-missile offsets are built from them.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class BossSkill_ExplosiveMore extends BossSkill_Explosive { //一次多发；有伤害范围
	protected float mHitLength;
	protected float mHitWidth;
	protected float mTargetCenter;

	@Override
	public void onInit(RaceData data) {
		// These must be set before super.onInit, which sizes the pools and draws the offsets from
		// them.
		NUM_MISSILES = 50;
		mTargetObjName = "boss_missile_more_tishi";
		HIT_POINT_OFFSET_X = 150f;
		HIT_POINT_OFFSET_Z = 10f;
		FORWARD_PLAYER = 50f;
		HIT_RADIUS = 50f;
		
		super.onInit(data);
		mHitWidth = getWidth(mTarget);
		mHitLength = getLength(mTarget);
		
	}
	@Override
	protected int getLauncherId(int missileId){
		// Missiles rotate through the launchers, so with 4 launchers missile 5 leaves from
		// launcher 1.
		return missileId % NUM_LAUNCHERS;
	}
	public void use(){
		super.use();
		setTargetCenter();
		// This places the marker in the newly picked lane right away, since super.use positioned
		// it using the previous center.
		setTargetPos(false, 0);
	}
	
	protected void setTargetCenter() {
		// MathUtils.random(2) returns 0, 1 or 2, giving lanes at x = -137.5, 0 or 137.5.
		mTargetCenter = 137.5f*(-1f + MathUtils.random(2));
	}

	@Override
	protected SimpleVector setTargetPos(boolean follow, long deltaTimeInMilSecond) {
		mTarget.getTranslation(BossAiBase.msTmpVec_0);
		mTarget.clearTranslation();
		
		// The follow flag is ignored; y is kept, x is the chosen lane, and z stays 100 ahead of
		// the camera.
		BossAiBase.msTmpVec_0.x = mTargetCenter;
		BossAiBase.msTmpVec_0.z = mBossAi.getCachedCameraPos().z + 100f;
		mTarget.translate(BossAiBase.msTmpVec_0);
		
		return BossAiBase.msTmpVec_0;
	}
	
	
	@Override
	protected void checkCollision(SimpleVector bombPos, long deltaTimeInMilSecond){
		if(!mCanHurt){
			return;
		}
		
		isHitAnyCarSquare(bombPos, mHitWidth, mHitLength);
	}
	
	/**
	 * Only the first NPC found inside the rectangle is hit and returned. NPC models and
	 * mRaceData.npcCars are matched by index.
	 */
	protected GameEntity isHitNpcSquare(SimpleVector hitPoint, float squareWidth, float squareLength) {
		GameEntity car = null;
		ComModel3D[] models = mBossAi.getNpcModels();
		if(models != null){
			for(int i = 0; i<models.length; i++){
				ComModel3D npcComModel3D = models[i];
				if(isInSquare(npcComModel3D.getObject3d().getTranslation(Util.msGlobalVec_0), hitPoint, squareWidth, squareLength)){
					//做一些碰撞处理
					mRaceData.npcCars[i].onHitted(mBoss);
					return mRaceData.npcCars[i];
				}
			}
		}
		
		return car;
	}
	
	/**
	 * NPCs are tested first, and the player is only tested when no NPC was hit.
	 */
	protected GameEntity isHitAnyCarSquare(SimpleVector hitPoint, float squareWidth, float squareLength){
		GameEntity car = null;
		car = isHitNpcSquare(hitPoint, squareWidth, squareLength);
		if(car == null){
			car = isHitPlayerSquare(hitPoint, squareWidth, squareLength);
		}
		return car;
	}
	protected GameEntity isHitPlayerSquare(SimpleVector hitPoint, float squareWidth, float squareLength) {
		GameEntity car = null;
		if(isInSquare(mBossAi.getCachedPlayerPos(), hitPoint, squareWidth, squareLength)){
			//做一些碰撞处理
			
			mRaceData.playerCar.onHitted(mBoss);
			car = mRaceData.playerCar;
		}
		return car;
	}
	protected boolean isInSquare(SimpleVector pos,SimpleVector squareCenter, float squareWidth, float squareLength){
		// The bounds are strict, so a point exactly on an edge misses; with center x 0 and width
		// 100, only x in (-50, 50) hits.
		if(squareCenter.x + squareWidth*0.5f > pos.x 
		&& squareCenter.x - squareWidth*0.5f < pos.x 
		&& squareCenter.z + squareLength*0.5f > pos.z
		&& squareCenter.z - squareLength*0.5f < pos.z){
			return true;
		}
		return false;
	}
}
