/*
 * Condition that passes only while the AI attribute still has both a usage count and a hit count
 * left for one item type.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.ai.AIAttribute;
import com.mz.racing.play.components.ComAI;

/**
 * 通过 AI人物类物品数据来检查
 * 
 */
public class ConCanUseItem2 implements Rule.Condition
{
	private AIAttribute mAiAttribute;
	private int mType;
	
	/**
	 * The AI component must exist when the rule is built, because its attribute is cached here and
	 * reused by every later check.
	 */
	public ConCanUseItem2(GameEntity who, int type)
	{
		mAiAttribute = ((ComAI) who.getComponent(ComponentType.AI)).getAiAttribute();
		mType = type;
	}
	
	@Override
	public boolean check(long delta)
	{
		return mAiAttribute.getLeftItemUsageNums(mType) > 0 && mAiAttribute.getLeftItemHitNums(mType) > 0;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
}
