/*
 * Builds the ad backend chosen at build time in MarketConfig.AD_SDK and gives it the activity;
 * NONE, the one choice handled, yields Ad_NONE.
 */
package com.mz.racing.advertisement;

import android.app.Activity;

import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.Ad_NONE;
import com.mz.advertisement.Advertisement;
import com.mz.racing.config.MarketConfig;

/**
 * Ad factory keyed on MarketConfig.AD_SDK; this build carries no ad SDK, so only NONE is built.
 */
public class AdSdkFactoryImpl extends AdSdkFactory {

	@Override
	public Advertisement build(Activity activity) {
		switch (MarketConfig.AD_SDK) {
		case NONE:
			return new Ad_NONE(activity);
		default:
			// Any other AD_SDK value fails at the first build call.
			throw new RuntimeException("错误的广告sdk类型: " + MarketConfig.AD_SDK);
		}
	}
}
