/*
 * Flashes the player car's four rear-light models when the player's collision component reports
 * contact with an NPC or a barrier. The light models are picked by the equipped car's index,
 * placed at the car, parented to the player car object, hidden and added to the world. Each update
 * first advances a timer-driven state: dark, then a small halo for 100 ms, then a big halo for 400
 * ms, then dark again. After that, if a collision is flagged, a new flash starts, but only from
 * the dark state, so a collision during a flash does not extend it.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * 车尾灯特效
 *
 */
public class EffectRearLight{

	/**
	 * These times use the same units as update's delta. HALF_LIGHT_TIME is the length of the
	 * small-halo phase and FULL_LIGHT_TIME the length of the big-halo phase.
	 */
	private static final int HALF_LIGHT_TIME = 100;
	private static final int FULL_LIGHT_TIME = 400;

	/**车灯数量*/
	private static final int MAX_REAR_LIGHTS = 4;

	/**小车尾灯*/
	private Object3D[] mRearLights = null;
	/**
	 * 车尾灯状态<br>
	 * <p>
	 * <i>0--变暗</i>
	 * <i>1--小光圈</i>
	 * <i>2--大光圈</i>
	 */
	private int mLightState = 0;

	private static final int LIGHT_STATE_DARK = 0;
	private static final int LIGHT_STATE_SMALL = 1;
	private static final int LIGHT_STATE_BIG = 2;

	/**
	 * Time left in the current small or big phase; it is not read while the lights are dark.
	 */
	private int mLightChangeTime = 0;

	private Object3D mPlayerObj;

	private ComCollision mPlayerCollision;

	public EffectRearLight(World world, Object3D playerCar, ComCollision playerCollision){
		mPlayerObj = playerCar;
		mPlayerCollision = playerCollision;
		initRearLight(world);
	}

	/**
	 * Unlinks each light from the player car and clears its pending translation and rotation.
	 */
	public void onDestroy(){
		for(int i=0; i<mRearLights.length; i++){
			mRearLights[i].removeParent(mPlayerObj);
			mRearLights[i].clearDBuffTranslation();
			mRearLights[i].clearDBuffRotation();
		}
	}

	/**
	 * Restores the dark look of every light but leaves mLightState and the timer unchanged.
	 */
	public void onReset(){
		for(int i=0; i<mRearLights.length; i++){
			mRearLights[i].setScale(1.5f);
			mRearLights[i].setTransparency(255);
			mRearLights[i].setVisibility(false);
		}
	}

	public void update(long delta){
		// The timer is advanced before collisions are checked, so a flash started this frame gets
		// its full 100 ms before the first decrement.
		changeRearLight(delta);
		if(mPlayerCollision.collisionWithNpc || mPlayerCollision.collisionWithBar){
			turnOnRearLight();
		}
	}

	private void changeRearLight(long delta){
		// Example with 16 ms frames: the small halo ends on the seventh frame (7 × 16 = 112 ≥
		// 100). The big halo at scale 2.5 and transparency 200 then lasts 25 frames.
		if(mLightState == LIGHT_STATE_SMALL){
			mLightChangeTime -= delta;
			if(mLightChangeTime <= 0){
				mLightState = LIGHT_STATE_BIG;
				mLightChangeTime = FULL_LIGHT_TIME;
				for(int i=0; i<mRearLights.length; i++){
					mRearLights[i].setScale(2.5f);
					mRearLights[i].setTransparency(200);
				}
			}
		}else if(mLightState == LIGHT_STATE_BIG){
			mLightChangeTime -= delta;
			// Any negative leftover time is dropped, because the next flash resets the timer to
			// 100.
			if (mLightChangeTime <= 0) {
				mLightState = LIGHT_STATE_DARK;
				for(int i=0; i<mRearLights.length; i++){
					mRearLights[i].setVisibility(false);
					mRearLights[i].setScale(1.5f);
				}
			}
		}
	}

	private void initRearLight(World world){
		mRearLights = new Object3D[MAX_REAR_LIGHTS];
		for(int i=0; i<MAX_REAR_LIGHTS; i++){
			//每辆车有4个车灯模型：车灯1到车灯4
			String modelName = "car_" 
					+ (RuntimeGameInfo.getInstance().getPlayerData().getEquipCarInfo().getCarIndex() + 1 + "_light_" + (i+1));
			mRearLights[i] = Res.object3d.get(modelName);
			Debug.assertNotNull(mRearLights[i]);
			// The player's origin, read into a shared scratch vector, is added to each light's
			// position before parenting so the light starts at the car.
			SimpleVector v = mPlayerObj.getOrigin(Util.msGlobalVec_0);
			mRearLights[i].setTransparency(255);
			mRearLights[i].translate(v);
			mRearLights[i].scale(1.5f);
			mRearLights[i].setVisibility(false);
			// Parenting makes each light follow the car's transforms from then on.
			mRearLights[i].addParent(mPlayerObj);
			mRearLights[i].setCulling(false);
			mRearLights[i].setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			world.addObject(mRearLights[i]);
			ZLog.d("light", "light" + i + " pos: " + mRearLights[i].getTransformedCenter());
		}
	}

	private void turnOnRearLight(){
		// Only the dark state starts a flash. Collision flags raised on every frame of a long
		// contact therefore replay the sequence at most once per 500 ms cycle.
		if(mLightState == LIGHT_STATE_DARK){
			mLightState = LIGHT_STATE_SMALL;
			for(int i=0; i<mRearLights.length; i++){
				mRearLights[i].setScale(1.5f);
				mRearLights[i].setTransparency(255);
				mRearLights[i].setVisibility(true);
			}
			mLightChangeTime = HALF_LIGHT_TIME;
		}
	}
}
