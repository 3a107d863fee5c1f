/*
 * Tony's passive skill. In non-boss races each item use adds one energy point. A hit taken while
 * the energy bar is full grants the INVERSE effect and a note on screen. update removes INVERSE as
 * soon as the bar is no longer full, and mTriggered tracks whether this skill added it.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.res.cn.R;

/**托尼:
 * 非Boss战中每使用一次道具获得1点能量;
 * 能量槽满时被击中获得反转效果,能量不再满时移除该效果。
 */
public class TonySkill_1 extends SkillBase
{
	/**
	 * True from the hit that adds INVERSE until update sees the bar drop below full.
	 */
	protected boolean mTriggered = false;
	
	public void onHitted(EItemType itemType, GameEntity entity)
	{
		CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
		if (skillSystem.isEnergyFull() == true)
		{
			skillSystem.addEffect(SkillEffect.INVERSE);
			mTriggered = true;
			
			//显示效果
			Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_msg_obj_4);
			GameViewManager.getInstance().mHandler.sendMessage(msg);
		}
	}
	
	public void onReset()
	{
		mTriggered = false;
	}
	
	public void onUseItem(EItemType type)
	{
		// specialByRaceType ignores deltaTime here, so 0 is passed.
		specialByRaceType(0);
	}
	
	public void update(long deltaTime)
	{
		if (mTriggered == true)
		{
			CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
			// Any drop in energy, such as spending it on a skill, ends the effect on the next
			// frame.
			if (skillSystem.isEnergyFull() == false)
			{
				mTriggered = false;
				skillSystem.removeEffect(SkillEffect.INVERSE);
			}
		}
	}
	
	public void specialByRaceType(long deltaTime)
	{
		switch(mType)
		{
		case NORMAL:
		case GOLD:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
			skillSystem.addEnergyPoint(1);
			break;
		case BOSS_FIGHT:
		default:
			break;
		}
	}
}
