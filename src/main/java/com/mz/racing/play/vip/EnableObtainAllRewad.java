/*
 * VIP reward that switches on PlayerInfo's obtain-all-reward flag and shows a fixed tooltip.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.view2d.init2d.PlayerInfo;

public class EnableObtainAllRewad extends Command {

	@Override
	public String getDescription() {
		return TOOLTIP_OBTAIN_ALL_REWARD_CARD;
	}

	@Override
	void excute(Context context) {
		PlayerInfo.getInstance().enbaleObtainAllReward(true);
	}

}
