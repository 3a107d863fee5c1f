/*
 * Game system that checks every registered rule on each update, then runs the actions of all
 * passing rules that share the highest priority, in the order the rules were added.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.debug.Debug;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.normalrace.NormalRace;

/**
 * 游戏每次只处理优先级最高且符合条件的规则动作（当然还可以根据需要在同一优先级的规则中再进行选择，也就是在调用该类前增加一些消除逻辑）；
 * 
 * 注：
 * 最多允许的规则个数为{@link #MAX_RULES}
 * 
 * <br>
 * <br>
 * 每个Rule应该就是Entity中的某个动作，独立化，定义某个行为的自治，同时也很利于客户端实现多个动作同时发生
 */
public class RuleGroup extends RaceGameSystem
{
	
	/**
	 * Fixed capacity for rules; the rule array and both index arrays are sized from it once in
	 * init.
	 */
	private static final int MAX_RULES = 8;
	
	private int mHighestPriority = 0;
	
	private int mRuleCount;
	private Rule[] mRules;
	private int[] mReadyRules;
	private int mReadyRuleCount;
	private int mActionRuleCount;
	private int[] mActionRules;
	
	public RuleGroup(NormalRace race)
	{
		super(race.getGameContext());
		init(race);
	}
	
	public final void add(Rule rule)
	{
		mRules[mRuleCount++] = rule;
		
		Debug.assertTrue(mRuleCount <= MAX_RULES);
	}
	
	@Override
	public final void update(long delta)
	{
		checkRule(delta);
		doAction(delta);
	}
	
	private void checkRule(long delta)
	{
		mReadyRuleCount = 0;
		mActionRuleCount = 0;
		// Starts at 0 each frame, so the chosen priority is the largest of 0 and the ready rules'
		// priorities.
		mHighestPriority = 0;
		
		// 找出符合条件的规则
		for (int i = 0; i < mRuleCount; i++)
		{
			// Every rule's check runs each frame even if the rule will not act, so interval and
			// cooldown timers keep advancing.
			if (mRules[i].check(delta))
			{
				mReadyRules[mReadyRuleCount++] = i;
				
				int priority = mRules[i].getPriority();
				if (mHighestPriority < priority)
				{
					mHighestPriority = priority;
				}
			}
		}
		
		// 找出符合条件中优先级最高的规则（最后那些规则将要执行）
		for (int i = 0; i < mReadyRuleCount; i++)
		{
			Debug.assertTrue(mRules[mReadyRules[i]].getPriority() <= mHighestPriority);
			
			// Example: ready rules with priorities 1, 3 and 3 give a highest priority of 3, so
			// both priority-3 rules act this frame and the other does not.
			if (mRules[mReadyRules[i]].getPriority() == mHighestPriority)
			{
				mActionRules[mActionRuleCount++] = mReadyRules[i];
			}
			// Slots are reset to -1 after use, and only the counts decide which entries are read.
			mReadyRules[i] = -1;
		}
	}
	
	private void doAction(long delta)
	{
		for (int i = 0; i < mActionRuleCount; i++)
		{
			mRules[mActionRules[i]].action(delta);
			mActionRules[i] = -1;
		}
	}
	
	private void init(NormalRace race)
	{
		mRules = new Rule[MAX_RULES];
		mRuleCount = 0;
		mReadyRules = new int[MAX_RULES];
		mActionRules = new int[MAX_RULES];
		for (int i = 0; i < MAX_RULES; i++)
		{
			mReadyRules[i] = -1;
			mActionRules[i] = -1;
		}
	}
}
