/*
 * GameHandler that forwards every call to a SceneManager. With DefaultSceneManager, posts,
 * messages, scene switches, dressing and restart are queued for the next frame, while the getters
 * read current values directly. A scene id read right after switchSceneTo therefore still names
 * the old scene until the queued switch has run.
 */
package com.mz.jpctl.defaultimpl;

import com.mz.jpctl.components.GameHandler;
import com.mz.jpctl.components.SceneManager;
import com.threed.jpct.Object3D;

/**
 * 默认的GameHandler：任务和消息交给场景管理器，在渲染线程中由当前场景处理。
 * 单个对象的消息以args[0]的形式交给场景的handleMsg。
 */
public class DefaultGameHandler implements GameHandler {

	private final SceneManager mSceneManager;

	public DefaultGameHandler(SceneManager sceneManager) {
		mSceneManager = sceneManager;
	}

	@Override
	public void post(Runnable runnable) {
		mSceneManager.postToCurrentScene(runnable);
	}

	@Override
	public void sendMessage(int what, Object handlerObject) {
		mSceneManager.sendMsgToCurrentScene(what, handlerObject);
	}

	@Override
	public void sendMessage(int what, Object[] messageContent) {
		mSceneManager.sendMsgToCurrentScene(what, messageContent);
	}

	@Override
	public void switchSceneTo(int sceneId) {
		mSceneManager.switchSceneTo(sceneId);
	}

	@Override
	public long getCurrentSceneBeginTime() {
		return mSceneManager.getCurrentSceneBeginTime();
	}

	@Override
	public int getCurrentSceneId() {
		return mSceneManager.getCurrentSceneId();
	}

	@Override
	public SceneManager.SceneState getCurrentSceneState() {
		return mSceneManager.getCurrentSceneState();
	}

	@Override
	public void dress(Object3D object3d, String texture, String bumpmap, boolean override) {
		// The override argument is passed as the manager's last parameter;
		// DefaultSceneManager.dress does not read it.
		mSceneManager.dress(object3d, texture, bumpmap, override);
	}

	@Override
	public void restartCurrentScene() {
		// With DefaultSceneManager, this queues a reset of the existing scene object rather than
		// rebuilding it, so its id and begin time stay unchanged.
		mSceneManager.ASYNC_restartCurrentScene();
	}
}
