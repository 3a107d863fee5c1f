/*
 * Report for the UMENG type: wires the umeng-package implementations into all seven slots and
 * stamps first-run time labels into the shared Report.mReportInfo. Because the constructor calls
 * setReportTime, Report.reportInfoInit must run before this class is built. Each setter here is
 * set-once: it writes a field only while that field is blank, and otherwise logs an error and
 * returns. None of them persist anything; Report.saveReportInfo stores the values.
 */
package com.mz.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import com.mz.baseutils.BaseLog;
import com.mz.baseutils.StringUtil;
import com.mz.report.ReportSdkFactory.ReportSdkType;
import com.mz.report.umeng.Account_UMeng;
import com.mz.report.umeng.Base_UMeng;
import com.mz.report.umeng.Event_UMeng;
import com.mz.report.umeng.Item_UMeng;
import com.mz.report.umeng.Mission_UMeng;
import com.mz.report.umeng.Pay_UMeng;
import com.mz.report.umeng.Purchase_UMeng;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Report_UMeng extends Report {
	public Report_UMeng(Activity activity, String appId, String channelId) {
		super(activity);
		base = new Base_UMeng(activity, appId, channelId);
		account = new Account_UMeng();
		pay = new Pay_UMeng();
		item = new Item_UMeng();
		mission = new Mission_UMeng();
		event = new Event_UMeng();
		purchase = new Purchase_UMeng();
		setReportTime(activity);
	}
	
	@Override
	public ReportSdkType getType() {
		return ReportSdkType.UMENG;
	}
	@SuppressLint("SimpleDateFormat")
	@Override
	public void setReportTime(final Context con){
		if (!StringUtil.IsBlank(mReportInfo.mReportDate)){
			BaseLog.e("report", "setReportTime has done!");
			return;
		}
		// Each label is the fixed prefix plus the current date, month or year, in the yyyy-MM-dd,
		// yyyy-MM and yyyy patterns of the default locale.
		SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");  
		String date = sdf_date.format(new Date());
		SimpleDateFormat sdf_month = new SimpleDateFormat("yyyy-MM");
		String month = sdf_month.format(new Date());
		SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
		String year = sdf_year.format(new Date());
		mReportInfo.mReportDate = "Terracotta5-" + date;
		mReportInfo.mReportMonth = "Terracotta5-" + month;
		mReportInfo.mReportYear = "Terracotta5-" + year;
	}
	@Override
	public void setReportMD5(final Context con, final String md5){
		// The first non-blank MD5 wins; the wrong-set setter below follows the same rule.
		if (!StringUtil.IsBlank(mReportInfo.mReportMD5)){
			BaseLog.e("report", "setReportMD5 has done!");
			return;
		}
		mReportInfo.mReportMD5 = md5;
	}
	@Override
	public void setReportWrongSet(final Context con, final String wrong_set){
		if (!StringUtil.IsBlank(mReportInfo.mReportWrongSet)){
			BaseLog.e("report", "setReportWrongSet has done!");
			return;
		}
		mReportInfo.mReportWrongSet = wrong_set;
	}
}
