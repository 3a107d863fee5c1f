/*
 * Condition set that passes when the NPC already holds the item, or else when its cooldown is full
 * and a notice delay has run since the rule last acted.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.GameEntity;

public class ConNpcCanUseItem extends Conditions
{
	private ConTime mConTime;
	
	public ConNpcCanUseItem(GameEntity who, int type, long noticeDelay)
	{
		Conditions con2 = new Conditions();
		con2.add(new ConItemCDFull(who, type));
		// Starts empty, so the delay must elapse before the first use, and it only accumulates on
		// frames where it is actually evaluated.
		mConTime = new ConTime(noticeDelay, false);
		con2.add(mConTime);
		setState(OR);
		add(new ConHasItem(who, type));
		add(con2);
	}
}
