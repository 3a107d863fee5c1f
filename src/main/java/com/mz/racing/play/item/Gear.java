/*
 * Passive weapon whose buff raises the original max speed by a 0.1 factor; it builds a new buff on
 * every call and uses a duration of -1.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.OriginMaxSpeedBuffData;

public class Gear extends WeaponPassiveBase
{
	public Gear(GameEntity owner)
	{
		super(owner);
		mItemType = EItemType.EGEAR;
		mDuration = -1;
	}

	@Override
	protected BuffData getBuffData(long duration) {
		return new OriginMaxSpeedBuffData(-1, duration, 0.1f);
	}
}
