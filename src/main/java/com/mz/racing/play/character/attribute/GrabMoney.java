/*
 * A talent that runs when a skill triggers at a nonzero level. It has a 50% chance to grant gold
 * equal to the level's table value and then posts a message (what 12) with a formatted notice to
 * the game view's handler.
 */
package com.mz.racing.play.character.attribute;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PersonAttribute;
import com.mz.res.cn.R;

/**
 * 角色养成天赋：抢钱
 *
 */
public class GrabMoney extends CharacterAttri{
	private final int MAX_VALUE = 100;
	private final int TRIGGER_VALUE = 50;

	@Override
	public void onSkillUse(PersonAttribute personAttri, Race race, int level) {
		super.onSkillUse(personAttri, race, level);
		if(level != 0){
			// random(99) returns 0..99, so the values 0..49 succeed, which is 50 of 100 draws.
			if(MathUtils.random(MAX_VALUE - 1) < TRIGGER_VALUE && personAttri != null){
				// The table holds Float values and the amount is truncated, so 25.7 gives 25.
				int money = ((Float) personAttri.getLevels().get(level - 1)).intValue();
				GameInterface.addGold(money, null);
				Message msg = Message.obtain();
				msg.what = 12;
				msg.obj = String.format(GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_msg_obj_1), money);
				GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_msg_obj_1);
				GameViewManager.getInstance().mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onEnhance(PersonAttribute personAttri, Race race, int level) {
		super.onEnhance(personAttri, race, level);
	}



}
