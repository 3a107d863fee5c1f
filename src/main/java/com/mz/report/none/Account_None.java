/*
 * No-op account reporter: registration yields an empty string, and account or level updates are
 * ignored.
 */
package com.mz.report.none;

import android.content.Context;

import com.mz.report.Account;

public class Account_None extends Account {

	@Override
	protected String doRegister(Context context, boolean callbackAccount) {
		return "";
	}

	@Override
	public void setAccount(String account) {
	}

	@Override
	public void setLv(int lv) {
	}

}
