/*
 * Weapon that puts a speed-changing buff on a target, which defaults to the user itself when none
 * is given. use() turns the usage info's effect percent into an offset, and getBuffData rebuilds
 * its cached buff only when that offset changes.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;

public class DecelerateEquipment extends WeaponBase
{
	protected float mEffectPercent;
	protected AcceleratorData mAcceData;
	private float mAcceDataPercent;
	public DecelerateEquipment(GameEntity owner)
	{
		super(owner);
		mItemType = EItemType.EDECELERATOR;
		mDuration = 4000;
	}
	static EItemType sGetType()
	{
		return EItemType.EDECELERATOR;
	}
	
	@Override
	public BuffData getBuffData(long duration) 
	{
		if (mAcceData == null || mAcceDataPercent != mEffectPercent)
		{
			// A new buff is created when none exists or the effect percent has changed; otherwise
			// only the duration changes.
			mAcceData = new AcceleratorData(0, duration, mEffectPercent);
			mAcceDataPercent = mEffectPercent;
		}
		else 
		{
			mAcceData.mDuration = duration;
		}
		return mAcceData;
	}

	@Override
	public void use(ItemUsageInfo info, Race race)
	{
		if (info.toWho == null)
		{
			info.toWho = info.who;
		}
		// The stored value is the usage percent minus one: 0.7 becomes -0.3. The race argument is
		// not passed on to super.use.
		mEffectPercent = info.mEffectPercent - 1;
		super.use(info);
	}	

	@Override
	public long getDuring() {
		return mDuration;
	}
	
	@Override
	public void setDuring(long during) 
	{
		super.setDuring(during);
		// mDuration is stored here as well so that getDuring returns the value last set.
		mDuration = during;
	}
}
