/*
 * Wraps Thread.sleep so callers need no try block. An interrupt is logged and swallowed, and
 * because catching InterruptedException clears the thread's interrupt flag, that flag stays
 * cleared.
 */
package com.mz.jpctl.util;

import com.mz.jpctl.debug.WLog;

public final class ThreadUtils {

	/**
	 * 当前线程休眠millis毫秒，被中断时提前返回
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			WLog.w("sleep interrupted");
		}
	}
}
