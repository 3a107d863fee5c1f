/*
 * Compile-time choices that the SDK factories and StaticInit switch on: each factory builds the
 * backend named here, and StaticInit creates one report singleton per REPORT_SDK entry.
 */
package com.mz.racing.config;

import android.util.SparseArray;

import com.mz.advertisement.AdSdkFactory;
import com.mz.fee.PaySdkFactory;
import com.mz.notify.NotifySdkFactory;
import com.mz.report.ReportSdkFactory;

/**
 * The SDKs of this market build: telecom (egame) billing, no ads, no push, UMeng analytics.
 */
public final class MarketConfig {
	public static final PaySdkFactory.PaySdkType FEE_SDK = PaySdkFactory.PaySdkType.DIANXIN;

	public static final AdSdkFactory.AdSdkType AD_SDK = AdSdkFactory.AdSdkType.NONE;

	public static final NotifySdkFactory.NotifySdkType NOTIFY_SDK = NotifySdkFactory.NotifySdkType.NONE;

	/**
	 * Every report SDK in use, keyed by the type's ordinal as Report keeps them.
	 */
	public static final SparseArray<ReportSdkFactory.ReportSdkType> REPORT_SDK = new SparseArray<ReportSdkFactory.ReportSdkType>();

	static {
		// Keyed by ordinal, so a type can be listed only once; putting it again replaces the
		// entry.
		REPORT_SDK.put(ReportSdkFactory.ReportSdkType.UMENG.ordinal(), ReportSdkFactory.ReportSdkType.UMENG);
	}
}
