/*
 * Declares one callback, setOnMonitor, that takes an int value.
 */
package com.mz.racing.view2d.luck;

public interface OnListener {
	public void setOnMonitor(int x);
}
