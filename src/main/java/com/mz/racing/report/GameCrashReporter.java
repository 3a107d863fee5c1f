/*
 * Builds one crash event when the game fails and sends it to every configured reporting SDK. The
 * throwable's type picks the cause value. Memory readings from MemoryHelper and the Java and
 * native heaps become whole-megabyte strings or coarse ranges. ReportHelper supplies the player
 * flags, the current screen and the playing time, which is also bucketed. MemoryHelper is created
 * and refreshed before its fields are read, and every value goes into the one map that is sent.
 */
package com.mz.racing.report;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import com.mz.jpctl.debug.MemoryHelper;
import com.mz.racing.config.MarketConfig;
import com.mz.report.Event;
import com.mz.report.Report;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

/**
 * 汇报游戏崩溃 
 *
 */
public class GameCrashReporter {
	/**
	 * OutOfMemoryError and NullPointerException get their own cause values. Any other Throwable
	 * gets value_Others, and so does a null ex, because instanceof is false for null.
	 */
	public static void reportGameCrash(final Context context, Throwable ex){
		Map<String, Object> mapEvent = null;
		if(ex instanceof OutOfMemoryError){
			mapEvent = Event.create(MyEvent.GameCrash.key, MyEvent.GameCrash.value_OOM);
		} else if (ex instanceof NullPointerException){
			mapEvent = Event.create(MyEvent.GameCrash.key, MyEvent.GameCrash.value_NullPointer);
		} else {
			mapEvent = Event.create(MyEvent.GameCrash.key, MyEvent.GameCrash.value_Others);
		}
		// Creates the singleton before getSingleton is used, and calls updateMemState before the
		// memory fields below are read.
		MemoryHelper.createSingleton(context);
		MemoryHelper.getSingleton().updateMemState();
		
		DecimalFormat df = new DecimalFormat("####0"); //四舍五入，保留整数
	    // HALF_UP makes 12.5 print as 13, where DecimalFormat's default HALF_EVEN would give 12.
	    df.setRoundingMode(RoundingMode.HALF_UP);
	    // Summed from the unrounded VM and native figures, so the total can differ from the
	    // printed parts: 10.4 and 10.4 print as 10M each, but 20.8 prints as 21M.
	    float memTotal = 0;
		// app最大内存限制
		String appMemLimit = String.valueOf(MemoryHelper.getSingleton().memProcessLimit) + "M";
		
		// 系统空闲内存
		int freeSysMem = (int)MemoryHelper.getSingleton().memSystemAvail;
		String sysFreeMemRange ;
		// Lower bounds are exclusive, so exactly 100 yields 50 - 100M and exactly 10 yields <10M.
		if(freeSysMem > 100){
			sysFreeMemRange = ">100M";
		} else if(freeSysMem > 50) {
			sysFreeMemRange = "50 - 100M";
		} else if(freeSysMem > 25) {
			sysFreeMemRange = "25 - 50M";
		} else if(freeSysMem > 10) {
			sysFreeMemRange = "10 - 25M";
		} else {
			sysFreeMemRange = "<10M";
		}
		
		// app已用VM内存
		// Runtime.getRuntime().totalMemory()和Runtime.getRuntime().freeMemory()单位是字节
		// 所以要除以1024*1024转化成单位为M的浮点数值
		float memVm = Runtime.getRuntime().totalMemory() / (1024.0f * 1024.0f);
		float memVmFree = Runtime.getRuntime().freeMemory() / (1024.0f * 1024.0f);
		String appMemUsedVM = String.valueOf(df.format(memVm - memVmFree)) + "M";
		memTotal += (memVm - memVmFree);
		 
		// app已用native内存
		float memNative = Debug.getNativeHeapAllocatedSize() / (1024.0f * 1024.0f);
		String appMemUsedNative = String.valueOf(df.format(memNative)) + "M";
		
		memTotal += memNative;
		
		// app已用总内存
		String appMemUsedTotal = String.valueOf(df.format(memTotal)) + "M";

		// 系统
		mapEvent.put(MyEvent.GameCrash.key_version, android.os.Build.VERSION.RELEASE);
		// 内存上限
		mapEvent.put(MyEvent.GameCrash.key_memLimit, appMemLimit);
		// 系统空闲内存
		mapEvent.put(MyEvent.GameCrash.key_SysMem, sysFreeMemRange);
		// app已用VM内存
		mapEvent.put(MyEvent.GameCrash.key_appMemUsedVM, appMemUsedVM);
		// app已用native内存
		mapEvent.put(MyEvent.GameCrash.key_appMemUsedNative, appMemUsedNative);
		// app已用总内存
		mapEvent.put(MyEvent.GameCrash.key_appMemUsedTotal, appMemUsedTotal);
		// 是否为新玩家
		mapEvent.put(MyEvent.GameCrash.key_isNewPlayer, ReportHelper.isNewPlayer);
		// 是否为第一场比赛
		mapEvent.put(MyEvent.GameCrash.KEY_isFirstRace, ReportHelper.isFirstRace);
		// 崩溃时所在界面
		mapEvent.put(MyEvent.GameCrash.key_whichActivity, ReportHelper.getCurrentActivityName());

		// The int cast drops fractional seconds before the comparisons, and the thresholds are in
		// seconds. For example, 61 gives 1 - 5分钟, while exactly 60 gives 30秒 - 1分钟.
		float playingTime= (int)ReportHelper.getPlayingTime();
		
		String mPlayingTimeRange ;
		if(playingTime > (30 * 60)){
			mPlayingTimeRange = ">30分钟";
		} else if(playingTime > (10 * 60)) {
			mPlayingTimeRange = "10 - 30分钟";
		} else if(playingTime > (5 * 60)) {
			mPlayingTimeRange = "5 - 10分钟";
		} else if(playingTime > (1 * 60)) {
			mPlayingTimeRange = "1 - 5分钟";
		} else if(playingTime > 30) {
			mPlayingTimeRange = "30秒 - 1分钟";
		} else if(playingTime > 10) {
			mPlayingTimeRange = "10 - 30秒 ";
		} else {
			mPlayingTimeRange = "<10秒";
		}
		// 本次游戏时长
		mapEvent.put(MyEvent.GameCrash.key_playingTime, mPlayingTimeRange);
		
		// Passes the same map to each SDK in REPORT_SDK in turn; when REPORT_SDK is empty, nothing
		// is reported.
		for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++){
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i))
				.event.onEvent(context, MyEvent.GameCrash.id, mapEvent);
		}
	}
}
