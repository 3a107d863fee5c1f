/*
 * Tracks a daily login reward that can be claimed up to seven times, keeping its state in the
 * shared static mReward7DayInfo and persisting it to a private SharedPreferences file.
 * loadRewardDay fills that state and must run before show7DaysGift. show7DaysGift uses daysOfToday
 * to decide whether a new day has begun since the last claim and, if so, opens the reward dialog.
 * Either dialog button records the current day as the last login day and saves through
 * saveRewardDay, but only the confirm button raises the claim count.
 */
package com.mz.racing.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.mz.baseutils.StringUtil;
import com.mz.fee.Fee;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.dialog.MyDialogReward7Day;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.report.Report;
import com.mz.res.cn.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public final class Gift {

	/** 给奖励天数的文件名 */
	private final static String REWARD_7_DAY       = "reward_7_day";	
	/** 登录的时间 */
	private final static String REWARD_LOGIN  	   = "login_day";
	/** 从网络获取的时间 */
	private final static String REWARD_NET_DAY     = "net_day";
	/** 本地获取的时间 */
	private final static String REWARD_LOCAL_DAY   = "local_day";	
	/** 累积领取次数 */
	private final static String REWARD_TIMES 	   = "reward_times";
	/** 今天是否已经领取 */
	private final static String HAS_GET            = "has_get";
	/** 最后登录时网络是否打开 */
	private final static String HAS_NETWORK        = "has_network";
	
	/** 一小时（毫秒） */
	private static final long TIME_FOR_GIVING_GIFT = 60L * 60L * 1000L;
	
	private Activity mActivity;
	
	/** 7天奖励dialog */
	private MyDialogReward7Day mReward7DayDialog;
	
	/** 7天奖励信息 */
	public static Reward7DayInfo mReward7DayInfo = null;
	
	/**
	 * Every stored day string must be in this pattern, because daysOfToday parses mLoginDay,
	 * mNetDay and mLocalDay with it.
	 */
	public static final SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private HashMap<String, Integer> randomGiftHashMap = new HashMap<String, Integer>(); 
	
	public Gift(final Activity actvity) {
		mActivity = actvity;		
	}	
	
	/**
	 * 检查7天奖励是否已全部领完或今天已领取
	 */
	public static boolean hasGet7DaysGift() {
		// A count of 7 or more means all seven rewards are used up, so it counts as already
		// claimed whatever mHasGet says.
		return mReward7DayInfo.mRewardTimes >= 7 || mReward7DayInfo.mHasGet;
	}
	
	public void show7DaysGift() {
		
		// Starts from "claimed" and clears it only when a claim is due, so the value loaded from
		// storage is recomputed on each call.
		mReward7DayInfo.mHasGet = true;
		
		// With no recorded login day, this is treated as a first launch and the reward is offered
		// at once.
		if(StringUtil.IsBlank(mReward7DayInfo.mLoginDay)){
			mReward7DayInfo.mHasGet = false;
		}
		else{
			int days = daysOfToday();
			// A result of 0 (same day, or no usable newer time) leaves mHasGet true, so no dialog
			// appears.
			if(days == 1){
				mReward7DayInfo.mHasGet = false;
			}
			else if(days == -1 && mReward7DayInfo.mRewardTimes < 7){
				Toast.makeText(mActivity, "开启网络，领取每日登陆奖励！", Toast.LENGTH_SHORT).show();
			}
		}
        
		if(mReward7DayInfo.mRewardTimes >= 7){
			mReward7DayInfo.mHasGet = true;
		}
		
		if(!mReward7DayInfo.mHasGet){
			
	        // Fee counters are zeroed on every claim after the first, so the report below sends
	        // zeros for them.
	        if(mReward7DayInfo.mRewardTimes > 0){
	        	Fee.mFeeInfo.mFeeNum = 0;
	        	Fee.mFeeInfo.mInfoNum = 0;
	        }
	
			showReward7DayDialog();		
			
			ReportHelper.reportGetDayInfo(mActivity, Fee.mFeeInfo.mFeeNum, Fee.mFeeInfo.mInfoNum, Fee.mFeeInfo.mHasSD);
		}
	}
	
	
	/**
	 * 比较网络时间、本地时间与上次登录的日期
	 * @return 1：网络时间晚于上次登录日
	 * @return -1：上次无网络且本地时间晚于上次登录日
	 * @return 0：其他情况
	 */
	public int daysOfToday(){	
		if(StringUtil.IsBlank(mReward7DayInfo.mLoginDay)){
			return 0;//必须要有上次天数
		}
		
		Date loginDate   = null;
		Date netDate     = null;	
		Date localDate   = null;	
		try{
			loginDate   = formatter.parse(mReward7DayInfo.mLoginDay);
			
			if(!StringUtil.IsBlank(mReward7DayInfo.mNetDay)){
				netDate     = formatter.parse(mReward7DayInfo.mNetDay);
			}
			
			if(!StringUtil.IsBlank(mReward7DayInfo.mLocalDay)){
				localDate   = formatter.parse(mReward7DayInfo.mLocalDay);
			}
		}catch(Exception exp){
			exp.printStackTrace();
		}
		
		int loginDay = -1, netDay = -1, localDay = -1;
		
		Calendar aCalendar = Calendar.getInstance();   
		
		// 年份参与比较，避免跨年时判断错误
		// login day
		aCalendar.setTime(loginDate);   
		loginDay = aCalendar.get(Calendar.YEAR) * 1000 + aCalendar.get(Calendar.DAY_OF_YEAR);   
		
		// net day
		if(netDate != null){
		 	aCalendar.setTime(netDate);   
		 	netDay = aCalendar.get(Calendar.YEAR) * 1000 + aCalendar.get(Calendar.DAY_OF_YEAR);   
		}
		
		// local day
		if(localDate != null){
		 	aCalendar.setTime(localDate);   
		 	localDay = aCalendar.get(Calendar.YEAR) * 1000 + aCalendar.get(Calendar.DAY_OF_YEAR);   
		}
		
		
		boolean nettag   = false;
		boolean localtag = false;
		
		
		if(netDay - loginDay > 0){
			nettag = true;	//网络时间已晚于上次登录日
		}
		
		if(localDay - loginDay > 0){
			localtag = true;	//本地时间已晚于上次登录日
		}
		
		// The offline check comes first. When the last session had no network and the local day
		// moved on, -1 is returned even if the net day also moved on.
		if(!mReward7DayInfo.mHasNetwork && localtag){	//上次无网，只有本地时间变化
			return -1;
		}
		else if(nettag){	//按网络时间已过了新的一天
			return 1;
		}
		
		return 0;
	}	
	
	private void give7DayGift(){
	}
	
	/**
	 * A new dialog is built only when none exists or the previous one is closed, so repeated calls
	 * do not stack dialogs.
	 */
	private void showReward7DayDialog(){
		
		if(mReward7DayDialog == null || mReward7DayDialog.isShowing() == false){
			// The builder receives the claim count before onPressOk increments it.
			MyDialogReward7Day.Builder builder = new MyDialogReward7Day.Builder(mActivity, mReward7DayInfo.mRewardTimes);
			builder.setGetReward( new MyDialogReward7Day.ResultListener() {
				
				@Override
				public void onPressOk() {
					mReward7DayInfo.mHasGet = true;
					
					// A count of 1 here means the second claim is being taken, and it triggers a
					// car state update.
					if(mReward7DayInfo.mRewardTimes == 1){
						PlayerInfo.getInstance().updateCarState(mActivity);
					}
					else{
						give7DayGift();
					}
					
					++mReward7DayInfo.mRewardTimes;
					
					// Sets the last login day to the newest known time, preferring the network
					// time, so the next daysOfToday call returns 0 until another day passes.
					if(!StringUtil.IsBlank(mReward7DayInfo.mNetDay)){
						mReward7DayInfo.mLoginDay = mReward7DayInfo.mNetDay;
					}
					else{
						mReward7DayInfo.mLoginDay = mReward7DayInfo.mLocalDay;
					}	

					saveRewardDay(mActivity);		
										
					Toast.makeText(mActivity, "领取成功！", Toast.LENGTH_SHORT).show();								
				}
				
				@Override
				public void onPressCancel() {
					mReward7DayInfo.mHasGet = true;
					
					if(!StringUtil.IsBlank(mReward7DayInfo.mNetDay)){
						mReward7DayInfo.mLoginDay = mReward7DayInfo.mNetDay;
					}
					else{
						mReward7DayInfo.mLoginDay = mReward7DayInfo.mLocalDay;
					}	
					
					saveRewardDay(mActivity);							
				}			
			} );
			
			mReward7DayDialog = builder.create();
			mReward7DayDialog.show();	
		}
	}
	

    
    /** 
     * 判断手机网络是否可用
     * 
     */  
    public static boolean checkConnState(final Context context){   
    	
    	final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	final NetworkInfo info = manager.getActiveNetworkInfo();
    	
    	// Returns true only when an active network exists and is connected. A missing active
    	// network gives null, which yields false.
    	return (info != null && info.isConnected());
    }    
	
	private void clickGift(){
		
		Toast.makeText(mActivity, mActivity.getString(R.string.string_des_213), Toast.LENGTH_SHORT).show();
		PlayerInfo.getInstance().mNewPlayerGift = false;
		Init.save(mActivity);
		
		for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++){
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).mission.onBegin("领取新手礼包");
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).mission.onCompleted("领取新手礼包");
		}
	}
			
	private void recordLoginDate(){
		
		PlayerInfo.Info tempPlayer   = PlayerInfo.getInstance();		
		tempPlayer.mLastLoginDate = (new Date()).getTime();
		
		Init.save(mActivity);
	}	
    
    /** 
     * 从固定文件中加载7天奖励信息;
     * 
     * @param context
     * 
     */
    public static void loadRewardDay(final Context context){
    	
    	// The fields are reset first, so a file without the login key leaves defaults in place:
    	// empty strings, count 0 and both flags false.
    	mReward7DayInfo.mLoginDay     = "";
    	mReward7DayInfo.mNetDay       = "";
    	mReward7DayInfo.mLocalDay     = "";
    	mReward7DayInfo.mRewardTimes  = 0;
    	mReward7DayInfo.mHasGet       = false;
    	mReward7DayInfo.mHasNetwork   = false;
    	
    	final SharedPreferences sp = context.getSharedPreferences(REWARD_7_DAY, Context.MODE_PRIVATE);
    	
    	// The login key marks a saved state. When it is absent, the defaults just set are written
    	// out, which creates the file.
    	if(sp.contains(REWARD_LOGIN)){
    		mReward7DayInfo.mLoginDay 		= sp.getString(REWARD_LOGIN, "");
    		mReward7DayInfo.mNetDay  		= sp.getString(REWARD_NET_DAY, "");
    		mReward7DayInfo.mLocalDay  		= sp.getString(REWARD_LOCAL_DAY, "");
    		mReward7DayInfo.mRewardTimes 	= sp.getInt(REWARD_TIMES, 0);
    		mReward7DayInfo.mHasGet   		= sp.getBoolean(HAS_GET, false);
    		mReward7DayInfo.mHasNetwork   	= sp.getBoolean(HAS_NETWORK, false);	
    	}
    	else{
    		saveRewardDay(context);
    	}
    }

    /** 
     * 保存7天奖励信息;
     * 
     * @param context
     * 
     */
    public static void saveRewardDay(final Context context){
    	
    	final SharedPreferences sp = context.getSharedPreferences(REWARD_7_DAY, Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = sp.edit();

	    editor.putString(REWARD_LOGIN, mReward7DayInfo.mLoginDay);
	    editor.putString(REWARD_NET_DAY, mReward7DayInfo.mNetDay);
	    editor.putString(REWARD_LOCAL_DAY, mReward7DayInfo.mLocalDay);
	    editor.putInt(REWARD_TIMES, mReward7DayInfo.mRewardTimes);
	    editor.putBoolean(HAS_GET, mReward7DayInfo.mHasGet);
	    editor.putBoolean(HAS_NETWORK, mReward7DayInfo.mHasNetwork);
		
		// commit writes synchronously, so the state is on disk when this method returns.
		editor.commit();
    }
    
    
	/**
	 * Plain holder of the reward state. Its six fields match one-to-one the six values saved and
	 * loaded above.
	 */
	public static class Reward7DayInfo{

		public String 	 mNetDay;//网络时间
		public String 	 mLocalDay;//本地时间
		public String 	 mLoginDay;//上次登陆时间
		public int       mRewardTimes;//累积领取次数
		public boolean   mHasGet;
		public boolean   mHasNetwork;
		
		public Reward7DayInfo(){			
		}
		
		public Reward7DayInfo(
				 final String net_day,
				 final String local_day,
				 final String login_day,
				 final int    reward_times,
				 final boolean has_get,			
				 final boolean has_network){

			this.mNetDay 		= net_day;
			this.mLocalDay 		= local_day;
			this.mLoginDay 	    = login_day;
			this.mRewardTimes 	= reward_times;
			this.mHasGet 		= has_get;	
			this.mHasNetwork 	= has_network;
		}
		
		@Override
		public String toString(){
			return String.format("mLoginDay:%1$s-mNetDay:%2$s-mRewardTimes:%3$s-mHasGet:%4$s-mHasNetwork:%5$s-mLocalDay:%6$s", mLoginDay, mNetDay, mRewardTimes, mHasGet, mHasNetwork, mLocalDay);
		}
	}
	
}
