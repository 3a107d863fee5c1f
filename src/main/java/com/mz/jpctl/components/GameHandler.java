package com.mz.jpctl.components;

import com.threed.jpct.Object3D;

/**
 * Lets game code post work, send messages and change scenes.
 */
public interface GameHandler {

	/**
	 * Execute runnable
	 * 
	 * @param runnable
	 */
	public void post(Runnable runnable);
	
	/**
	 * what is a message code; handlerObject is passed along with it.
	 */
	public void sendMessage(int what, Object handlerObject);
	
	public void sendMessage(int what, Object[] messageContent);
	
	/**
	 * Change current scene
	 * 
	 * @param sceneId
	 */
	public void switchSceneTo(int sceneId);
	
	public long getCurrentSceneBeginTime();
	
	public int getCurrentSceneId();
	
	public SceneManager.SceneState getCurrentSceneState();
	
	/**
	 * @param object3d
	 * @param texture
	 * @param bumpmap
	 * @param override
	 */
	public void dress(Object3D object3d, String texture, String bumpmap, boolean override);
	
	/**
	 * Restart current scene
	 */
	public void restartCurrentScene();
}
