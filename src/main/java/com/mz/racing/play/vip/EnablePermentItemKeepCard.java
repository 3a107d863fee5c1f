/*
 * VIP reward that switches on PlayerInfo's permanent item-keep card and shows a fixed tooltip.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.view2d.init2d.PlayerInfo;

public class EnablePermentItemKeepCard extends Command {

	@Override
	public String getDescription() {
		return TOOLTIP_PERMANENT_ITEM_KEEP_CARD;
	}

	@Override
	void excute(Context context) {
		PlayerInfo.getInstance().enablePermanentItemKeepCard(true);
	}

}
