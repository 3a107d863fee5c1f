/*
 * Returns the negative-effect time reduction: 0.2 below level 5, 0.5 from level 5 up.
 */
package com.mz.racing.special;

import com.mz.racing.play.Race;

/**
 * 负面效果时间减少
 *
 */
public class NegativeTimeReduce extends CarSpecialAttr {

	@Override
	public float onAddPercent(Race race, int level) {
		if(level < 5){
			return 0.2f;
		}else{
			return 0.5f;
		}
		
	}
}
