/*
 * Game3D front built from a GameContext and GameComponents; it holds only these two references.
 * Visibility is requested through the context's window controller. The view, handler, state and
 * state listener are read from the components. Every touch on the GL view is forwarded to the
 * components' GameInput.
 */
package com.mz.jpctl.defaultimpl;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;

import com.mz.jpctl.components.GameComponents;
import com.mz.jpctl.components.GameHandler;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.framework.Game3D;
import com.mz.jpctl.framework.GameStateListener;

/**
 * 默认的游戏：由GameFactory装配好的上下文和组件组成，游戏视图的触屏事件交给GameInput。
 */
public class DefaultGame3D implements Game3D {

	private final GameContext mGameContext;
	private final GameComponents mGameComponents;

	public DefaultGame3D(GameContext gameContext, GameComponents gameComponents) {
		// The components must already expose their game view when this constructor runs, because
		// getView is called here to attach the touch listener.
		mGameContext = gameContext;
		mGameComponents = gameComponents;

		// 游戏视图消费整个手势，触屏数据才能收到后续的移动和抬起
		getView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mGameComponents.getGameInput().onTouch(event);
				return true;
			}
		});
	}

	@Override
	public void show() {
		mGameContext.getWindowController().ASYNC_setVisible(true);
	}

	@Override
	public void hide() {
		mGameContext.getWindowController().ASYNC_setVisible(false);
	}

	@Override
	public GLSurfaceView getView() {
		return mGameComponents.getGameView();
	}

	/**
	 * GameFactory.buildGame不把游戏名称交给DefaultGame3D，所以这里没有名称可返回；
	 * 按名称查找游戏请用GameFactory。
	 */
	@Override
	public String getName() {
		return null;
	}

	@Override
	public GameHandler getGameHandler() {
		return mGameComponents.getGameHandler();
	}

	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	@Override
	public GameController.GameState getGameState() {
		// The state and its listener both live on the game renderer; this class only forwards to
		// it.
		return mGameComponents.getGameRenderer().getGameState();
	}

	@Override
	public void setGameStateListener(GameStateListener gameStateListener) {
		mGameComponents.getGameRenderer().setGameStateListener(gameStateListener);
	}
}
