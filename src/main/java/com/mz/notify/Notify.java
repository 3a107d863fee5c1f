/*
 * Holds one process-wide notification handler built by a NotifySdkFactory; createSingleton must be
 * called before getSingleton. receiver blocks re-entry with mIsReceivering: when disabled it
 * clears the flag at once, otherwise it calls doReceiver. The default doReceiver passes the string
 * to the factory's receiverCb with a callback that clears the flag again. Subclasses give their
 * type and can override the empty lifecycle hooks.
 */
package com.mz.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mz.baseutils.BaseLog;

public abstract class Notify {
	public static final String LOG_TAG = "notify";
	public static interface ReceiverCallBack {
		void onReceiver();
	}
	
	private static Notify mInstance;
	private static NotifySdkFactory mFactory;
	private boolean mEnable = true;
	protected Context mContext;
	private boolean mIsReceivering;
	protected ReceiverCallBack mCallBack;

	protected Notify(Context context) {
		mContext = context;
	}
	
	/**
	 * Only the first call builds the instance; later calls are ignored, along with their factory.
	 */
	public static void createSingleton(Context context, NotifySdkFactory factory) {
		if (mInstance == null) {
			make(context, factory);
			mFactory = factory;
		}
	}
	
	public void changeContext(Context context) {
		mContext = context;
	}
	
	
	public static Notify getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("should call Notify.createSingleton() first!");
		}
		return mInstance;
	}
	
	/**
	 * Throws if the factory gives back no instance.
	 */
	private static void make(Context context, NotifySdkFactory factory) {
		mInstance = factory.build(context);
		if (mInstance == null) {
			throw new RuntimeException("无法创建Notify实例！");
		}
	}
	
	public abstract NotifySdkFactory.NotifySdkType getType();
	
	public void disable() {
		mEnable = false;
	}
	
	public void enable() {
		mEnable = true;
	}
	
	//将通知结果回调
	public void receiverCb(Context context, String xgStr, ReceiverCallBack cb) {
		BaseLog.d(LOG_TAG, "receiverCb");
		mFactory.receiverCb(context, xgStr, cb);
	}

	
	
	public void onResume(Context context) {}

	public void onPause(Context context) {}

	public void setAccountTag(Context context, String openId) {}

	

	//用来判断当前是否正在触发回调
	public boolean isReceivering() {
		return mIsReceivering;
	}
	
	//调用接收逻辑
	public final void receiver(Context context, String xgStr) {
		// While a receive is running, further calls are dropped, not queued. The flag clears only
		// through onReceiverFinished.
		if (!mIsReceivering) {
			mIsReceivering = true;
			if (!mEnable) {
				onReceiverFinished(context);
			}
			else {
				BaseLog.d(LOG_TAG, "receiver");
				// Dispatches to the singleton instance, not to this object.
				mInstance.doReceiver(context, xgStr);
			}
		}
	}

	//通知接收回调完成了，让可以再次调用通知
	protected final void onReceiverFinished(Context context) {
		mIsReceivering = false;
	}

	//执行接收方法后，将结果回调
	protected void doReceiver(final Context context, String xgStr) {
		receiverCb(context, xgStr, new ReceiverCallBack() 
				{
					@Override
					public void onReceiver() {
						onReceiverFinished(context);
					}

				});
	}
	
	public static void setDebugMode(boolean enable) {
		if (enable) {
			BaseLog.enable();
		}
		else {
			BaseLog.disable();
		}
	}
	
	/**
	 * Sends a broadcast with only a fixed action string and no extras or target component.
	 */
	public static void broadcastSender(Activity activity) {
		Intent intent = new Intent();

		intent.setAction("com.callevan.newmoto.action.XG_NOTIFY");

		activity.sendBroadcast(intent);
	}
}
