/*
 * onSpecialUse marks the car attacked. The check passes while mCurTime is 0; otherwise it fails
 * until mCurTime exceeds the safe time (5000 at levels 1-3, 10000 at 4) with the flag set, which
 * resets both.
 */
package com.mz.racing.special;

import com.mz.racing.play.Race;

/**
 * 受攻击后一段时间内不会被重复攻击
 *
 */
public class NotReAttacked extends CarSpecialAttr {

	@Override
	public boolean onCheckCondition(Race race, int level) {	
		if(level >= 1 && level < 4){
			mSafeTime = 5000;
		}else if(level == 4){
			mSafeTime = 10000;
		}
		
		boolean safed = true;
		if(mCurTime != 0){
			if(mCurTime > mSafeTime && mIsAttacked){
				mCurTime = 0;
				mIsAttacked = false;
			}else{
				safed = false;
			}
		}
		
		return safed;
	}

	@Override
	public void onSpecialUse(Race race, int level) {
		mIsAttacked = true;
	}
	
	private long mSafeTime = 0;	
	public static boolean mIsAttacked = false;
	public static long mCurTime = 0;
}
