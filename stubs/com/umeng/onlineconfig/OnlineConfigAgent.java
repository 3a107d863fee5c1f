// Stand-in for UMeng's online configuration agent: fetches nothing; answers each key from the
// values set through setConfigParam (by a test or a start), and keeps the app key and channel.
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {
	private static final OnlineConfigAgent sInstance = new OnlineConfigAgent();

	private final Map<String, String> mParams = new HashMap<String, String>();
	public boolean debugMode;
	public String appKey;
	public String channel;

	public static OnlineConfigAgent getInstance() {
		return sInstance;
	}

	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public synchronized void setConfigParam(String key, String value) {
		mParams.put(key, value);
	}

	public void updateOnlineConfig(Context context, String key, String chn) {
		appKey = key;
		channel = chn;
	}

	public synchronized String getConfigParams(Context context, String key) {
		return mParams.get(key);
	}
}
