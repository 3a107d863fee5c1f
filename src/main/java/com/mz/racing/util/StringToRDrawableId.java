/*
 * Maps a fixed set of drawable names to their generated resource ids by string comparison.
 */
package com.mz.racing.util;

import com.mz.res.cn.R;

public class StringToRDrawableId {
	/**
	 * res must be non-null, because equals is called on it. Any name not listed returns 0.
	 */
	public static int find(String res) {
		if (res.equals("conv_avatar_cousin")) { 
			return R.drawable.conv_avatar_cousin;
		}
		else if (res.equals("conv_bg_cousin_shadow")) {
			return R.drawable.conv_bg_cousin_shadow;
		}
		else if (res.equals("conv_avatar_rose")) {
			return R.drawable.conv_avatar_rose;
		}
		else if (res.equals("conv_bg_rose_tony")) {
			return R.drawable.conv_bg_rose_tony;
		}
		else if (res.equals("conv_avatar_tony")) {
			return R.drawable.conv_avatar_tony;
		}
		else if (res.equals("conv_avatar_smr")) {
			return R.drawable.conv_avatar_smr;
		}
		else if (res.equals("conv_bg_cousin_shadow")) {
			return R.drawable.conv_bg_cousin_shadow;
		}
		else if (res.equals("conv_avatar_unknow")) {
			return R.drawable.conv_avatar_unknow;
		}
		return 0;
	}
}
