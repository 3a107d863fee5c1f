// Stand-in for the WeChat SDK's API factory. The handle is plain: it accepts registration and
// requests and keeps them (registeredAppId, sentRequests); no WeChat app is installed on this host,
// and no intent carries a WeChat answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new PlainWXAPI();
	}

	public static class PlainWXAPI implements IWXAPI {
		public String registeredAppId;
		public final List<BaseReq> sentRequests = Collections.synchronizedList(new ArrayList<BaseReq>());

		public boolean registerApp(String appId) {
			registeredAppId = appId;
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		public boolean sendReq(BaseReq req) {
			sentRequests.add(req);
			return true;
		}

		public boolean isWXAppInstalled() {
			return false;
		}

		public boolean isWXAppSupportAPI() {
			return false;
		}
	}
}
