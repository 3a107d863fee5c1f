/*
 * Reports item use and item purchases to the Umeng game agent, passing each name through the
 * inherited itemNameFormat before logging and sending it.
 */
package com.mz.report.umeng;

import com.mz.baseutils.BaseLog;
import com.mz.report.Item;
import com.umeng.analytics.game.UMGameAgent;

public class Item_UMeng extends Item {

	@Override
	public void onUseItem(String itemName, int num) {
		BaseLog.d("report", "使用道具: " + itemNameFormat(itemName) + ", 个数：" + num);
		// Use is reported with a price of 0, so only the count carries meaning.
		UMGameAgent.use(itemNameFormat(itemName), num, 0);
	}

	@Override
	public void onPurchaseItem(String itemName, int num, double cost) {
		BaseLog.d("report", "--------------------");
		BaseLog.d("report", "购买道具: " + itemNameFormat(itemName));
		BaseLog.d("report", "道具数目：" + num);
		BaseLog.d("report", "道具单价：" + cost);
		BaseLog.d("report", "--------------------");
		UMGameAgent.buy(itemNameFormat(itemName), num, cost);
	}

}
