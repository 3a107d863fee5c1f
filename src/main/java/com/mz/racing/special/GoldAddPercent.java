/*
 * Returns the gold bonus fraction by level: 0.3 at levels 2-3, 0.4 at level 4, 1.0 at level 5,
 * else 0.
 */
package com.mz.racing.special;

import com.mz.racing.play.Race;

/**
 * 金币收集增加
 *
 */
public class GoldAddPercent extends CarSpecialAttr {

	@Override
	public float onAddPercent(Race race, int level) {
		float percent = 0.f;
		if(level>=2 && level<4){
			percent = 0.3f;
		}else if(level >=4 && level < 5){
			percent = 0.4f;
		}else if(level == 5){
			percent = 1.0f;
		}
		return percent;
	}
	
}
