/*
 * Condition that passes when an item can be used. It asks either a property instance or the
 * entity's item component, and a property, when given, takes precedence in check.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComItem;
import com.mz.racing.play.data.AiDataInstance.PropertyInstance;

/**
 * 通过 当前玩家类物品数据来检查
 * 
 */
public class ConCanUseItem implements Rule.Condition
{
	private int mType;
	private ComItem mComItem; // 当该引用对象不为空时，type表示道具类型
	private PropertyInstance mProperty; // 当它不为空时，代表检测属性上的道具类型
	
	/**
	 * Looks up the item component once here, so the entity must already carry one when the rule is
	 * built.
	 */
	public ConCanUseItem(int type, GameEntity who)
	{
		mType = type;
		mComItem = (ComItem) who.getComponent(ComponentType.ITEM);
	}
	
	/**
	 * Leaves the component unset, so check relies only on the property.
	 */
	public ConCanUseItem(PropertyInstance property)
	{
		mProperty = property;
	}
	
	@Override
	public boolean check(long delta)
	{
		return mProperty != null ? mProperty.canUse() : mComItem.canUseItem(mType);
    }
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
}
