/*
 * Ability whose condition check passes when the armor flag is set or the level is exactly 6; the
 * use and enhance hooks only call the empty base.
 */
package com.mz.racing.special;

import com.mz.racing.play.Race;

/**
 * 碰撞不减速
 *
 */
public class CollisionNotSpeeddown extends CarSpecialAttr {

	@Override
	public void onSpecialUse(Race race, int level) {
		super.onSpecialUse(race, level);
	}

	@Override
	public void onEnhance(Race race, int level) {
		super.onEnhance(race, level);
	}

	@Override
	public boolean onCheckCondition(Race race, int level) {
		return mArmorFlag || level == 6;
	}

	public void setArmorFlag(boolean flag){
		mArmorFlag = flag;
	}
	
	private boolean mArmorFlag = false;
}
