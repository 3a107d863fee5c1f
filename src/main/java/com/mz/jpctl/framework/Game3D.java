package com.mz.jpctl.framework;

import android.opengl.GLSurfaceView;

import com.mz.jpctl.components.GameHandler;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;

/**
 * 含有该接口的类可以表示游戏本身，可以show和hide。
 * 
 */
public interface Game3D {

	/**
	 * 展示游戏，当前显示的将是该游戏
	 */
	void show();

	/**
	 * 该游戏从界面中移除
	 */
	void hide();

	/**
	 * 得到游戏的view
	 */
	GLSurfaceView getView();

	/**
	 * 得到游戏的名称，该名称和GameFactory.build中的名称必须一致。
	 */
	String getName();

	/**
	 * 得到游戏时刻单例
	 */
	GameHandler getGameHandler();

	/**
	 * 得到游戏上下文
	 */
	GameContext getGameContext();

	/**
	 * 得到游戏的状态
	 */
	GameController.GameState getGameState();

	/**
	 * 关联游戏状态的监听
	 */
	void setGameStateListener(GameStateListener gameStateListener);

}
