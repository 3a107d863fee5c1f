/*
 * Runs one phase of a boss fight. While RUNNING, it updates each skill every frame; once a shared
 * cool-down has passed and the current skill is no longer in use, it launches the next skill that
 * can start, in round-robin order. When the boss HP drops to the stage minimum, the stage moves to
 * READY_TO_EXIT. onEscape instead pushes the boss forward for a fixed time and then kills it.
 * Updates are skipped while the race is paused or is in neither START nor PRESTART.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.ArrayList;

public class BossStage implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * 舞台状态
	 */
	static public enum STAGE {
		NONE,
		ENTERING,
		RUNNING,
		EXITING,
		READY_TO_EXIT,
		ESCAPE		//boss逃离
	};

	protected STAGE mCurrentStage; 
	protected boolean mShowBossfightDialog;
	protected ArrayList<BossSkillBase> mSkills = new ArrayList<BossSkillBase>();
	/**
	 * Minimum gap between skill launches in ms, 10000 by default; mSkillColdDown counts up toward
	 * it.
	 */
	protected long SKILL_COLD_DOWN = 10000;
	protected long mSkillColdDown;
	protected int mId;
	protected BossAiBase mBossAi;
	protected ComModel3D mBossModel;
	protected BossSkillBase mCurrentSkill = null;
	/**
	 * Index of the last launched skill; the next search starts just after it.
	 */
	protected int mUsedSkillNum;
	public void setSKILL_COLD_DOWN(long mSKILL_COLD_DOWN) {
		SKILL_COLD_DOWN = mSKILL_COLD_DOWN;
	}
	
	public void addSkill (BossSkillBase skill) {
		mSkills.add(skill);
	}
	
	public ArrayList<BossSkillBase> getSkills() {
		return mSkills;
	}
	
	/**
	 * HP at which the stage ends; 0 or less marks the final stage.
	 */
	protected int mMinHp;
	public void setMinHp (int hp) {
		mMinHp = hp;
	}
	
	public int getMinHp() {
		return mMinHp;
	}
	
	public void setId(int id) {
		mId = id;
	}
	
	public int getId() {
		return mId;
	}
	
	public STAGE getStage() {
		return mCurrentStage;
	}
	
	public boolean isFinalStage() {
		return mMinHp <= 0;
	}
	
	protected String mStageConversation;
	public String getStageConv() {
		return mStageConversation;
	}
	
	public void setStageConv(String str) {
		mStageConversation = str;
	}
	
	public BossStage () {
	}
	
	protected BossFightData mRaceData;
	public void onInit(RaceData raceData) {
		// Race data is read from the running race, while the boss AI comes from the raceData
		// argument.
		mRaceData = ((BossFightData)GameInterface.getInstance().getRace().getRaceData());
		mBossModel = ((ComModel3D)mRaceData.bossCar.getComponent(Component.ComponentType.MODEL3D));
		mBossAi = ((BossAiBase)raceData.bossCar.getComponent(Component.ComponentType.AI));
		mShowBossfightDialog = Util.checkShowConversation();
		for (int i = 0; i < mSkills.size(); i++) {
			mSkills.get(i).onInit(mRaceData);
		}
	}
	
	protected long mEnterTime;
	public void onEnter() {
		mCurrentStage = STAGE.RUNNING;
	}
	
	protected long mExitTime;
	public void onExit() {
		mCurrentStage = STAGE.READY_TO_EXIT;
	}
	
	//boss逃跑相关
	protected final long ESCAPE_TIME = 4000;
	protected final float ESCAPE_DISTANCE = 2000;
	protected long mEscapeCur;
	
	protected long mCurrentTime;
	public void onUpdate(long delta) {
		if (mRaceData.isPaused()) return;
		if (GameInterface.getInstance().getRace().getCurrentState() != Race.State.START
				&& GameInterface.getInstance().getRace().getCurrentState() != Race.State.PRESTART) return;
		
		//顺序更新skill
		if (mCurrentStage == STAGE.RUNNING) {
			// The cool-down clock runs at full speed even while skills are slowed.
			mSkillColdDown += delta;
			for (int i = 0; i < mSkills.size(); i++) {
				long skillDelta = delta;
				if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME)) {
					// Under slow time, skills get a fifth of the frame time, e.g. 50 ms becomes
					// 10.
					skillDelta = (long) (delta * 0.2);
				}
				mSkills.get(i).onUpdate(skillDelta);
			}
			if (mSkillColdDown > SKILL_COLD_DOWN) {
				// mCurrentSkill starts as the first skill so isUseSkill can be asked; mSkills must
				// not be empty here.
				if (mCurrentSkill == null) {
					mCurrentSkill = mSkills.get(0);
				}
				boolean useSkill = false;
				if (mCurrentSkill.isUseSkill() == false) {
					// Round robin: with four skills and mUsedSkillNum at 2, indices 3, 0, 1 and 2
					// are tried in that order; if none can start, nothing launches and the search
					// repeats next frame.
					int i = mUsedSkillNum;
					++i;
					while (i < mSkills.size()) {
						if (mSkills.get(i).canStart()) {
							mUsedSkillNum = i;
							useSkill = true;
							break;
						}
						i++;
					}
					if (useSkill == false) {
						i = 0;
						while (i < mSkills.size()) {
							if (mSkills.get(i).canStart()) {
								mUsedSkillNum = i;
								useSkill = true;
								break;
							}
							i++;
						}
					}
					if (useSkill) {
						mCurrentSkill = mSkills.get(mUsedSkillNum);
						mCurrentSkill.use();
						// The cool-down restarts only when a skill actually launches.
						mSkillColdDown = 0;
					}
				}
			}
		} 
		
		//更新其他状态
		if (mCurrentStage == STAGE.RUNNING && mBossAi.getHp() <= mMinHp) {
			onExit();
		}
		//处理boss逃跑
		if (mCurrentStage == STAGE.ESCAPE) {
			mEscapeCur += delta;
			SimpleVector vector = BossAiBase.msTmpVec_0;
			// The whole accumulated distance is applied as a translation each frame, e.g. at 400
			// ms into the escape the boss moves 200 units on that frame.
			float progress = mEscapeCur * ESCAPE_DISTANCE / ESCAPE_TIME;
			vector.set(0, 0, progress);
			mBossModel.translate(vector);
			// After 4000 ms, the boss is set to HP -1, killed and unlinked from its stage.
			if (mEscapeCur > ESCAPE_TIME) {
				mBossAi.setHp(-1);
				mBossAi.onKilling();
				mBossAi.onKilled();
				mBossAi.mCurrentStage = null;
				mBossAi.setSartPlay(false);
			} 
			mBossAi.stopShoot();
		}
	}
	
	/**
	 * 得到当前的bossSkill
	 */
	public BossSkillBase getCurrentSkill() {
		return mCurrentSkill;
	}
	
	public boolean isUsingSkill() {
		return mCurrentSkill != null && mCurrentSkill.isInProgress();
	}
	
	/**
	 * Zeroes the timers and launch order and resets all skills; mCurrentStage is left unchanged.
	 */
	public void onReset() {
		mEscapeCur = 0;
		mSkillColdDown = 0;
		mCurrentSkill = null;
		for (int i = 0; i < mSkills.size(); i++) {
			mSkills.get(i).onReset();
		}
		mUsedSkillNum = 0;
	}
	
	/**
	 * Resets only the skills, keeping the launch order and timers.
	 */
	public void resetSkill() {
		for (int i = 0; i < mSkills.size(); i++) {
			mSkills.get(i).onReset();
		}
	}
	
	public void onDestroy() {
		for (int i = 0; i < mSkills.size(); i++) {
			mSkills.get(i).onDestroy();
		}
	}
	
	public void onHit() {
		
	}
	
	/**
	 * Stops the race timer and the skills before switching to ESCAPE, where onUpdate moves the
	 * boss away.
	 */
	public void onEscape() {
		mRaceData.setUpdateRaceTime(false);
		resetSkill();
		mCurrentStage = STAGE.ESCAPE;
	}

}
