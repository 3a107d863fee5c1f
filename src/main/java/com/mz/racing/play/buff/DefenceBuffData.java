/*
 * Data for the full-defence buff: it always counts as a buff, never as a debuff, and its power
 * grows with its duration.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

/**
 * 全防御Data
 * 
 */
public class DefenceBuffData extends BuffData {

    public DefenceBuffData(int uid, long duration) {
        super(EBuffType.EDEFENSIVE_ALL, uid, duration);
    }
    
    @Override
    public boolean isBuff() {
        return true;
    }
    @Override
    public boolean isDebuff() {
        return false;
    }
    
    @Override
    public float getPower() {
        // Power is linear in duration, e.g. 4000 ms gives 4000 * 0.025 = 100.
        return mDuration * 0.025f;
    }
}
