package com.mz.racing.play;

/**
 * Race conversation stages: the normal state, at game start and at game over.
 */
public enum ConversationState {
	/**正常状态*/
	NONE,
	/**开始游戏*/
	STARTGAME,
	/**游戏结束*/
	GAMEOVER,
}
