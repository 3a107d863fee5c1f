// Stand-in for the WeChat SDK's API factory. The handle is plain: it accepts registration and
// requests and sends nothing; no WeChat app is installed on this host, and no intent carries a
// WeChat answer.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new PlainWXAPI();
	}

	private static class PlainWXAPI implements IWXAPI {
		public boolean registerApp(String appId) {
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}

		public boolean sendReq(BaseReq req) {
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
