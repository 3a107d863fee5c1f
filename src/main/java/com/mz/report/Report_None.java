/*
 * Report for the NONE type: fills the base, account, pay, item, mission and event slots with the
 * none-package implementations and leaves purchase null, so callers must check it before use.
 */
package com.mz.report;

import android.app.Activity;

import com.mz.report.ReportSdkFactory.ReportSdkType;
import com.mz.report.none.Account_None;
import com.mz.report.none.Base_None;
import com.mz.report.none.Event_None;
import com.mz.report.none.Item_None;
import com.mz.report.none.Mission_None;
import com.mz.report.none.Pay_None;

public final class Report_None extends Report {
	public Report_None(Activity activity) {
		super(activity);
		base = new Base_None();
		account = new Account_None();
		pay = new Pay_None();
		item = new Item_None();
		mission = new Mission_None();
		event = new Event_None();
	}
	
	@Override
	public ReportSdkType getType() {
		return ReportSdkType.NONE;
	}
}
