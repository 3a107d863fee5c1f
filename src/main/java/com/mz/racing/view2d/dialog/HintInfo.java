/*
 * Holds one hint entry, a type key and its integer value, read by HintDialogSystem.
 */
package com.mz.racing.view2d.dialog;

public class HintInfo {
	Object mType;
	int mValue;

	public HintInfo(Object type, int value) {
		mType = type;
		mValue = value;

	}
}
