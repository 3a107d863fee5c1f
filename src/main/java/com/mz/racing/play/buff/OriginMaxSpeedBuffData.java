/*
 * Holds a percent modifier for the base max-speed buff; a positive percent marks a buff, and zero
 * or negative marks a debuff.
 */
package com.mz.racing.play.buff;

/**
 * 基础最大速度Buff数据
 * 
 */
public class OriginMaxSpeedBuffData extends BuffData{
	protected float mPercent;
	public OriginMaxSpeedBuffData(int uid, long duration, float percent) {
		super(IComBuff.EBuffType.EORIGINMAXSPEED, uid, duration);
		mPercent = percent;
		mIsBuff = percent>0;
		mIsDebuff = !mIsBuff;
		mFlag = 2;
	}
	
	public float getModifier() {
		return mPercent;
	}
}
