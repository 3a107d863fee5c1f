/*
 * Lifecycle and configuration hooks that each reporting SDK implements; the online-config methods
 * default to doing nothing and returning null, so subclasses override them only when needed.
 */
package com.mz.report;

import android.app.Activity;

public abstract class Base {
	protected Activity mActivity;
	protected String mAppId;
	protected String mChannelId;

	public abstract void onResume(Activity activity);
	public void getOnlineConfigCb(Activity activity) { }
	public String getOnlineConfig(Activity activity, String key) { return null; }

	public abstract void onPause(Activity activity);
	public abstract void onDestroy(Activity activity);
	public abstract void enableDebug(boolean isOnline);
}
