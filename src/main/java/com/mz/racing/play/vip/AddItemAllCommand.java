/*
 * VIP reward that grants the same amount of each of a fixed set of six item types.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;

public class AddItemAllCommand extends AddItemCommand {

	public AddItemAllCommand(int number) {
		// ENONE fills the single-type slot, which this subclass's getDescription and excute never
		// read.
		super(EItemType.ENONE, number);
	}

	protected EItemType[] mTypes = { EItemType.ETHUNDER, EItemType.EDEFENSE, EItemType.EMICRO_AIR_VEHICLE,
			EItemType.EARMOR, EItemType.EGEAR, EItemType.ENITROGEN_INTENSIFY, };

	@Override
	public String getDescription() {
		return String.format(TOOLTIP_ITEM_ALL, mNumber);
	}

	@Override
	public void excute(Context context) {
		if (mTypes != null) {
			for (EItemType type : mTypes) {
				// Each listed type receives mNumber, so a count of 2 gives 12 items in total.
				GameInterface.addItemNumber(type, mNumber, 0);
			}
		}
	}

}
