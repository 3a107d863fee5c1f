/*
 * Adapter that lets the renderer and the view's touch listener drive DefaultSceneManager.
 * Lifecycle and per-frame calls go to the manager or to its current scene, and each is guarded
 * against there being no scene yet. onTouch comes from the UI thread, while the frame callbacks
 * come from the renderer. Both read the manager's current scene.
 */
package com.mz.jpctl.defaultimpl;

import android.view.MotionEvent;

import com.mz.jpctl.components.GameInput;
import com.mz.jpctl.components.GameLogic;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.scene.Scene3D;
import com.mz.jpctl.util.TouchData;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 默认的游戏逻辑和输入：渲染器的回调和触屏事件都交给场景管理器的当前场景。
 */
public class DefaultGameLogic implements GameLogic, GameInput {

	private final DefaultSceneManager mSceneManager;
	private GameContext mGameContext;

	public DefaultGameLogic(DefaultSceneManager sceneManager) {
		mSceneManager = sceneManager;
	}

	/**
	 * The context must be set before the first onTouch, which dereferences it for touch data and
	 * the window controller.
	 */
	@Override
	public void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}

	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	/**
	 * FrameBuffer建好后调用；FrameBuffer因GL上下文改变而重建时，已有的场景继续使用
	 */
	@Override
	public void onCreate() {
		if (mSceneManager.getCurrentScene() == null) {
			mSceneManager.entryFirstScene();
		}
	}

	@Override
	public void onResume() {
		mSceneManager.resumeCurrentScene();
	}

	@Override
	public void onPause() {
		mSceneManager.pauseCurrentScene();
	}

	@Override
	public void onQuit() {
		// Quit only notifies the scene; tearing it down is left to onDestroy.
		Scene3D scene = mSceneManager.getCurrentScene();
		if (scene != null) {
			scene.onQuit();
		}
	}

	@Override
	public void onDestroy() {
		mSceneManager.destroyCurrentScene();
	}

	@Override
	public void onResize(int width, int height) {
		Scene3D scene = mSceneManager.getCurrentScene();
		if (scene != null) {
			scene.onResize(width, height);
		}
	}

	@Override
	public void onWindowMove() {
		Scene3D scene = mSceneManager.getCurrentScene();
		if (scene != null) {
			scene.onWindowMove();
		}
	}

	@Override
	public void update(long diffTime) {
		// Routed through the manager rather than straight to the scene, so queued posts, messages
		// and switches run before the scene updates.
		mSceneManager.update(diffTime);
	}

	@Override
	public void beforeRender() {
		Scene3D scene = mSceneManager.getCurrentScene();
		if (scene != null) {
			scene.beforeRender();
		}
	}

	@Override
	public void onPostDraw(World world, FrameBuffer fb, long diffTime) {
		Scene3D scene = mSceneManager.getCurrentScene();
		if (scene != null) {
			scene.onPostDraw(world, fb, diffTime);
		}
	}

	/**
	 * UI线程调用：更新触屏数据(每次按下开始新的手势)，移动窗口，再交给当前场景
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		TouchData touchData = getGameContext().getTouchData();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			touchData.clear();
		}
		touchData.calcTouchData(event);
		// The window is moved from the updated touch data before the scene sees the event.
		getGameContext().getWindowController().moveWindowByTouch(touchData);

		Scene3D scene = mSceneManager.getCurrentScene();
		// With no scene the event is reported as unhandled, but the view's listener in
		// DefaultGame3D still consumes it.
		return scene != null && scene.onTouch(event);
	}
}
