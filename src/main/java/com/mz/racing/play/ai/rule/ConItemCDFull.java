/*
 * Condition that passes when the cooldown handler of the entity's item component reports the given
 * item type's cooldown as full.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComItem;

/**
 * 检查道具类物品CD是否已经满
 * 
 */
public class ConItemCDFull implements Rule.Condition
{
	private ComItem mComItem;
	private int mType;
	
	/**
	 * The item component is read once at construction and reused for every check.
	 */
	public ConItemCDFull(GameEntity who, int itemType)
	{
		mComItem = (ComItem) who.getComponent(ComponentType.ITEM);
		mType = itemType;
	}
	
	@Override
	public boolean check(long delta)
	{
		return mComItem.getColdTimeHandler().isCDFull(mType);
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
	
}
