/*
 * Base for per-frame game systems: each holds a GameContext and an enabled flag that is switched
 * on at construction. Subclasses implement update with the elapsed time and may override the
 * lifecycle hooks, which do nothing here.
 */
package com.mz.jpctl.system;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextDepended;

public abstract class GameSystem implements GameContextDepended {
    private boolean   mEnable;

    private GameContext mGameContext;

    public GameSystem(GameContext gameContext) {
        mGameContext = gameContext;
        enable();
    }

    public void disable() {
        mEnable = false;
    }

    public void enable() {
        mEnable = true;
    }

    public final GameContext getGameContext() {
        return mGameContext;
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void onCreate() {
    }

    /**
     * Drops the context reference, so getGameContext returns null until setGameContext is called
     * again.
     */
    public void onDestroy() {
        mGameContext = null;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void reset() {
    }

    public final void setGameContext(GameContext gameContext) {
        mGameContext = gameContext;
    }

    public abstract void update(long deltaTime);
}
