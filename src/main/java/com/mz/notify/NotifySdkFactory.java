/*
 * Abstract factory that builds the Notify for a context and handles incoming notification strings;
 * receiverCb does nothing by default.
 */
package com.mz.notify;

import android.content.Context;

public abstract class NotifySdkFactory {
	public static final String LOG_TAG = "notify";
	
	public static enum NotifySdkType {
		XG,
		NONE
	}

	public abstract Notify build(Context context);
	

	public abstract void receiverHandle(Context context, String xgStr);
	
	//将通知结果回调
	public void receiverCb(Context context, String xgStr, Notify.ReceiverCallBack cb) {}
	
}
