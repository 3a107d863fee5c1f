/*
 * Base for a game's set of components: subclasses supply input, logic and the scene manager, while
 * the renderer, view and handler are created lazily on first access and then reused.
 * setGameContext must run before the view or renderer is first requested, because the view is
 * built from the context's Android context.
 */
package com.mz.jpctl.components;

import android.opengl.GLSurfaceView;

import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextDepended;
import com.mz.jpctl.defaultimpl.DefaultGameHandler;

public abstract class GameComponents implements GameContextDepended {

	private GameHandler 	mGameHandler	= null;
	private GameRenderer 	mGameRender 	= null;
	private GameContext 	mGameContext 	= null;
	private GLSurfaceView 	mGameView 		= null;
	
	@Override
	public final void setGameContext(GameContext gameContext) {
		// Assigned first because getGameRenderer below may build the view, which reads this
		// context.
		this.mGameContext = gameContext;
		
		getGameInput().setGameContext(getGameContext());
		getGameLogic().setGameContext(getGameContext());
		getSceneManager().setGameContext(getGameContext());
		getGameRenderer().setGameContext(getGameContext());
	}
	
	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

    public final void config(GameConfig config) {
        getGameRenderer().setMaxFps(config.getMaxFps());
    }
	
	/**
	 * return your game input
	 */
	public abstract GameInput getGameInput();
	public abstract GameLogic getGameLogic();
	public abstract SceneManager getSceneManager();
	
	/**
	 * called to construct game components
	 */
	public abstract void construct();
	
	public final GameRenderer getGameRenderer() {
		if (mGameRender == null) {
			// Created only once from the view and logic, so later changes to what getGameLogic()
			// returns do not reach it.
			mGameRender = new GameRenderer(getGameView(), getGameLogic());
		}
		
		return mGameRender;
	}
	
	public final GLSurfaceView getGameView() {
		if (mGameView == null) {
			mGameView = new GameView(getGameContext().getContext());
		}
		
		return mGameView;
	}
	
	public final GameHandler getGameHandler() {
		if (mGameHandler == null) {
			mGameHandler = new DefaultGameHandler(getSceneManager());
		}
		
		return mGameHandler;
	}   
}
