package com.mz.fee;

import android.app.Activity;

public abstract class PaySdkFactory {
	/****
	 * 可能用到的计费sdk类型
	 *
	 */
	public enum PaySdkType {
		NONE,
		FREE,
		ZHANG_MENG,
		DING_YOU,
		NINE_GAME,
		GOOGLE_PLAY,
		GP_KOREAN,
		GP_POBING,
		MIGU_KOREAN,
		MIFEI,
		HUAWEI,
		/**
		 * AUTO is listed among the concrete SDK kinds but stands for automatic selection rather
		 * than one SDK.
		 */
		AUTO, // 自动选择
		MM,
		LIANTONG,
		LTAIO,
		DIANXIN,
		GAME_BASE,
		MZ_GAME_AIO,
	}
	/***
	 * 构造真正计费sdk的桥梁类
	 *
	 */
	public PaySdkFactory () {
		
	};
	
	/****
	 * 建立计费sdk
	 * @return 计费sdk
	 */
	public abstract Fee build();
	/****
	 * 建立计费sdk
	 * @return 计费sdk
	 */
	public abstract Fee build(Activity activity);
	/***
	 * 退出的回调
	 * @param activity
	 * @param callBack 退出后要执行的函数，也可能不会被调用（如果SDK没有对应的退出函数）
	 */
	public void exit(Activity activity, Fee.ExitCallBack callBack) {}
}
