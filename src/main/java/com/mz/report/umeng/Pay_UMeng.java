/*
 * Reports payment requests as custom Umeng events, and reports successful payments and rewards
 * through the game agent's pay and bonus calls. priceRmb is divided by 100 before reporting, while
 * gold amounts pass through unchanged.
 */
package com.mz.report.umeng;

import android.content.Context;

import com.mz.baseutils.BaseLog;
import com.mz.fee.Fee;
import com.mz.report.Pay;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

public class Pay_UMeng extends Pay {
    /**
     * Channel codes for the game agent's pay call; payments here are reported with code 21.
     */
    private interface PayChannels {
        int APPSTORE = 1;
        int ZHI_FU_BAO = 2;
        int WANG_YIN = 3;
        int CAI_FU_TONG = 4;
        int YI_DONG = 5;
        int LIAN_TONG = 6;
        int DIAN_XIN = 7;
        int PAYPAL = 8;
        int ZHANG_MENG = 21;
    }

    /**
     * Source codes for the game agent's bonus call; paid currency uses 4 and rewards use 5.
     */
    private interface BonusTrigger {
        int WAN_JIA_ZENG_SONG = 1;
        int KAI_FA_SHANG_ZENG_SONG = 2;
        int YOU_XI_JIANG_LI = 3;
        int FROM_PAY = 4;
        int FROM_OTHER = 5;
    }

    @Override
	public void onPayRequest(Context context, String orderID, String typeName, double priceRmb,
			String payName, double rewardGold, String sdkName, Fee.PositionType position) {
		BaseLog.d("report", "---------------------------");
		BaseLog.d("report", "订单：" + orderID);
		BaseLog.d("report", "请求rmb支付：" + typeName);
		BaseLog.d("report", "价格：" + priceRmb);
		BaseLog.d("report", "购入虚拟币：" + rewardGold);
		BaseLog.d("report", "支付SDK：" + sdkName);
		BaseLog.d("report", "---------------------------");

		Map<String, String> map_ekv = new HashMap<String, String>();
		// The combined entry joins price, SDK, type, order id and position with hyphens. For
		// example, 600 with SDK A, type B, order 7 and position P gives 6.0-A-B-7-P. position must
		// be non-null.
		map_ekv.put("订单", "" + priceRmb / 100 + "-" + sdkName + "-" + typeName + "-" + orderID + "-" + position.toString());
		map_ekv.put("请求rmb支付", typeName);
		map_ekv.put("价格", "" + priceRmb / 100);
		map_ekv.put("购入虚拟币", "" + rewardGold);
		map_ekv.put("支付SDK", sdkName);
		
		MobclickAgent.onEvent(context, "PayRequest", map_ekv);
	}

	@Override
	public void onReward(double rewardGold, String cause) {
		BaseLog.d("report", "------------------------------------");
		BaseLog.d("report", "由于" + cause + ", 获赠虚拟币: " + rewardGold);
		// The literal 5 matches the FROM_OTHER trigger code; the cause is only logged.
		UMGameAgent.bonus(rewardGold, 5);
		BaseLog.d("report", "------------------------------------");
	}

	@Override
	public void onPaySuccess(String orderId, String payType, double priceRmb, int num,
			String payName, double itemPrice, double priceRmbToGold,
			String sdkName) {
		BaseLog.d("report", "------------------------------------");
		BaseLog.d("report", "rmb 支付成功" + ", orderId: " + orderId);
		BaseLog.d("report", "------------------------------------");

		// Negative item prices are clamped to 0 before reporting.
		UMGameAgent.pay(priceRmb / 100, payType, num,
				itemPrice > 0 ? itemPrice : 0, PayChannels.ZHANG_MENG);
		UMGameAgent.bonus(priceRmbToGold, BonusTrigger.FROM_PAY);
	}
}
