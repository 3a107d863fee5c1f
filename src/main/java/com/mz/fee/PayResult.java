/*
 * Purchase callback: the enum names the outcomes, PayResultInfo carries one outcome with raw and
 * descriptive text, subclasses implement paySuccess, and payFail by default only checks the code.
 */
package com.mz.fee;

import android.content.Context;

public abstract class PayResult {
	/**
	 * 回调结果
	 */
	public enum Result {
		/**
		 * 成功
		 */
		SUCCESS, 
		/**
		 * 原宝不足
		 */
		GOLD_FAILED, 
		/**
		 * 人民币不足
		 */
		RMB_FAILED,
		/**
		 * 卡错误
		 */
		IMSI_FAILED,
		/**
		 * 取消
		 */
		CANCEL,
		/****
		 * 点击太频繁
		 */
		CLICK_TOO_OFTEN,
		/****
		 * 初始化失败
		 */
		INIT_FAILED,
		/****
		 * SDK错误
		 */
		SDK_ERROR,
		/**
		 * 指定的道具不存在
		 */
		ITEM_ERROR
		
	}

	/**
	 * 回调结果具体信息
	 */
	public static class PayResultInfo {
		/**
		 * 结果码
		 */
		public Result result;
		/**
		 * 原始结果
		 */
		public String orginResult;
		/**
		 * 信息（成功、失败或未定义，例如超时等）
		 */
		public String infomation;
	}
	/**
	 * 购买成功，比如发放原石或道具
	 */
	public abstract void paySuccess();
	/**
	 * 购买失败，比如原石不足等，如果需要自定义处理才需要实现的函数，这里有实现默认的处理，因此可以不写
	 */
	public void payFail(Context context, PayResultInfo info) {
		// Any exception from the check is caught and its stack trace printed, so payFail never
		// throws to its caller. That includes the unexpected-code exception below and a null info
		// or result.
		try {
			showFailInfo(context, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void showFailInfo(Context context, PayResultInfo info) {
		// CANCEL, CLICK_TOO_OFTEN and RMB_FAILED pass silently. Any other code throws, such as the
		// SDK_ERROR that Fee_None reports.
		switch (info.result) {
		case CANCEL:
		case CLICK_TOO_OFTEN:
		case RMB_FAILED:
			break;
		default:
			throw new RuntimeException("错误的计费结果状态码：" + info.result);
		}
	}
}
