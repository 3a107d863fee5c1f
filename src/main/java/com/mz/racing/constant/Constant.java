/*
 * Holds process-wide screen metrics and a persistent user name, all filled by a single call to
 * init. init reads density and pixel size from the PlatformInfo singleton and swaps width and
 * height so that width is the larger side. It then logs them and loads the user name from the
 * "client_preferences" store, or creates a dashless random UUID and saves it there. Until init has
 * run, the screen fields read 0 and getUserName returns the empty string.
 */
package com.mz.racing.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.platform.PlatformInfo;

import java.util.UUID;

public class Constant {
	private static final String LOG_TAG = "Constant";

	public static float screenDensity;
	public static int screenWidthPx;
	public static int screenHeightPx;

	/**
	 * A fixed 800x480 landscape reference size; unlike screenWidthPx and screenHeightPx, init
	 * never changes it.
	 */
	public static final int STD_SCREEN_WIDTH = 800;
	public static final int STD_SCREEN_HEIGHT = 480;

	public static final String SHARED_PREFERENCE_NAME = "client_preferences";
	private static final String USER_NAME = "user_name";

	private static boolean mHasInited = false;
	private static String mUserName = "";

	public static String getUserName() {
		return mUserName;
	}

	public static void init(Context context) {
		// Later calls return at once. The flag is set before the user name is read, so a throw
		// from that read is not retried by a later init.
		if (mHasInited == false) {
			initScreenInfo(context);
			showInfo();
			mHasInited = true;
			initUserName(context);
		}
	}

	// 检查屏幕是否是横屏，如果是竖屏，则将屏幕宽度和高度互换
	private static void checkScreenOrantation() {
		// A portrait reading of 480x800 becomes 800x480, so screenWidthPx is always the longer
		// side after init.
		if (screenWidthPx < screenHeightPx) {
			int tmp = screenHeightPx;
			screenHeightPx = screenWidthPx;
			screenWidthPx = tmp;
		}
	}

	private static void initUserName(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARED_PREFERENCE_NAME, Context.MODE_PRIVATE);
		// Checking contains first means a stored empty string is kept as the name instead of being
		// replaced by a new UUID.
		if (sharedPreferences.contains(USER_NAME)) {
			// 已经存在用户名,直接获取
			mUserName = sharedPreferences.getString(USER_NAME, "");
			ZLog.d(LOG_TAG, "get user name from shared preferences:"
					+ mUserName);
		} else {
			// 不存在用户名，生成一个用户名
			mUserName = newRandomUUID();
			ZLog.d(LOG_TAG, "create mUserName:" + mUserName);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(USER_NAME, mUserName);
			ZLog.d(LOG_TAG, "save mUserName to shared preferences:"
					+ mUserName);
			// commit writes synchronously; its boolean result is not checked, so mUserName is used
			// even if the write did not persist.
			editor.commit();
		}
	}

	private static void initScreenInfo(Context context) {
		PlatformInfo.createSingleton(context);
		screenDensity = PlatformInfo.getSingleton().getScreenDensity();
		screenWidthPx = PlatformInfo.getSingleton().getScreenWidth();
		screenHeightPx = PlatformInfo.getSingleton().getScreenHeight();

		checkScreenOrantation();
	}

	private static String newRandomUUID() {
		String uuidRaw = UUID.randomUUID().toString();
		// The 36-character UUID form has four hyphens, so the saved name is 32 hex characters.
		return uuidRaw.replaceAll("-", "");
	}

	private static void showInfo() {
		WLog.d("---------------constant info--------------- ");
		WLog.d("screen width: " + screenWidthPx);
		WLog.d("screen height: " + screenHeightPx);
		WLog.d("screen density: " + screenDensity);
		WLog.d("---------------constant info end--------------- ");
	}

}
