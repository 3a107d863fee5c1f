/* Stand-in for the jPCT-AE engine (not served by any registry): asks the VM to free memory. */
package com.threed.jpct.util;

public final class MemoryHelper {

	private MemoryHelper() {
	}

	public static void compact() {
		System.gc();
	}
}
