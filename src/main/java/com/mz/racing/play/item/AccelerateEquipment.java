/*
 * Speed-boost item that lasts 4000 ms by default and, when used without a target, applies its
 * accelerator buff to the user.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;

public class AccelerateEquipment extends WeaponBase {

	public AccelerateEquipment(GameEntity owner) {
		super(owner);
		mItemType = EItemType.EACCELERATOR;
		mDuration = 4000L;
	}
	
	static EItemType sGetType(){
		return EItemType.EACCELERATOR;
	}

	@Override
	public BuffData getBuffData(long duration) {
		 // Only the duration varies between calls; the id 0 and multiplier 1 are fixed.
		 AcceleratorData data = new AcceleratorData(0, duration, 1F);
		 return data;
	}
	
	@Override
	public void use(ItemUsageInfo info, Race race) {
		// A missing target falls back to the user, so the boost is self-applied.
		if(info.toWho == null) {
			info.toWho = info.who;
		}
		super.use(info);
	}

	@Override
	public long getDuring() {
		return mDuration;
	}
	
	@Override
	public void setDuring(long during) {
		super.setDuring(during);
		mDuration = during;
	}
}
