/*
 * Accelerator values from the skill tree: duration follows sub-skill 41 and the 3D cooldown
 * follows sub-skill 42, each looked up through Skill.
 */
package com.mz.racing.view2d.skill.initiative;

import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.view2d.skill.Skill;

public class Speed {
	public static long getContinueTime(SkillTree tree) {
		int lv = tree.getSkillLV(41);
		
		return Skill.speedTime.getContinueTime(lv);
	}
	
	public static long getCD_3D(SkillTree tree) {
		int lv = tree.getSkillLV(42);
		
		return Skill.speedCD.getCD(lv);
	}
}
