/*
 * Turns a streak event into a message for GameViewManager's handler. A destroy streak sends what
 * 16 with the count in arg1. A fly streak sends what 17 with a finished text in obj, built from
 * string resources. getInstance lazily creates one shared instance without locking.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.os.Message;

import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.res.cn.R;

public class SeriesActionTipsManager {
	private static SeriesActionTipsManager mSeriesActionTipsManager = null;
	
	private static final int BASE_HIT_GOLD_NUM = 3000;
	private static final int BASE_FIY_GOLD_NUM = 10000;
	
	public static SeriesActionTipsManager getInstance() {
		if(mSeriesActionTipsManager == null) {
			mSeriesActionTipsManager = new SeriesActionTipsManager();
		}
		
		return mSeriesActionTipsManager;
	}
	
	public static enum SerieActionType {
		MSG_SERIES_HIT_DESTOR,//连续摧毁
		MSG_SERIETS_FLY//连续飞车
	}
	
	public void setHandlerMsg(SerieActionType type, int number) {
		Message msg = Message.obtain();
		switch (type) {
		case MSG_SERIES_HIT_DESTOR:
			msg.what = 16;
			msg.arg1 = number;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
			break;
		case MSG_SERIETS_FLY:
			Activity activity =  GameInterface.getInstance().getRunningActivity();
			msg.what = 17;
			// The fly reward grows with the square of the count: a number of 3 gives 3*3*10000 =
			// 90000.
			int numGoldn = number * number * BASE_FIY_GOLD_NUM;
			// A running activity is needed here to look up the strings.
			String msgStr = activity.getString(R.string.string_des_168) + "X" + number + activity.getString(R.string.string_des_169) + numGoldn;
			msg.obj = msgStr;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
			break;
		default:
			throw new RuntimeException("错误的Type:" + type);
			
		}
	}
}
