/*
 * Looks up the public static field of that name on R.string by reflection; any failure, including
 * a null name, yields 0.
 */
package com.mz.racing.util;

import com.mz.res.cn.R;

/**
 * Maps a string resource name, as the data files write it, to its generated resource id.
 */
public class StringToRStringId {
	/**
	 * Returns 0 for a name that is not a string resource.
	 */
	public static int find(String res) {
		try {
			return R.string.class.getField(res).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
