/*
 * Steers a group of AI-controlled cars along their waypoint tracks, one car per array index. The
 * constructor caches each entity's model, move and waypoint components in parallel arrays. Each
 * update runs move for every car: it accelerates, turns the car toward a point ahead of its next
 * waypoint, scales the heading by speed, runs collision, adds accumulated gravity and translates
 * the model. The shared scratch vectors carry values between calcMoveDirection, move and
 * checkCollision, so the steps inside move must keep their order.
 */
package com.mz.racing.play.ai;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public abstract class AIMoving {
	public enum AIMovingType{
		AIMoving_None,
		AIMoving_Racer,
		AIMoving_Civilian,
		AIMoving_Police,
	}
	
	protected static final float PLAYER_TURN_INTERPOLATION_BASE = 250;
	protected AIMovingType mMovingType;
	//================ AI movement ================
	//wayPoint
	protected ComWayPoint[] mWayPoints;
	protected float[] mWayPointXOffset;
	protected SimpleVector mWaypointTemp = SimpleVector.create();
	// car
	protected GameEntity[] mEntities;
	protected ComModel3D[] mModels;
	protected ComMove[] mMoves;
	/**
	 * Per-car distance multiplier applied in move; starts at 1 and is restored to 1 on reset.
	 */
	protected float[] mSpeedMulti;
	protected float[] mTargetSpeedMulti;
	protected int mAiNum;
	protected SimpleVector mZAxisTemp = SimpleVector.create();
	protected SimpleVector mTmpVec_0 = SimpleVector.create();
	protected SimpleVector mTmpVec_1 = SimpleVector.create();
	protected SimpleVector mTmpVec_2 = SimpleVector.create();
	protected SimpleVector mAjdustDir = SimpleVector.create();
	protected SimpleVector mUp = SimpleVector.create(0, 1, 0);
	/**
	 * Per-car falling offset that grows each frame while airborne and is zeroed on ground contact.
	 */
	protected SimpleVector[] mGravities;
	protected SimpleVector mDeltaMoveDir = SimpleVector.create();

	public AIMoving(GameEntity[] theAiEntity) {
		mAiNum = theAiEntity.length;
		mEntities = theAiEntity;
		
		mModels = new ComModel3D[mAiNum];
		mMoves = new ComMove[mAiNum];
		mWayPoints = new ComWayPoint[mAiNum];
		mSpeedMulti = new float[mAiNum];
		mTargetSpeedMulti = new float[mAiNum];
		mGravities = new SimpleVector[mAiNum];
		
		for(int i=0; i<mAiNum; ++i){
			// Each entity is expected to carry MODEL3D, MOVE and WAYPOINT components, since later
			// calls use them without null checks.
			mModels[i] = (ComModel3D) theAiEntity[i].getComponent(Component.ComponentType.MODEL3D);
			mMoves[i] = (ComMove) theAiEntity[i].getComponent(Component.ComponentType.MOVE);
			mWayPoints[i] = (ComWayPoint) theAiEntity[i].getComponent(Component.ComponentType.WAYPOINT);
			mGravities[i] = SimpleVector.create();
			
			mSpeedMulti[i] = 1.f;
			mTargetSpeedMulti[i] = 1.f;
		}
	}
	
	public void onReset(){
		for(int i=0; i<mAiNum; ++i){
			mWayPoints[i].reset();
			mModels[i].reset();
			mMoves[i].reset();
			
			mSpeedMulti[i] = 1.f;
			mTargetSpeedMulti[i] = 1.f;
		}
	}
	
	public void update(long delta) {
		for (int i = 0; i < mAiNum; i++) {
			move(delta, i);
		}
	}
	
	/**
	 * Builds a target 100 units along the next waypoint's direction, shifted sideways by width
	 * times the car's x offset (width 10, offset 0.5 gives 5 units), then rotates the car's Z axis
	 * part way toward it.
	 */
	protected void calcMoveDirection(long delta, final ComModel3D model, final ComMove move, final ComWayPoint wayPoint){
		// get next waypoint vector
		final WayPoint nextWp = wayPoint.getNextWaypoint();
		mTmpVec_0.set(nextWp.getDirection());
		mTmpVec_0.scalarMul(100);
		mTmpVec_0.add(nextWp.getWayPoint());
		nextWp.getMatrix().getXAxis(mTmpVec_1);
		mTmpVec_1.scalarMul(nextWp.getWidth() * wayPoint.getXOffset());
		mTmpVec_0.add(mTmpVec_1);
		
		// get waypoint direction
		final SimpleVector carPos = model.position(Util.msGlobalVec_0); 
		mWaypointTemp.set(mTmpVec_0);
		mWaypointTemp.sub(carPos); 
		mWaypointTemp.normalize(mWaypointTemp);  // dir
		
		// calculate interpolation
		model.getObject3d().getZAxis(mZAxisTemp);
		
		// Faster cars turn more per frame: speed 100 gives 2000, so a 20 ms frame gives r 0.01;
		// speed 400 gives 500 and r 0.04. A speed of 0 yields an infinite value and r of 0.
		float interpolation = 200000.0f / move.getCurrentSpeed();
		float r = MathUtils.clamp(delta / interpolation, 0, 1);
		MyMath.lerp(mZAxisTemp, mWaypointTemp, r, mTmpVec_2);
		
		// set rotation
		mAjdustDir.set(mTmpVec_2.x, mTmpVec_2.y, mTmpVec_2.z);
		// The old Z axis is read into a shared global vector before setOrientation changes it, and
		// is copied out at once.
		SimpleVector oldDir = model.getObject3d().getZAxis(Util.msGlobalVec_1);
		model.getObject3d().setOrientation(mAjdustDir, mUp);
		mDeltaMoveDir.set(oldDir);
		mDeltaMoveDir.sub(mAjdustDir);
	}
	
	protected void move(long delta, int index) {
		if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME)){
			// Compound assignment truncates back to long, so a 16 ms frame becomes 1 ms.
			delta *= 0.1f;
		}
		final ComMove move = mMoves[index];
		final ComModel3D model = mModels[index];
		final ComWayPoint wayPoint = mWayPoints[index];
		if(!move.canMove()) return;
		
		// accelerate
		move.accelerate(delta);
		// Negative speed is lifted to a tiny positive value.
		if(move.getCurrentSpeed() < 0){
			move.setCurrentSpeed(0.00001f);
		}
		
		// calculate moving direction
		calcMoveDirection(delta, model, move, wayPoint);
		
		// move
		model.heading(mTmpVec_0);
		// Speed times seconds times multiplier: real speed 300 over 16 ms gives 4.8 units, capped
		// at 180 per frame.
		float distance = (move.getRealSpeed() * delta * 0.001f) * mSpeedMulti[index];//multi
		if(distance >= 180) distance = 180;
		mTmpVec_0.scalarMul(distance);
		// check collision
		wayPoint.checkCollision(delta, mTmpVec_1, mTmpVec_0, mTmpVec_2, 1);
		// add gravity, slope
		move.handleSpeedCompensationOnSlope(mTmpVec_1.x, wayPoint.isWayInAir());
		final SimpleVector gravity = mGravities[index];
		if(wayPoint.isCollideWithGround()){
			gravity.set(0, 0, 0);
		}else{
			gravity.add(mTmpVec_2);
		}
		mTmpVec_0.add(gravity);
		model.translate(mTmpVec_0);
		
		// Records the final step including gravity.
		mMoves[index].setMovingStep(mTmpVec_0);
	}
	
	public void onStart(){
		for(ComMove move : mMoves){
			move.setSpeedLimit(false);
		}
	}
	
	public void onPreStart(){
		for(ComMove move : mMoves){
			move.setSpeedLimit(true);
		}
	}
}
