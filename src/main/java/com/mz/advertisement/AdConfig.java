/*
 * Carries per-display flags for pausing and resuming the game around an ad.
 */
package com.mz.advertisement;

public class AdConfig {
	public boolean autoPauseGame = false;
	public boolean autoResumeGame;
	
	public AdConfig() {}
	
	public AdConfig(boolean pauseGame, boolean resumeGame) {
		autoPauseGame = pauseGame;
		autoResumeGame = resumeGame;
	}
}
