/*
 * Shows sparks where the player car scrapes a barrier, using a fixed pool of three clones of the
 * car_spark model. Each update copies the collision contact point and normal, then expires any
 * spark whose 100 ms life has run out. If the barrier flag is set and a slot is free, it then
 * places one spark at the contact point, turns it sideways from the normal according to the side
 * that was hit, and starts its timer. A remaining time of 0 or less marks a free slot, and
 * mNumOfSparkEmited counts the live sparks.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 车和路挡板碰撞时出现的火花
 */
public class EffectSpark{
	
	private Matrix mMatrixN = new Matrix();
	/**每个火花的存在时间*/
	private final int SPARK_TIME = 100;
	/**产生的火花的数量*/
	private int mNumOfSparkEmited = 0;
	
	private Object3D mSparkModel = null;
	/**发射出去的火花模型*/
	private Object3D mEmitedSparks[] = null;
	/**每个火花剩余的存在时间*/
	private int mSparksRemainTime[] = null;
	/**最大同时出现的火花数量*/
	private final int MAX_SPARK = 3;
	
	private ComCollision mPlayerCollision;
	
	public EffectSpark(World world, ComCollision playerCollision){
		mPlayerCollision = playerCollision;
		initSpark(world);
	}

	private SimpleVector mContact = new SimpleVector();
	private SimpleVector mNormal = new SimpleVector();
	
	public void update(long delta){
		// The values are copied into member vectors so that the in-place subtraction in emitSpark
		// leaves the collision component's own vectors unchanged.
		mContact.set(mPlayerCollision.contact);
		mNormal.set(mPlayerCollision.normal);
		// Expiring sparks before emitting lets a slot freed this frame be reused at once, so with
		// contact held a new spark appears about as each old one runs out.
		removeSpark(delta);
		emitSpark();
	}
	
	private void emitSpark(){
		SimpleVector contact = mContact;
		SimpleVector normal = mNormal;
		if(!mPlayerCollision.collisionWithBar) return;
		if(mNumOfSparkEmited >= MAX_SPARK) return;
		int i;
		// Finds the first slot whose time is 0 or below; i reaches MAX_SPARK only when every slot
		// is busy.
		for(i=0; i<MAX_SPARK; i++){
			if(mSparksRemainTime[i] > 0) continue;
			else break;
		}
		if(i < MAX_SPARK){
			mNumOfSparkEmited ++;
			Object3D newSpark = mEmitedSparks[i];
			newSpark.clearRotation();
			// contact becomes the offset from the spark's current centre to the hit point, so
			// translate moves the spark exactly onto the contact.
			contact.sub(newSpark.getTransformedCenter(Util.msGlobalVec_0));
			newSpark.translate(contact);
			//火花的特效方向是在横屏时车的正右方
			normal.getRotationMatrix(mMatrixN);
			// The normal's rotation is turned a quarter turn about Y: positive for a hit on the
			// left side, negative otherwise.
			if(mPlayerCollision.collisionOnLeft){
				mMatrixN.rotateY((float)Math.PI/2);
			}else{
				mMatrixN.rotateY((float)-Math.PI/2);
			}
			newSpark.setRotationMatrix(mMatrixN);
			//第一关需要绕X轴额外倾斜火花
			if(Util.isFirstMap()){
				newSpark.rotateAxis(newSpark.getXAxis(Util.msGlobalVec_0), 0.524646f);
			}
			mSparksRemainTime[i] = SPARK_TIME;
			newSpark.setVisibility(true);
		}
	}
	
	private void initSpark(World world){
		mSparkModel = Res.object3d.get("car_spark");
		Debug.assertNotNull(mSparkModel);
		mSparkModel.setTransparency(255);
		
		mEmitedSparks = new Object3D[MAX_SPARK];
		mSparksRemainTime = new int[MAX_SPARK];
		mNumOfSparkEmited = 0;
		for(int i=0; i<MAX_SPARK; i++){
			mEmitedSparks[i] = Util3D.clone(mSparkModel, true, true);
			mEmitedSparks[i].setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			world.addObject(mEmitedSparks[i]);
			mEmitedSparks[i].setVisibility(false);
			mEmitedSparks[i].setCulling(false);
			// -1 marks the slot free before any spark has been emitted.
			mSparksRemainTime[i] = -1;
		}
	}
	
	private void removeSpark(long delta){
		if(mNumOfSparkEmited <= 0) return;
		for(int i=0; i<MAX_SPARK; i++){
			if(mSparksRemainTime[i] > 0){
				// Example: a spark starting at 100 with 16 ms frames is hidden on the seventh
				// update.
				mSparksRemainTime[i] -= delta;
				if(mSparksRemainTime[i] <= 0){
					mEmitedSparks[i].setVisibility(false);
					mNumOfSparkEmited--;
				}
			}
		}
	}
}
