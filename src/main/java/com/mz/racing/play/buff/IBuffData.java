package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

/**
 * Read and write access to a buff's type, duration, id, buff or debuff class, defence setting and
 * power.
 */
public interface IBuffData {
    EBuffType getBuffType();

    long getDuration();

    int getUID();

    void setDuration(long duration);

    boolean isDebuff();

    boolean isBuff();

    boolean disableDefence();
    
    float getPower();
}
