/*
 * Condition that reports true once per scheduled fault time point, and only for AI attributes
 * marked as able to fail.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.ai.AIAttribute;
import com.mz.racing.play.components.ComAI;

/**
 * 达到游戏故障时间点
 * 
 */
public class ConReachRaceTime implements Rule.Condition
{
	private AIAttribute mAIAttribute;
	private RaceContext mRaceContext;
	
	public ConReachRaceTime(GameEntity who, RaceContext context)
	{
		mAIAttribute = ((ComAI) who.getComponent(ComponentType.AI)).getAiAttribute();
		mRaceContext = context;
	}
	
	@Override
	public boolean check(long delta)
	{
		boolean z = false;
		// 判断是否可能出现故障
		if (mAIAttribute.couldFail())
		{
			long currentTime = mRaceContext.getRaceTime();
			long tp = mAIAttribute.getNextFaultTimePoint();
			// The index is advanced here, inside check, so each point yields true once even if the
			// rule does not act. A negative point means none remain.
			if (tp >= 0 && currentTime > tp)
			{
				mAIAttribute.increaseFaultTimePointIndex();
				z = true;
			}
			else
			{
				z = false;
			}
		}
		return z;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
}
