package com.mz.report;

import com.mz.baseutils.StringUtil;

public abstract class Item {
	/**
	 * 购买道具
	 * @param itemName 道具名称
	 * @param count 购买数量
	 * @param price 道具单价
	 */
	public abstract void onPurchaseItem(String itemName, int count, double price);
	/**
	 * 	使用道具
	 * @param itemName 道具名称
	 * @param count 本次消耗量
	 */
	public abstract void onUseItem(String itemName, int count);
	
	/**
	 * Removes full-width colons and ASCII spaces. A blank name comes back unchanged, including
	 * null.
	 */
	public String itemNameFormat(String itemName) {
		String item_id = itemName;
		if (!StringUtil.IsBlank(item_id)) {
			item_id = item_id.replaceAll("：", "").replaceAll(" ", "");
		}
		return item_id;
	}
}
