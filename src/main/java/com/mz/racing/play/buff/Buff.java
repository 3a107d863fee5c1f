/*
 * Abstract base for the older timed buffs: it keeps the remaining time in continueTime, offers an
 * empty update hook, and wraps onStart and onStop in final start and stop so subclasses supply
 * only the effect. By default, re-adding a buff of the same type extends the time.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.GameEntity;

public abstract class Buff {
    public static enum BuffType {
        SPEED, WAIT,
        DEFENSE,
        BIGITEM,
        LIMITSPEED,
        EXTRA_SPEED,
        CRAZY, FAIR, ANGRY, COOL, GREED,
    }
    
    public long continueTime;
    
    public Buff(long continueTime) {
        this.continueTime = continueTime;
    }
    
    protected final long getDuration() {
        return continueTime;
    }
    
    protected final void setContinueTime(long newTime) {
        continueTime = newTime;
    }
    
    /**
     * 显示BUFF的类型
     * 
     * @return BUFF类型
     */
    public abstract BuffType getType();
    
    /** buff更新 */
    public void update(long dt){}
    
    /**
     * 添加buf的时候
     * 
     * @param 同类型buff
     */
    public void reAdded(Buff anotherBuff) {
        WLog.d("buffer " + anotherBuff.getType() + " reAdded!");
        // Adds the durations: 3000 remaining plus a new 2000 gives 5000; subclasses override this
        // to replace or take the longer one.
        continueTime += anotherBuff.getDuration();
    }
    
    public final void start(GameEntity who) {
        onStart(who);
    }
    
    protected abstract void onStart(GameEntity who);
    
    public final void stop(GameEntity who) {
        // Time is zeroed before onStop runs.
        continueTime = 0;
        onStop(who);
    }
    
    protected abstract void onStop(GameEntity who);
}
