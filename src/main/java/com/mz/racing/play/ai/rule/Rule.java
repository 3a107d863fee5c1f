/*
 * Pairs a condition with an action and limits how often the condition is evaluated: an interval
 * throttles checks, and a cooldown set after each action blocks them. RuleGroup calls check every
 * frame and calls action on the rules it picks. Check listeners see the outcome state, and action
 * listeners, often registered by conditions, are told after each action.
 */
package com.mz.racing.play.ai.rule;

import java.util.ArrayList;

/**
 * -----------------------------------------------------------------------------
 *          ___________________   ___________________
 * 					  |                 |
 *                    |--->- Condition -|
 *                    |
 *     Rule ----------|--->-   Action  -- ActionListener
 *                    |
 * (CheckListener ->--|
 *                    |
 *                    |--->- Interval  -- InnerInterval
 *                    |
 *                    ↘--->-   CD      --InnerCD
 * -----------------------------------------------------------------------------
 * 
 */
public final class Rule
{

	private int mPriority;
	
	// 检查条件间隔计时，达到间隔时间或检查条件后就清0
	private long mTime;
	
	private long mColdTime;
	private long mIntervalTime;
	/**
	 * Cooldown applied after every action, while mColdTime holds what remains of it.
	 */
	private long mCD;
	
	private Condition mCondition;
	private Action mAction;
	private ArrayList<CheckListener> mCheckListeners = new ArrayList<CheckListener>(4);
	private ArrayList<ActionListener> mActionListeners = new ArrayList<ActionListener>(4);
	
	public Rule(Condition condition, Action action)
	{
		mCondition = condition;
		mAction = action;
		
		// Lets the condition register listeners now, so the condition must be fully assembled
		// before it is passed in.
		condition.onAddedToRule(this);
	}
	
	/**
	 * 游戏{@link RuleGroup}调用，外面请不要使用
	 */
	public final void action(long delta)
	{
		mAction.run(delta);
		
		// The cooldown starts before the listeners run, so a listener can override it through
		// setCurrentColdTime.
		mColdTime = mCD;
		
		final int size = mActionListeners.size();
		if (size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				mActionListeners.get(i).onAction();
			}
		}
	}
	
	public void addActionListener(Rule.ActionListener listener)
	{
		mActionListeners.add(listener);
	}
	
	public void addCheckListener(Rule.CheckListener listener)
	{
		mCheckListeners.add(listener);
	}
	
	/**
	 * 游戏{@link RuleGroup}调用，外面请不要使用
	 * 
	 * @return true表示检测结果为真
	 */
	public final boolean check(long delta)
	{
		CheckState state = CheckState.FALSE;
		
		boolean ret = true;
		// Example: interval 300 and delta 100 give three IN_INTERVAL calls (100, 200, 300), and
		// the condition is evaluated on the fourth, which also resets the timer.
		if (mTime < mIntervalTime)
		{
			mTime += delta;
			state = CheckState.IN_INTERVAL;
			ret = false;
		}
		else
		{
			// 当大于间隔时间时，就清0；
			mTime = 0;
		}
		
		// 冷却时间与检测间隔时间取最大值，不能同时起作用
		if (mColdTime > 0)
		{
			// The cooldown state overrides the interval state. A call that brings the remaining
			// time to 0 still returns false, so the condition runs at the earliest on the next
			// call.
			mColdTime -= delta;
			mColdTime = mColdTime <= 0 ? 0 : mColdTime;
			state = CheckState.IN_COLD;
			ret = false;
		}
		
		if (ret)
		{
			mTime = 0;
			ret = mCondition.check(delta);
			state = ret ? CheckState.TRUE : CheckState.FALSE;
		}
		
		// Listeners receive a state on every call, including frames skipped by the interval or the
		// cooldown.
		final int size = mCheckListeners.size();
		if (size > 0)
		{
			for (int i = 0; i < size; i++)
			{
				mCheckListeners.get(i).onCheck(state);
			}
		}
		
		return ret;
	}
	
	public final int getPriority()
	{
		return mPriority;
	}
	
	public void removeActionListener(Rule.ActionListener listener)
	{
		mActionListeners.remove(listener);
	}
	
	public void removeCheckListener(Rule.CheckListener listener)
	{
		mCheckListeners.remove(listener);
	}
	
	/**
	 * @param time
	 *            单位为毫秒
	 */
	public void setCD(long time)
	{
		mCD = time;
	}
	
	/**
	 * 当前需要冷却的时间，单位为毫秒
	 */
	public final void setCurrentColdTime(long time)
	{
		mColdTime = time;
	}
	
	/**
	 * @param time
	 *            单位为毫秒
	 */
	public void setIntervalTime(long time)
	{
		mIntervalTime = time;
	}
	
	public Rule setPriority(int priority)
	{
		mPriority = priority;
		return this;
	}
	
	public interface Action
	{
		public void run(long delta);
	}
	
	public interface ActionListener
	{
		public void onAction();
	}
	
	public interface CheckListener
	{
		public void onCheck(Rule.CheckState state);
	}
	
	/**
	 * 即使执行了onAddedToRule()也不要保存对Rule的引用（强引用），否则可能会内存泄漏
	 *
	 */
	public interface Condition
	{
		public boolean check(long delta);
		
		public void onAddedToRule(Rule rule);
	}
	
	public enum CheckState
	{
		TRUE, FALSE, IN_COLD, IN_INTERVAL
	};
}
