/*
 * Condition that passes with probability equal to the rate. nextFloat lies in [0,1), so 0.25
 * passes about a quarter of checks and 0 never passes.
 */
package com.mz.racing.play.ai.rule;

import com.badlogic.gdx.math.MathUtils;

/**
 * 随机
 * 
 */
public class ConRandom implements Rule.Condition
{
	private float mRate;
	
	public ConRandom(float rate)
	{
		mRate = rate;
	}
	
	@Override
	public boolean check(long delta)
	{
		return MathUtils.random.nextFloat() < mRate;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
}
