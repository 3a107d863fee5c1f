// Stand-in for UMeng online config's logger: writes to the Android log.
package com.umeng.onlineconfig;

import android.util.Log;

public class OnlineConfigLog {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
