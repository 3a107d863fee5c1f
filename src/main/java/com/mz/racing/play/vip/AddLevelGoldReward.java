/*
 * VIP reward that sets an extra percentage on level gold rewards and shows it as a percentage.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.main.GameInterface;

public class AddLevelGoldReward extends Command {

	public AddLevelGoldReward(int percent) {
		mAdditionalGold = percent;
	}

	protected int mAdditionalGold;

	@Override
	public String getDescription() {
		// The template appends a percent sign, so 20 is shown as "20%".
		return String.format(TOOLTIP_ADD_LEVEL_GOLD_REWARD, mAdditionalGold);
	}

	@Override
	void excute(Context context) {
		GameInterface.setAdditionalLevelGoldReward(mAdditionalGold);
	}

}
