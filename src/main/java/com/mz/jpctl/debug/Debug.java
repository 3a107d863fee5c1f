package com.mz.jpctl.debug;

import com.mz.jpctl.config.Config3D;

import java.util.HashMap;

import junit.framework.Assert;

/**
 * 调试辅助类
 */
public final class Debug
{
	/**
	 * Start times keyed by task name; a second start with the same name overwrites the first.
	 */
	private static HashMap<String, Long> mTimeMap = new HashMap<String, Long>(64);

	/**
	 * Validate whether some object is != null.
	 */
	public static final void assertNotNull(Object object)
	{
		if (Config3D.debug)
		{
			Assert.assertNotNull(object);
		}
	}

	/**
	 * Validate whether some object is != null.
	 */
	public static final void assertNotNull_r(Object object)
	{
		// The _r variants assert regardless of Config3D.debug, so they also fire in release.
		Assert.assertNotNull(object);
	}

	/**
	 * Assert that a condition is true.
	 */
	public static final void assertTrue(boolean condition)
	{
		if (Config3D.debug)
		{
			Assert.assertTrue(condition);
		}
	}

	/**
	 * Assert that a condition is true.
	 */
	public static final void assertTrue_r(boolean condition)
	{
		Assert.assertTrue(condition);
	}

	/**
	 * 抛出运行时异常
	 */
	public static final void die(String reason)
	{
		// Always throws, so code after a call is never reached.
		throw new RuntimeException(reason);
	}
	
	/**
	 * 结束性能测试
	 */
	public static final void endProfiling(String taskName)
	{
		if (Config3D.debug)
		{
			long endTime = System.nanoTime();

			// Unboxing a missing key throws NullPointerException, so endProfiling needs a prior
			// startProfiling with the same name while debug was on.
			long startTime = mTimeMap.get(taskName);
			// Nanoseconds times 1e-6 gives milliseconds, e.g. 2,500,000 ns prints 2.5 ms.
			WLog.d("######### " + taskName + ": " + (endTime - startTime) * 1e-6 + " ms");

			mTimeMap.remove(taskName);
		}
	}
	
	/**
	 * 开始性能测试
	 */
	public static final void startProfiling(String taskName)
	{
		if (Config3D.debug)
		{
			long startTime = System.nanoTime();

			mTimeMap.put(taskName, startTime);
		}
	}
}
