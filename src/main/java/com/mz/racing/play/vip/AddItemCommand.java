/*
 * VIP reward that grants a count of one item type and describes it with the item's name.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.util.Util;

public class AddItemCommand extends Command {

	public AddItemCommand(EItemType type, int number) {
		mType = type;
		mNumber = number;
	}

	protected EItemType mType;
	protected int mNumber;

	@Override
	public String getDescription() {
		// Stays null when the type has no ItemDefine, and VIPReward.getTooltips drops null
		// descriptions.
		String des = null;
		ItemDefine item = GameInterface.getItemDefine(mType);
		if (item != null) {
			// Item cards use the card template, and other items use the plain item template.
			if (Util.isItemCard(mType)) {
				des = new String(TOOLTIP_ITEM_CARD);
			} else {
				des = new String(TOOLTIP_ITEM);
			}
			des = String.format(des, item.getName(), mNumber);
		}
		return des;
	}

	@Override
	void excute(Context context) {
		GameInterface.addItemNumber(mType, mNumber, 0);
	}

}
