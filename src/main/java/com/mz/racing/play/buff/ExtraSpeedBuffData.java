/*
 * Data for extra-speed effects: it carries the start and end speeds that ExtraSpeedBuff ramps
 * between.
 */
package com.mz.racing.play.buff;

import com.mz.racing.play.buff.IComBuff.EBuffType;

public class ExtraSpeedBuffData extends BuffData {

    public ExtraSpeedBuffData(int uid, long duration, float fromExtraSpeed,
            float toExtralSpeed) {
        super(EBuffType.EEXTRA_SPEED, uid, duration);
        mFromExtraSpeed = fromExtraSpeed;
        mToExtraSpeed = toExtralSpeed;
        // A start speed of zero or below counts as a debuff, so it can be defended against or
        // stripped.
        mIsBuff = mFromExtraSpeed > 0;
        mIsDebuff = !mIsBuff;
        // 2 is the ECooperation bit (1 << 1), which the container requires of every extra-speed
        // buff.
        mFlag = 2;
    }

    /**
     * This constructor does not set mFlag or the end speed, which stays 0.
     */
    public ExtraSpeedBuffData(EBuffType buffType, int uid, long duration,
            boolean buff, boolean debuff, boolean removable,
            boolean defensible, float extraSpeed) {
        super(buffType, uid, duration, buff, debuff, removable, defensible);
        mFromExtraSpeed = extraSpeed;
    }

    public float mToExtraSpeed = 0;
    public float mFromExtraSpeed;
}
