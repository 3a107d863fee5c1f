/*
 * Runs the player character's skills during a race and keeps the shared energy gauge and the
 * SkillEffect flags, which skills read and change through the static instance. The constructor
 * publishes that instance, then init loads skill classes by reflection from the current person's
 * skill names and calls onInit on each. The race drives update, reset and the hit, click and item
 * hooks, and each hook is passed to every loaded skill in list order. update also runs the gauge
 * cycle: a full gauge is held for ENERGY_FULL_TIME, then drops to ENERGY_FULL-1 and loses one
 * point per ENERGY_ATTENUATION_TIME until it is empty.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.report.ReportEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.Person;
import com.mz.racing.view2d.init2d.PersonSkill;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

public class CharacterSkillSystem extends RaceGameSystem {
	
	public static enum SkillEffect {
		NONE, INVERSE, SLOW_TIME, DOUBLE_ARROW,
	}
	
	public CharacterSkillSystem(Race race) {
		super(race.getGameContext());
		// This is set before init() because skills reach this system through getInstance() in
		// their onInit.
		msInstance = this;
		mRace = race;
		init();
	}
	
	public static CharacterSkillSystem getInstance() {
		return msInstance;
	}
	
	/**
	 * 初始化所有技能
	 */
	public void init() {
		mSkills.clear();
		
		PlayerInfo.Info info = PlayerInfo.getInstance();
		Person tmp = Init.ALL_PERSON.get(info.PERSON_ID);
		if( null != tmp) {
			mPerson = tmp;
			Person person = mPerson;
			PlayerInfo.Info.CharacterInfo chaInfo = info.getCharacterInfo(info.PERSON_ID);
			if(null != chaInfo) {
				if(GameInterface.getInstance().getRaceEnv().raceType == Race.RaceType.BOSS_FIGHT) {
					mIsBossFight = true;
				}
				// Only the boss named FinalBoss sets mIsFirstFight, which loads every skill of the
				// person regardless of character level.
				if(mIsBossFight && GameInterface.getInstance().getRaceEnv().bossName.equals("FinalBoss")) {//如果是第1次打Boss
					mIsFirstFight = true;
				}
				
				Class<?> cls = null;
				try {
					if(mIsFirstFight) {
						for(PersonSkill skill : person.getSkills()) {
							cls = Class.forName("com.mz.racing.play.character.skill." + skill.getName());	
							SkillBase sBase = (SkillBase) cls.newInstance();
							mSkills.add(sBase);
						}
					} else {
						for(PersonSkill skill : person.getSkills()) {
							// Otherwise a skill loads only when its required level is at most the
							// character's level, so skills at levels 1, 3 and 5 give two skills at
							// character level 4.
							if(skill.getLevel() <= chaInfo.getLevel()) {
								cls = Class.forName("com.mz.racing.play.character.skill." + skill.getName());	
								SkillBase sBase = (SkillBase) cls.newInstance();
								mSkills.add(sBase);
							}
						}
					}
				} catch (ClassNotFoundException e) {
					// The try wraps the whole loop, so a failed lookup or instantiation is printed
					// and ends loading, while skills added before it are still initialised below.
					e.printStackTrace();
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}

				for(SkillBase skill : mSkills) {
					skill.onInit();
				}
				mSkillSize = mSkills.size();
			}
		}
	}

	@Override
	public void update(long deltaTime) {
		if(mIsBossFight) {
			BossFightData raceData = (BossFightData) mRace.getRaceData();
			if(null != raceData && raceData.isPaused()) return;
		}
		if(mEnergyPoint > 0) {
			// Once decay has started, points added by skills do not restart the full window, even
			// if the gauge reaches ENERGY_FULL again; decay just continues one point at a time.
			if(mEnergyWasFull) {
				if(mEnergyAttenuationTime >= ENERGY_ATTENUATION_TIME) {
					setEnergyPoint(mEnergyPoint - 1);
					if(mEnergyPoint <= 0) {
						mEnergyWasFull = false;
					}
					mEnergyAttenuationTime = 0;
				} else {
					mEnergyAttenuationTime += deltaTime;
				}
			} else {
				// mEnergyFullTime > 0 means the full-hold window is running; once the summed
				// deltas reach 5000 ms, the window hands over to decay.
				if(mEnergyFullTime > 0) {
					if(mEnergyFullTime >= ENERGY_FULL_TIME) {
						mEnergyFullTime = 0;
						mEnergyWasFull = true;
						setEnergyPoint(ENERGY_FULL-1);
					} else {
						mEnergyFullTime += deltaTime;
					}
				} else {
					if(mEnergyPoint >= ENERGY_FULL) {
						// Starting the window at deltaTime instead of 0 makes it nonzero at once
						// when the delta is positive, so isEnergyFull turns true on this update.
						mEnergyFullTime = deltaTime;
					}
				}
			}
		}
		for(int i=0; i<mSkills.size(); ++i) {
			SkillBase skill = mSkills.get(i);
			skill.update(deltaTime);
		}
	}

	@Override
	public void onRemoved() {
		msInstance = null;
	}
	
	/**
	 * 按钮按下或者自动使用
	 */
	public void onClicked() {
		if(mIsBossFight) {
			BossFightData raceData = (BossFightData) mRace.getRaceData();
			if(null != raceData && raceData.isPaused()) return;
		}
		for(SkillBase skill : mSkills) {
			skill.onClicked();
		}
		if (mPerson != null) {
			ReportHelper.onEvent(GameInterface.getInstance().getRaceActivity() , 
					new ReportEvent("\u4f7f\u7528\u6012\u6c14" , "\u4eba\u7269\u5206\u5e03" , mPerson.getModel()));
		}
	}
	
	/**
	 * 人物被攻击，角色技能的作用
	 * @param type 攻击人的武器类型
	 * @param other 从武器的类型上真对做不同的处理
	 */
	public void onHitted(EItemType type , GameEntity other) {
		for(SkillBase skill : mSkills) {
			skill.onHitted(type, other);
		}
	}
	
	/**
	 * 人物攻击对手，角色技能的作用
	 * @param type 人的武器类型
	 * @param other 从武器的类型上真对做不同的处理
	 */
	public void onHitOther(EItemType type , GameEntity other) {
		for(SkillBase skill : mSkills) {
			skill.onHitOther(type , other);
		}
	}

	/**
	 * 使用道具
	 * @param type 道具类型
	 */
	public void onUseItem(EItemType type) {
		for(SkillBase skill : mSkills) {
			skill.onUseItem(type);
		}
	}
	
	@Override
	public void reset() {
		setEnergyPoint(0);
		mEffects.clear();
		for(SkillBase skill : mSkills) {
			skill.onReset();
		}
	}
	
	public Race getRace() {
		return mRace;
	}
	

	/**
	 * 设置个人怒气值
	 * @param point 怒气值点
	 */
	public void setEnergyPoint(int point) {
		// Clamps to 0..ENERGY_FULL, so 7 becomes 5 and -2 becomes 0; an unchanged value sends
		// nothing.
		point = Math.max(0, Math.min(point, ENERGY_FULL));
		if(mEnergyPoint != point ) {
			// The stored value changes only while GameViewManager.isOk() is true, together with
			// the message to its handler; otherwise the call has no effect.
			if(GameViewManager.isOk()) {
				Message msg = Message.obtain();
				msg.what = 11;
				msg.arg1 = point;
				if(point == ENERGY_FULL && mSkillSize == 3) {
					msg.arg2 = 1;
				} else {
					msg.arg2 = 0;
				}
				GameViewManager.getInstance().mHandler.sendMessage(msg);

				mEnergyPoint = point;
				if(mEnergyPoint <= 0) {
					mEnergyWasFull = false;
					mEnergyAttenuationTime = 0;
					mEnergyFullTime = 0;
				}
			}
		}
	}
	
	public int getEnergyPoint() {
		return mEnergyPoint;
	}
	
	public void addEnergyPoint(int point) {
		setEnergyPoint(getEnergyPoint() + point);
	}
	
	public int getSkillSize() {
		return mSkillSize;
	}
	
	public boolean isEnergyFull() {
		// True only during the full-hold window started in update, not merely whenever the point
		// count equals ENERGY_FULL.
		return mEnergyFullTime > 0;
	}
	
	/**
	 * 获取技能效果的作用，比如反向、时间缓慢等
	 * @param effect
	 * @return
	 */
	public boolean hasEffect(SkillEffect effect) {
		return mEffects.contains(effect);
	}
	
	public void addEffect(SkillEffect effect) {
		if(!mEffects.contains(effect)) {
			mEffects.add(effect);
		}
	}
	
	public void removeEffect(SkillEffect effect) {
		if(mEffects.contains(effect)) {
			mEffects.remove(effect);
		}
	}
	
	
	protected static CharacterSkillSystem msInstance;
	
	protected Race mRace = null;		//所在竞速
	protected ArrayList<SkillBase> mSkills = new ArrayList<SkillBase>();	//所有技能
	protected ArrayList<SkillEffect> mEffects = new ArrayList<SkillEffect>(); //所有可应用的技能效果
	
	protected int mEnergyPoint = 0;	//当前玩家角色的怒气值点数
	protected long mEnergyFullTime = 0;	//怒气槽满，的持续时间
	public final int ENERGY_FULL = 5;	//角色怒气值满的值
	public final long ENERGY_FULL_TIME = 5*1000;	//怒气槽满状态持续时间
	
	public final long ENERGY_ATTENUATION_TIME = 1*1000;	//怒气值衰减1点时间
	protected long mEnergyAttenuationTime = 0;	//怒气值衰减时间
	protected boolean mEnergyWasFull = false;	//怒气槽是否被填满过
	
	protected int mSkillSize = 0;//技能的数量
	
	protected boolean mIsBossFight = false;
	protected boolean mIsFirstFight = false;
	protected Person mPerson;
}
