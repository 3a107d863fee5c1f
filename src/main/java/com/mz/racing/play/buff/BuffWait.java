/*
 * Holds the entity almost still: onStart sets speed to 1 and max speed to 100, re-adds keep the
 * longer duration and reset speed to 1, and onStop lifts the max back to origin if it is still
 * below it. The move component is captured in onStart and reused by reAdded.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;

public final class BuffWait extends Buff {
    private ComMove mMove;
    
    public BuffWait(long continueTime) {
        super(continueTime);
    }
    
    @Override
    public BuffType getType() {
        return BuffType.WAIT;
    }
    
    @Override
    public void reAdded(Buff anotherBuffer) {
        WLog.d("buffer " + getType() + " reAdded!");
        // The longer time wins: 1000 remaining and a new 3000 gives 3000, while a new 500 leaves
        // 1000.
        if (getDuration() < anotherBuffer.getDuration()) {
            setContinueTime(anotherBuffer.getDuration());
        }
        mMove.setCurrentSpeed(1.0f);
    }
    
    @Override
    protected void onStart(GameEntity who) {
        mMove = (ComMove) who.getComponent(Component.ComponentType.MOVE);
        mMove.setCurrentSpeed(1.0f);
        mMove.setMaxSpeed(100.0f);
        WLog.d("buffWait on start: " + getDuration());
    }
    
    @Override
    protected void onStop(GameEntity who) {
        ComMove move = (ComMove) who.getComponent(Component.ComponentType.MOVE);
        // Only raises the max; if origin max is under 100, the 100 set at start stays.
        if (move.getMaxSpeed() < move.getOriginMaxSpeed()) {
            move.setMaxSpeed(move.getOriginMaxSpeed());
        }
        
        WLog.d("buffWait on stop");
    }
}
