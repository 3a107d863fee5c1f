// Stand-in for UMeng analytics' configuration: keeps the app key and channel it is given.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
	public static String appKey;
	public static String channel;

	public static void setAppkey(Context context, String key) {
		appKey = key;
	}

	public static void setChannel(String chn) {
		channel = chn;
	}
}
