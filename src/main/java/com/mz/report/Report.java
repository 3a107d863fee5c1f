/*
 * Shared hub for analytics reporting: one Report per ReportSdkType, held in static maps keyed by
 * the enum ordinal, each exposing SDK-specific Account, Base, Event, Mission, Pay, Item and
 * Purchase slots. createSingleton or reCreateSingleton builds an instance through a
 * ReportSdkFactory and remembers that factory, and getSingleton fetches it afterwards. The static
 * ReportInfo holds saved reporting state that reportInfoInit loads from SharedPreferences and
 * saveReportInfo writes back; it is null until reportInfoInit runs. receiver allows one
 * outstanding receive per instance until the factory's callback clears it.
 */
package com.mz.report;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.mz.baseutils.BaseLog;
import com.mz.report.ReportSdkFactory.ReportSdkType;

public abstract class Report {
	protected Activity mActivity;
	
	/**
	 * Created lazily by createSingleton or reCreateSingleton; getSingleton before any create call
	 * throws NullPointerException on the null map instead of its own message.
	 */
	private static SparseArray<Report> mInstance;
	private static SparseArray<ReportSdkFactory> mFactory;
	/**
	 * True from receiver until the factory calls the callback passed through receiverCb; while it
	 * is set, further receiver calls are ignored.
	 */
	private boolean mIsReceivering;
	protected ReceiverCallBack mCallBack;
	public interface ReceiverCallBack {
		void onReceiver();
	}

	public static class ReportInfo {
		public String mReportAccount = "";
		public String mReportDate = "";
		public String mReportMonth = "";
		public String mReportYear = "";
		public String mReportMD5 = "";
		public String mReportWrongSet = "";
		public boolean mReportMapFail = false;
		public boolean mReportMapOk = false;
	}
	public static ReportInfo mReportInfo = null;

	public abstract ReportSdkType getType();

	protected Report(Activity activity) {
		mActivity = activity;
	}

	// 须在 getSingleton 之前调用，否则 getSingleton 会抛出异常
	public static void createSingleton(Activity activity,ReportSdkType type, String appId, String channelId, ReportSdkFactory factory) {
		if(mInstance == null){
			mInstance = new SparseArray<Report>();
		}	
		if (mFactory == null) {
			mFactory = new SparseArray<ReportSdkFactory>();
		}
		// Only the first call per type builds an instance and records the factory; later calls are
		// ignored, even when they pass a different factory.
		if (mInstance.get(type.ordinal()) == null){
			make(activity, type, appId, channelId, factory);
			mFactory.put(type.ordinal(), factory);
		}			
	}
	
	public static void reCreateSingleton(Activity activity,ReportSdkType type, String appId, String channelId, ReportSdkFactory factory) {
		if(mInstance == null){
			mInstance = new SparseArray<Report>();
		}	
		if (mFactory == null) {
			mFactory = new SparseArray<ReportSdkFactory>();
		}
		// Clearing the slot first makes the check below always pass, so this rebuilds the instance
		// and replaces the factory on every call.
		mInstance.put(type.ordinal(), null);
		if (mInstance.get(type.ordinal()) == null){
			make(activity, type, appId, channelId, factory);
			mFactory.put(type.ordinal(), factory);
		}			
	}
	
	public static Report getSingleton(ReportSdkType type) {
		if(mInstance.get(type.ordinal())==null){
			throw new RuntimeException(type.toString() + "should call Report.createSingleton() first!");
		}
		return mInstance.get(type.ordinal());
	}
	
	public void changeActivity(Activity newActivity) {
		mActivity = newActivity;
	}

	public boolean isReceivering() {
		return mIsReceivering;		
	}

	public final void receiver(final Context con, ReportSdkType type, final String receiverId) {
		if(!mIsReceivering){
			mIsReceivering = true;
			BaseLog.d(LOG_TAG, "receiver");
			// Dispatches to the instance stored for type, which need not be this object.
			mInstance.get(type.ordinal()).doReceiver(con, type, receiverId);
		}		
	}
	
	protected final void onReceiverFinished(final Context con) {
		mIsReceivering = false;
	}
	
	protected void doReceiver(final Context con, ReportSdkType type, final String receiverId) {
		// The callback clears the receiving flag through onReceiverFinished; if the factory never
		// invokes it, receiver stays blocked for this instance.
		Report.this.receiverCb(con, type, receiverId, new ReceiverCallBack() {
			@Override
			public void onReceiver() {
				Report.this.onReceiverFinished(con);
			}
		});
	}

	public static void setDebugMode(boolean debug) {
		if (debug) {
			BaseLog.enable();
		} else {
			BaseLog.disable();
		}
	}
	
	private static void make(Activity activity, ReportSdkType type, String appId, String channelId, ReportSdkFactory factory) {
		// If build returns null, this throws before the factory is stored, leaving the type
		// without an instance.
		mInstance.put(type.ordinal(), factory.build(activity, type, appId, channelId));
		if (mInstance.get(type.ordinal()) == null){
			throw new RuntimeException("无法创建Report实例！");
		}
	}
	
	public void receiverCb(final Context con, ReportSdkType type,final String receiverId, ReceiverCallBack cb) {
		BaseLog.d(LOG_TAG, "receiverCb");
		// Uses the factory saved for type, so that type must already have gone through
		// createSingleton or reCreateSingleton.
		mFactory.get(type.ordinal()).receiverCb(con, type, receiverId, cb);
	}

	/**
	 * Empty by default; Report_UMeng overrides these setters to fill mReportInfo.
	 */
	public void setReportTime(final Context con){
		
	}
	
	public void setReportMD5(final Context con, final String md5){
		
	}

	public void setReportWrongSet(final Context con, final String wrong_set){
		
	}

	public static void saveReportInfo(final Context con) {
		// Mode 0 is Context.MODE_PRIVATE, and commit writes synchronously; mReportInfo must
		// already be set.
		SharedPreferences sharedPreferences = con.getSharedPreferences(REPORT_INFO,0);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(REPORT_ACCOUNT, mReportInfo.mReportAccount);
		editor.putString(REPORT_DATE, mReportInfo.mReportDate);
		editor.putString(REPORT_MONTH, mReportInfo.mReportMonth);
		editor.putString(REPORT_YEAR, mReportInfo.mReportYear);
		editor.putString(REPORT_MD5, mReportInfo.mReportMD5);
		editor.putString(REPORT_WRONG_SET, mReportInfo.mReportWrongSet);
		editor.putBoolean(MAP_FAIL, mReportInfo.mReportMapFail);
		editor.putBoolean(MAP_OK, mReportInfo.mReportMapOk);
		editor.commit();
	}

	public static void loadReportInfo(final Context con) {
		SharedPreferences sharedPreferences = con.getSharedPreferences(REPORT_INFO,0);
		// The date key marks data saved earlier; on a first run the fresh defaults are written so
		// that the next load finds them.
		if(sharedPreferences.contains(REPORT_DATE)) {
			mReportInfo.mReportAccount = sharedPreferences.getString(REPORT_ACCOUNT, "");
			mReportInfo.mReportDate = sharedPreferences.getString(REPORT_DATE, "");
			mReportInfo.mReportMonth = sharedPreferences.getString(REPORT_MONTH, "");
			mReportInfo.mReportYear = sharedPreferences.getString(REPORT_YEAR, "");
			mReportInfo.mReportMD5 = sharedPreferences.getString(REPORT_MD5, "");
			mReportInfo.mReportWrongSet = sharedPreferences.getString(REPORT_WRONG_SET, "");
			mReportInfo.mReportMapFail = sharedPreferences.getBoolean(MAP_FAIL, false);
			mReportInfo.mReportMapOk = sharedPreferences.getBoolean(MAP_OK, false);
		}
		else {
			saveReportInfo(con);
		}
	}

	public static void reportInfoInit(Context context){
		mReportInfo = null;
		mReportInfo = new ReportInfo();
		loadReportInfo(context);
	}

	public static final String LOG_TAG = "report";
	public static final String REPORT_INFO = "report_info";
	public static final String REPORT_ACCOUNT = "report_account";
	public static final String REPORT_DATE = "report_date";
	public static final String REPORT_MONTH = "report_month";
	public static final String REPORT_YEAR = "report_year";
	public static final String REPORT_MD5 = "report_md5";
	public static final String REPORT_WRONG_SET = "report_wrong";
	public static final String WRONG_SET = "wrong_md5";
	public static final String MAP_FAIL = "map_fail";
	public static final String MAP_OK = "map_ok";


	public Account account;
	public Base base;
	public Event event;
	public Mission mission;
	public Pay pay;
	public Item item;
	public Purchase purchase;
}
