/*
 * Builds the Report for a given ReportSdkType and handles receive requests; the default receiverCb
 * does nothing, so a factory must override it for Report.receiver ever to finish.
 */
package com.mz.report;

import android.app.Activity;
import android.content.Context;

public abstract class ReportSdkFactory {
	public static final String LOG_TAG = "report";

	public enum ReportSdkType {
		UMENG,
		TALKINGDATA,
		ANALYEYE,
		DATAEYE,
		NONE;
	}
	public abstract Report build(Activity activity, ReportSdkType type, String appId, String channelId);
	public abstract void receiverHandle(final Context con, ReportSdkType type, final String receiverId);
	public void receiverCb(final Context con, ReportSdkType type, final String receiverId, Report.ReceiverCallBack cb) {
	}
}
