/*
 * Item reporter whose purchase and use callbacks do nothing at all.
 */
package com.mz.report.none;

import com.mz.report.Item;

public class Item_None extends Item {

	@Override
	public void onPurchaseItem(String itemName, int num, double cost) {
	}

	@Override
	public void onUseItem(String itemName, int num) {
	}

}
