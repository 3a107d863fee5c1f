/*
 * Condition that passes while the entity holds at least one of the equipped item of the given
 * type.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComItem;

public class ConHasItem implements Rule.Condition
{
	private ComItem mComItem;
	private int mType;
	
	/**
	 * The item component is looked up once here, so it must be attached before the rule is built.
	 */
	public ConHasItem(GameEntity who, int type)
	{
		mComItem = (ComItem) who.getComponent(ComponentType.ITEM);
		mType = type;
	}
	
	@Override
	public boolean check(long delta)
	{
		return mComItem.getEquipItem(mType).mNum > 0;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
	
}
