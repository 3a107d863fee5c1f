/*
 * Moves every AI racer along the waypoints with its own random lateral offset and eases each
 * racer's speed multiplier toward the target set by setSpeedMulti. update skips movement for
 * deactivated AI but still eases their multipliers. On top of the base movement, a smoke particle
 * is added when the direction changes noticeably on every axis, and in NPC camera view the model's
 * yaw is turned toward the adjusted direction.
 */
package com.mz.racing.play.ai;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.config.Console;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * AI规则相关的移动系统.
 * 
 * 
 */
public class AIRacerMoving extends AIMoving {
	private static final float WAYPOINT_X_OFFSET = 0.45f;	
	private static final float SPEED_INCREASE = 0.0003f;
	
	protected ComAI []mComAI;	//对应每个AI实体
	
	/**
	 * 构造AI车辆的移动系统，比赛开始还未执行
	 * @param theAiEntity
	 */
	public AIRacerMoving(GameEntity []theAiEntity)
	{
		super(theAiEntity);
		
		mMovingType = AIMovingType.AIMoving_Racer;
		
		mComAI = new ComAI[mAiNum];
		mWayPointXOffset = new float[mAiNum];
		for (int i = 0; i < mAiNum; ++i) 
		{
			mComAI[i] = (ComAI) theAiEntity[i].getComponent(Component.ComponentType.AI);
			
			// A random value r in [0,1) maps to 0.9r − 0.45; for example, r = 0.75 gives an offset
			// of 0.225.
			mWayPointXOffset[i] = WAYPOINT_X_OFFSET * MathUtils.random() * 2 - WAYPOINT_X_OFFSET;
			mWayPoints[i].setXOffset(mWayPointXOffset[i]);
		}
		
	}
	
	/**
	 * 每一帧更新
	 * 更新移动、调整速度
	 */
	public void update(long delta)
	{
		for (int i = 0; i < mAiNum; ++i) 
		{
			if( !mComAI[i].isDeactivate() )
				move(delta, i);
			
			// Moves 0.0003 per ms toward the target, so going from 1.0 to 1.2 takes about 667 ms;
			// min and max stop it exactly at the target.
			if( mTargetSpeedMulti[i] > mSpeedMulti[i] )
				mSpeedMulti[i] = Math.min(mTargetSpeedMulti[i], mSpeedMulti[i] + delta * SPEED_INCREASE);
			else
			if( mTargetSpeedMulti[i] < mSpeedMulti[i] )
				mSpeedMulti[i] = Math.max(mTargetSpeedMulti[i], mSpeedMulti[i] - delta * SPEED_INCREASE);
		}
	}
	
	public void setSpeedMulti( int idx, float value )
	{
		mTargetSpeedMulti[idx] = value;
	}
	
	/**
	 * AI车辆移动系统独有
	 * 粒子效果
	 * @param delta
	 * @param model
	 * @param move
	 * @param wayPoint
	 */
	protected void calcMoveDirection(long delta, ComModel3D model, ComMove move,ComWayPoint wayPoint)
	{
		super.calcMoveDirection(delta, model, move, wayPoint);
		
		float v = 0.001f;
		// Smoke needs all three components of the direction change to be at least 0.001 in
		// magnitude; a change on one or two axes adds none.
		if (Math.abs(mDeltaMoveDir.x) >= v 
				&& Math.abs(mDeltaMoveDir.y) >= v 
				&& Math.abs(mDeltaMoveDir.z) >= v) {
			ParticleSystem mParticleSystem = ParticleSystem.getInstance();
			mParticleSystem.addParticle(model.getObject3d(), "yanwu");
		}
		
	}
	
	/**
	 * NPC角度调整
	 * @param i
	 */
	private void calcNpcEulerAngles(int i)
	{
		// The Y sign of the cross product picks the turn direction, and the angle between the
		// vectors in radians is added to the yaw.
		SimpleVector calcCross = mZAxisTemp.calcCross(mAjdustDir, Util.msGlobalVec_0);
		int flag = -1;
		if (calcCross.y > 0) {
			flag = 1;
		}
		float v = mAjdustDir.calcAngle(mZAxisTemp) * flag;
		mModels[i].eulerAngles.y += v;
	}
	
	/**
	 * AI车辆移动系统独有
	 * 赛道上一帧移动、角度调整
	 */
	protected void move(long timeElapsed, int i)
	{
		super.move(timeElapsed, i);
		/**
		 * NPC第三人称调整角度
		 */
		if (Console.getInstance().isNpcCameraView()) {
			calcNpcEulerAngles(i);
		}
	}
	
	/**
	 * 重置
	 */
	public void onReset() {
		super.onReset();
		
		for (int i = 0; i < mAiNum; ++i) {
			// [-0.45, 0.45]  1--右， -1：左，0：中间
			mWayPointXOffset[i] = WAYPOINT_X_OFFSET * MathUtils.random() * 2 - WAYPOINT_X_OFFSET;
			mWayPoints[i].setXOffset(mWayPointXOffset[i]);
		}

	}
}
