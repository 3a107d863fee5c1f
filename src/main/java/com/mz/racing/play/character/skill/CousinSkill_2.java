/*
 * Stacks a max-speed bonus on the player car: each claw hit the player lands adds a layer worth 5%
 * of the car's original max speed, up to MAX_LEVEL layers. update applies the bonus on every
 * frame. Once the stack has reached the cap, update removes one layer per LEVEL_ATTENUATION_TIME
 * until the stack is empty.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.res.cn.R;

/**
 * 表姐技能2：毒针击中对手后，最高速度每层提升5%，最多叠加10层，满层后每秒衰减一层
 */
public class CousinSkill_2 extends SkillBase {
	protected ComMove mPlayerMove;
	protected int mLevel;
	public final int MAX_LEVEL = 10;
	public final long LEVEL_ATTENUATION_TIME = 1*1000;
	protected long mLevelAttenuationTime = 0;	//层次衰减时间
	protected boolean mLevelWasFull = false;	//槽是否被填满过

	@Override
	public void onInit() {
		CharacterSkillSystem cSkillSystem = CharacterSkillSystem.getInstance();
		// Cached once here; if the car has no move component, update does nothing.
		mPlayerMove = (ComMove) cSkillSystem.getRace().getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
	}
	
	@Override
	public void onReset() {
		setLevel(0);
	}
	
	@Override
	public void onHitOther(EItemType type , GameEntity other) {
		if(type == EItemType.ECLAW) {
			addLevel(1);
			
	        Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_2) + mLevel*5 +"%";
	        GameViewManager.getInstance().mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void update(long deltaTime) {
		if(null != mPlayerMove) {
			float value = 1+ (mLevel * 0.05f);
			// Math.max means this only raises the current max speed: at 4 layers with an original
			// of 100, it becomes at least 120.
			mPlayerMove.setMaxSpeed(Math.max(mPlayerMove.getMaxSpeed(), mPlayerMove.getOriginMaxSpeed()*value));
			
			// Decay starts only after the cap is reached; hits during decay add layers without
			// restarting it, unless they reach the cap again, which zeroes the timer.
			if(mLevel > 0 && mLevelWasFull) {
				if(mLevelAttenuationTime >= LEVEL_ATTENUATION_TIME) {
					setLevel(mLevel - 1);
					if(mLevel <= 0) {
						mLevelWasFull = false;
					}
					mLevelAttenuationTime = 0;
				} else {
					mLevelAttenuationTime += deltaTime;
				}
			}
		}
	}
	
	public void setLevel(int level) {
		mLevel = Math.max(0, Math.min(MAX_LEVEL, level));
		if(mLevel == MAX_LEVEL) {
			mLevelAttenuationTime = 0;	//层次衰减时间
			mLevelWasFull = true;	//槽是否被填满过
		} else if(mLevel ==0) {
			mLevelWasFull = false;
		}
	}
	
	public void addLevel(int level) {
		setLevel(mLevel + level);
	}
}
