/*
 * Placeholder backend with package-private construction and no SDK type: doPay logs a warning and
 * shows a short "please wait, initializing" toast, but never reports a result to the callback.
 */
package com.mz.fee;

import android.app.Activity;
import android.widget.Toast;

import com.mz.baseutils.BaseLog;

public class NullFee extends Fee {

	@Override
	protected void init(Activity activity) {
		super.init(activity);
	}
	
	NullFee() {
		
	}
	
	@Override
	public PaySdkFactory.PaySdkType getType() {
		return null;
	}

	@Override
	protected void doPay(Activity activity, String orgOrderId, ItemPayInfo.PayItem item,
			PayConfig payConfig, PayResult callback, PositionType positon) {
		BaseLog.w("pay", "**********************");
		BaseLog.w("pay", "Waring: Using NULL PAY!");
		BaseLog.w("pay", "**********************");
		Toast.makeText(activity, "初始化中，请稍候。。。", Toast.LENGTH_SHORT).show();
	}
}
