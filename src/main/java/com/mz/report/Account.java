/*
 * Base for per-SDK account reporting. When a dialog is requested, register fills a blank static
 * currentAccount from the saved report account, runs the subclass doRegister, then writes
 * currentAccount back into Report.mReportInfo, which must already exist.
 */
package com.mz.report;

import android.content.Context;

import com.mz.baseutils.StringUtil;

public abstract class Account {
	public static String currentAccount;

	public abstract void setAccount(String accountId);
	public abstract void setLv(int level);
	
	public final void register(Context context, boolean isShowDialog) {
		if(isShowDialog && StringUtil.IsBlank(currentAccount)) {
			currentAccount =  Report.mReportInfo.mReportAccount;
		}
		doRegister(context, isShowDialog);
		if(isShowDialog) {
			Report.mReportInfo.mReportAccount = currentAccount;
		}
	}
	protected abstract String doRegister(Context context, boolean isShowDialog);
}
