/*
 * Adds weapon operations to IItem: type, enabling and disabling the equipment, owner, attack
 * range, and hooks for adding and removing it.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;

public interface IWeapon extends IItem
{
	public EItemType getType();
	
	/**开始装配*/
 	public void enable();		
	/**结束装备*/
	public void  disable();
	/**设置主人*/
	public void  setOwner(GameEntity owner);
	/**获取攻击范围*/
	public float getAttackRange();
	/**装备时调用一次*/
	public void onAdd();
	/**销毁时调用一次*/
	public void onRemove();
}
