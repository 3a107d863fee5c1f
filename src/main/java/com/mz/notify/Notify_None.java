/*
 * Notify implementation that reports type NONE and keeps every other behavior inherited from
 * Notify.
 */
package com.mz.notify;

import android.content.Context;

/**
 * none notify sdk
 * */
public class Notify_None extends Notify {

	public Notify_None(Context context) {
		super(context);
	}

	@Override
	public NotifySdkFactory.NotifySdkType getType() {
		return NotifySdkFactory.NotifySdkType.NONE;
	}

}
