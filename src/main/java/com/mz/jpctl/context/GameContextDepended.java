/*
 * Lets an object receive and return the shared GameContext it works with.
 */
package com.mz.jpctl.context;

/**
 * 游戏上下文依赖接口
 */
public interface GameContextDepended
{
	void setGameContext(GameContext gc);
	
	GameContext getGameContext();
}
