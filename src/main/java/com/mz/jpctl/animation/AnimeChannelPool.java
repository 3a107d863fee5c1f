/*
 * Hands out up to eight channel indices from one static flag table: applyAnimeChannel claims the
 * lowest free index or returns -1, releaseAnimeChannel frees one.
 */
package com.mz.jpctl.animation;

import com.mz.jpctl.debug.Debug;

public final class AnimeChannelPool {

	private static final int MAX_ANIME_CHANNELS = 8;

	private static boolean[] mChannelPool = new boolean[MAX_ANIME_CHANNELS];

	public static int applyAnimeChannel() {

		int channel = -1;

		for (int i = 0; i < MAX_ANIME_CHANNELS; i++) {

			if (!mChannelPool[i]) {
				channel = i;
				mChannelPool[i] = true;
				break;
			}
		}

		return channel;
	}

	public static void releaseAnimeChannel(int which) {

		// Out-of-range indices, including -1, are ignored.
		if (which >= 0 && which < MAX_ANIME_CHANNELS) {

			Debug.assertTrue(mChannelPool[which]);

			mChannelPool[which] = false;
		}
	}

}
