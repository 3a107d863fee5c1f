/*
 * Keeps one process-wide AdInfo record, mirrored in the ad_google_info shared preferences file.
 * The record holds ad unit ids, a download URL, an interstitial show type and a button flag.
 * adInfoInit replaces the record and fills it from preferences, writing defaults on a first run;
 * rebuildSingleton replaces it and overwrites preferences with the given values. One of the two
 * must run before mAdInfo is read, since it starts null and the private load and save methods use
 * it directly.
 */
package com.mz.advertisement;

import android.content.Context;
import android.content.SharedPreferences;

import com.mz.baseutils.BaseLog;
import com.mz.baseutils.StringUtil;

public class AdGoogle {
	public static final String	LOG_TAG = "adgoogle";
	
	/**
	 * Null until adInfoInit or rebuildSingleton runs; each of them swaps in a fresh AdInfo rather
	 * than editing the old one.
	 */
	public static AdInfo mAdInfo = null;
	public static class AdInfo {
		public String  mAdInterstitialId = "";
		public String  mAdBannerId = "";
		public String  mAdUnityId = "";
		public String  mAnalyId = "";
		public String  mDlUrl = "";
		
		/**
		 * saveAdInfo writes the ordinals 0, 1 and 2 under SHOW_TYPE, and loadAdInfo maps them
		 * back, so reordering these constants changes how stored values are read.
		 */
		public enum ESHOWTYPE {
			ESHOWTYPE_NONE,
			ESHOWTYPE_MULTI,    //插屏广告分类型显示
			ESHOWTYPE_SINGLE    //插屏广告单一类型显示
		}
		public ESHOWTYPE mShowType = ESHOWTYPE.ESHOWTYPE_NONE;
		public boolean mBtnType = false;
	}
	
	/**
	 * The preference file name and the keys inside it; renaming any of them leaves values already
	 * stored under the old name unread.
	 */
	public static final String	AD_GOOGLE_INFO = "ad_google_info";
	public static final String	AD_INTERSTITIAL_ID = "interstitial_id";
	public static final String   AD_BANNER_ID = "banner_id";
	public static final String   AD_UNITY_ID = "unity_id";
	public static final String   ANALY_ID = "analy_id";
	public static final String   DL_URL = "dl_url";
	public static final String	SHOW_TYPE = "show_type";
	public static final String	BTN_TYPE = "btn_type";

	protected AdGoogle(Context context) {
	}
	
	/**
	 * The int type goes through the same mapping as loading (1 multi, 2 single, anything else
	 * none), so type 7 is kept as ESHOWTYPE_NONE and stored as 0.
	 */
	public static void rebuildSingleton(Context context, String interstitial_id, String banner_id, String unity_id, String analy_id, String dl_url, int type, boolean is_show){
		mAdInfo = null;
		mAdInfo = new AdInfo();
		saveAdInfo(context, interstitial_id, banner_id, unity_id, analy_id, dl_url, type, is_show);
	}

	public static void adInfoInit(Context context){
		mAdInfo = null;
		mAdInfo = new AdInfo();
		loadAdInfo(context);
	}

	public static void setDebugMode(boolean enable) {
		if(enable)
			BaseLog.enable();
		else
			BaseLog.disable();
	}
	/**
	 * load ad info from shared preferences
	 */
	private static void loadAdInfo(Context context) {
		// Stays 0 when the interstitial key is absent, so the first-run save below records
		// ESHOWTYPE_NONE.
		int show_type = 0;
	    SharedPreferences sharedPref = context.getSharedPreferences(AD_GOOGLE_INFO, Context.MODE_PRIVATE);
	    // The interstitial key marks whether the file was ever saved, because saveAdInfo writes it
	    // together with every other key.
	    if (sharedPref.contains(AD_INTERSTITIAL_ID)) {
	    	mAdInfo.mAdInterstitialId = sharedPref.getString(AD_INTERSTITIAL_ID, "");
	    	// If the stored id is blank, the banner, unity, analytics, URL, type and button fields
	    	// keep their defaults even when the file holds values for them.
	    	if(!StringUtil.IsBlank(mAdInfo.mAdInterstitialId)) {
				show_type = sharedPref.getInt(SHOW_TYPE, 0);
				switch (show_type)
				{
					case 1:
						mAdInfo.mShowType = AdInfo.ESHOWTYPE.ESHOWTYPE_MULTI;
						break;
					case 2:
						mAdInfo.mShowType = AdInfo.ESHOWTYPE.ESHOWTYPE_SINGLE;
						break;
					default:
						mAdInfo.mShowType = AdInfo.ESHOWTYPE.ESHOWTYPE_NONE;
						break;
				}
				if (sharedPref.contains(AD_BANNER_ID)) {
					mAdInfo.mAdBannerId = sharedPref.getString(AD_BANNER_ID, "");
				}
				if (sharedPref.contains(AD_UNITY_ID)) {
					mAdInfo.mAdUnityId = sharedPref.getString(AD_UNITY_ID, "");
				}
				if (sharedPref.contains(ANALY_ID)) {
					mAdInfo.mAnalyId = sharedPref.getString(ANALY_ID, "");
				}
				if (sharedPref.contains(DL_URL)) {
					mAdInfo.mDlUrl = sharedPref.getString(DL_URL, "");
				}
				// Read without a contains check because getBoolean falls back to false.
				mAdInfo.mBtnType = sharedPref.getBoolean(BTN_TYPE, false);
			}
			BaseLog.d(LOG_TAG, "load mAdInterstitialId to shared preferences:" + mAdInfo.mAdInterstitialId
					+ "; mAdBannerId:" + mAdInfo.mAdBannerId + "; mAdUnityId:" + mAdInfo.mAdUnityId
					+ "; mAnalyId:" + mAdInfo.mAnalyId + "; mDlUrl:" + mAdInfo.mDlUrl
					+ "; mShowType:" + mAdInfo.mShowType + "; mBtnType:" + mAdInfo.mBtnType);
	    }else{
			// First run: this persists the fresh defaults (empty strings, type 0, false) so the
			// key check passes next time.
			saveAdInfo(context, mAdInfo.mAdInterstitialId, mAdInfo.mAdBannerId, mAdInfo.mAdUnityId, mAdInfo.mAnalyId, mAdInfo.mDlUrl, show_type, mAdInfo.mBtnType);
		}
	}
	
	private static void saveAdInfo(Context context, String interstitial_id, String banner_id, String unity_id, String analy_id, String dl_url, int type, boolean is_show){
		SharedPreferences sharedPref = context.getSharedPreferences(AD_GOOGLE_INFO, Context.MODE_PRIVATE);
        mAdInfo.mAdInterstitialId = interstitial_id;
        mAdInfo.mAdBannerId = banner_id;
		mAdInfo.mAdUnityId = unity_id;
		mAdInfo.mAnalyId = analy_id;
		mAdInfo.mDlUrl = dl_url;
		mAdInfo.mBtnType = is_show;
		switch (type)
		{
			case 1:
				mAdInfo.mShowType = AdInfo.ESHOWTYPE.ESHOWTYPE_MULTI;
				break;
			case 2:
				mAdInfo.mShowType = AdInfo.ESHOWTYPE.ESHOWTYPE_SINGLE;
				break;
			default:
				mAdInfo.mShowType = AdInfo.ESHOWTYPE.ESHOWTYPE_NONE;
				break;
		}
        SharedPreferences.Editor prefsPrivateEditor = sharedPref.edit();
        prefsPrivateEditor.putString(AD_INTERSTITIAL_ID, mAdInfo.mAdInterstitialId);
        prefsPrivateEditor.putString(AD_BANNER_ID, mAdInfo.mAdBannerId);
        prefsPrivateEditor.putString(AD_UNITY_ID, mAdInfo.mAdUnityId);
        prefsPrivateEditor.putString(ANALY_ID, mAdInfo.mAnalyId);
		prefsPrivateEditor.putString(DL_URL, mAdInfo.mDlUrl);
		// The ordinal is written rather than the raw type, so any type other than 1 or 2 is
		// normalized to 0.
		prefsPrivateEditor.putInt(SHOW_TYPE, mAdInfo.mShowType.ordinal());
		prefsPrivateEditor.putBoolean(BTN_TYPE, mAdInfo.mBtnType);
		BaseLog.d(LOG_TAG, "save mAdInterstitialId to shared preferences:" + mAdInfo.mAdInterstitialId
				+ "; mAdBannerId:" + mAdInfo.mAdBannerId + "; mAdUnityId:" + mAdInfo.mAdUnityId
				+ "; mAnalyId:" + mAdInfo.mAnalyId + "; mDlUrl:" + mAdInfo.mDlUrl + "; mShowType:" + mAdInfo.mShowType
				+ "; mBtnType:" + mAdInfo.mBtnType);
        // commit writes synchronously, so the values are on disk when this returns.
        prefsPrivateEditor.commit();		
	}

}
