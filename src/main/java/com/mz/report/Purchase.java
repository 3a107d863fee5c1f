package com.mz.report;

/**
 * 通过现金直接购买道具
 */
public abstract class Purchase {
	/**
	 * @param payType      支付平台（如支付宝、微信、银联等）
	 * @param itemCount    购买数量
	 * @param itemPrice    道具人民币价格
	 */
	public abstract void onRealPurchaseByCash(String orderId, String itemName, String itemId, String currencyType, String payType, int itemCount, double itemPrice);
}
