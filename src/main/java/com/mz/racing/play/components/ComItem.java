/*
 * Wraps an entity's equipped-item data and the cooldown handler built from it, and answers whether
 * an item type can be used. init must run before any other method, since each one reads the info
 * or handler it creates.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.ColdTimeHandler;

/**
 * 道具组件
 * 有些实体只有道具 其他的什么都没有，如炸弹
 * 
 */
public class ComItem extends Component {
	
	/** 装备到逻辑实体上的道具 */
	private EquipItemInfo mEquipItemInfo;
	private ColdTimeHandler mColdTimeHandler;

	@Override
	public ComponentType getType() {
		return ComponentType.ITEM;
	}
	
	/**
	 * 持有装备道具信息，并创建冷却时间处理器
	 * @param info
	 * @param skill
	 */
	public void init( EquipItemInfo info, ComSkill skill ) {
		mEquipItemInfo = info;
		mColdTimeHandler = new ColdTimeHandler( info, skill );
	}
	
	public void addItemNum( int id, int num ) {
		mEquipItemInfo.addItemNum( id, num );
	}
	
	public ColdTimeHandler getColdTimeHandler() {
		return mColdTimeHandler;
	}
	
	public EquipItemInfo getEquipItemInfo() {
		return mEquipItemInfo;
	}
	
	/**
	 * 是否装备了该道具
	 */
	public boolean hasSelectedItem( int type ) {
		return mEquipItemInfo.hasSelectedItem(type);
	}
	
	/**
	 * Usable when the item is equipped and either stock remains or its cooldown has fully
	 * recharged; an unequipped item is never usable.
	 */
	public boolean canUseItem( int type ) {
		return hasSelectedItem(type) && (mEquipItemInfo.getItemNum(type) > 0 || mColdTimeHandler.isCDFull(type) ); 
	}
	
	public EquipItemInfo.EquipItem getEquipItem( int type ) {
		return mEquipItemInfo.getEquipItem( type );
	}
	
	
	
}
