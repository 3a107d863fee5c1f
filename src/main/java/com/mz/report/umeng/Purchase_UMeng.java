/*
 * Handles real-money item purchase notices by writing every detail to the debug log only; nothing
 * is sent to Umeng.
 */
package com.mz.report.umeng;

import com.mz.baseutils.BaseLog;
import com.mz.report.Purchase;

public class Purchase_UMeng extends Purchase {

	/**
	 * The SDK return code and transaction id are logged as given, without any validation.
	 */
	@Override
	public void onRealPurchaseByCash(String itemName, String transactionId,
			String sdkReturnCode, String extraInfo, String sdkInfo, int num, double cost) {
		BaseLog.d("report", "--------------------");
		BaseLog.d("report", "道具名称: " + itemName);
		BaseLog.d("report", "SDK计费唯一交易号: " + transactionId);
		BaseLog.d("report", "SDK返回代码: " + sdkReturnCode);
		BaseLog.d("report", "细分渠道信息: " + extraInfo);
		BaseLog.d("report", "SDK信息: " + sdkInfo);
		BaseLog.d("report", "道具数目：" + num);
		BaseLog.d("report", "道具单价：" + cost);
		BaseLog.d("report", "--------------------");
	}

}
