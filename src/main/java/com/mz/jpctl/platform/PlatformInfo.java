/*
 * Holds one process-wide Android Context and reads screen width, height and density from its
 * display metrics. createSingleton must run before getSingleton, which throws a RuntimeException
 * otherwise.
 */
package com.mz.jpctl.platform;

import android.content.Context;

import com.mz.jpctl.debug.WLog;

public class PlatformInfo {

	private static PlatformInfo mInstance;
	private Context mContext;

	private PlatformInfo(Context context) {
		mContext = context;

		WLog.d("platForminfo: screen width:" + getScreenWidth());
		WLog.d("platForminfo: screen height:" + getScreenHeight());
		WLog.d("platForminfo: screen density:" + getScreenDensity());
	}

	/**
	 * Only the first call stores a context; later calls keep the existing instance and ignore
	 * their argument.
	 */
	public static void createSingleton(Context context) {
		if (mInstance == null) {
			mInstance = new PlatformInfo(context);
		}
	}

	public static PlatformInfo getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException(
					"should call PlatformAdapter.createSingleton() first");
		}

		return mInstance;
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Metrics are read from the current Resources on every call and are not cached.
	 */
	public float getScreenDensity() {
		return mContext.getResources().getDisplayMetrics().density;
	}

	public int getScreenHeight() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	public int getScreenWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}
}
