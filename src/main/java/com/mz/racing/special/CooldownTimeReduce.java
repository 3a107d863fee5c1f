/*
 * Returns a cooldown reduction fraction by level: 0.1 at 0, 0.2 at 1-2, 0.4 at 3, 0.5 at 4, else
 * 0.
 */
package com.mz.racing.special;

import com.mz.racing.play.Race;

/**
 * 技能冷却时间减少
 *
 */
public class CooldownTimeReduce extends CarSpecialAttr {

	@Override
	public float onAddPercent(Race race, int level) {
		float per = 0.f;
		if(level == 0){
			per = 0.1f;
		}else if(level>=1 && level < 3){
			per = 0.2f;
		}else if(level == 3){
			per = 0.4f;
		}else if(level == 4){
			per = 0.5f;
		}
		return per;
	}

}
