/*
 * Thunder item: when canUse allows it, use gives the user an accelerator buff and an invincibility
 * buff, both lasting mDuration, then calls afterUsed. Duration starts at 5000 and cooldown at
 * 6000, and update advances the cooldown each frame.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.ComBuff;

public class ItemThunder extends WeaponBase
{
	
	public ItemThunder(GameEntity owner)
	{
		super(owner);

		mItemType = EItemType.ETHUNDER;
		
		mDuration = 5000;
		mCooldown = 6000;

	}

	@Override
	public void use(ItemUsageInfo info, Race race)
	{
		if (canUse())
		{
			AcceleratorData accelerator = new AcceleratorData(5, mDuration, 0.5f);
			// Assumes the using entity has a ComBuff component; the cast and the later addBuff
			// calls fail otherwise.
			ComBuff buff =  ((ComBuff)info.who.getComponent(ComBuff.sGetType()));
			buff.addBuff(accelerator);
			
			BuffData invincible = new BuffData(IComBuff.EBuffType.EINVINCIBILITY, 0, mDuration);
			buff.addBuff(invincible);
			
			afterUsed(info);
		}
	}
	
	/**
	 * Returns null because use builds its two buffs itself.
	 */
	@Override
	protected BuffData getBuffData(long duration)
	{
		return null;
	}
	
	@Override
	public long getDuring()
	{
		return mDuration;
	}
	
	@Override
	public void setDuring(long during)
	{
		super.setDuring(during);
		// Keeping mDuration in step means the next use applies the new length to both buffs.
		mDuration = during;
	}
	
	@Override
	public void update(long timeDiff)
	{
		super.update(timeDiff);
		
		handleCooldown(20);
	}

}
