/*
 * Shared lifecycle handling that each activity forwards to. Creation binds the fee, advertisement
 * and report helpers to the new activity. Pause and resume fan events out to every configured
 * report SDK and pause or restart the audio players. Destroy releases the audio players and saves
 * ad data. A static counter, raised in onPause and lowered in onResume, tracks whether the app is
 * in the background, so these two calls must come in pairs. Background music is also chosen here,
 * and the 3D track depends on the current race type.
 */
package com.mz.racing.main;

import android.app.Activity;

import com.mz.advertisement.AdRules;
import com.mz.advertisement.Advertisement;
import com.mz.fee.Fee;
import com.mz.jpctl.audio.AmbientPlayer;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.WLog;
import com.mz.notify.Notify;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.play.Race;
import com.mz.racing.report.ReportHelper;
import com.mz.report.Report;
import com.mz.res.cn.R;

public final class ActivityShare
{
	// on pause count
	private static int mOnPauseCount = 1;
	
	// get activity name
	public static String getActivityName(Activity activity)
	{
		return activity.getClass().getName();
	}
	
	// is app running in back ground ?
	public static boolean isAppRunningInBackGround()
	{
		return (mOnPauseCount > 0);
	}
	
	// on create
	public static void onCreate(Activity activity)
	{
		WLog.d(getActivityName(activity) + " onCreate");
		WLog.d("task id: " + activity.getTaskId());
		
		// set activity name
		ReportHelper.setActivityName(activity);
		
		// init static settings
		StaticInit.init(activity);
		
		// fee singleton change activity
		Fee.getSingleton().changeActivity(activity);
		
		// advertisement singleton change activity
		Advertisement.getSingleton().changeActivity(activity);
	}
	
	// on destroy
	public static void onDestroy(Activity activity)
	{
		WLog.d(getActivityName(activity) + " onDestory");
		
		AudioPlayer.getSingleton().destory();
		AmbientPlayer.getSingleton().destory();
		
		// save data
		Advertisement.saveAdTipsInfo(activity);
		AdRules.saveAdRulesInfo(activity);
	}
	
	// on pause
	public static void onPause(Activity activity)
	{
		WLog.d(getActivityName(activity) + " onPause");
		
		// Play time is paused before the SDK callbacks. In onResume, the activity name is set
		// before playBegin, so the new play session is tied to this activity.
		ReportHelper.playPause();
		
		int num = 0;
		
		num = MarketConfig.REPORT_SDK.size();
		for (int i=0; i<num; ++i)
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).base.onPause(activity);
		
		++mOnPauseCount;
		
		AudioPlayer.getSingleton().pause();
		AmbientPlayer.getSingleton().pause();
		SoundPlayer.getSingleton().pauseAllSound();
		
		Notify.broadcastSender(activity);
	}
	
	// on resume
	public static void onResume(Activity activity)
	{
		WLog.d(getActivityName(activity) + " onResume");
		
		ReportHelper.setActivityName(activity);
		
		ReportHelper.playBegin();
		
		int num = 0;
		
		num = MarketConfig.REPORT_SDK.size();
		for (int i=0; i<num; ++i)
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).base.onResume(activity);
		
		// The fee info's online flag picks the second argument passed to every SDK's account
		// registration. Both branches loop over the same SDK list and differ only in that
		// argument.
		if (Fee.mFeeInfo.mNeedOnline)
		{
			for (int i=0; i<num; ++i)
				Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).account.register(activity, true);
		}
		else
		{
			for (int i=0; i<num; ++i)
				Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).account.register(activity, false);
		}
		
		// The player level is read once and then pushed to every SDK account after registration.
		int lv = ReportHelper.getPlayerLV();
		WLog.d("set LV: " + lv);
		
		for (int i=0; i<num; ++i)
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).account.setLv(lv);
		
		--mOnPauseCount;
		
		AudioPlayer.getSingleton().start();
		AmbientPlayer.getSingleton().start();
		SoundPlayer.getSingleton().resumeAllSound();
	}
	
	public static void onStop(Activity activity)
	{
		WLog.d(getActivityName(activity) + " onStop");
	}
	
	// play 2D back ground music
	public static void playBGMusic2D()
	{
		AudioPlayer.getSingleton().play(R.raw.game_2d, true);
	}
	
	// play 3D back ground music
	public static void playBGMusic3D()
	{
		Race race = GameInterface.getInstance().getRace();
		// With no race set, nothing plays. A boss-fight race gets its own track, and any other
		// race type gets the regular 3D track.
		if (null != race)
		{
			if (Race.RaceType.BOSS_FIGHT == race.getType())
				AudioPlayer.getSingleton().play(R.raw.game_3d_bossfight, true);
			else
				AudioPlayer.getSingleton().play(R.raw.game_3d, true);
		}
	}
}
