/*
 * Condition that adapts any callback into a rule check, ignoring delta and returning whatever the
 * callback reports on each call.
 */
package com.mz.racing.play.ai.rule;

public class ConIsTrue implements Rule.Condition
{
	Check mCheck;
	
	public interface Check
	{
		public boolean isTrue();
	}
	
	public ConIsTrue(Check check)
	{
		mCheck = check;
	}
	
	@Override
	public boolean check(long delta)
	{
		return mCheck.isTrue();
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
}
