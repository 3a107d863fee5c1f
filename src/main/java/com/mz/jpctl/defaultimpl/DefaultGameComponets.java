/*
 * Default component set. construct must run before any getter, because until then the manager and
 * the logic are null. One DefaultGameLogic instance serves as both GameInput and GameLogic, and
 * both share the scene manager built from the given factory.
 */
package com.mz.jpctl.defaultimpl;

import com.mz.jpctl.components.GameComponents;
import com.mz.jpctl.components.GameInput;
import com.mz.jpctl.components.GameLogic;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.components.SceneManager;

/**
 * 默认的游戏组件：场景管理器用给定的场景工厂创建场景，游戏逻辑和输入都交给当前场景。
 */
public class DefaultGameComponets extends GameComponents {

	private final SceneFactory mSceneFactory;
	private DefaultSceneManager mSceneManager;
	private DefaultGameLogic mGameLogic;

	public DefaultGameComponets(SceneFactory sceneFactory) {
		mSceneFactory = sceneFactory;
	}

	@Override
	public void construct() {
		mSceneManager = new DefaultSceneManager(mSceneFactory);
		mGameLogic = new DefaultGameLogic(mSceneManager);
	}

	@Override
	public GameInput getGameInput() {
		return mGameLogic;
	}

	@Override
	public GameLogic getGameLogic() {
		return mGameLogic;
	}

	@Override
	public SceneManager getSceneManager() {
		return mSceneManager;
	}
}
