/*
 * Payment reporter that drops payment requests, successful payments and rewards without recording
 * anything.
 */
package com.mz.report.none;

import android.content.Context;

import com.mz.fee.Fee;
import com.mz.report.Pay;

public class Pay_None extends Pay {

	@Override
	public void onPaySuccess(String orderId, String payType, double priceRmb, int num,
			String payName, double itemPrice, double priceRmbToGold,
			String sdkName) {
	}

	@Override
	public void onReward(double rewardGold, String cause) {
	}

	/**
	 * Accepts the full request details, including the fee position, but does nothing with them, so
	 * a null position causes no failure here.
	 */
	@Override
	public void onPayRequest(Context context, String orderId, String typeName, double priceRmb,
			String payName, double rewardGold, String sdkName, Fee.PositionType position) {
	}

}
