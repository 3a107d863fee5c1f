/*
 * Condition that opens fire windows for one item type from the AI attribute's schedule of fire
 * time points. The rule's action advances that schedule and records the race time of the shot.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.ai.AIAttribute;
import com.mz.racing.play.components.ComAI;

/**
 * 达到道具类物品使用的时间点
 * 
 */
public class ConItemReachTime implements Rule.Condition
{
	private long mLastFireTime = 0;
	private AIAttribute mAIAttribute;
	private RaceContext mRaceContext;
	private int mType;
	
	public ConItemReachTime(GameEntity who, RaceContext raceContext, int type)
	{
		mAIAttribute = ((ComAI) who.getComponent(ComponentType.AI)).getAiAttribute();
		mRaceContext = raceContext;
		mType = type;
	}
	
	@Override
	public boolean check(long delta)
	{
		// A negative fire point means no further point is scheduled, so the condition stays false.
		long currentTime = mRaceContext.getRaceTime();
		long fireTime = mAIAttribute.getNextFireTimePoint(mType);
		
		boolean z;
		if (fireTime < 0)
		{
			z = false;
		}
		else if (currentTime > fireTime)
		{
			// 比较是否已经达到发射时间点，
			// 如果已过发射时间点，并且离上次发射超过两个时间点的间隔（最多5s）就发射
			long t = fireTime - mAIAttribute.getLastFireTimePoint(mType);
			if (t >= 5000)
			{
				t = 5000;
			}
			
			// Example: next point 12000 and previous point 9000 give a gap of 3000 (capped at
			// 5000). If this condition last fired at 10000, race time 12500 fails (2500) and 13001
			// passes.
			long fireInter = currentTime - mLastFireTime;
			z = fireInter > t;
		}
		else
		{
			z = false;
		}
		return z;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
		// Registered during rule construction, so the index moves only when the rule actually
		// acts, not whenever check returns true.
		rule.addActionListener(new Rule.ActionListener()
		{
			@Override
			public void onAction()
			{
				mAIAttribute.increaseFireTimeIndex(mType);
				mLastFireTime = mRaceContext.getRaceTime();
			}
		});
	}
}
