/*
 * Static helpers for leaving the current screen: opening the store, going from the finish screen
 * to map selection, and showing a VIP level dialog. Both navigation helpers set
 * Init.DontPauseBGMusic before switching, so the flag is already set when the next screen takes
 * over.
 */
package com.mz.racing.view2d.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.store.StoreBuyGold;

public class NavigatorUtil {

	public static void goToStore(Context context) {
		// Uses NONE as the back target.
		goToStore(context, NavigativeActivity.NONE);
	}

	public static void goToStore(Context context,NavigativeActivity backActivity) {

		Init.DontPauseBGMusic = true;
		Intent intent = new Intent(context, StoreBuyGold.class);
		// The enum is stored under the "back" extra as a Serializable; the context must be an
		// Activity, or the cast on the next line throws ClassCastException.
		intent.putExtra("back", backActivity);
		((Activity) context).startActivity(intent);

	}

	public enum NavigativeActivity {
		NONE,FINISH_TO_SELECT_MAP,
	}
	
	public static void goToSelectMapFromFinish(MainActivity activity,MainActivity.EPAGE oldPage){
		Init.DontPauseBGMusic=true;
        
        // When the main-thread handler exists, the switch is requested with message 3403 and
        // oldPage is not passed on; otherwise the activity switches directly.
        if(JpctlUtils.mainThreadHandler != null) {
    		JpctlUtils.mainThreadHandler.sendEmptyMessage(3403);
    	}else {
    		activity.onSwitch(MainActivity.EPAGE.PAGE_SELECT_MAP, oldPage);
    	}
        
	}
	
	public static void showVipUnlockDialog(int VIPLevel){
		// The dialog is shown on whichever activity GameInterface reports as running.
		Activity activity=GameInterface.getInstance().getRunningActivity();
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(activity);
		// Not cancelable, so only the button can close it.
		alertDialog.setCancelable(false);
		alertDialog.setMessage("VIP等级提升,"+"当前为 VIP"+VIPLevel);
		alertDialog.setNeutralButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}

}
