/*
 * Turns a skill tree into shield values: each getter reads one sub-skill level (31, 32 or 33) and
 * looks it up in a per-level table held by Skill.
 */
package com.mz.racing.view2d.skill.initiative;

import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.view2d.skill.Skill;

public class Defense {
	public static long getContinueTime(SkillTree tree) {
		int lv = tree.getSkillLV(31);

		return Skill.defenseTime.getContinueTime(lv);
	}

	public static int getAbsorCount(SkillTree tree) {
		int lv = tree.getSkillLV(32);

		return Skill.defenseAbsor.getAbsorCount(lv);
	}

	public static long getCD_3D(SkillTree tree) {
		int lv = tree.getSkillLV(33);

		return Skill.defenseCD.getCD(lv);
	}

}
