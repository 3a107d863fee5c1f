/*
 * Callback whose payFail replaces the base check and shows a toast only for GOLD_FAILED, ignoring
 * every other code; subclasses supply hasEnoughGold.
 */
package com.mz.fee;

import android.content.Context;
import android.widget.Toast;

public abstract class PayResultGold extends PayResult {
	/***
	 * 判断是否有足够的原石
	 * @return true表示原石是足够的，false表示原石不足，可以购买
	 */
	public abstract boolean hasEnoughGold();
	
	@Override
	public void payFail(Context context, PayResultInfo info) {
		switch (info.result) {
		case GOLD_FAILED:
			Toast.makeText(context, "原石不足, 购买失败！", Toast.LENGTH_SHORT).show();
			break;
		case RMB_FAILED:
			break;
		default:
			break;
		}
	}
}
