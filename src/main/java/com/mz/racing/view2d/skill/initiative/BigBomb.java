/*
 * Fixed timing for the big bomb: a four-second wait and a one-hour 3D cooldown, both independent
 * of skill levels.
 */
package com.mz.racing.view2d.skill.initiative;

import com.mz.racing.play.normalrace.SkillTree;

public class BigBomb {
	private static final long SECOND = 1000;
	private static final long HOUR = SECOND * 60 * 60;
	//炸车威力都一样
	public static long getWait(){
		return 4*SECOND;
	}


	public static long getCD_3D(SkillTree tree) {
		return HOUR;
	}

}
