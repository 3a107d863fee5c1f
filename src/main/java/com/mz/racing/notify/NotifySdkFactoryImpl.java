/*
 * Picks the push-notification implementation from MarketConfig.NOTIFY_SDK and handles incoming
 * notification payloads. build passes the configured type to make, which returns a Notify_None for
 * NONE, null for XG and throws for any other value. receiverCb runs receiverHandle only for XG and
 * calls the callback in every branch. receiverHandle parses a JSON payload and feeds the fields it
 * finds into AdGoogle.rebuildSingleton.
 */
package com.mz.racing.notify;

import android.content.Context;

import com.mz.advertisement.AdGoogle;
import com.mz.baseutils.BaseLog;
import com.mz.notify.Notify;
import com.mz.notify.NotifySdkFactory;
import com.mz.notify.Notify_None;
import com.mz.racing.config.MarketConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifySdkFactoryImpl extends
		com.mz.notify.NotifySdkFactory {

	// 选择sdk
	private static NotifySdkType chooseType(Context context) {
		// The choice depends only on the static market configuration, not on the context.
		return MarketConfig.NOTIFY_SDK;
	}

	private static Notify make(Context context, NotifySdkType type) {
		Notify ret = null;
		switch (type) {
		case XG:
			break;
		case NONE:
			ret = new Notify_None(context);
			break;
		default:
			// An enum value with no case here throws as soon as build runs, instead of returning a
			// null Notify.
			throw new RuntimeException("错误的notify sdk类型: " + type);
		}

		return ret;
	}

	@Override
	public Notify build(Context context) {
		NotifySdkType type = chooseType(context);
		return make(context, type);
	}

	@Override
	public void receiverCb(Context context, String data, Notify.ReceiverCallBack cb) {
		// Reads the configuration directly rather than through chooseType. cb.onReceiver runs in
		// both branches; for XG it runs after receiverHandle.
		switch (MarketConfig.NOTIFY_SDK) {
		case XG:
			BaseLog.d("notify", "receiverCb111");
			receiverHandle(context, data);
			cb.onReceiver();
			break;

		default:
			cb.onReceiver();
			break;
		}

	}

	@Override
	public void receiverHandle(Context context, String data) {
		BaseLog.e("notify", "message : " + data);
		// A null or empty payload returns before parsing, so AdGoogle is not rebuilt.
		if (data == null || data.length() == 0) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(data);

			// 插屏广告，广告id
			String interstitial = "";

			// banner广告，广告id
			String banner = "";

			String ten = "";

			String twenty = "";

			String mainActivityPackage = "";

			int show_type = 0;

			boolean btn_show = false;

			// Each key is read only when it is present and not JSON null. Missing keys keep the
			// defaults above ("", 0, false), so a payload holding only ad_id still rebuilds
			// AdGoogle, with empty values for the rest.
			if (!obj.isNull("ad_id")) {
				interstitial = obj.getString("ad_id");
				BaseLog.e("notify", "interstitial_id : " + interstitial);
			}

			if (!obj.isNull("banner_id")) {
				banner = obj.getString("banner_id");
				BaseLog.e("notify", "banner_id : " + banner);
			}

			if (!obj.isNull("unity_id")) {
				ten = obj.getString("unity_id");
				BaseLog.e("notify", "unity_id : " + ten);
			}

			if (!obj.isNull("analy_id")) {
				twenty = obj.getString("analy_id");
				BaseLog.e("notify", "analy_id : " + twenty);
			}

			if (!obj.isNull("dl_url")) {
				mainActivityPackage = obj.getString("dl_url");
				BaseLog.e("notify", "dl_url : " + mainActivityPackage);
			}

			if (!obj.isNull("show_type")) {
				show_type = obj.getInt("show_type");
				BaseLog.e("notify", "show_type : " + show_type);
			}
			
			if (!obj.isNull("btn_show")) {
				btn_show = obj.getBoolean("btn_show");
				BaseLog.e("notify", "btn_show : " + btn_show);
			}
			
			// Runs only after every field has been read. A JSONException from any getter, for
			// example show_type not being an int, skips this call entirely.
			AdGoogle.rebuildSingleton(context, interstitial, banner, ten, twenty,
					mainActivityPackage, show_type, btn_show);

			BaseLog.e("notify", "obj : " + obj.toString());
		} catch (JSONException e) {
			BaseLog.e("notify", "receiverHandle : JSONException");
			e.printStackTrace();
		}
	}
}
