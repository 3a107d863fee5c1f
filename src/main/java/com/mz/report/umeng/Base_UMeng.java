/*
 * Initializes Umeng analytics and online configuration for an activity, then forwards lifecycle
 * changes to the game agent and to page tracking. The constructor sets the app key and channel,
 * picks the debug modes, requests the online config and finally initializes the game agent.
 * onPause and onResume keep mActivity current, and getOnlineConfigCb later uses it to refresh the
 * config, while getOnlineConfig reads a parameter by key.
 */
package com.mz.report.umeng;

import android.app.Activity;
import android.os.Handler;

import com.mz.baseutils.BaseLog;
import com.mz.fee.Fee;
import com.mz.report.Base;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.onlineconfig.OnlineConfigLog;
import com.umeng.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

public class Base_UMeng extends Base {
	public Base_UMeng(Activity activity, String mAppId, String mChanId) {
		super();
		
		mActivity = activity;
		this.mAppId = mAppId;
		this.mChannelId = mChanId;

		AnalyticsConfig.setAppkey(activity, mAppId);
		AnalyticsConfig.setChannel(mChannelId);

		// Online config debugging follows the shared log setting, while game agent debugging below
		// follows the fee info flag, so the two settings can differ.
		if (BaseLog.isDebugMode()) {
			OnlineConfigAgent.getInstance().setDebugMode(true);
		} else {
			OnlineConfigAgent.getInstance().setDebugMode(false);
		}

		OnlineConfigAgent.getInstance().updateOnlineConfig(activity, mAppId,
				mChannelId);
		if (Fee.mFeeInfo.mUMDebug) {
			UMGameAgent.setDebugMode(true);
		} else {
			UMGameAgent.setDebugMode(false);
		}

		UMGameAgent.init(activity);
	}
	
	@Override
	public void enableDebug(boolean bEnable) {

	}

	@Override
	public void onPause(Activity act) {
		mActivity = act;
		
		UMGameAgent.onPause(act);
		// Page names are the activity's simple class name, so the start recorded in onResume and
		// this end pair up per activity class.
		MobclickAgent.onPageEnd(act.getClass().getSimpleName());
		BaseLog.d("report", "on pause: " + act.getClass().getSimpleName());
	}

	@Override
	public void onResume(Activity act) {
		mActivity = act;
		
		UMGameAgent.onResume(act);
		MobclickAgent.onPageStart(act.getClass().getSimpleName());
		BaseLog.d("report", "on resume: " + act.getClass().getSimpleName());
	}

	@Override
	public void onDestroy(Activity act) {
		UMGameAgent.onKillProcess(act);
	}

	@Override
    public void getOnlineConfigCb(Activity act) {
		OnlineConfigAgent.getInstance().updateOnlineConfig(mActivity, mAppId,
				mChannelId);
    }

	final UmengOnlineConfigureListener configureListener = new UmengOnlineConfigureListener() {

		@Override
		public void onDataReceived(JSONObject data) {
			OnlineConfigLog.d("report", "data=" + data);
			Handler otherHandler = new Handler(mActivity.getMainLooper());
			otherHandler.post(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	};

	@Override
	public String getOnlineConfig(Activity act, String key) {
		// Reads the value from the config agent directly; no refresh is triggered here.
		String value = OnlineConfigAgent.getInstance().getConfigParams(act, key);
		return value;
	}
}
