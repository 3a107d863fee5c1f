/*
 * Base class and process-wide singleton for showing ads through a pluggable SDK. createSingleton
 * asks an AdSdkFactory to build the concrete subclass and keeps the factory and the game's
 * AdController in static fields; callers then reach the instance through getSingleton. The final
 * display methods check the displaying and enabled flags, store any close callback and hand off to
 * protected do* hooks that subclasses override. A subclass must call onDispayFinished when its ad
 * ends, and closed or exit to fire the stored callback. A separate AdTipsInfo counter record is
 * persisted in its own preferences file.
 */
package com.mz.advertisement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mz.baseutils.BaseLog;

public abstract class Advertisement {
	public static final String LOG_TAG = "advertisement";
	/**
	 * Set by make; stays null until createSingleton or reCreateSingleton succeeds.
	 */
	private static Advertisement mInstance = null;
	private static AdController mAdController = null;; 
    protected static AdSdkFactory mFactory = null;
	/**
	 * When false, display calls finish at once without reaching the SDK hooks.
	 */
	private boolean mEnable = true;
	static public enum AdPositionType {
		NONE,
		MAIN_PAGE,
		GAME_PAUSE,
		GAME_OVER,
		APP_EXIT,
		APP_RESUME,
		GAME_PLAY_BANNER,
        UNITY_BUY_GOLD,
		UNITY_STORE,
		UNITY_CARD,
		UNITY_CAR1,
		UNITY_CAR2
	}
	/**
	 * Only displayUnity sets this, so a subclass can see which position a unity request came from.
	 */
	protected AdPositionType mPositionType = AdPositionType.NONE;
	
	/**the data for tips show times **/
	public static AdTipsInfo mAdTipsInfo = null;
	/**
	 * Counters and flags persisted by saveAdTipsInfo; null until adTipsInfoInit runs.
	 */
	public static class AdTipsInfo {
		public int mAdClickedTimes = 0;
		public int mAdRewardTimes = 0;
		public int mAdStoreTimes = 0;
		public boolean mhasTips = false;
		public boolean mIsShow = true;
		public String mLastTime = "";
		
		/**
		 * Zeroes the three counters, clears the tips flag, sets showing back on and stamps the
		 * given time string.
		 */
		public void resetAdTipsInfo(String last_time){
			mAdClickedTimes = 0;
			mAdRewardTimes = 0;
			mAdStoreTimes = 0;
			mhasTips = false;
			mIsShow = true;
			mLastTime = last_time;
		}
	}

	public interface ClosedCallBack {
		void onClosed();
		void onExit();
	}
	/**
	 * Holds at most one pending callback. closed and exit each fire it once and then clear it, so
	 * a second call does nothing.
	 */
	protected ClosedCallBack mClosedCallBack;

    public interface onUnityFailedListener {
        void onUnityFailed();
    }
    
    protected onUnityFailedListener mOnUnityFailedListener;

	public interface onUnityRequestListener {
		void onUnityRequest();
	}

	protected onUnityRequestListener mOnUnityRequestListener;

	public interface onUnitySuccessListener {
		void onUnitySuccess();
	}

	protected onUnitySuccessListener mOnUnitySuccessListener;

	public abstract AdSdkFactory.AdSdkType getType();
	public abstract String getSdkId();

	protected Activity mActivity;
	
	protected Advertisement(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Only the first call takes effect; later calls keep the existing instance, factory and
	 * controller even if different ones are passed.
	 */
	public static void createSingleton(Activity activity, AdSdkFactory factory, AdController cnt) {
		if (mInstance == null) {
			mAdController = cnt;
			make(activity, factory);
			mFactory = factory;
		}
	}
	
	/**
	 * Always rebuilds, replacing the controller and factory; the old instance's pending callback
	 * and displaying flag stay behind with it.
	 */
	public static void reCreateSingleton(Activity activity, AdSdkFactory factory, AdController cnt){
		mInstance = null;
		if (mInstance == null) {
			mAdController = cnt;
			make(activity, factory);
			mFactory = factory;
		}
	}
	public static Advertisement getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("should call Advertisement.createSingleton() first!");
		}
		return mInstance;
	}
	/**
	 * Replaces the stored Activity used by subclasses; the display methods take their own Activity
	 * argument instead.
	 */
	public void changeActivity(Activity activity){
		mActivity = activity;
	}

	/**
	 * If the factory returns null this throws, and because callers assign mFactory after make,
	 * mFactory keeps its previous value.
	 */
	private static void make(Activity activity, AdSdkFactory factory) {
		mInstance = factory.build(activity);
		if (mInstance == null) {
		    throw new RuntimeException("无法创建Advertisement实例！");
		}
	}
	
	public void disable() {
		mEnable = false;
	}
	
	public void enable() {
		mEnable = true;
	}
	
	/**
	 * Delegates to the factory's closed, which does nothing unless the factory overrides it;
	 * mFactory is only set once a singleton has been created.
	 */
	public void closed(Activity activity, final ClosedCallBack cb)
	{
		mFactory.closed(activity, cb);
	}

	protected void closed(){
		BaseLog.e(LOG_TAG, "closed ======================");
		if (mClosedCallBack != null){
			BaseLog.e(LOG_TAG, "closed1 ======================");
			mClosedCallBack.onClosed();
			mClosedCallBack = null;
		}
	}

	protected void exit(){
		BaseLog.e(LOG_TAG, "exit ======================");
		if (mClosedCallBack != null){
			BaseLog.e(LOG_TAG, "exit1 ======================");
			mClosedCallBack.onExit();
			mClosedCallBack = null;
		}
	}

	public void onStart(Activity activity) {
	}

	public void onResume(Activity activity) {
	}
	
	public void onPause(Activity activity) {
	}

	public void onStop(Activity activity) {
	}
	
	public void onDestroy(Activity activity) {
	}
	
	public void setOnUnityFailedListener(onUnityFailedListener listener) {
	    mOnUnityFailedListener = listener;
	}

	public void setOnUnityRequestListener(onUnityRequestListener listener) {
		mOnUnityRequestListener = listener;
	}

	public void setOnUnitySuccessListener(onUnitySuccessListener listener) {
		mOnUnitySuccessListener = listener;
	}

	/**
	 * The default hooks just finish the display, so a subclass that does not override them still
	 * clears mIsDisplaying.
	 */
	protected void doDisplay(Activity activity, AdConfig config,
			AdPositionType position) {
		onDispayFinished(activity, config);
	}

	protected void doDisplay(Activity activity, AdConfig config,
                             ClosedCallBack cb) {
		onDispayFinished(activity, config);
	}

	protected void doDisplayBanner(Activity activity, String RelativeLayoutId) {
	}

	protected void doCloseBanner(Activity activity) {
	}

	protected void doDisplayUnity(Activity activity, AdConfig config,
                                  ClosedCallBack cb) {
		onDispayFinished(activity, config);
	}
	protected void doLoadAd(Activity activity) {
	}
	
	public boolean isDisplaying() {
		return mIsDisplaying;
	}	
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	protected boolean mIsDisplaying = false;
	/**
	 * Ignored while another display is in progress. The config has autoPauseGame false, so
	 * pauseGame is not called and onDispayFinished does not call resumeGame. Dispatch goes through
	 * mInstance, the singleton, rather than this.
	 */
	public final void display(Activity activity, AdPositionType position) {
		if(!mIsDisplaying){
    		mIsDisplaying = true;
    		AdConfig config = new AdConfig();
    		config.autoPauseGame = false;
    		if (config.autoPauseGame) {
    			mAdController.pauseGame();
    		}
    		if (!mEnable) {
    			onDispayFinished(activity, config);
    			return;
    		}
    		mInstance.doDisplay(activity, config, position);			
		}
	}

	/**
	 * Replaces any earlier callback with cb. When ads are disabled, the displaying flag is cleared
	 * and cb.onClosed then runs at once.
	 */
	public final void display(Activity activity, final ClosedCallBack cb) {
		if(!mIsDisplaying){
			mIsDisplaying = true;
			mClosedCallBack = null;
			mClosedCallBack = cb;
    		AdConfig config = new AdConfig();
    		config.autoPauseGame = false;
    		if (config.autoPauseGame) {
    			mAdController.pauseGame();
    		}
    		if (!mEnable) {
    			onDispayFinished(activity, config);
    			closed();
    			return;
    		}
    		mInstance.doDisplay(activity, config, cb);			
		}
	}
	/**
	 * Does not touch mIsDisplaying, so a banner can be requested while another display is in
	 * progress; when ads are disabled it simply returns.
	 */
	public final void displayBanner(Activity activity, String RelativeLayoutId) {
		AdConfig config = new AdConfig();
		config.autoPauseGame = false;
		if (config.autoPauseGame) {
			mAdController.pauseGame();
		}
		if (!mEnable) {
			return;
		}
		mInstance.doDisplayBanner(activity, RelativeLayoutId);
	}
	/**
	 * Closes regardless of mEnable, so a banner shown before disable can still be removed.
	 */
	public final void closeBanner(Activity activity) {
		mInstance.doCloseBanner(activity);
	}
	
	/**
	 * Works like the callback display, but also records the position in mPositionType before
	 * calling doDisplayUnity.
	 */
	public final void displayUnity(Activity activity, AdPositionType position, final ClosedCallBack cb) {
		if(!mIsDisplaying){
			mIsDisplaying = true;
			BaseLog.e(LOG_TAG, "displayUnity ======================");
			mClosedCallBack = null;
			mClosedCallBack = cb;
			BaseLog.e(LOG_TAG, "displayUnity ====================== mClosedCallBack=" + mClosedCallBack);
			
			mPositionType = AdPositionType.NONE;
			mPositionType = position;
    		AdConfig config = new AdConfig();
    		config.autoPauseGame = false;
    		if (config.autoPauseGame) {
    			mAdController.pauseGame();
    		}
    		if (!mEnable) {
    			onDispayFinished(activity, config);
    			closed();
    			return;
    		}			
    		mInstance.doDisplayUnity(activity, config, cb);
		}
	}
	
	// 广告显示完成时必须调用
	protected final void onDispayFinished(Activity activity, AdConfig config) { 
		// Clearing the flag reopens the display methods to new requests; resumeGame only runs for
		// configs that asked for a pause.
		mIsDisplaying = false;
		if (config.autoPauseGame) {
			mAdController.resumeGame();
		}
	}
	
	/**
	 * Switches BaseLog globally, the same as AdGoogle.setDebugMode.
	 */
	public static void setDebugMode(boolean enable) {
		if(enable)
			BaseLog.enable();
		else
			BaseLog.disable();
	}

	//Ad Tips
	public static final String	AD_TIPS_INFO = "ad_tips_info";
	/**
	 * Keys inside the ad_tips_info file; loadAdTipsInfo treats CLICKED_TIMES as the saved-before
	 * marker.
	 */
	public static final String	CLICKED_TIMES = "clicked_times";
	public static final String	REWARD_TIMES = "reward_times";
	public static final String	STORE_TIMES = "store_times";
	public static final String	HAS_TIPS = "has_tips";
	public static final String	IS_SHOW = "is_show";
	public static final String	LAST_TIME = "last_time";
	
	public static void saveAdTipsInfo(Context context){
		SharedPreferences sharedPref = context.getSharedPreferences(AD_TIPS_INFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor prefsPrivateEditor = sharedPref.edit();
		prefsPrivateEditor.putInt(CLICKED_TIMES, mAdTipsInfo.mAdClickedTimes);
		prefsPrivateEditor.putInt(REWARD_TIMES, mAdTipsInfo.mAdRewardTimes);
		prefsPrivateEditor.putInt(STORE_TIMES, mAdTipsInfo.mAdStoreTimes);
		prefsPrivateEditor.putBoolean(HAS_TIPS, mAdTipsInfo.mhasTips);
		prefsPrivateEditor.putBoolean(IS_SHOW, mAdTipsInfo.mIsShow);
		prefsPrivateEditor.putString(LAST_TIME, mAdTipsInfo.mLastTime);
		prefsPrivateEditor.commit();
	}

	public static void loadAdTipsInfo(Context context){
		SharedPreferences sharedPref = context.getSharedPreferences(AD_TIPS_INFO, Context.MODE_PRIVATE);
		// Without the marker, the current record's defaults are written so the key exists next
		// time; mIsShow ends up true on that path.
		if(sharedPref.contains(CLICKED_TIMES)){
			mAdTipsInfo.mAdClickedTimes = sharedPref.getInt(CLICKED_TIMES, 0);
			mAdTipsInfo.mAdRewardTimes = sharedPref.getInt(REWARD_TIMES, 0);
			mAdTipsInfo.mAdStoreTimes = sharedPref.getInt(STORE_TIMES, 0);
			mAdTipsInfo.mhasTips = sharedPref.getBoolean(HAS_TIPS, false);
			mAdTipsInfo.mIsShow = sharedPref.getBoolean(IS_SHOW, true);
			mAdTipsInfo.mLastTime = sharedPref.getString(LAST_TIME, "");
		}else{
			saveAdTipsInfo(context);
		}
	}

	/**
	 * Always replaces the record before loading, discarding unsaved counts.
	 */
	public static void adTipsInfoInit(Context context){
		mAdTipsInfo = null;
		mAdTipsInfo = new AdTipsInfo();
		loadAdTipsInfo(context);
	}

}
