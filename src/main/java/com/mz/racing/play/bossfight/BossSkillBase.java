/*
 * Base for boss skills. Its defaults report a skill that can never start and is never in progress,
 * and subclasses override the life-cycle hooks. onInit caches the race data, boss entity and boss
 * AI, and the hit tests use them, so it must run first. initTime copies timing and asset names
 * from a skill attribute. The hit tests compare a squared distance with a squared radius and call
 * onHitted on the struck car, with the boss as the source.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.init2d.Boss;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.ArrayList;

public class BossSkillBase implements Serializable {
	private static final long serialVersionUID = 1L;
	protected static final long WARNING_CHANGE_TIME = 300L;// 警告框放大和缩小的阈值
	
	protected RaceData mRaceData;
	protected GameEntity mBoss;
	protected BossAiBase mBossAi;

	protected long mFireTime;// 发射的时间
	protected long mCoolDownTime;// 冷却时间

	protected String mSkillTextureName;// 技能贴图名
	protected String mSkillModelName;// 技能模型名
	protected ArrayList<String> mSkillBoneNames = new ArrayList<String>();// 骨骼技能节点名集
	protected boolean mDefultBoss;

	public boolean canStart() {
		return false;
	}

	/***
	 * 在进行攻击
	 * */
	public boolean isInProgress() {
		return false;
	}

	/***
	 * 在实行攻击
	 * */
	public boolean isUseSkill() {
		return false;
	}

	public void use() {

	}

	public void onInit(RaceData raceData) {
		mRaceData = raceData;
		mBoss = mRaceData.bossCar;
		mBossAi = (BossAiBase) mBoss.getComponent(Component.ComponentType.AI);
	}

	public void onReset() {

	}

	public void onUpdate(long timeElapsed) {

	}

	public void onDestroy() {

	}

	public void initTime(Boss.SkillAttribute skillAttribute) {
		mFireTime = skillAttribute.mFireTime;
		mCoolDownTime = skillAttribute.mCoolDownTime;
		mSkillTextureName = skillAttribute.mSkillTextureName;
		mSkillModelName = skillAttribute.mSkillModelName;
		// Stores the attribute's own list reference in place of the default empty list.
		mSkillBoneNames = skillAttribute.mSkillBoneNames;
		mDefultBoss = skillAttribute.mdefultBoss;
	}

	/**
	 * NPC model index i must match npcCars index i; the first model in range is hit and returned.
	 * Example: radius 4 gives radiusSqr 16, so a squared distance of 9 hits.
	 */
	public GameEntity isHitNpc(SimpleVector hitPoint, float radiusSqr) {
		ComModel3D[] models=mBossAi.getNpcModels();
		if(models!=null)
		for (int i = 0; i < models.length; i++) {
			if ((MyMath.distanceSquare(hitPoint,
					models[i].getObject3d().getTranslation(Util.msGlobalVec_0)) < radiusSqr)) {
				mRaceData.npcCars[i].onHitted(mBoss);
				return mRaceData.npcCars[i];
			}
		}
		return null;
	}
	
	/**
	 * NPCs are tested first, and the player only when no NPC is in range, so at most one car is
	 * hit per call.
	 */
	public GameEntity isHitAnyCar(SimpleVector hitPoint, float radiusSqr) {
		GameEntity entity=isHitNpc(hitPoint, radiusSqr);
		if(entity==null){
			entity=isHitPlayer(hitPoint, radiusSqr);
		}
		return entity;
	}
	
	public GameEntity isHitPlayer(SimpleVector hitPoint, float radiusSqr) {
		// Uses the player position cached by the boss AI, not the player model itself.
		if ((MyMath.distanceSquare(hitPoint, mBossAi.getCachedPlayerPos()) < radiusSqr)) {
			mRaceData.playerCar.onHitted(mBoss);
			return mRaceData.playerCar;
		}else{
			return null;
		}

	}

}
