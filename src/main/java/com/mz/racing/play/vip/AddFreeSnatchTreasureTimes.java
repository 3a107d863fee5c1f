/*
 * VIP reward that sets the maximum number of free snatch-treasure attempts to its count and shows
 * that count in the free-snatch tooltip.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.main.GameInterface;

public class AddFreeSnatchTreasureTimes extends Command {

	public AddFreeSnatchTreasureTimes(int times) {
		mFreeTimes = times;
	}

	protected int mFreeTimes;

	@Override
	public String getDescription() {
		return String.format(TOOLTIP_FREE_SNATCH_TREASURE, mFreeTimes);
	}

	@Override
	void excute(Context context) {
		// The count is passed as the new maximum, not added to the current one.
		GameInterface.setMaxFreeSnatchTimes(mFreeTimes);
	}

}
