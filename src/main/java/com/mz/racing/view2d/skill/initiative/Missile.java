/*
 * Missile values taken from the skill tree: each method reads one sub-skill level, 11 to 14, and
 * hands it to a per-level table held by Skill, so missile count and wait both move with level 12.
 */
package com.mz.racing.view2d.skill.initiative;

import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.view2d.skill.Skill;
import com.mz.racing.view2d.skill.passive.SKMissileHit;

public class Missile {
	public static int getMissileNum(SkillTree tree) {
		int lv = tree.getSkillLV(12);
		
		return Skill.missilePower.getMissileNum(lv);
	}
	
	public static long getWait(SkillTree tree) {
		int lv = tree.getSkillLV(12);//与导弹威力共用
		
		return Skill.minePower.getWait(lv);
	}

	public static SKMissileHit.MissileSpeedUpInfo getSpeedUpInfo(SkillTree tree) {
		int lv = tree.getSkillLV(11);
		
		return Skill.missileHit.getSpeedUpInfo(lv);
	}

	public static long getCD_3D(SkillTree tree) {
		int lv = tree.getSkillLV(14);
		
		return Skill.missileCD.getCD(lv);
	}
	
	/**
	 * Range comes back as an int taken from the skill level, unlike the mine's float range read
	 * from item data.
	 */
	public static int getAttackRange(SkillTree tree) {
		int lv = tree.getSkillLV(13);
		
		return Skill.missileRange.getRange(lv);
	}
	
}
