/*
 * Hooks into the game that the ad code calls to pause and resume play.
 */
package com.mz.advertisement;

public abstract class AdController
{
    public abstract void pauseGame();
    public abstract void resumeGame();
}
