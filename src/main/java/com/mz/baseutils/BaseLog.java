/*
 * A single process-wide static flag gates d, w and e, so one module turning it on or off changes
 * the output of every module; d2 logs regardless.
 */
package com.mz.baseutils;

import android.util.Log;

/**
 * Log switch shared by the pay, report, notify and advertisement modules; off by default, turned on
 * by their setDebugMode(true).
 */
public class BaseLog
{
	private static boolean mDebug = false;

	public static void enable()
	{
		mDebug = true;
	}

	public static void disable()
	{
		mDebug = false;
	}

	public static boolean isDebugMode()
	{
		return mDebug;
	}

	public static void d(String tag, String msg)
	{
		if (mDebug)
		{
			Log.d(tag, msg);
		}
	}

	/**
	 * 不受mDebug开关控制的
	 */
	public static void d2(String tag, String msg)
	{
		// Bypasses mDebug, so these lines are written even while the switch is off.
		Log.d(tag, msg);
	}

	public static void w(String tag, String msg)
	{
		if (mDebug)
		{
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg)
	{
		if (mDebug)
		{
			Log.e(tag, msg);
		}
	}
}
