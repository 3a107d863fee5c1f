/*
 * Scales the owner's base max speed by a modifier kept in its data. It does nothing on start or
 * stop; the container reads the modifier every frame and sums it with the others. It counts as
 * neither a buff nor a debuff.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.IComBuff.EBuffType;

public class OriginMaxSpeedBuff extends Buff_v2 {
    protected OriginMaxSpeedBuff(OriginMaxSpeedBuffData data) {
        super(data);
    }
    
    public static EBuffType sGetType() {
        return EBuffType.EORIGINMAXSPEED;
    }

    static IBuff create(BuffData buffData) {
        IBuff ability = null;
        if (OriginMaxSpeedBuff.sGetType() == buffData.getBuffType()) {
            ability = new OriginMaxSpeedBuff((OriginMaxSpeedBuffData) buffData);
        }
        
        return ability;
    }
    
    @Override
    public EBuffType getType() {
        return EBuffType.EORIGINMAXSPEED;
    }
    
    public float getMultiModifier() {
        // The container adds this to 1, so a modifier of 0.25 gives a factor of 1.25, and -0.25
        // gives 0.75.
        return ((OriginMaxSpeedBuffData) mData).getModifier();
    }

    @Override
    public void onAppend(BuffData buffData) {
        
    }

    @Override
    protected void onStart(GameEntity owner) {
        
    }

    @Override
    protected void onStop(GameEntity owner) {
        
    }

    @Override
    public boolean isBuff() {
        return false;
    }

    /**
     * Because this is false, DefenceBuff's debuff sweep does not strip this buff.
     */
    @Override
    public boolean isDebuff() {
        return false;
    }
}
