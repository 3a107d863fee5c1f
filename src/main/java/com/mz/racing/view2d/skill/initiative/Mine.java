/*
 * Mine values taken from the skill tree: the wait follows sub-skill 21, prize info follows 22, and
 * a 3D cooldown getter reads 23, while the attack range comes from item data.
 */
package com.mz.racing.view2d.skill.initiative;

import com.mz.racing.play.item.data.Item;
import com.mz.racing.play.item.data.ItemAttributeProjectile;
import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.view2d.skill.Skill;
import com.mz.racing.view2d.skill.passive.SKMineHit;

public class Mine {
	public static long getWait(SkillTree tree) {
		int lv = tree.getSkillLV(21);

		return Skill.minePower.getWait(lv);
	}

	public static SKMineHit.MinePrizeInfo getPrizeInfo(SkillTree tree) {
		int lv = tree.getSkillLV(22);

		return Skill.mineHit.getPrizeInfo(lv);
	}

	public static long getCD_3D(SkillTree tree) {
		tree.getSkillLV(23);

		return 0;
	}

	public static float getAttackRange() {
		// The cast requires attribute 2 to be an ItemAttributeProjectile, otherwise it throws
		// ClassCastException.
		ItemAttributeProjectile attri = (ItemAttributeProjectile) Item.getInstance().getAttribute(2);

		return attri.range;
	}
}
