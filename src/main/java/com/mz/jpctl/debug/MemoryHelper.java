/*
 * Reads memory figures from Android's ActivityManager through a lazily created singleton. Each
 * updateMemState call refreshes two public fields: the per-app memory class and the available
 * system memory, both in MB. createSingleton must run before getSingleton, which otherwise throws.
 */
package com.mz.jpctl.debug;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 内存检测帮助类
 */
public class MemoryHelper
{
	private ActivityManager mActivityManager;

	private static MemoryHelper mInstance;

	private ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();

	public float memProcessLimit; // 进程内存限制，单位MB
	public float memSystemAvail; // 系统可用内存(单位MB)

	private MemoryHelper(Context context)
	{
		mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	public static void createSingleton(Context context)
	{
		if (mInstance == null)
		{
			mInstance = new MemoryHelper(context);
		}
	}
	
	/**
	 * 获取软件内存使用限制
	 * @return 返回内存限制，单位MB
	 */
	public static int getMemoryLimit(Context c)
	{
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		return am.getMemoryClass();
	}

	public static MemoryHelper getSingleton()
	{
		if (mInstance == null)
		{
			throw new RuntimeException("先调用MemoryHelper.CreateSingleton进行初始化！");
		}

		return mInstance;
	}

	public void updateMemState()
	{
		updateMemProcessLimit();
		updateMemSystemAvail();
	}

	private void updateMemProcessLimit()
	{
		// The limit is read only once; 0 marks it as unread, so later calls keep the first value.
		if (memProcessLimit == 0)
		{
			memProcessLimit = mActivityManager.getMemoryClass();
		}
	}

	private void updateMemSystemAvail()
	{
		mActivityManager.getMemoryInfo(mInfo);
		// Shifting right by 20 divides bytes by 1,048,576, so 2,147,483,648 bytes becomes 2048 MB;
		// any fraction is dropped.
		memSystemAvail = mInfo.availMem >> 20;
	}
}
