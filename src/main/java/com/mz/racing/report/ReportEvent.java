/*
 * Carries one event id and a map of key-value details, and sends them to each reporting SDK in
 * MarketConfig.REPORT_SDK.
 */
package com.mz.racing.report;

import android.content.Context;

import com.mz.racing.config.MarketConfig;
import com.mz.report.Report;

import java.util.HashMap;
import java.util.Map;

public class ReportEvent{
	protected String mID;
	protected Map<String, Object> mDes;
	
	public ReportEvent(String ID){
		mID = ID;
		mDes = new HashMap<String, Object>();
	}
	
	public ReportEvent(String ID, String key, Object des){
		mID = ID;
		mDes = new HashMap<String, Object>();
		mDes.put(key, des);
	}
	
	/**
	 * HashMap.put replaces any earlier value under the same key, so each key keeps only its last
	 * value.
	 */
	public void put(String key, Object des){
		mDes.put(key, des);
	}
	
	
	
	public void onEvent(Context context){
		for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++){
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i))
				.event.onEvent(context, mID, mDes);
		}
	}
}
