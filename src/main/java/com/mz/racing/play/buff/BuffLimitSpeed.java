/*
 * Slows the entity while active. When its acceleration is positive, onStart saves it, sets it to
 * zero and halves current speed, and onStop puts it back. The cline effect is shown for the whole
 * duration either way.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComEffect;

public class BuffLimitSpeed extends Buff {
    private float mBackupAcc = 0.0f;
    
    public BuffLimitSpeed(long continueTime) {
        super(continueTime);
    }
    
    @Override
    public BuffType getType() {
        return BuffType.LIMITSPEED;
    }
    
    @Override
    protected void onStart(GameEntity who) {
        ComMove move = (ComMove) who.getComponent(Component.ComponentType.MOVE);
        mBackupAcc = move.getAcc();
        // With acceleration at or below zero only the effect changes; otherwise speed 80 drops to
        // 40.
        if (mBackupAcc > 0.0f) {
            move.setAcc(0.0f);
            move.setCurrentSpeed(move.getCurrentSpeed()*0.5f);
        }
        ComEffect effect = (ComEffect) who.getComponent(Component.ComponentType.EFFECT);
        effect.showClineEffect = true;
    }
    
    @Override
    protected void onStop(GameEntity who) {
        ComMove move = (ComMove) who.getComponent(Component.ComponentType.MOVE);
        // Restores only when onStart took the zeroing branch, mirroring its check.
        if (mBackupAcc > 0.0f) {
            move.setAcc(mBackupAcc);
        }
        ComEffect effect = (ComEffect) who.getComponent(Component.ComponentType.EFFECT);
        effect.showClineEffect = false;
    }

}
