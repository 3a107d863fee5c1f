/*
 * Answers any delivered broadcast, whatever its action, by logging and calling Init.reload with
 * the received context.
 */
package com.mz.racing.view2d.init2d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mz.jpctl.debug.WLog;

public class InitController extends BroadcastReceiver
{

	public static final String ACTION_RELOAD = "com.mz.racing.action.reload";
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		WLog.d("reload!");
		Init.reload(context);
	}
	
}
