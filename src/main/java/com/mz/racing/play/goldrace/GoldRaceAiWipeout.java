/*
 * Plays the crash animation for a destroyed gold-race civilian. beginState sets STATUS to 1. fly
 * lifts and tumbles the model until its accumulated time passes FLY_TIME, then sets STATUS to 2,
 * hides the shadow and keeps a copy of the rotation matrix. drop just hides the model.
 */
package com.mz.racing.play.goldrace;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.AIWipeout;
import com.threed.jpct.Object3D;

public class GoldRaceAiWipeout extends AIWipeout{
	private static final int FLY_DISTANCE_Z = 20;
	
	public GoldRaceAiWipeout(Race race, GameEntity npc) {
		super(race, npc);
		// These replace the inherited values, and fly scales each step by mFlyTime/FLY_TIME, so
		// they set both the length and the size of the lift.
		FLY_TIME = 1000;
		FLY_HEIGHT = 20f;
	}
	
	@Override
	public void beginState(){
		this.STATUS = 1;
	}

	@Override
	protected void drop(long time) {
		if(mObj3D!=null) {
			mObj3D.setVisibility(false);
		}
	}
	
	@Override
	protected void fly(long time) {
		Object3D obj = mObj3D;
		
		mFlyTime += time;
		if(mFlyTime<=FLY_TIME) {
			//控制旋转幅度  //两个方向  上面和左面
			boolean rotateByX = MathUtils.random.nextBoolean();
			if(rotateByX) {
				obj.rotateX(mFlyTime*1.0f/FLY_TIME);
			}else{
				obj.rotateZ(mFlyTime*1.0f/FLY_TIME);
			}
			
			// The step grows with elapsed flight time, so the climb speeds up: at mFlyTime 500
			// each call moves up 20*500/1000 = 10 and along z by 10.
			obj.translate(0, FLY_HEIGHT*mFlyTime/FLY_TIME, FLY_DISTANCE_Z*1.0f*mFlyTime/FLY_TIME);
		}else{
			mFlyTime=0;
			STATUS = 2;
			
			if(mShadow!=null) {
				mShadow.setVisibility(false);
			}
			
			if(mRotateMatrix==null) {
				mRotateMatrix = obj.getRotationMatrix().cloneMatrix();
			}
		}
	}
}
