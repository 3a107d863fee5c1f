/*
 * Condition that returns the negation of the parent check, and since the parent always passes,
 * this one returns false on each call.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.Buff;

/**
 * 判断是否没有某种BUFF
 * 
 */
public class ConHasNoBuff extends ConHasBuff
{
	
	public ConHasNoBuff(Buff.BuffType type, GameEntity who)
	{
		super();
	}
	
	@Override
	public boolean check(long delta)
	{
		return !super.check(delta);
	}
	
}
