/*
 * Homing projectile weapon with two pooled rose models. use() claims a hidden slot, picks the
 * nearest car as target and sets the launch velocity, and the next update() places the claimed web
 * at the owner's body. Each visible web then grows, spins and steers toward the target on its own
 * flight timer. On reaching the target it hides and hits racers and civilians near that point with
 * a speed buff that has a negative multiplier, hit callbacks and a particle effect. Outside boss
 * fights a web also hides after its maximum flight time.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.CarSpecialAttrbuteSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.PlayerMovementSystem;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.buff.StagnationData;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.goldrace.GoldRaceData;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Cobweb extends WeaponBase {
	
	/**
	 * Length in ms of the stagnation buff built by getBuffStagnation.
	 */
	protected final long ROSE_STAGNATION_TIME = 1500L;
	
	protected static final String COBWEB_MODEL_NAME = "rose_1";
	
	private Object3D[] mBulletObj;
	/**
	 * mUse[i] marks a slot claimed in use() whose placement at the launcher waits for the next
	 * update.
	 */
	private boolean[] mUse;
	protected final static int WEBCOUNT = 2;
	
	/**
	 * Buff instance that is created once and then reused for every hit.
	 */
	protected AcceleratorData mAcce;
	private ComModel3D mUserModel;
	private ComAnimationController mUserAnim;
	private ComMove mUserMove;
	/**
	 * Static scratch matrix and vector shared by all instances; their contents only hold within a
	 * single call.
	 */
	protected static Matrix msTmpMtx_0 = new Matrix();
	protected static SimpleVector msTmpVec_0 = SimpleVector.create();
	////////////////
	private float mCurrentFlySpeed;
	/**
	 * Holds the timer of the slot being processed in update, shared across slots.
	 */
	private float mCurrentFlyTime;
	/**
	 * Per-slot flight time in ms, reset when a slot is placed at the launcher.
	 */
	private float[] mFlyTime = new float[WEBCOUNT];
	/**
	 * Target model fixed at use(); all live webs steer toward it, and null means they fly
	 * straight.
	 */
	private ComModel3D mFirstTargetModel;
	private float mFlySpeed = 400;//how fast the bullet fly.
	private float mFlyMaxTime = 2000;//how long the bullet fly.
	/**
	 * Compared with squared distances, so this is a splash radius of about 141 units.
	 */
	private float mEffectRadius = 20000;
	/**
	 * Multiplier handed to the hit buff; negative, unlike the 1 used by the speed boost.
	 */
	private float mMaxSpeedMultiplier = -.5F;
	/**
	 * Squared, so a web triggers within about 31.6 units of the target centre.
	 */
	private float mDistanceSqToTarget = 1000;//distanceSquare to trigger attack
	private SimpleVector mFlySpeedVec = SimpleVector.create();
	
	private final float mShakeDuration = 500;
	private final float mShakeRange = 4;
	
	/**
	 * Two-phase scale curve over flight time: 0.1 to 2 across the first 800 ms, then 2 to 10 until
	 * mFlyMaxTime, held at 10 afterwards.
	 */
	private float mScaleStartTime1 = 0;
	private float mScaleEndTime1 = 800;
	private float mScaleStartTime2 = 800;
	/**
	 * Initialised from mFlyMaxTime, which is declared above it, so it is 2000.
	 */
	private float mScaleEndTime2 = mFlyMaxTime;
	private float mScaleStart1 = .1F;
	private float mScaleEnd1 = 2F;
	private float mScaleStart2 = 2F;
	private float mScaleEnd2 = 10F;
	
	private ComEffect mPlayerEffect;
	
	public Cobweb(GameEntity owner){	
		super(owner);		
		mAttackRange = 400;
		mDuration = 2000;
		mItemType = EItemType.ECOBWEB;
		
		// The owner needs an effect component, since shakeScreen writes to it directly.
		mPlayerEffect = (ComEffect) owner.getComponent(Component.ComponentType.EFFECT);
		
		mCooldown = 1000;
		mOwner = owner;		
		mUserModel = (ComModel3D) owner.getComponent(Component.ComponentType.MODEL3D);
		mUserMove = (ComMove) this.mOwner.getComponent(Component.ComponentType.MOVE);
		mUserAnim = (ComAnimationController) owner.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);

		// Each slot gets its own clone of the shared model, starting hidden, so two webs can be in
		// flight at once.
		Object3D objTemp = Res.object3d.get(COBWEB_MODEL_NAME);
		mBulletObj = new Object3D[WEBCOUNT];
		mUse = new boolean[WEBCOUNT];
		for (int i = 0; i <WEBCOUNT ; i++) {
			mBulletObj[i] = Util3D.clone(objTemp, true, true);
			mUse[i] = false;
			mBulletObj[i].setVisibility(false);
			mBulletObj[i].setTransparency(256);
		}
		
	}
	
	@Override
	public void use(ItemUsageInfo info, Race race) {
		super.use(info,race);
		if(canUse()) {
			if(info.who.isPlayer())
				SoundPlayer.getSingleton().playSound(R.raw.voice_use_cobweb);
			shakeScreen();
			
			// Boss fights widen the attack range to 1000 before the nearest-car search.
			if(GameInterface.getInstance().getRace().getRaceData().env.raceType == Race.RaceType.BOSS_FIGHT) {
				mAttackRange = 1000;
			}
			mTarget = getNearestCar(info, race, 1, true);
			// When the not_reattacked special is active and the nearest car is the player, nothing
			// is fired.
			boolean cannotUse = CarSpecialAttrbuteSystem.getInstance().onCheckCondition("not_reattacked");
			if(cannotUse && mTarget != null){
				if(mTarget.isPlayer()){
					return;
				}
			}
			// A player target gets an on-screen warning; the movement system is looked up once and
			// cached.
			if(info.toWho != null && info.toWho.isPlayer()) { 
				if(mPlayerMovementSystem_v1 == null) {
					RaceGameSystem system 
						= SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
					if(system instanceof PlayerMovementSystem)
						mPlayerMovementSystem_v1 = (PlayerMovementSystem_v1)system;
				}
				mPlayerMovementSystem_v1.showUnderAttackWaring();
			}
			// Only the model is kept; update follows its position frame by frame for homing.
			if(mTarget != null)
				mFirstTargetModel = (ComModel3D) mTarget.getComponent(Component.ComponentType.MODEL3D);
			else
				mFirstTargetModel = null;
			
			// Claims the first hidden slot. If both are visible, no slot is claimed, but the
			// shared velocity below is still recomputed for all webs.
			for(int i = 0; i < WEBCOUNT; i++) {
				if(mBulletObj[i].getVisibility() == false) {
					if(mBulletObj[i].getMyWorld() == null) {
						GameInterface.getInstance().getRace().getGameContext().getWorld().addObject(mBulletObj[i]);
					}
					mUse[i] = true;
					mBulletObj[i].setVisibility(true);
					break;
				}
			}
			if(mUserAnim == null)
				mUserAnim = (ComAnimationController) this.mOwner.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
			if(mUserAnim != null)
				mUserAnim.setNextHigherPriorityState(ComAnimationController.EMotoState.ESHOOT);
			//count the fly direction
			{
				// The launch frame takes the model's rotation and the centre of the body
				// sub-object when present, otherwise the whole model's centre.
				Object3D luncherObj = mUserModel.getExtraObject3d("_body_");
				msTmpMtx_0.setTo(mUserModel.getObject3d().getRotationMatrix());
				if(luncherObj != null) {
					SimpleVector pos = luncherObj.getTransformedCenter(Util.msGlobalVec_0); 					
					msTmpMtx_0.setRow(3, pos.x, pos.y, pos.z, 1f);
				} else {
					SimpleVector pos = mUserModel.getObject3d().getTransformedCenter(Util.msGlobalVec_0); 					
					msTmpMtx_0.setRow(3, pos.x, pos.y, pos.z, 1f);
				}
				// Velocity is the owner's forward Z axis times the launch speed; for example, 400
				// plus an owner speed of 100 gives 500 units per second.
				msTmpMtx_0.getZAxis(mFlySpeedVec);
				mCurrentFlySpeed = mFlySpeed + mUserMove.getRealSpeed();
				mFlySpeedVec.scalarMul(mCurrentFlySpeed);
				mCurrentFlyTime = 0;
				
			}
			
			onUse();
			
		}
	}
	
	@Override
	protected BuffData getBuffData(long duration){
		// Later calls only refresh the duration and multiplier, so every hit receives the same
		// instance.
		if(mAcce == null) {
			mAcce = new AcceleratorData(-999, duration, mMaxSpeedMultiplier);
			mAcce.mFlag |= 8;
		} else {
			mAcce.mDuration = duration;
			mAcce.setMultiplier(mMaxSpeedMultiplier);
		}
		return mAcce;
	}
	
	protected BuffData getBuffStagnation(){
		// Builds a fresh stagnation buff on each call.
		StagnationData data = new StagnationData(-888, ROSE_STAGNATION_TIME);
		return data;
	}
	
	@Override
	public void update(long delta) {
		super.update(delta);
		// Converts milliseconds to seconds for the velocity and spin steps; for example, a delta
		// of 33 gives 0.033.
		float deltaTime = delta * 0.001f;
		for(int i = 0; i < WEBCOUNT; i++) {
			// A slot claimed in use() is placed here. It is reset, scaled to the start size, moved
			// to the launcher and oriented along the owner's forward and up axes.
			if(mUse[i] == true) {
				mUse[i] = false;
				Object3D luncherObj = mUserModel.getExtraObject3d("_body_");
				msTmpMtx_0.setTo(mUserModel.getObject3d().getRotationMatrix());
				if(luncherObj != null) {
					SimpleVector pos = luncherObj.getTransformedCenter(Util.msGlobalVec_0); 					
					msTmpMtx_0.setRow(3, pos.x, pos.y, pos.z, 1f);
				} else {
					SimpleVector pos = mUserModel.getObject3d().getTransformedCenter(Util.msGlobalVec_1); 					
					msTmpMtx_0.setRow(3, pos.x, pos.y, pos.z, 1f);
				}
				mBulletObj[i].clearTranslation();
				mBulletObj[i].clearRotation();
				mBulletObj[i].setScale(mScaleStart1);
				mFlyTime[i] = 0;
				mBulletObj[i].getTranslationMatrix().setTo(msTmpMtx_0);
				mBulletObj[i].setVisibility(true);
				
				SimpleVector mVectorDir = Util.msGlobalVec_7;
		        SimpleVector mVectorUp = Util.msGlobalVec_8;
				mUserModel.getObject3d().getWorldTransformation(msTmpMtx_0);
				msTmpMtx_0.getZAxis(mVectorDir);
				msTmpMtx_0.getYAxis(mVectorUp);
				mBulletObj[i].setOrientation(mVectorDir, mVectorUp);
			}
			if(mBulletObj[i].getVisibility()) {
				
				// Each slot keeps its own flight timer, so every live web scales and expires on
				// its own schedule.
				mFlyTime[i] += delta;
				mCurrentFlyTime = mFlyTime[i];
				//scale on fly
				float scale = 0;
				// At 400 ms the first phase gives 400/800*1.9+0.1 = 1.05; at 1400 ms the second
				// gives 600/1200*8+2 = 6.
				if(mCurrentFlyTime < mScaleEndTime1) {
					scale = (mCurrentFlyTime - mScaleStartTime1) / (mScaleEndTime1 - mScaleStartTime1) * (mScaleEnd1 - mScaleStart1) + mScaleStart1;
				} else if(mCurrentFlyTime < mScaleEndTime2) {
					scale = (mCurrentFlyTime - mScaleStartTime2) / (mScaleEndTime2 - mScaleStartTime2) * (mScaleEnd2 - mScaleStart2) + mScaleStart2;
				} else {
					scale = mScaleEnd2;
				}
				mBulletObj[i].setScale(scale);
								
				// Outside boss fights a web hides at 2000 ms; in boss fights the time limit does
				// not apply.
				if(mCurrentFlyTime >= mFlyMaxTime
						&& GameInterface.getInstance().getRace().getRaceData().env.raceType != Race.RaceType.BOSS_FIGHT) {
					mBulletObj[i].setVisibility(false);
					return;
				}
				
				// Spins about its own Z axis at 10 radians per second.
				mBulletObj[i].rotateAxis(mBulletObj[i].getZAxis(Util.msGlobalVec_0), 10 * deltaTime);
				if(mFirstTargetModel != null) {
					// Aims at the target's position plus its model centre offset.
					SimpleVector targetPos = mFirstTargetModel.position(Util.msGlobalVec_0);
					targetPos.add(mFirstTargetModel.getCenter(Util.msGlobalVec_5));
					SimpleVector fromPos = mBulletObj[i].getTranslation(msTmpVec_0);
					// On contact the web hides, and the splash reaches racers and civilians around
					// the target point.
					if(MyMath.distanceSquare(targetPos, fromPos) <= mDistanceSqToTarget) {						
						mBulletObj[i].setVisibility(false);
						//attack to others
						GameEntity[] entities = getAvailableTargets();
						if(entities != null)
							hit(entities, targetPos, false);
						//hit civilians
						RaceData data = GameInterface.getInstance().getRace().getRaceData();
						if (data.getCivilians() != null) {							
							entities = data.getCivilians();							
							hit(entities, targetPos, true); 
						}						
						
					} else { // no collision yet, fly again...
						// Steers by re-aiming the velocity straight at the target each frame,
						// keeping the launch speed.
						mFlySpeedVec.set(targetPos);
						mFlySpeedVec.sub(fromPos);
						mFlySpeedVec.normalize(mFlySpeedVec);
						mFlySpeedVec.scalarMul(mCurrentFlySpeed);
					}
				}
				// Without a target the web keeps the velocity set in use().
				mBulletObj[i].translate(mFlySpeedVec.x * deltaTime, mFlySpeedVec.y * deltaTime, mFlySpeedVec.z * deltaTime);
			}
		}
		
		handleCooldown(42);
		
	}
	
	/**
	 * Applies the splash to every non-null entity except the owner whose model centre lies within
	 * the effect radius of targetPos.
	 */
	protected void hit(GameEntity[] entities, SimpleVector targetPos, boolean isCivilian) {
		for(int j = 0; j < entities.length; j++) {
			GameEntity entity =  entities[j];
			if(entity != null) {
				if(entity == mOwner)
					continue;
				ComModel3D targetModel = (ComModel3D) entity.getComponent(Component.ComponentType.MODEL3D);						
				
				if(targetModel != null) {
					SimpleVector targetCarPos = targetModel.position(Util.msGlobalVec_1);
					targetCarPos.add(targetModel.getCenter(Util.msGlobalVec_6));
					if(MyMath.distanceSquare(targetPos, targetCarPos) <= mEffectRadius) {
						IComBuff comBuff = (IComBuff)entity.getComponent(ComBuff.sGetType());
						if(comBuff != null){
							// For the player, the duration shrinks by the negative_time_reduce
							// percent; for example, 2000 ms with 0.25 becomes 1500.
							long duration = mDuration;
							if(entity.isPlayer()){
								float durTimePercent = CarSpecialAttrbuteSystem.getInstance().onAddPercent("negative_time_reduce");
								duration *= (1 - durTimePercent);	
								CarSpecialAttrbuteSystem.getInstance().onSkillUse("max_speed_add");
								CarSpecialAttrbuteSystem.getInstance().onSkillUse("not_reattacked");
							}
							comBuff.addBuff(getBuffData(duration));
						}
						// Civilians fire their collision listener and an explosion sound, while
						// racers report the owner through isHited.
						if(isCivilian) {
							entities[j].getCollisionListener().collision(null);
							Util.ExploreVoice();
						} else {
							isHited(mOwner);
						}
						// Both onHitted overloads are called, the second with mLoseHP.
						entity.onHitted(mOwner);
						entity.onHitted(mOwner, mLoseHP);
						isPlayerHited(entity);
						ParticleSystem.getInstance().addParticle(targetModel.getObject3d(), "cobweb");
					}						
				}
			}
		}
	}
	
	protected GameEntity[] getAvailableTargets() {
		// Boss fights give the boss only during the boss stage, otherwise an empty array. Gold
		// races give the big car. Other races give every NPC plus the player and police when
		// present, so 3 NPCs, a player and no police give 4 entries.
		RaceData rData = GameInterface.getInstance().getRace().getRaceData();
		int i = 0;
		GameEntity[] entities;
		if(rData.env.raceType == Race.RaceType.BOSS_FIGHT) {
			BossFightData data = (BossFightData)rData;
			entities = new GameEntity[((data.getCurrentStage() == BossFightData.FIGHT_STAGES.BOSS_FIGHT)
					? 1 : 0)];
			i = 0;
			if(data.getCurrentStage() == BossFightData.FIGHT_STAGES.BOSS_FIGHT) {
				entities[i++] = data.bossCar;
			}
		} else if(rData.env.raceType == Race.RaceType.GOLD) { 
			GoldRaceData data = (GoldRaceData)rData;
			entities = new GameEntity[1];
			entities[i++] = data.getBigcars();
		} else {
			int size = (rData.npcCars == null ? 0 : rData.npcCars.length);
			size += (rData.playerCar != null ? 1 : 0);
			size += (rData.policeCar != null ? 1 : 0);
			entities = new GameEntity[size];
			
			i = 0;
			if(rData.npcCars != null){
				for(int j = 0; j < rData.npcCars.length; j++) {
					entities[i++] = rData.npcCars[j];
				}
			}
			if(rData.playerCar != null) {
				entities[i++] = rData.playerCar;
			}
			if(rData.policeCar != null) {
				entities[i] = rData.policeCar;
			}
		}
		return entities;
	}
	@Override
	public void destroy(){
		// Removes each web from the world and drops it; a web that was never added to a world is
		// left as it is.
		for(int i = 0; i < WEBCOUNT; i++) {
			if(mBulletObj[i] != null) {
				if(mBulletObj[i].getMyWorld() != null) {
					GameInterface.getInstance().getRace().getGameContext().getWorld().removeObject(mBulletObj[i]);
					mBulletObj[i] = null;
				}
				
			}
		}
	}
	private void shakeScreen() {
		// Requests a landing-style camera shake of range 4 for 500 ms on the owner's effect
		// component.
		mPlayerEffect.showLandingCameraShakeEffect = true;
		mPlayerEffect.landingShakeRange = mShakeRange;
		mPlayerEffect.landingShakeDuration = mShakeDuration;
	}
}
