/*
 * Wraps android.util.Log behind one static switch. d, e, i and w write only while the switch is
 * on, which is the default, while the d2, e2, i2 and w2 variants always write. enable and disable
 * flip the switch for every caller in the process, with no synchronization.
 */
package com.mz.jpctl.debug;

import android.util.Log;

public class ZLog
{
	/**
	 * Starts true, so gated logging stays on until disable is called.
	 */
	private static boolean mDebug = true;

	public static void enable()
	{
		mDebug = true;
	}

	public static void disable()
	{
		mDebug = false;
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
		Log.d(tag, msg);
	}
	
	/**
	 * Same as d(tag, msg), but also logs the throwable's stack trace.
	 */
	public static void d(String tag, String msg, Throwable t)
	{
		if (mDebug)
		{
			Log.d(tag, msg, t);
		}
	}

	/**
	 * 不受mDebug开关控制的
	 */
	public static void d2(String tag, String msg, Throwable t)
	{
		Log.d(tag, msg, t);
	}	
	
	public static void e(String tag, String msg)
	{
		if (mDebug)
		{
			Log.e(tag, msg);
		}
	}

	/**
	 * 不受mDebug开关控制的
	 */
	public static void e2(String tag, String msg)
	{
		Log.e(tag, msg);
	}
	
	public static void e(String tag, String msg, Throwable t)
	{
		if (mDebug)
		{
			Log.e(tag, msg, t);
		}
	}
	
	/**
	 * 不受mDebug开关控制的
	 */
	public static void e2(String tag, String msg, Throwable t)
	{
		Log.e(tag, msg, t);
	}	

	public static void i(String tag, String msg)
	{
		if (mDebug)
		{
			Log.i(tag, msg);
		}
	}

	/**
	 * 不受mDebug开关控制的
	 */
	public static void i2(String tag, String msg)
	{
		Log.i(tag, msg);
	}
	
	/**
	 * Same as i(tag, msg), but also logs the throwable's stack trace, still gated by the switch.
	 */
	public static void i(String tag, String msg, Throwable t)
	{
		if (mDebug)
		{
			Log.i(tag, msg, t);
		}
	}

	/**
	 * 不受mDebug开关控制的
	 */
	public static void i2(String tag, String msg, Throwable t)
	{
		Log.i(tag, msg, t);
	}	
	
	public static void w(String tag, String msg)
	{
		if (mDebug)
		{
			Log.w(tag, msg);
		}
	}

	/**
	 * 不受mDebug开关控制的
	 */
	public static void w2(String tag, String msg)
	{
		Log.w(tag, msg);
	}
	
	public static void w(String tag, String msg, Throwable t)
	{
		if (mDebug)
		{
			Log.w(tag, msg, t);
		}
	}
	
	/**
	 * 不受mDebug开关控制的
	 */
	public static void w2(String tag, String msg, Throwable t)
	{
		Log.w(tag, msg, t);
	}	
}
