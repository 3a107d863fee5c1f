/*
 * Every Base hook is an empty method, so lifecycle calls and enableDebug have no effect on this
 * backend.
 */
package com.mz.report.none;

import android.app.Activity;

import com.mz.report.Base;

/**
 * No-op lifecycle hooks for the reporting backend that reports nothing.
 */
public class Base_None extends Base {

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void enableDebug(boolean isOnline) {
	}
}
