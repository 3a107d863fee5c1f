/*
 * Keeps one shared map of hint values keyed by type, reached through a lazily created singleton.
 * addHintInfo fills the map and marks the player as allowed to see hint dialogs. progressHintInfo
 * shows one MyDialogHint holding the whole map when it is not empty, and destory empties the map.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;

import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.HashMap;
import java.util.Map;

public class HintDialogSystem {

	private Map<Object, Integer> mHintInfo = new HashMap<Object, Integer>();

	private static HintDialogSystem mInstance;

	private HintDialogSystem() {

	}

	public static HintDialogSystem getInstance() {
		if (mInstance == null) {
			mInstance = new HintDialogSystem();
		}
		return mInstance;
	}

	public void addHintInfo(HintInfo[] hintInfo) {
		if (hintInfo != null) {
			PlayerInfo.getInstance().mPermitHintDialog = true;
			for (int i = 0; i < hintInfo.length; ++i) {
				// A repeated mType replaces the value stored earlier.
				mHintInfo.put(hintInfo[i].mType, hintInfo[i].mValue);
			}
		}
	}

	public void progressHintInfo(Activity activity) {
		if (mHintInfo != null && !mHintInfo.isEmpty()) {
			new MyDialogHint(activity, mHintInfo, false).show();
		}
	}

	public void destory() {
		mHintInfo.clear();
	}

}
