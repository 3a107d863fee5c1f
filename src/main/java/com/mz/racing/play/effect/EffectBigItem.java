/*
 * Lifts a car into the air, spins it and drops it back, with a sphere shown around it while it is
 * airborne. Per-car progress is kept in ComEffect.showBigItemEffect. State 1 lifts the car and
 * moves to 2, and 2 spins it each frame. State 3 drops the car until FLY_HEIGHT is covered, then
 * moves to 4, which restores driving and returns to 0. The player sits at index 0 and the NPCs
 * follow. With no NPCs the constructor leaves effectObjects null and every method returns at once.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.util.Handler3D;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class EffectBigItem {
	
    /**
     * Height in world units that fly lifts the car and drop brings it back down.
     */
    private static final float FLY_HEIGHT = 50;
	private Race mRace;
	
	
	private Object3D[] effectObjects;
	
	private ComEffect[] mEffects;
	private Object3D[] mObj3ds;
	private Matrix[] mRotateMatrixs;
	private ComMove[] mMoves;
	/**
	 * Distance already descended in the current drop; mTime holds the time accumulated since the
	 * drop began.
	 */
	private float[] mLen;
	private long[] mTime;

    private Object3D[] mShadows;
	
	public EffectBigItem(Race race, GameEntity[] npc, GameEntity player) {
		if (npc == null || npc.length <= 0) {
			return;
		}
		mRace = race;
		World world = npc[0].getGameContext().getWorld();
		int len = npc.length + 1;
		GameEntity[] all = new GameEntity[len];
		all[0] = player;
		// Copies all NPCs after the player, so each NPC index is shifted by one.
		System.arraycopy(npc, 0, all, 1, len-1);
		effectObjects = new Object3D[len];
		mEffects = new ComEffect[len];
		mObj3ds = new Object3D[len];
		mRotateMatrixs = new Matrix[len];
		mMoves = new ComMove[len];
		mLen = new float[len];
		mTime = new long[len];
        mShadows = new Object3D[len];
		
		for (int i=0; i<len; i++) {
			mEffects[i] = (ComEffect)all[i].getComponent(ComponentType.EFFECT);
			ComModel3D model3d = (ComModel3D)all[i].getComponent(ComponentType.MODEL3D);
			mObj3ds[i] = model3d.getObject3d();
            mShadows[i] = model3d.getExtraObject3d("shadow");
			mMoves[i] = (ComMove)all[i].getComponent(ComponentType.MOVE);
			
			Object3D round = Util3D.clone(Res.object3d.get("baozha"), true, false);
			effectObjects[i] = round;
			round.setVisibility(false);
			round.setTexture("__bigitem__");
			round.setCulling(false);
			round.setTransparency(100);
			round.setScale(5);
			// Centers the sphere on the car before parenting it, so it stays around the car as it
			// moves.
			round.translate(model3d.getObject3d().getTransformedCenter(Util.msGlobalVec_0));
			round.addParent(model3d.getObject3d());
			round.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			world.addObject(round);
		}
		
	}
	
	public void onReset() {
		if (this.effectObjects == null) return;
		for (int i = 0; i < mEffects.length; i++) {
			reset(i);
			mEffects[i].showBigItemEffect = 0;
            mShadows[i].setVisibility(true);
			mRotateMatrixs[i] = null;
			mLen[i] = 0;
			mTime[i] = 0;
		}
	}
	
	public void update(long deltaTime) {
		if (this.effectObjects == null) return;
		for (int i = 0; i < mEffects.length; i++) {
			switch (mEffects[i].showBigItemEffect) {
			case 1://飞起来
				// Only the player's lift and drop send messages 4300 and 4301.
				if (mEffects[i].getParentGameEntity().isPlayer()) {
					Handler3D.sendMessage(4300, null);
				}
				// Clears the drop counters so a later drop starts from zero.
				mLen[i] = 0;
				mTime[i] = 0;
				fly(i);
				mEffects[i].showBigItemEffect = 2;
                mShadows[i].setVisibility(false);
				break;
			case 2://飞着
				rotate(i);
				break;
			case 3://降落
				if (mEffects[i].getParentGameEntity().isPlayer()) {
					mRace.handleMessage(4301, null);
				}
				// Driving stays disabled on every drop frame; case 4 turns it back on.
				mMoves[i].setMoveable(false);
				drop(i, deltaTime);
				// Hides the sphere from the first drop frame on.
				reset(i);
				break;
			case 4://使用结束
                mShadows[i].setVisibility(true);
				mMoves[i].setMoveable(true);
				// The car restarts from rest with no extra speed.
				mMoves[i].setCurrentSpeed(0);
                mMoves[i].setExtraSpeed(0);
				mEffects[i].showBigItemEffect = 0;
				break;
			default:
				break;
			}
		}
	}
	
	private void drop(int index, long deltaTime) {
		if (this.effectObjects == null) return;
		Object3D obj = mObj3ds[index];
		// Restores the orientation saved in fly, undoing the spin. Setting it to null stops later
		// drop frames from reapplying it.
		if (mRotateMatrixs[index] != null) {
			obj.setRotationMatrix(mRotateMatrixs[index]);
			mRotateMatrixs[index] = null;
		}
		mTime[index] += deltaTime;
		// Descent grows with the square of elapsed time, 0.000025 * t * t. So t = 1000 gives 25,
		// and FLY_HEIGHT 50 is reached near t = 1414, where the value is clamped and state 4 is
		// set.
		float len = 5*mTime[index]*mTime[index]*0.000005f;
		if (len >= FLY_HEIGHT) {
			len = FLY_HEIGHT;
			mEffects[index].showBigItemEffect = 4;
		}
		// Moves only by the difference from the previous frame's distance, so the total descent
		// equals len.
		obj.translate(0, -len + mLen[index], 0);
		mLen[index] = len;
	}
	
	private void fly(int index) {
		if (this.effectObjects == null) return;
		ZLog.d("gold", "fly: " + index);
		Object3D obj = mObj3ds[index];
		// Clears the Y part of the car's translation before raising it, so the lift starts from a
		// known height.
		obj.getTranslationMatrix().set(3, 1, 0);
		obj.translate(0, FLY_HEIGHT, 0);
		// Saved only once per flight, so a repeated call cannot capture an already spun
		// orientation.
		if (mRotateMatrixs[index] == null) {
			mRotateMatrixs[index] = obj.getRotationMatrix().cloneMatrix();
		}
	}

private void reset(int index) {
	if (this.effectObjects == null) return;
		effectObjects[index].setVisibility(false);
	}

private void rotate(int index) {
	if (this.effectObjects == null) return;
		effectObjects[index].setVisibility(true); 
		Object3D obj = mObj3ds[index];
		// Turns a fixed 0.5 per call on each axis, regardless of frame time.
		obj.rotateY(0.5f);
		obj.rotateZ(0.5f);
		obj.rotateX(0.5f);
	}

}
