/*
 * Base class for turning scene ids into Scene3D instances through buildScene. It stores the
 * GameContext given through setGameContext, and its accessors are final so subclasses cannot
 * override them.
 */
package com.mz.jpctl.components;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextDepended;
import com.mz.jpctl.scene.Scene3D;

public abstract class SceneFactory implements GameContextDepended {

    private GameContext mGameContext;

    /**
     * 创建sceneId对应的场景</br>
     * 
     * @param sceneId
     * @return
     */
    public abstract Scene3D buildScene(int sceneId);

    @Override
    public final void setGameContext(GameContext gameContext) {
        mGameContext = gameContext;
    }

    @Override
    public final GameContext getGameContext() {
        return mGameContext;
    }

}
