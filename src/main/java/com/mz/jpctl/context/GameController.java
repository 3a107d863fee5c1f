/*
 * Declares the game loop controls: pause and resume in GL-thread and main-thread variants, destroy
 * with a callback, frame stepping, frame-rate query and limit, and a RUNNING, PAUSE or STOP state.
 */
package com.mz.jpctl.context;

public interface GameController
{
	enum GameState
	{
		RUNNING, PAUSE, STOP
	};

	interface DestroyListener
	{
		void onDestroy();
	}

	GameState getGameState();

	void pauseGameInGLThread();

	void resumeGameInGLThread();

	void resetDelta();

	void pauseGameInMainThread();

	void resumeGameInMainThread();

	void destroyInMainThread(DestroyListener onDestroy);

	void step(int frameNum);

	/**
	 * 获取帧率
	 */
	int getFps();

	/**
	 * 动态设置fps
	 */
	void setMaxFps(int fps);

	void resumeGameRender();
}
