/*
 * Builds Report objects by SDK type and handles messages delivered to the report layer. For the
 * UMENG type, receiverCb parses a JSON message into ad IDs, a download URL and display settings,
 * and passes them to AdGoogle.rebuildSingleton before running the caller's callback.
 */
package com.mz.racing.report;

import android.app.Activity;
import android.content.Context;

import com.mz.advertisement.AdGoogle;
import com.mz.baseutils.BaseLog;
import com.mz.report.Report;
import com.mz.report.ReportSdkFactory;
import com.mz.report.Report_None;
import com.mz.report.Report_UMeng;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSdkFactoryImpl extends ReportSdkFactory {

	private static Report make(Activity mActivity, ReportSdkType type,
			String ipAddress, String imsi) {
		Report ret = null;
		BaseLog.e("xutao", "Report make type = " + type);
		switch (type) {
		case NONE:
			ret = new Report_None(mActivity);
			break;
		case UMENG: {
			ret = new Report_UMeng(mActivity, ipAddress, imsi);
		}
			break;
		// These types build nothing, so make returns null for them.
		case TALKINGDATA:
		case ANALYEYE:
		case DATAEYE:
			break;
		default:
			// Any type not listed in the switch fails with a RuntimeException instead of returning
			// null.
			throw new RuntimeException("错误的数据统计sdk类型: " + type);
		}

		return ret;
	}

	@Override
	public Report build(Activity mActivity, ReportSdkType type,
			String ipAddress, String imsi) {
		return make(mActivity, type, ipAddress, imsi);
	}

	@Override
	public void receiverCb(Context context, ReportSdkType type,
			String message, Report.ReceiverCallBack callBack) {
		switch (type) {
		// Only UMENG messages are parsed. Both branches run callBack.onReceiver, and UMENG runs it
		// after the ad settings are rebuilt.
		case UMENG: {
			BaseLog.d("report", "receiverCb111");
			receiverHandle(context, type, message);
			callBack.onReceiver();
		}
			break;
		default:
			callBack.onReceiver();
		}
	}

	@Override
	public void receiverHandle(final Context context, ReportSdkType type,
			String message) {
		BaseLog.e("report", "message : " + message);
		if (message == null || message.length() == 0) {
			return;
		}
		try {
			JSONObject obj = new JSONObject(message);
			String interstitial_id = "";
			String banner_id = "";
			String unity_id = "";
			String analy_id = "";
			String dl_url = "";
			boolean btn_show = false;
			int show_type = 0;
			// A missing or JSON-null key keeps its default: an empty string, 0 or false.
			if (!obj.isNull("ad_id")) {
				interstitial_id = obj.getString("ad_id");
				BaseLog.e("report", "interstitial_id : " + interstitial_id);
			}
			if (!obj.isNull("banner_id")) {
				banner_id = obj.getString("banner_id");
				BaseLog.e("report", "banner_id : " + banner_id);
			}
			if (!obj.isNull("unity_id")) {
				unity_id = obj.getString("unity_id");
				BaseLog.e("report", "unity_id : " + unity_id);
			}
			if (!obj.isNull("analy_id")) {
				analy_id = obj.getString("analy_id");
				BaseLog.e("report", "analy_id : " + analy_id);
			}
			if (!obj.isNull("dl_url")) {
				dl_url = obj.getString("dl_url");
				BaseLog.e("report", "dl_url : " + dl_url);
			}
			if (!obj.isNull("show_type")) {
				show_type = obj.getInt("show_type");
				BaseLog.e("report", "show_type : " + show_type);
			}
			if (!obj.isNull("btn_show")) {
				btn_show = obj.getBoolean("btn_show");
				BaseLog.e("report", "btn_show : " + btn_show);
			}
			// The ad singleton is rebuilt whenever the message parses, even when every key is
			// absent.
			AdGoogle.rebuildSingleton(context, interstitial_id, banner_id,
					unity_id, analy_id, dl_url, show_type,btn_show);
			BaseLog.e("report", "obj : " + obj.toString());
		} catch (JSONException e) {
			BaseLog.e("report", "receiverHandle : JSONException");
			e.printStackTrace();
		}

	}

}
