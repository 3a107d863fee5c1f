/*
 * Condition whose check returns true on every call, whatever delta it is given.
 */
package com.mz.racing.play.ai.rule;

/**
 * 判断是否拥有某种BUFF
 * 
 */
public class ConHasBuff implements Rule.Condition
{
	
	public ConHasBuff()
	{
	}
	
	@Override
	public boolean check(long delta)
	{
		return true;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
	
}
