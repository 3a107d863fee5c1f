/*
 * Data for the stagnation debuff, always flagged as a debuff, whose power grows with its duration:
 * a duration of 1000 gives 20.
 */
package com.mz.racing.play.buff;

/**
 * 停滞buffData
 * 
 */
public class StagnationData extends BuffData{

	public StagnationData(int uid, long duration) {
		super(IComBuff.EBuffType.ESTAGNATION, uid, duration);
	}
	
	@Override
	public boolean isBuff() {
		return false;
	}
	
	@Override
	public boolean isDebuff() {
		return true;
	}
	
	@Override
	public float getPower() {
		return mDuration * 0.02f;
	}
}
