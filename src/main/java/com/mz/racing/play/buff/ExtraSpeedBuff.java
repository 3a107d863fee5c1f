/*
 * Gives the owner an additive speed, reported only while active. With a positive duration it ramps
 * linearly from the data's start value toward its end value. Without one, it holds the start value
 * until removed.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.IComBuff.EBuffType;

/**
 * 给定额外初速度
 *
 */
public class ExtraSpeedBuff extends Buff_v2 {
    protected ExtraSpeedBuff(BuffData buff) {
        super(buff);
        mExtraSpeed = getData().mFromExtraSpeed;
        
        if (mIsDurationBuff) {
            // Rate per second: from 10 to 30 over 2000 ms gives 20 / 2000 * 1000 = 10 per second.
            // The float operands keep the division from truncating.
            mFactor = (getData().mToExtraSpeed - getData().mFromExtraSpeed)
                    / getData().getDuration() * 1000;
        }
    }

    static IBuff create(BuffData buffData) {
        ExtraSpeedBuff ability = null;
        if (ExtraSpeedBuff.sGetType() == buffData.getBuffType()) {
            ability = new ExtraSpeedBuff(buffData);
        }

        return ability;
    }

    public static EBuffType sGetType() {
        return EBuffType.EEXTRA_SPEED;
    }

    @Override
    public EBuffType getType() {
        return ExtraSpeedBuff.sGetType();
    }
    
    @Override
    public void update(long time) {
        super.update(time);
        
        if (mActive && mIsDurationBuff) {
            // time is in milliseconds, so scaling by 0.001 applies the per-second rate; the full
            // duration covers the whole span from start to end.
            mExtraSpeed += mFactor * time * 0.001f;
        }
    }

    public float getExtraSpeed() {
        // Once killed, it reports 0, so the container's extra speed sum drops it even before
        // removal.
        return mActive ? mExtraSpeed : 0;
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
        return mData.isBuff();
    }

    @Override
    public boolean isDebuff() {
        return mData.isDebuff();
    }

    protected ExtraSpeedBuffData getData() {
        return (ExtraSpeedBuffData) mData;
    }
    
    private float mExtraSpeed = 0;
    private float mFactor = 0;
}
