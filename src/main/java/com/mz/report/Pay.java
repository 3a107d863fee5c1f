/*
 * Payment reporting base plus createOrderId, which builds an id from the static current account,
 * the current local time and the product id, joined by #.
 */
package com.mz.report;

import android.content.Context;

import com.mz.fee.Fee;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class Pay {
	public abstract void onPayRequest(Context ctx, String orderid,String paymentChannel, double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String pId, Fee.PositionType positionType);
	public abstract void onPaySuccess(String orderId, String payType, double currencyAmount,
			int virtualCurrencyAmount, String reason, double sn,
			double orderQuantity, String itemPrice);
	public abstract void onReward(double virtualCurrencyAmount, String reason);
	
	public static final String createOrderId(String pId) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
		String date = df.format(new Date());
		String shortPid = pId;
		// Only the last four characters of pId are kept, so P100234 becomes 0234; a null pId
		// throws, and a null account prints as null.
		if(pId.length() > 4) {
			shortPid = pId.substring(pId.length() - 4);
		}	
		String orderId = Account.currentAccount + "#" + date + "#" + shortPid;
		return orderId;
	}
}
