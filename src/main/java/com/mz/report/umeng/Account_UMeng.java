/*
 * Builds a player account id from device information and signs it in to the Umeng game agent. The
 * raw device info is cached so later registrations reuse it unless a callback re-registration is
 * requested; level changes go straight to the game agent.
 */
package com.mz.report.umeng;

import android.content.Context;

import com.mz.baseutils.BaseLog;
import com.mz.baseutils.DeviceInfo;
import com.mz.baseutils.StringUtil;
import com.mz.report.Account;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_UMeng extends Account {
	
	@Override
	protected String doRegister(Context context, boolean callbackAccount) {
		String accountStr = "";
		// Re-derives the account when the caller asks for it or when no account is cached yet;
		// otherwise the cached value is returned unchanged.
		if(callbackAccount || StringUtil.IsBlank(currentAccount)) {
			String deviceInfo = DeviceInfo.getDeviceInfo(context);
			if (!StringUtil.IsBlank(deviceInfo)) {
				try {
					
					JSONObject obj = new JSONObject(deviceInfo);
					
					String device_id = "";
					String mac = "";
					String mac_orgi = "";
					Map<String, String> map_ekv = new HashMap<String, String>();
					if (!obj.isNull("device_id")) {
						device_id = obj.getString("device_id");
						BaseLog.e("report", "device_id : " + device_id);
					}
					if (!obj.isNull("mac")) {
						mac = obj.getString("mac");
						mac_orgi = mac;

						// Colons are stripped from the MAC used in the sign-in id, while the
						// original form stays in the event payload; for example, aa:bb becomes
						// aabb.
						mac = mac.replaceAll(":", "");
						BaseLog.e("report", "mac : " + mac);
					}
					
					String imsi = DeviceInfo.getNewIMSI(context);
					map_ekv.put("account_id", "" + device_id + "-" + mac_orgi
							+ "-" + imsi);

					if(callbackAccount)
						MobclickAgent.onEvent(context, "设置账户", map_ekv);
					
					BaseLog.e("report", "obj : " + obj.toString());
					accountStr = device_id + mac;
				} catch (JSONException e) {
					BaseLog.e("report", "doRegister : JSONException");
					e.printStackTrace();
				}
			}

			if (!StringUtil.IsBlank(accountStr))
				UMGameAgent.onProfileSignIn(accountStr);
			// Caches and returns the raw device info string rather than the derived id, so a blank
			// result leaves the cache blank and the next call derives it again.
			currentAccount = deviceInfo;
			BaseLog.d("report", "设置账户: " + accountStr);
			
			return deviceInfo;
		}
		return currentAccount;
	}
	
	@Override
	public void setAccount(String userData) {
		//do nothing
	}

	@Override
	public void setLv(int lv) {
		BaseLog.d("report", "设置当前等级: " + lv);
		UMGameAgent.setPlayerLevel(lv);
	}
}
