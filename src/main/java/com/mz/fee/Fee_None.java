/*
 * Payment backend for the NONE SDK type that never charges: each pay request fails at once with
 * SDK_ERROR, and every error code maps to one fixed message.
 */
package com.mz.fee;

import android.app.Activity;

public class Fee_None extends Fee {

	@Override
	protected void init(Activity act) {
		super.init(act);
	}

	@Override
	public PaySdkFactory.PaySdkType getType() {
		return PaySdkFactory.PaySdkType.NONE;
	}

	@Override
	protected void doPay(Activity activity, String orgOrderId, ItemPayInfo.PayItem item, PayConfig payConfig,
			PayResult handler, PositionType positon) {
		PayResult.PayResultInfo info = new PayResult.PayResultInfo();
		info.result = PayResult.Result.SDK_ERROR;
		info.orginResult = "sim卡异常";
		info.infomation = "没有计费sdk";
		// The failure goes to onPayFinished with the caller's arguments unchanged, inside the same
		// doPay call, with no SDK involved.
		onPayFinished(activity, orgOrderId, item, payConfig, info, handler, positon);
	}

	@Override
	public String errorCodeToString(String errorCode) {
		return "无效的sim卡或无法获取到imsi信息";
	}
}
