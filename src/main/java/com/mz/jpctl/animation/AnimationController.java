/*
 * Holds eight animation channels, each created in the constructor with its index, and passes each
 * call on to all of them in index order. animate advances every channel on each call. pauseAll
 * pauses only channels that are playing, and resumeAll calls start only on paused ones.
 */
package com.mz.jpctl.animation;

import android.util.Log;

public final class AnimationController {
	private static final int MAX_ANIME_CHANNELS = 8;
	private AnimeChannel[] mChannels = new AnimeChannel[MAX_ANIME_CHANNELS];
	
	public AnimationController() {
		Log.d("ani", "AnimeChannel init");
		for (int i = 0; i < mChannels.length; i++) {
			mChannels[i] = new AnimeChannel(i);
		}
	}
	
	public AnimeChannel getAnimeChannel(int index) {
		// An index outside 0 to 7 throws ArrayIndexOutOfBoundsException before the null check.
		AnimeChannel c = mChannels[index];
		if (c == null) {
			throw new RuntimeException("Error: Invailed animation channel: " + index);
		}
		return mChannels[index];
	}
	
	public void animate() {
		for (AnimeChannel channel : mChannels) {
			if (channel != null) {
				channel.animate();
			}
		}
	}
	
	public void clearAll() {
		for (AnimeChannel channel : mChannels) {
			if (channel != null) {
				channel.clear();
			}
		}
	}

	public void pauseAll() {
		for (AnimeChannel channel : mChannels) {
			if (channel.isPlaying()) {
				channel.pause();
			}
		}
	}

	public void resumeAll() {
		for (AnimeChannel channel : mChannels) {
			if (channel.isPause()) {
				channel.start();
			}
		}
	}
}
