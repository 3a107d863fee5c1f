/*
 * Holds the entity in place for the buff's time. onStart zeroes speed, disables movement and sets
 * the big-item effect state to 1. onStop sets that state to 3 and lets the entity move again from
 * standstill.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComEffect;

public class BuffBigItem extends Buff {
    
    public BuffBigItem(long continueTime) {
        super(continueTime);
    }
    
    @Override
    public BuffType getType() {
        return BuffType.BIGITEM;
    }
    
    @Override
    public void reAdded(Buff anotherBuffer) {
        // Replaces rather than extends, so a re-add restarts the time at the new duration even
        // when that is shorter than what was left.
        setContinueTime(anotherBuffer.getDuration());
    }
    
    @Override
    protected void onStart(GameEntity who) {
        ComMove move = (ComMove) who.getComponent(Component.ComponentType.MOVE);
        move.setSpeed(0.0f);
        move.setMoveable(false);
        ComEffect effect = (ComEffect) who.getComponent(Component.ComponentType.EFFECT);
        effect.showBigItemEffect = 1;
    }
    
    @Override
    protected void onStop(GameEntity who) {
        ComEffect effect = (ComEffect) who.getComponent(Component.ComponentType.EFFECT);
        effect.showBigItemEffect = 3;
        
        ComMove move = (ComMove) who.getComponent(Component.ComponentType.MOVE);
        // Speed is zeroed again so movement resumes from rest.
        move.setSpeed(0.0f);
        move.setMoveable(true);
        WLog.d("buffspeed on stop");
    }
    
}
