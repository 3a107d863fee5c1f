/*
 * Builds the SDK-specific Advertisement for an activity; closed does nothing unless overridden.
 */
package com.mz.advertisement;

import android.app.Activity;

public abstract class AdSdkFactory {
	public enum AdSdkType {
		UC,
		GOOGLE,
		LTDM,
		POBING,
		NONE
	}
	public abstract Advertisement build(Activity activity);
	public void closed(Activity activity, Advertisement.ClosedCallBack cb){};
}
