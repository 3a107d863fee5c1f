/*
 * Abstract activity that builds one Game3D in onCreate through GameFactory, registers itself as
 * that game's state listener, and maps the activity lifecycle onto the game's controller.
 * Subclasses supply the name, config, scene factory and message handling, then call startGame to
 * put the game's view on screen. Pause and resume act on the game only from the RUNNING or PAUSE
 * state. finish tears the game down and sets mGame to null, so later lifecycle callbacks skip it.
 */
package com.mz.jpctl.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.mz.jpctl.R;
import com.mz.jpctl.components.GameComponents;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.defaultimpl.DefaultGameComponets;

public abstract class GameActivity extends Activity implements GameStateListener {
	// 游戏
	private Game3D mGame;
	// 消息处理的handler
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This must run before buildGame and before any setContentView, because
		// requestWindowFeature inside setFullScreen is only accepted before content is added to
		// the window.
		if (isFullScreen()) {
			setFullScreen();
		}

		// 构造游戏
		buildGame();

		// 设置事件监听
		mGame.setGameStateListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// mGame is null after finish, so pausing a finishing activity leaves the removed game
		// alone.
		if (mGame != null) {
			onGamePause();
		}
	}

	@Override
	public final void finish() {

		// The null check makes repeated finish calls tear down only once. The hook runs before
		// GameFactory.clear, so subclasses still see a registered game in onGameDestroy.
		if (mGame != null) {
			onGameDestroy();
			// 移除游戏
			GameFactory.clear(getGameName());
			mGame = null;
		}

		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGame != null) {
			onGameResume();
		}
	}

	@Override
	protected void onDestroy() {
		WLog.d("game activity on destroy!");
		super.onDestroy();
	}

	/***********************************************/
	/** 接口供子类扩展 **/
	/** ******************************************** */

	/**
	 * 处理消息
	 */
	protected abstract void handleMessage(Message msg);

	/**
	 * 得到游戏配置
	 */
	protected abstract GameConfig getGameConfig();

	/**
	 * 游戏的名称
	 */
	protected abstract String getGameName();

	/**
	 * 得到构造游戏时需要的场景工厂
	 */
	protected abstract SceneFactory getSceneFactory();

	/**
	 * 游戏是否是全屏显示
	 */
	protected boolean isFullScreen() {
		return true;
	}

	/**
	 * 在游戏界面的view添加出来的时候调用，可以添加其他的view进来
	 * 
	 * @param gameView
	 *            游戏的view
	 */
	protected void onAttachGameView(GLSurfaceView gameView) {
		// 默认的实现
		setContentView(R.layout.jpctl_framework_game_activity);
		// The default layout must contain a ViewGroup with id jpctl_main. The game view is
		// appended as its last child.
		ViewGroup mainLayout = (ViewGroup) findViewById(R.id.jpctl_main);
		mainLayout.addView(gameView);
	}

	/**
	 * 在游戏即将销毁的时候调用
	 */
	protected void onGameDestroy() {
	}

	/**
	 * 在绘出第一帧之后调用
	 */
	protected void onDrawFirstFrame() {
	}

	/**
	 * 游戏暂停的时候
	 */
	protected void onGamePause() {
		// 暂停游戏
		if (mGame.getGameState() == GameController.GameState.RUNNING) {
			// Only a RUNNING game is paused, so a game that is already paused or in another state
			// keeps that state.
			mGame.getGameContext().getGameController().pauseGameInMainThread();
		}
	}

	/**
	 * 游戏重新开始的时候
	 */
	protected void onGameResume() {
		if (mGame.getGameState() == GameController.GameState.PAUSE) {
			mGame.getGameContext().getGameController().resumeGameInMainThread();
		}
	}

	/**
	 * 开始游戏
	 */
	protected final void startGame() {
		// Nothing is shown until a subclass calls this after onCreate. It passes the view built in
		// buildGame to onAttachGameView, which a subclass may override to add its own views.
		onAttachGameView(mGame.getView());
	}

	/** 获得Game **/
	protected final Game3D getGame() {
		return mGame;
	}

	/** 获得消息处理的handler **/
	protected final Handler getMessageHandler() {
		return mHandler;
	}

	public final GameContext getGameContext() {
		return mGame.getGameContext();
	}

	/***********************************************/
	/** 私有的实现 **/
	/** ********************************************** */

	@SuppressLint("HandlerLeak")
	private class MainHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Forwards every message to the subclass. The no-argument Handler binds to the looper
			// of the thread that creates it, which is the main thread when buildGame runs from
			// onCreate.
			GameActivity.this.handleMessage(msg);
		}
	}

	/**
	 * 构造游戏
	 */
	private void buildGame() {
		// 初始化主线程消息处理默认单例
		mHandler = new MainHandler();
		// 组装引擎
		GameComponents components = new DefaultGameComponets(getSceneFactory());

		// 构造游戏
		mGame = GameFactory.build(getGameName(), GameActivity.this, mHandler,
				getGameConfig(), components, null);
	}

	/**
	 * 全屏
	 */
	private void setFullScreen() {
		// Removes the title bar, makes the window full screen, and keeps the screen on while this
		// window is visible.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
