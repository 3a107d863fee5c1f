/*
 * An Advertisement that shows nothing: each display finishes at once, which clears the displaying
 * flag, and the SDK id is empty.
 */
package com.mz.advertisement;

import android.app.Activity;

public class Ad_NONE extends Advertisement {

	public Ad_NONE(Activity activity) {
		super(activity);
	}

	@Override
	public AdSdkFactory.AdSdkType getType() {
		return AdSdkFactory.AdSdkType.NONE;
	}

	@Override
	public String getSdkId() {
		return "";
	}

	@Override
	protected void doDisplay(Activity activity,  AdConfig config, AdPositionType position) {
		onDispayFinished(activity, config);
	}
}
