/*
 * Carries one item use: its ID and type, the user, target entities, consumption count, effect
 * scale and an optional hit callback. Defaults are ID -1, type ENONE and consume 1.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;

/**
 * <道具使用信息>
 */
public class ItemUsageInfo
{
	public int mID = -1;
	public EItemType mType = EItemType.ENONE;
	public int mConsume = 1;
	public boolean autoAim = true;
	public GameEntity who;
	public GameEntity toWho;
	public GameEntity[] targets;
	public float mEffectPercent = 1.0f;
	public ItemListener listener;

	public ItemUsageInfo()
	{
	}
	
	/**
	 * The ID comes from ItemManager's table, so init must have run.
	 */
	public ItemUsageInfo(EItemType type)
    {
		mType = type;
		mID = ItemManager.getIDByType(type);
    }
	
	/**
	 * Recomputes mType from mID, overwriting any value set directly. The getInstance call throws
	 * if ItemManager was never created.
	 */
	public EItemType getType()
    {
		ItemManager.getInstance();
		mType = ItemManager.getTypeByID(mID);
		return mType;
    }

	public interface ItemListener
	{
		public void onHitted(int itemID, GameEntity who, GameEntity toWho);
	}
}
