/*
 * Hooks the caller implements to pause and resume the game.
 */
package com.mz.fee;

public abstract class PayController {
	/**
	 * 暂停游戏
	 */
	public abstract void pauseGame();

	/**
	 * 恢复游戏
	 */
	public abstract void resumeGame();
}
