/*
 * Per-purchase flags asking for the game to be paused and resumed around payment; both default to
 * false.
 */
package com.mz.fee;

public class PayConfig {
	/**** 自动暂停游戏*/
	public boolean autoPauseGame = false;
	/**** 自动恢复游戏*/
	public boolean autoResumeGame = false;
	
	public PayConfig() {
		
	}
	
	public PayConfig(boolean autoPause, boolean autoResume) {
		autoPauseGame = autoPause;
		autoResumeGame = autoResume;
	}
}
