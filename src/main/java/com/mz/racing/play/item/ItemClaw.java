/*
 * Implements the claw weapon. Each use first passes the cooldown check, then plays a sound and a
 * particle and picks a target. In unique-skill mode the target is the first NPC car or civilian
 * within range and in front of the player that has not been hit yet; otherwise it is the car
 * returned by getNearestCar. The target then gets the hit effects and a slowing accelerator buff.
 * The model arrays are cached lazily from the race data on first use, and update drives the
 * cooldown and a timed slow-motion phase keyed by mIsSlowCamera.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.PlayerMovementSystem;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.ai.AIWipeout;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class ItemClaw extends WeaponBase {
	
	private Race mRace ;
	private boolean mUniqueSkill = false ;
	
	/**
	 * Compared against a squared distance, so the effective radius is 500 units (500 × 500 =
	 * 250000).
	 */
	private final int mDistanceUniqueSkill = 250000 ;
	private boolean mIsSlowCamera = false ;
	/**
	 * Applied to the race every frame while mIsSlowCamera is set, until mSlowTimeDuration seconds
	 * have built up in mCurrentTime.
	 */
	private final float SLOW_TIME_MULTI = 0.2f ;
	private final float mSlowTimeDuration = 0.3f ; 
	private float mCurrentTime ;
	/** 自己玩家车的模型 */
	Object3D mPlayerObject ; 
	/** npc车数组 */
	Object3D[] mNpcCarObjects ;
	/** 市民数组 */
	Object3D[] mCivilianObject3ds ;
	/** npc的entity数组 */
	GameEntity[] mNpcCarEntities ;
	/** 市民的entity数组 */
	GameEntity[] mCivilianEntities ;
	
    ArrayList<Particle> mParticles = new ArrayList<Particle>();
	
	/**
	 * Scratch vectors that getTwoObject3dAngle overwrites on every call.
	 */
	SimpleVector mTempVector1 = new SimpleVector() ;
	SimpleVector mTempVector2 = new SimpleVector() ;
	private AIWipeout mAIWipeout = null ;
	private ParticleSystem mParticleSystem ;
    
	public ItemClaw(GameEntity who) {
		super(who);
		mItemType = EItemType.ECLAW;
		mAttackRange = 120;
		mDuration = 4000 ;
		mCooldown = 500 ;
		mParticleSystem = ParticleSystem.getInstance();
	}

	@Override
	protected BuffData getBuffData(long maxListenCount) {
		return null ;
	}
	
	
	@Override
	public void use(ItemUsageInfo info, Race race) {
		if(!canUse()) {
			return ;
		}
		SoundPlayer.getSingleton().playSound(R.raw.voice_use_claw);
		// The singleton may not be ready at construction, so it is fetched again on use.
		if(mParticleSystem==null){
			mParticleSystem = ParticleSystem.getInstance();
		}
		if(mPlayerMovementSystem_v1==null){
			RaceGameSystem sys = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
			if (sys instanceof PlayerMovementSystem) {
				mPlayerMovementSystem_v1 = (PlayerMovementSystem_v1) sys;
			}
		}
		mRace = race ;
		// Must run after mRace is assigned, because it reads the race data.
		initObjects() ;
		ComModel3D whoModel = (ComModel3D) (info.who.getComponent(Component.ComponentType.MODEL3D)) ;
		// 设置动作机的状态 
		ComAnimationController ct = (ComAnimationController) info.who.
				getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
		if(ct!=null&&PlayerInfo.getInstance().mNeedLoadingClaw){
			ct.setNextHigherPriorityState(ComAnimationController.EMotoState.ECLAW);
		}
		// Unique mode picks a fresh nearby target and shows the boss effect; the normal mode
		// targets the nearest car.
		if(mUniqueSkill == true) { //选用强大技能的化
			//显示技能特效
			mParticleSystem.addParticle(mPlayerObject, "clow_boss").setIsPlay(true);
			
			//获取附近相对前向量角度大于0且未记录的对象
			getNearNewOne(info) ;
			
			changeToWho(info, whoModel) ;
			
		} else {
			//播放技能特效
			mParticleSystem.addParticle(mPlayerObject, "clow");
			//获取一个离自己最近的车
			info.toWho = getNearestCar(info, race, 1, true);
			if(info.toWho != null) {
				changeToWho(info, whoModel);
			}
		}
		
		// In boss fights, a user holding an accelerator or invincibility buff also damages the
		// boss car by mLoseHP.
		if(mRace.getType() == Race.RaceType.BOSS_FIGHT) {
			ComBuff buff = (ComBuff) info.who.getComponent(ComBuff.sGetType()) ;
			if(buff != null) {
				if(buff.hasBuff(IComBuff.EBuffType.EACCELERATOR) || buff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY)) {
					mRace.getRaceData().bossCar.onHitted(info.who, mLoseHP);
				}
			}
		}
		if(mRace.getType() == Race.RaceType.GOLD) {
			ComBuff buff = (ComBuff) info.who.getComponent(ComBuff.sGetType()) ;
			if(buff != null) {
				if(buff.hasBuff(IComBuff.EBuffType.EACCELERATOR) || buff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY)) {
					// The big car is passed as its own attacker.
					mRace.getRaceData().bigCar.onHitted(mRace.getRaceData().bigCar, mLoseHP);
				}
			}
		}
		afterUsed(info) ;
	}

	/**
	 * Applies the hit to info.toWho (effect, sound, skill callbacks, onHitted), then adds the
	 * slowing AcceleratorData to whichever entity info.toWho names after the optional INVERSE
	 * swap.
	 */
	private void changeToWho(ItemUsageInfo info, ComModel3D whoModel) {
		if(info.toWho == null) {
			return ;
		}
		ComModel3D toWhoModel = (ComModel3D) (info.toWho.getComponent(Component.ComponentType.MODEL3D)) ;
		mParticleSystem.addParticle(toWhoModel.getObject3d(), "explode");
		Util.ExploreVoice();
		// A player attacker reports onHitOther; otherwise a player target reports onHitted; a hit
		// between two NPCs reports neither.
		if(info.who.isPlayer()){
			CharacterSkillSystem.getInstance().onHitOther(EItemType.ECLAW, info.toWho);
		} else if(info.toWho.isPlayer()){
			CharacterSkillSystem.getInstance().onHitted(EItemType.ECLAW, info.who);
		}
		
		isPlayerHited(info.toWho);
		isHited(info.who);
		info.toWho.onHitted(info.who);
		
		// The swap happens after the hit callbacks, so the civilian check and the buff fall on the
		// original attacker. For example, a player clawing an NPC while INVERSE is active gets
		// slowed himself.
		if(CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.INVERSE)){
			GameEntity temp = info.toWho;
			info.toWho = info.who;
			info.who = temp;
		}
		
		// A civilian target also has its collision listener fired with a null argument.
		if(!info.toWho.isPlayer()){
			RaceData raceData = GameInterface.getInstance().getRace()
					.getRaceData();
			GameEntity[] civilians = raceData.getCivilians();
			if (civilians != null) {
				for (int i = 0; i < civilians.length; i++) {
					if (info.toWho == civilians[i]) {
						info.toWho.getCollisionListener().collision(null);

						break;
					}
				}
			}
		}
		AcceleratorData accelerator = new AcceleratorData(1, mDuration, -0.9f) ;
		// Bit 8 is ORed into the existing flags, leaving the others as they are.
		accelerator.mFlag |= 8 ;
		accelerator.setDefensible(true);
		ComBuff buff = (ComBuff) info.toWho.getComponent(ComBuff.sGetType()) ;
		if(buff != null && accelerator != null) {
			buff.addBuff(accelerator);
		}
		accelerator.setDefensible(true);
		
		if(buff != null && accelerator != null) {
			buff.addBuff(accelerator);
		}
	}

	/**
	 * Each array is built only once, when it is still null. Object arrays stay index-aligned with
	 * their entity arrays, which addNearNpcs relies on, and every entity is assumed to have a
	 * MODEL3D component.
	 */
	private void initObjects() {
		if(mNpcCarObjects == null) {
			mNpcCarEntities = mRace.getRaceData().npcCars ;
			if(mNpcCarEntities != null) {
				mNpcCarObjects = new Object3D[mNpcCarEntities.length] ;
				for (int i = 0; i < mNpcCarEntities.length; i++) {
					mNpcCarObjects[i] = ((ComModel3D)(mNpcCarEntities[i].getComponent(Component.ComponentType.MODEL3D))).getObject3d() ;
				}
			}
		}
		if(mPlayerObject == null) {
			GameEntity who = mRace.getRaceData().playerCar ;
			if(who != null) {
				mPlayerObject = ((ComModel3D)(who.getComponent(Component.ComponentType.MODEL3D))).getObject3d() ;
			}
		}
		if(mCivilianObject3ds == null) {
			mCivilianEntities = mRace.getRaceData().getCivilians() ;
			if(mCivilianEntities != null) {
				mCivilianObject3ds = new Object3D[mCivilianEntities.length] ;
				for (int i = 0; i < mCivilianEntities.length; i++) {
					mCivilianObject3ds[i] = ((ComModel3D)(mCivilianEntities[i].getComponent(Component.ComponentType.MODEL3D))).getObject3d() ;
				}
			}
		}
	}

	/**
	 * @return 成功找到一个在mPlayerObject附近前方且没有记录在案的npc车或市民返回true, 否则返回false 
	 */
	private boolean getNearNewOne(ItemUsageInfo info) {
		// NPC cars are searched first; only if none qualifies are civilians tried, and a chosen
		// civilian gets collision(null) here.
		GameEntity near = addNearNpcs(mNpcCarEntities, mNpcCarObjects) ; 
		if(near == null) {
			near = addNearNpcs(mCivilianEntities, mCivilianObject3ds) ;
			if(near != null) {
				near.getCollisionListener().collision(null);
			}
		}
		info.toWho = near ;
		return near != null ;
		
	}

	/**
	 * Returns the first qualifying entity in array order, not the closest one. It records that
	 * entity in mTargetsList so later uses skip it until setUniqueSkill clears the list. Needs
	 * mPlayerObject to be set.
	 */
	private GameEntity addNearNpcs(GameEntity[] entities, Object3D[] object3ds) {
		if(object3ds == null) {
			return null;
		}
		GameEntity near = null ;
		for (int i = 0; i < object3ds.length; i++) {
			boolean have = false ;
			if(MyMath.distanceSquare(mPlayerObject.getTransformedCenter(Util.msGlobalVec_0), object3ds[i].getTransformedCenter(Util.msGlobalVec_1)) <= mDistanceUniqueSkill) {
				for (int j = 0; j < mTargetsList.size(); j++) {
					if(mTargetsList.get(j) == entities[i]) {
						have = true ;
						break ;
					}
				}
				if(!have) {
					// A positive dot product means the target lies within 90° of the player's
					// forward Z axis; a target straight behind gives −1 and is rejected.
					if(getTwoObject3dAngle(mPlayerObject, object3ds[i]) > 0F) {
						near = entities[i] ;
						mTargetsList.add(entities[i]) ;
						return near ;
					}
				}
			}
		}
		return near;
	}

	/**
	 * Returns the cosine, from −1 to 1, of the angle between object3d1's Z axis and the direction
	 * from object3d1 to object3d2.
	 */
	private float getTwoObject3dAngle(Object3D object3d1,Object3D object3d2) {
		object3d1.getZAxis(mTempVector1);
		mTempVector1.normalize(mTempVector1);
		mTempVector2.set(object3d2.getTransformedCenter(Util.msGlobalVec_0));
		mTempVector2.sub(object3d1.getTransformedCenter(Util.msGlobalVec_1));
		mTempVector2.normalize(mTempVector2);
		return mTempVector1.calcDot(mTempVector2);
	}

	@Override
	public void update(long time) {
		super.update(time);
		if(mAIWipeout != null){
			mAIWipeout.update(time);
		}
		if(mIsSlowCamera){
			if(mRace != null){
				// The multiplier is reapplied every frame while the slow phase lasts.
				mRace.setSlowTimeMulti(SLOW_TIME_MULTI) ;
			}
			// time is in milliseconds and becomes seconds here. With 16 ms frames, 18 frames give
			// 0.288 s and the 19th reaches 0.304 s ≥ 0.3, ending the phase.
			mCurrentTime+=time*0.001f;
			if(mSlowTimeDuration<=mCurrentTime) {
				mCurrentTime = 0;
				mIsSlowCamera = false; 
				// Restores normal time, clears the claw target on the movement system and turns
				// off the camera's slow follow.
				mRace.setSlowTimeMulti(1f);
				mPlayerMovementSystem_v1.setAttackByClaw(null);
				JpctlUtils.mainCamera.followMode.setFollowSlow(false);
			}
		}
		handleCooldown(41);
	}
	
	public boolean getisSlowCamera(){
		return mIsSlowCamera;
	}
	
	public void setisSlowCamera(boolean isSlow){
		mIsSlowCamera = isSlow;
	}
	public void setUniqueSkill(boolean uniqueSkill) {
		// Clears the list of hit targets each time the mode is set, so unique-skill selection
		// starts over.
		mTargetsList.clear();
		mUniqueSkill = uniqueSkill ;
	}
	public boolean isUniqueSkill() {
		return mUniqueSkill ;
	}
}
