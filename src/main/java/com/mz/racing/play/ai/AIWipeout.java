/*
 * Plays a wipeout on one NPC car as a state machine that update advances once beginState sets
 * START. The car rises along a quarter-sine arc while tumbling, spins once, then falls back with
 * its movement component disabled. At the end its shadow, movement and speeds are restored. The
 * pose is set directly on the car's Object3D, and mRotateMatrix carries the end-of-lift pose into
 * the fall.
 */
package com.mz.racing.play.ai;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class AIWipeout{
	/**
	 * Chance from 0 to 1 that beginState slows the race to a tenth of normal speed until the spin
	 * starts.
	 */
	protected static final float RANDOM_SLOWTIME_SHOW = 0f;
	protected static final int NONE = 0;
	protected static final int START = 1;
	protected static final int SHOWING = 2;
	protected static final int FINISHING = 3;
	protected static final int END = 4;
	protected SimpleVector mPosVector = new SimpleVector();
	protected SimpleVector mFlyVector = new SimpleVector();
	protected Object3D mObj3D;
	protected Object3D mShadow;
	protected float mLen;
	protected long mTime;
	protected Matrix mRotateMatrix;
	protected float FLY_HEIGHT = 100f;
	protected float FLY_HORIZONTAL = 100f;
	/**
	 * Current state; NONE means idle or done, which is what isShowingFinished reports.
	 */
	protected int STATUS = NONE;
	protected long FLY_TIME = 200;
	protected boolean mRotateByX;
	protected boolean mFlyByLeft;
	protected long mFlyTime = 0;
	protected ComMove mMove;
	protected Race mRace;
	protected GameEntity mNpc;
	protected boolean mTriggeredSlowTime;
	
	public AIWipeout(Race race,GameEntity npc){
		if(npc != null){
			mRace = race;
			mNpc = npc;
			ComModel3D model = (ComModel3D) npc.getComponent(Component.ComponentType.MODEL3D);
			mObj3D = model.getObject3d();
			mShadow = model.getExtraObject3d("shadow");
			mMove = (ComMove) npc.getComponent(Component.ComponentType.MOVE);
		}
	}
	
	public void onReset() {
		if(mShadow != null){
			mShadow.setVisibility(true);
		}
		mRotateMatrix = null;
		mLen =  0;
		mTime = 0;
		STATUS = NONE;
		mFlyTime = 0;
		if(mTriggeredSlowTime){			
			mRace.setSlowTimeMulti(1f);
			mTriggeredSlowTime = false;
		}
	}
	
	public void beginState(){
		mTriggeredSlowTime = MathUtils.random(1f)<RANDOM_SLOWTIME_SHOW;
		if(mTriggeredSlowTime){
			mRace.setSlowTimeMulti(0.1f);
		}
		STATUS = START;
	}
	
	public boolean isShowingFinished(){
		return STATUS == NONE;
	}

	public void update(long delta) {
		switch(STATUS){
		case START:
			// Clears the fall accumulators each lift frame so FINISHING starts from zero.
			mLen = 0;
			mTime = 0;
			fly(delta);
			break;
		case SHOWING:
			if(mTriggeredSlowTime){
				mRace.setSlowTimeMulti(1f);
				mTriggeredSlowTime = false;
			}
			rotate(delta);
			STATUS = FINISHING;
			break;
		case FINISHING:
			if(mMove != null){
				mMove.setMoveable(false);
			}
			drop(delta);
			break;
		case END:
			if(mShadow != null){
				mShadow.setVisibility(true);
			}
			if(mMove != null){
				mMove.setMoveable(true);
				mMove.setCurrentSpeed(0f);
				mMove.setExtraSpeed(0f);
			}
			STATUS = NONE;
			break;
		}
	}

	protected void drop(long delta) {
		Object3D obj = mObj3D;
		if(mRotateMatrix!=null){
			obj.setRotationMatrix(mRotateMatrix);
			mRotateMatrix = null;
		}
		mTime += delta;
		// Fall distance grows with the square of elapsed time: with FLY_HEIGHT 100 it is 0.0005
		// times t squared and reaches the full height at about 447 ms, a time that does not depend
		// on FLY_HEIGHT.
		float len = FLY_HEIGHT * mTime * mTime*0.000005f;
		if(len >= FLY_HEIGHT){
			len = FLY_HEIGHT;
			STATUS = END;
		}
		// Moves only by the change since the last frame, so the total descent equals FLY_HEIGHT.
		obj.translate(0, -len + mLen, 0);
		mLen = len;
	}

	protected void fly(long delta) {
		Object3D obj = mObj3D;
		// On the first frame of a lift, stores the start position and picks the tumble axis and
		// side at random.
		if(mFlyTime == 0){
			obj.getTranslation(mPosVector);
			mRotateByX = MathUtils.random.nextBoolean();
			mFlyByLeft = MathUtils.random.nextBoolean();
		}
		mFlyTime += delta;
		if(mFlyTime <= FLY_TIME){
			if(mRotateByX){
				obj.rotateX(mFlyTime * 3f/FLY_TIME);
			}else{
				obj.rotateZ(mFlyTime * 3f/FLY_TIME);
			}
			setObjTranslate(obj);
		}else{
			mFlyTime = 0;
			STATUS = SHOWING;
			if(mShadow != null){
				mShadow.setVisibility(false);
			}
			// Snapshots the pose at the end of the lift; drop reapplies it, which undoes the spin
			// made in SHOWING.
			if(mRotateMatrix == null){
				mRotateMatrix = obj.getRotationMatrix().cloneMatrix();
			}
		}
		
	}

	protected void setObjTranslate(Object3D obj) {
		float percent = ((float)mFlyTime)/FLY_TIME;
		float x = FLY_HORIZONTAL * percent;
		// Example at half the lift time: x is 50 and y is sin(pi/4) times 100, about 70.7; at the
		// end both reach 100. The position is rebuilt from the stored start each frame.
		float y = MathUtils.sin(MathUtils.PI * percent*0.5f) * FLY_HEIGHT;
		if(mFlyByLeft){
			mFlyVector.set(-x, y, 0);
		}else{
			mFlyVector.set(x, y, 0);
		}
		mFlyVector.add(mPosVector);
		
		obj.clearTranslation();
		obj.translate(mFlyVector);
	}

	protected void rotate(long delta) {
		Object3D obj = mObj3D;
		obj.rotateY(delta*0.005f);
		obj.rotateZ(delta*0.005f);
		obj.rotateX(delta*0.005f);
	}
}
