/*
 * Passive nitrogen item whose buff is an AcceleratorModifierData with a 0.2 factor, using the -1
 * duration set in its constructor.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.AcceleratorModifierData;
import com.mz.racing.play.buff.BuffData;

public class NitrogenIntensify extends WeaponPassiveBase {
	public NitrogenIntensify(GameEntity owner) {
		super(owner);
		mItemType = EItemType.ENITROGEN_INTENSIFY;
		mDuration = -1;
	}

	@Override
	protected BuffData getBuffData(long duration) {
		return new AcceleratorModifierData(-1, duration, 0.2f, true, false);
	}
}
