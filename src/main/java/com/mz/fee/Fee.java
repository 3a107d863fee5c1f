/*
 * Provides an abstract payment base used as one process-wide instance that a PaySdkFactory builds,
 * plus static storage of a settings record in SharedPreferences. Callers run createSingleton first
 * and then initSingleton with an activity and a PayController; getSingleton refuses to return
 * until both the instance and the controller exist. A payment flows from pay to an item lookup in
 * ItemPayInfo, an optional game pause, the request listener that supplies an order id, and then
 * the subclass doPay. doPay reports back through onPayFinished, which runs the handler and
 * listeners, clears the paying flag and may resume the game. The static FeeInfo record is loaded
 * or derived by initFeeInfo or initFeeInfoAd, partly overwritten by the rebuildOnline methods and
 * written back by saveFeeInfo.
 */
package com.mz.fee;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.mz.baseutils.AndroidUtils;
import com.mz.baseutils.BaseLog;
import com.mz.baseutils.DeviceInfo;
import com.mz.baseutils.DeviceInfo.Simcard;
import com.mz.baseutils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Fee
{
  public static final String LOG_TAG = "pay";
  /**
   * The shared instance, assigned only by make, which throws if the factory returns null.
   */
  private static Fee mInstance = null;
  /**
   * Used by exit(); it is assigned after make returns, so it stays null when the build throws.
   */
  protected static PaySdkFactory mFactory;
  /**
   * Minimum gap in nanoseconds after a successful payment, compared against System.nanoTime
   * differences; 2000000000 is 2 seconds. Subclasses can change it through setPayInterTime.
   */
  private static long MIN_PAY_INTERVAL_TIME = 2000000000L;

  public static final int PAY_TYPE_ONE_TIME = 5000;
  public static final int PAY_TYPE_EVERY_TIME = 5001;
  public static final int PAY_TYPE_EVERY_MONTH = 5002;
  
  public static final int PAY_TYPE_ALI = 6002;
  public static final int PAY_TYPE_SMS = 6003;
  
  /**
   * System.nanoTime of the last successful payment, set in onPaySuccess; 0 until the first
   * success.
   */
  private long mPayTime = 0;
  /**
   * Blocks overlapping payments: pay sets it and only onPayFinished clears it, so every doPay
   * needs to end in onPayFinished or later pay calls are refused.
   */
  private boolean mIsPaying = false;
  protected boolean mIsMusicEnabled = true;
  /**
   * Static controller that pauses and resumes the game; initSingleton keeps the first non-null
   * value it receives.
   */
  private static PayController mPayController = null;
  private boolean mEnable = true;
  /**
   * Set by setPayInfo; pay dereferences it, so it must be set before the first payment.
   */
  private ItemPayInfo mItemPayInfo;
  
  protected Activity mActivity;
  
  protected Simcard mSimcard;
  
  private onPaySuccessListener mOnPaySuccessListener;
  private onPayFailedListener mOnPayFailedListener;
  private onPayInitListener mOnPayInitListener;
  private onPayRequestListener mOnPayRequestListener;
  
  public static final String CURRENCY_TYPE_RMB = "CNY";

  /**
   * Name of the SharedPreferences file; the keys below name its entries, and DEVICE_ID and MAC
   * also serve as keys in the device-info JSON.
   */
  public static final String MZ_FEE_INFO = "mz_fee_info";
  public static final String DEVICE_ID = "device_id";
  public static final String MAC = "mac";
  public static final String DL_URL = "dl_url";
  public static final String FEE_NUM = "fee_num";
  public static final String INFO_NUM = "info_num";
  public static final String HAS_FEE = "has_fee";
  public static final String HAS_SD = "has_sd";
  public static final String NEED_ONLINE = "need_online";
  public static final String FORCE_NUM = "force_num";
  public static final String CHANGE_NUM = "change_num";
  public static final String SET_ALPHA = "set_alpha";
  public static final String UMENG_DEBUG = "um_debug";
  
  
  /**
   * Null until initFeeInfo, initFeeInfoAd or a rebuild call creates it; saveFeeInfo dereferences
   * it, so it needs one of those to have run first.
   */
  public static FeeInfo mFeeInfo = null;

  protected Fee()
  {
  }

  protected Fee(Activity activity)
  {
    this.mActivity = activity;
  }

  protected void init(Activity activity)
  {
    mActivity = activity;
    mSimcard = DeviceInfo.getProvidersName(activity);
  }

  /**
   * init runs on every call, so the activity and SIM carrier are refreshed each time, but the
   * controller is only taken when none is stored yet.
   */
  public static void initSingleton(Activity activity, PayController controller)
  {
    if (mInstance == null)
    	throw new RuntimeException("should call Fee.createSingleton() first!");

    if (mPayController == null) {
      mPayController = controller;
    }

    mInstance.init(activity);
  }

  /**
   * Only the first call has any effect, so a later call with a different factory is ignored. No
   * controller is set here, so getSingleton keeps throwing until initSingleton runs.
   */
  public static void createSingleton(PaySdkFactory factory) {
    if (mInstance == null) {
      make(factory);
      mFactory = factory;
    }
  }

  /**
   * The controller is assigned before the instance is built, and only on the first call.
   */
  public static void createSingleton(Activity activity, PaySdkFactory factory, PayController controller)
  {
    if (mInstance == null) {
      mPayController = controller;
      make(activity, factory);
      mFactory = factory;
    }
  }
  
  public void changeActivity(Activity activity)
  {
	  this.mActivity = activity;
  }

  /**
   * Checks only for the instance and not the controller, so it works between createSingleton and
   * initSingleton.
   */
  public static Fee getSingletonNoInit() {
    if (mInstance == null)
      throw new RuntimeException("should call Fee.createSingleton() first!");

    return mInstance;
  }

  /**
   * Needs both the instance and the controller, since payment callbacks call the controller.
   */
  public static Fee getSingleton() {
    if ((mInstance == null) || (mPayController == null))
      throw new RuntimeException("should call Fee.initSingleton() first!");

    return mInstance;
  }

  protected static final void setPayInterTime(long time) {
    MIN_PAY_INTERVAL_TIME = time;
  }

  private static void make(PaySdkFactory factory)
  {
    mInstance = factory.build();
    if (mInstance == null)
      throw new RuntimeException("无法创建Fee实例！");
  }

  private static void make(Activity activity, PaySdkFactory factory) {
    mInstance = factory.build(activity);
    if (mInstance == null)
      throw new RuntimeException("无法创建Fee实例！");
  }

  public abstract PaySdkFactory.PaySdkType getType();

  public void disable()
  {
    this.mEnable = false;
  }

  public void enable() {
    this.mEnable = true;
  }

  public Simcard getSimcard()
  {
    return this.mSimcard;
  }
  
  public void setSimcard(Simcard sim_card) {
    this.mSimcard = sim_card;
  }

  public String errorCodeToString(String errorCode)
  {
    return "";
  }

  public void exit(Activity context, ExitCallBack callback)
  {
    mFactory.exit(context, callback);
  }

  public void moreGame(Activity context, MoreGameCallBack callback) { }

  protected ExitCallBack mCallBack;
  protected MoreGameCallBack mMoreGameCallBack;
  public void onResume(Activity activity) { 
  }

  public void onPause(Activity activity)
  {
  }

  public void onApplicationCreate(Application app, Context context)
  {
    BaseLog.e("pay", "Fee onApplicationCreate");
  }

  public void onAttachBaseContext(Context baseContext)
  {
    BaseLog.e("pay", "Fee onAttachBaseContext");
  }

  public boolean isMusicEnabled() {
    return this.mIsMusicEnabled;
  }

  public void setMusicEnabled(boolean isEnabled) {
    this.mIsMusicEnabled = isEnabled;
  }

  public boolean isPaying() {
    return this.mIsPaying;
  }

  /**
   * Convenience form that pauses the game automatically; autoResumeGame keeps whatever default
   * PayConfig gives it.
   */
  public final void pay(Activity activity, int payItem, PayResult handler, PositionType positon)
  {
    PayConfig config = new PayConfig();
    config.autoPauseGame = true;
    pay(activity, config, payItem, handler, positon);
  }

  public final void pay(Activity activity, PayConfig config, int item, PayResult handler, PositionType positon) {
    // A second request made while one is in progress is logged and dropped, and its handler is
    // never called.
    if (this.mIsPaying) {
      Log.e("pay", "错误：尝试支付，但是已经有一个支付流程在进行中！");
      return;
    }

    this.mIsPaying = true;

    // Null when the index has no pricing data; that case is handled only after the pause and the
    // request callback have run.
    ItemPayInfo.PayItem payItem = this.mItemPayInfo.getPayInfo(item);
    	
      if (config.autoPauseGame)
      {
        this.mPayController.pauseGame();
      }

      // The request listener sees the item even when it is null; with no listener the order id is
      // "".
      String orderId = onPayRequest(payItem, positon);

      // A missing item is first reported as an ITEM_ERROR failure, which clears the paying flag
      // and may resume the game, and only then thrown to the caller.
      if (payItem == null) {
        PayResult.PayResultInfo info = new PayResult.PayResultInfo();
        info.orginResult = "";
        info.infomation = "道具未初始化计费数据";
        info.result = PayResult.Result.ITEM_ERROR;

        onPayFinished(activity, null, payItem, config, info, handler, positon);
        throw new RuntimeException("道具未初始化计费数据！ 道具索引：" + item);
      }
    	
      // Dispatched on the shared instance rather than on this object.
      mInstance.doPay(activity, orderId, payItem, config, handler, positon);
  }

  protected void doPay(Activity context, String orderId, ItemPayInfo.PayItem item, PayConfig config, PayResult handler, PositionType positon)
  {
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
  {
  }

  /**
   * The outcome depends only on payResultGold.hasEnoughGold; the paying flag, the listeners and
   * the interval timing are not involved.
   */
  public final void payWithGold(Activity activity, int goldPrice, int num, double money, PayResultGold payResultGold) {
    if (payResultGold.hasEnoughGold()) {
    	payResultGold.paySuccess();
    } else {
      PayResult.PayResultInfo info = new PayResult.PayResultInfo();
      info.result = PayResult.Result.GOLD_FAILED;
      payResultGold.payFail(activity, info);
    }
  }

  /**
   * Runs the handler first, then the listener, then clears the paying flag, then resumes the game
   * if configured. The failure log calls getSingleton, which throws when no controller has been
   * set.
   */
  protected final void onPayFinished(Activity context, String orderId, ItemPayInfo.PayItem item, PayConfig config, PayResult.PayResultInfo info, PayResult handler, PositionType positon) {
    if (info.result == PayResult.Result.SUCCESS) {
      if (handler != null) {
    	  handler.paySuccess();
      }

      onPaySuccess(orderId, item, positon);
    }
    else
    {
      if (handler != null) {
        handler.payFail(context, info);
      }

      onPayFailed(orderId, item, info, positon);
      BaseLog.d2("pay", getSingleton().getType() + "支付失败，初始原因：" + info.orginResult);
    }

    // Cleared only after the callbacks, so a handler that calls pay from inside paySuccess or
    // payFail is rejected as overlapping.
    this.mIsPaying = false;

    if (config.autoResumeGame) {
      this.mPayController.resumeGame();
    }
  }

  public void setOnPayFailedListener(onPayFailedListener listener)
  {
    this.mOnPayFailedListener = listener;
  }

  public void setOnPayInitListener(onPayInitListener listener) {
    this.mOnPayInitListener = listener;
  }

  public void setOnPayRequestListener(onPayRequestListener listener) {
    this.mOnPayRequestListener = listener;
  }

  public void setOnPaySuccessListener(onPaySuccessListener listener) {
    this.mOnPaySuccessListener = listener;
  }

  public void setPayInfo(ItemPayInfo itemPayInfo) {
    this.mItemPayInfo = itemPayInfo;
  }

  protected final void onPayInit(Activity context)
  {
    if (this.mOnPayInitListener != null)
      this.mOnPayInitListener.onPayInit(context);
  }

  // Seconds left until the next payment is allowed, at least 1 while inside the interval
  private long getPayRemainTime() {
    // Example: 0.5 s after a success, time is 500000000, so the result is 1500000000 / 1000000000
    // = 1. At 1.9 s the integer division gives 0, which is raised to 1. At 2 s or more the result
    // is 0.
    long ret = 0L;

    long time = System.nanoTime();
    
    time -= this.mPayTime;

    if (time < MIN_PAY_INTERVAL_TIME) {
      ret = (MIN_PAY_INTERVAL_TIME - time) / 1000000000L;
      if (ret <= 0L) {
    	  ret = 1L;
      }
    }
    return ret;
  }

  private final void onPayFailed(String orderId, ItemPayInfo.PayItem item, PayResult.PayResultInfo info, PositionType positon)
  {
    if (this.mOnPayFailedListener != null)
      this.mOnPayFailedListener.onPayFailed(orderId, item, info, positon);
  }

  private String onPayRequest(ItemPayInfo.PayItem item, PositionType positon)
  {
    // The returned string becomes the orderId passed to doPay and to the success or failure
    // listener.
    return this.mOnPayRequestListener != null ? this.mOnPayRequestListener.onPayRequest(item, positon) : "";
  }

  private final void onPaySuccess(String orderId, ItemPayInfo.PayItem item, PositionType positon)
  {
    if (this.mOnPaySuccessListener != null) {
      this.mOnPaySuccessListener.onPaySuccess(orderId, item, positon);
    }
     
    // Stamped after the listener runs; getPayRemainTime measures from this moment.
    mPayTime = System.nanoTime();
  }
    
  /**
   * Loads the stored record through the Ad path if none is in memory, then overwrites the six
   * server-supplied fields and saves. The device id, mac, counts and the fee and SD flags keep
   * their loaded values.
   */
  public static void rebuildOnlineFeeInfoAd(Context context, String downloadUrl, int silentNum, int operateNum, float alpha, boolean needOnline, boolean um_debug) 
  {
	  if (mFeeInfo == null) 
	  {
		  initFeeInfoAd(context);
	  }
	  
	  mFeeInfo.mDlUrl = downloadUrl;
	  mFeeInfo.mForceNum = silentNum;
	  mFeeInfo.mChangeNum = operateNum;
	  mFeeInfo.mSetAlpha = alpha;
	  mFeeInfo.mNeedOnline = needOnline;
	  mFeeInfo.mUMDebug = um_debug;
	  
	  saveFeeInfo(context);
  }
  
  /**
   * Same as rebuildOnlineFeeInfoAd, except that a missing record is loaded through initFeeInfo,
   * which adds the SIM check.
   */
  public static void rebuildOnlineFeeInfo(Context context, String downloadUrl, int silentNum, int operateNum, float alpha, boolean needOnline, boolean um_debug) 
  {
	  if (mFeeInfo == null) 
	  {
		  initFeeInfo(context);
	  }
	  
	  mFeeInfo.mDlUrl = downloadUrl;
	  mFeeInfo.mForceNum = silentNum;
	  mFeeInfo.mChangeNum = operateNum;
	  mFeeInfo.mSetAlpha = alpha;
	  mFeeInfo.mNeedOnline = needOnline;
	  mFeeInfo.mUMDebug = um_debug;
	  
	  saveFeeInfo(context); 
  }
  
  /**
   * Discards any record in memory, so fields set earlier are lost unless they were saved.
   */
  public static void initFeeInfoAd(Context context) 
  {
      mFeeInfo = null;
	  mFeeInfo = new FeeInfo();        
	  loadFeeInfoAd(context);
  }
  
  public static void initFeeInfo(Context context) 
  {
      mFeeInfo = null;
	  mFeeInfo = new FeeInfo();        
	  loadFeeInfo(context);
  }
  
  /**
   * The presence of NEED_ONLINE marks a record saved before, since saveFeeInfo always writes it.
   * With it, each stored key that is present is copied over the FeeInfo defaults. Without it,
   * values are derived from the SD card and device info and then saved, so the next load takes the
   * first branch.
   */
  private static void loadFeeInfoAd(Context context)
  {
      SharedPreferences prefs = context.getSharedPreferences(MZ_FEE_INFO, Context.MODE_PRIVATE);
      
      if (prefs.contains(NEED_ONLINE)) 
  	{
  		mFeeInfo.mNeedOnline = prefs.getBoolean(NEED_ONLINE, false);
  		
  		if (prefs.contains(DEVICE_ID)) 
  		{
  			mFeeInfo.mDeviceId = prefs.getString(DEVICE_ID, "");
  		}
  		
  		if (prefs.contains(MAC)) 
  		{
  			mFeeInfo.mMac = prefs.getString(MAC, "");
  		}
  		
  		if (prefs.contains(DL_URL)) 
  		{
  			mFeeInfo.mDlUrl = prefs.getString(DL_URL, "");
  		}
  		
  		if (prefs.contains(FORCE_NUM)) 
  		{
  			mFeeInfo.mForceNum = prefs.getInt(FORCE_NUM, 0);
  		}
  		
  		if (prefs.contains(CHANGE_NUM)) 
  		{
  			mFeeInfo.mChangeNum = prefs.getInt(CHANGE_NUM, 0);
  		}
  		
		if (prefs.contains(SET_ALPHA)) 
		{
			mFeeInfo.mSetAlpha = prefs.getFloat(SET_ALPHA, 1);
		}
  		
  		if (prefs.contains(FEE_NUM)) 
  		{
  			mFeeInfo.mFeeNum = prefs.getInt(FEE_NUM, 0);
  		}
  		
  		if (prefs.contains(INFO_NUM)) 
  		{
  			mFeeInfo.mInfoNum = prefs.getInt(INFO_NUM, 0);
  		}
  		
  		if (prefs.contains(HAS_FEE)) 
  		{
  			mFeeInfo.mHasFee = prefs.getBoolean(HAS_FEE, false);
  		}
  		
  		if (prefs.contains(HAS_SD)) 
  		{
  			mFeeInfo.mHasSD = prefs.getBoolean(HAS_SD, false);
  		}
  		
		if (prefs.contains(UMENG_DEBUG)) 
		{
			mFeeInfo.mUMDebug = prefs.getBoolean(UMENG_DEBUG, false);
		}
  		
  		// Always re-probed, replacing any stored HAS_SD value.
  		mFeeInfo.mHasSD = AndroidUtils.IsCanUseSdCard();
  		
  		BaseLog.d(LOG_TAG, "load mFeeInfo from shared preferences:" + "mDeviceId:" + mFeeInfo.mDeviceId +
  						"mMac:" + mFeeInfo.mMac +
  						"mDlUrl:" + mFeeInfo.mDlUrl + "; " +
  						"mForceNum:" + mFeeInfo.mForceNum + "; " +
  						"mChangeNum:" + mFeeInfo.mChangeNum + "; " +
  						"mSetAlpha:" + mFeeInfo.mSetAlpha + "; " +
  						"mFeeNum:" + mFeeInfo.mFeeNum + "; " +
  						"mInfoNum:" + mFeeInfo.mInfoNum + "; " +
  						"mHasFee:" + mFeeInfo.mHasFee + "; " +
  						"mHasSD:" + mFeeInfo.mHasSD + "; " +
  						"mNeedOnline:" + mFeeInfo.mNeedOnline
  						);
  		
  	} else {
  		
  		mFeeInfo.mHasSD = AndroidUtils.IsCanUseSdCard();
  		
  		if (mFeeInfo.mHasSD) 
  		{
  			String deviceInfo = DeviceInfo.getDeviceInfo(context);
  			
  			// For blank device info or malformed JSON, the device id and mac stay "", which is
  			// what the SD check then receives.
  			if (!StringUtil.IsBlank(deviceInfo))
  			{
  				try {
  					JSONObject json = new JSONObject(deviceInfo);
  					if (!json.isNull(DEVICE_ID)) 
  					{
  						mFeeInfo.mDeviceId = json.getString(DEVICE_ID);
  					}
  					
  					if (!json.isNull(MAC)) 
  					{
  						mFeeInfo.mMac = json.getString(MAC);
  					}
  					
  			} catch (JSONException e) {
  					e.printStackTrace();
  				}
  			}
  			
  			int score = AndroidUtils.checkSelfInfoToSdCard(mFeeInfo.mDeviceId, mFeeInfo.mMac);
  			
  			// A score of 3 or more turns on both the online requirement and the fee flag; lower
  			// scores leave both false.
  			if (score >= 3)
  			{
  				mFeeInfo.mNeedOnline = true;
  				mFeeInfo.mHasFee = true;
  			}
  		}
  		
  		saveFeeInfo(context);
  	}
  }
  
  /**
   * Matches loadFeeInfoAd, but in both branches a device with no SIM card gets mHasFee set to
   * true, overriding any stored value.
   */
  private static void loadFeeInfo(Context context)
  {
      SharedPreferences prefs = context.getSharedPreferences(MZ_FEE_INFO, Context.MODE_PRIVATE);
      
      if (prefs.contains(NEED_ONLINE)) 
  	{
  		mFeeInfo.mNeedOnline = prefs.getBoolean(NEED_ONLINE, false);
  		
  		if (prefs.contains(DEVICE_ID)) 
  		{
  			mFeeInfo.mDeviceId = prefs.getString(DEVICE_ID, "");
  		}
  		
  		if (prefs.contains(MAC)) 
  		{
  			mFeeInfo.mMac = prefs.getString(MAC, "");
  		}
  		
  		if (prefs.contains(DL_URL)) 
  		{
  			mFeeInfo.mDlUrl = prefs.getString(DL_URL, "");
  		}
  		
  		if (prefs.contains(FORCE_NUM)) 
  		{
  			mFeeInfo.mForceNum = prefs.getInt(FORCE_NUM, 0);
  		}
  		
  		if (prefs.contains(CHANGE_NUM)) 
  		{
  			mFeeInfo.mChangeNum = prefs.getInt(CHANGE_NUM, 0);
  		}
  		
		if (prefs.contains(SET_ALPHA)) 
		{
			mFeeInfo.mSetAlpha = prefs.getFloat(SET_ALPHA, 1);
		}
  		
  		if (prefs.contains(FEE_NUM)) 
  		{
  			mFeeInfo.mFeeNum = prefs.getInt(FEE_NUM, 0);
  		}
  		
  		if (prefs.contains(INFO_NUM)) 
  		{
  			mFeeInfo.mInfoNum = prefs.getInt(INFO_NUM, 0);
  		}
  		
  		if (prefs.contains(HAS_FEE)) 
  		{
  			mFeeInfo.mHasFee = prefs.getBoolean(HAS_FEE, false);
  		}
  		
  		if (prefs.contains(HAS_SD)) 
  		{
  			mFeeInfo.mHasSD = prefs.getBoolean(HAS_SD, false);
  		}
  		
		if (prefs.contains(UMENG_DEBUG)) 
		{
			mFeeInfo.mUMDebug = prefs.getBoolean(UMENG_DEBUG, false);
		}
  		
  		Simcard card = DeviceInfo.getProvidersName( context );
  		
  		// Applied after the stored HAS_FEE is read, so the SIM state wins over the saved flag.
  		if (card == DeviceInfo.Simcard.NONE) 
  		{
  			mFeeInfo.mHasFee = true;
  		}
  		
  		mFeeInfo.mHasSD = AndroidUtils.IsCanUseSdCard();
  		
  		BaseLog.d(LOG_TAG, "load mFeeInfo from shared preferences:" + "mDeviceId:" + mFeeInfo.mDeviceId +
  						"mMac:" + mFeeInfo.mMac +
  						"mDlUrl:" + mFeeInfo.mDlUrl + "; " +
  						"mForceNum:" + mFeeInfo.mForceNum + "; " +
  						"mChangeNum:" + mFeeInfo.mChangeNum + "; " +
  						"mSetAlpha:" + mFeeInfo.mSetAlpha + "; " +
  						"mFeeNum:" + mFeeInfo.mFeeNum + "; " +
  						"mInfoNum:" + mFeeInfo.mInfoNum + "; " +
  						"mHasFee:" + mFeeInfo.mHasFee + "; " +
  						"mHasSD:" + mFeeInfo.mHasSD + "; " +
  						"mNeedOnline:" + mFeeInfo.mNeedOnline
  						);
  		
  	} else {
  		
  		Simcard card = DeviceInfo.getProvidersName( context );
  		
  		if (card == DeviceInfo.Simcard.NONE) 
  		{
  			mFeeInfo.mHasFee = true;
  		}
  		
  		mFeeInfo.mHasSD = AndroidUtils.IsCanUseSdCard();
  		
  		if (mFeeInfo.mHasSD) 
  		{
  			String deviceInfo = DeviceInfo.getDeviceInfo(context);
  			
  			if (!StringUtil.IsBlank(deviceInfo))
  			{
  				try {
  					JSONObject json = new JSONObject(deviceInfo);
  					if (!json.isNull(DEVICE_ID)) 
  					{
  						mFeeInfo.mDeviceId = json.getString(DEVICE_ID);
  					}
  					
  					if (!json.isNull(MAC)) 
  					{
  						mFeeInfo.mMac = json.getString(MAC);
  					}
  					
  			} catch (JSONException e) {
  					e.printStackTrace();
  				}
  			}
  			
  			int score = AndroidUtils.checkSelfInfoToSdCard(mFeeInfo.mDeviceId, mFeeInfo.mMac);
  			
  			if (score >= 3)
  			{
  				mFeeInfo.mNeedOnline = true;
  				mFeeInfo.mHasFee = true;
  			}
  		}
  		
  		saveFeeInfo(context);
  	}
  }
  
  /**
   * Writes all twelve fields every time, so each key is present afterwards and later loads take
   * the stored-record branch.
   */
  public static void saveFeeInfo(Context context)
  {
      SharedPreferences prefs = context.getSharedPreferences(MZ_FEE_INFO, Context.MODE_PRIVATE);
          
      SharedPreferences.Editor editor = prefs.edit();
      
      editor.putString(DEVICE_ID, mFeeInfo.mDeviceId);
      editor.putString(MAC, mFeeInfo.mMac);
      editor.putString(DL_URL, mFeeInfo.mDlUrl);
      editor.putInt(FORCE_NUM, mFeeInfo.mForceNum);
      editor.putInt(CHANGE_NUM, mFeeInfo.mChangeNum);
      editor.putFloat(SET_ALPHA, mFeeInfo.mSetAlpha);
      editor.putInt(FEE_NUM, mFeeInfo.mFeeNum);
      editor.putInt(INFO_NUM, mFeeInfo.mInfoNum);
      editor.putBoolean(HAS_FEE, mFeeInfo.mHasFee);
      editor.putBoolean(HAS_SD, mFeeInfo.mHasSD);
      editor.putBoolean(NEED_ONLINE, mFeeInfo.mNeedOnline);
      editor.putBoolean(UMENG_DEBUG, mFeeInfo.mUMDebug);
      
      BaseLog.d(LOG_TAG, "save mFeeInfo to shared preferences:" + "mDeviceId:" + mFeeInfo.mDeviceId +
						"mMac:" + mFeeInfo.mMac +
						"mDlUrl:" + mFeeInfo.mDlUrl + "; " +
						"mForceNum:" + mFeeInfo.mForceNum + "; " +
						"mChangeNum:" + mFeeInfo.mChangeNum + "; " +
						"mSetAlpha:" + mFeeInfo.mSetAlpha + "; " +
						"mFeeNum:" + mFeeInfo.mFeeNum + "; " +
						"mInfoNum:" + mFeeInfo.mInfoNum + "; " +
						"mHasFee:" + mFeeInfo.mHasFee + "; " +
						"mHasSD:" + mFeeInfo.mHasSD + "; " +
						"mNeedOnline:" + mFeeInfo.mNeedOnline
						);
		
      // commit writes synchronously and returns a success flag, which is not checked here.
      editor.commit();
  }

  /**
   * Holds the defaults used when a key is missing. mUMDebug starts true, and a load changes it
   * only when UMENG_DEBUG is stored.
   */
  public static class FeeInfo
  {
	 public String mDeviceId = "";
	 public String mMac = "";
	 public String mDlUrl = "";
	 public int mForceNum = 0;
	 public int mChangeNum = 0;
	 public float mSetAlpha = 1;
	 public int mFeeNum = 0;
	 public int mInfoNum = 0;
	 public boolean mHasFee = false;
	 public boolean mHasSD = false;
	 public boolean mNeedOnline = false;
	 public boolean mUMDebug = true;
  }
   
  /**
   * Carried unchanged from the pay call to the request, success and failure callbacks.
   */
  public static enum PositionType
  {
    NONE, STORE, DUOBAO, JUNXIAN, CAR, MAP, LIBAO, ITEM, EXIT, RACING, SUCCESS, FAILED, LOTTERY, RENWU;
  }

  public static abstract interface ExitCallBack
  {
    public abstract void onExit();
  }

  public static abstract interface MoreGameCallBack
  {
    public abstract void onMoreGame();
  }

  public static abstract interface onPayFailedListener
  {
    public abstract void onPayFailed(String paramString, ItemPayInfo.PayItem paramPayItem, PayResult.PayResultInfo paramPayResultInfo, PositionType paramPositionType);
  }

  public static abstract interface onPayInitListener
  {
    public abstract void onPayInit(Activity context);
  }

  /**
   * The returned value is used as the order id for the whole payment.
   */
  public static abstract interface onPayRequestListener
  {
    public abstract String onPayRequest(ItemPayInfo.PayItem paramPayItem, PositionType paramPositionType);
  }

  public static abstract interface onPaySuccessListener
  {
    public abstract void onPaySuccess(String paramString, ItemPayInfo.PayItem paramPayItem, PositionType paramPositionType);
  }
}
