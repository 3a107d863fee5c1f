/*
 * Callback whose payFail replaces the base check and shows a toast only for RMB_FAILED, ignoring
 * every other code; subclasses supply hasEnoughDiamond.
 */
package com.mz.fee;

import android.content.Context;
import android.widget.Toast;

/***
 * 钻石不足时提示购买失败的结果回调
 *
 */
public abstract class PayResultDiamond extends PayResult {
	/***
	 * 判断是否有足够钻石
	 * @return true表示钻石是足够的，false表示钻石不足，可以购买
	 */
	public abstract boolean hasEnoughDiamond();
	
	@Override
	public void payFail(Context context, PayResultInfo info) {
		switch (info.result) {
		case GOLD_FAILED:
			break;
		case RMB_FAILED:
			Toast.makeText(context, "钻石不足, 购买失败！", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
