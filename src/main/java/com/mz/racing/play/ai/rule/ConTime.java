/*
 * Cooldown timer used as a condition: it sums the delta of each check until the cold time is
 * reached, then passes until the owning rule acts and resets it.
 */
package com.mz.racing.play.ai.rule;

/**
 * 计时器案板，当大于冷却时间时，就返回true
 * 
 */
public class ConTime implements Rule.Condition, Rule.ActionListener
{
	private final long mColdTime;
	private long mTime;
	
	/**
	 * @param time
	 *            以毫秒为单位
	 * @param isFirstCheckReturnTrue
	 *            第一次检测的结果是否为true
	 */
	public ConTime(long time, boolean isFirstCheckReturnTrue)
	{
		mColdTime = time;
		if (isFirstCheckReturnTrue)
		{
			mTime = mColdTime;
		}
	}
	
	@Override
	public boolean check(long delta)
	{
		boolean ret = true;
		// Example: cold time 1000 and delta 300 give false on four checks (300, 600, 900, 1200)
		// and true on the fifth. The call that crosses the limit still returns false.
		if (mTime < mColdTime)
		{
			mTime += delta;
			ret = false;
		}
		
		return ret;
	}
	
	@Override
	public void onAction()
	{
		mTime = 0;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
		rule.addActionListener(this);
	}
	
}
