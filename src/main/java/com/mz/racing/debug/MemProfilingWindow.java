/*
 * Builds its text fresh on each refresh. Shifting bytes right by 20 gives whole megabytes, rounded
 * down: 5,500,000 bytes shows as 5M.
 */
package com.mz.racing.debug;

/**
 * Shows the process memory: Java heap used and its limit, and the native heap, in MB.
 */
public class MemProfilingWindow extends DebugWindow {

	@Override
	protected String getInfo() {
		Runtime rt = Runtime.getRuntime();
		long used = (rt.totalMemory() - rt.freeMemory()) >> 20;
		long max = rt.maxMemory() >> 20;
		long nativeHeap = android.os.Debug.getNativeHeapAllocatedSize() >> 20;
		return "Java heap: " + used + "M / " + max + "M\nNative heap: " + nativeHeap + "M";
	}
}
