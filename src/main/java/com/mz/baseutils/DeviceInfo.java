/*
 * Reads device identity from the telephony, Wi-Fi and secure-settings services and catches their
 * failures, so callers always get a string. getProvidersName classifies the SIM by IMSI prefix
 * through getNewIMSI. getDeviceInfo gathers a device id and a mac, fills a blank id from
 * fallbacks, and packs both into a JSON string.
 */
package com.mz.baseutils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device identity read from the phone and Wi-Fi services; a value the device does not give (no SIM,
 * no permission) reads as an empty string.
 */
public class DeviceInfo
{
	/**
	 * The operator of the SIM card, told by the IMSI prefix; NONE without a readable SIM.
	 */
	public enum Simcard
	{
		NONE,
		CHINA_MOBILE,
		CHINA_UNICOM,
		CHINA_TELECOM,
	}

	public static Simcard getProvidersName(Context context)
	{
		String imsi = getNewIMSI(context);
		// An empty IMSI matches no prefix and ends at NONE. The prefixes are all five characters
		// long and distinct, so the order of the checks does not change the result.
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
			return Simcard.CHINA_MOBILE;
		if (imsi.startsWith("46001") || imsi.startsWith("46006"))
			return Simcard.CHINA_UNICOM;
		if (imsi.startsWith("46003") || imsi.startsWith("46005") || imsi.startsWith("46011"))
			return Simcard.CHINA_TELECOM;
		return Simcard.NONE;
	}

	/**
	 * The IMSI of the current SIM card.
	 */
	public static String getNewIMSI(Context context)
	{
		String imsi = null;
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				imsi = tm.getSubscriberId();
		}
		catch (Exception e)
		{
			BaseLog.w("device", "no imsi: " + e);
		}
		// A missing service, a null id and a thrown exception all become an empty string, so
		// getProvidersName never calls startsWith on null.
		return imsi == null ? "" : imsi;
	}

	/**
	 * JSON with "device_id" and "mac"; the device id falls back to the mac, then to ANDROID_ID.
	 */
	public static String getDeviceInfo(Context context)
	{
		String deviceId = "";
		String mac = "";
		try
		{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A failure here, such as a missing permission, is logged and leaves deviceId empty;
			// the mac lookup below still runs.
			if (tm != null && tm.getDeviceId() != null)
				deviceId = tm.getDeviceId();
		}
		catch (Exception e)
		{
			BaseLog.w("device", "no device id: " + e);
		}
		try
		{
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
			if (info != null && info.getMacAddress() != null)
				mac = info.getMacAddress();
		}
		catch (Exception e)
		{
			BaseLog.w("device", "no mac: " + e);
		}
		// Fallback order is telephony id, then mac, then ANDROID_ID. For example, with no
		// telephony id and no mac, device_id holds ANDROID_ID and the mac field stays empty.
		if (StringUtil.IsBlank(deviceId))
			deviceId = mac;
		if (StringUtil.IsBlank(deviceId))
		{
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			deviceId = (androidId == null) ? "" : androidId;
		}

		JSONObject json = new JSONObject();
		try
		{
			json.put("device_id", deviceId);
			json.put("mac", mac);
		}
		catch (JSONException e)
		{
			// On a put failure the caller gets an empty string rather than partial JSON.
			return "";
		}
		return json.toString();
	}
}
