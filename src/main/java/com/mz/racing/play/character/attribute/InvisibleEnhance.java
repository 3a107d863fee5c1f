/*
 * A talent that lengthens the player's defense weapon duration by the level's table value when
 * enhancement runs; level 0, a null attribute or no defense weapon changes nothing.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.IWeapon;
import com.mz.racing.play.item.ItemInvisible;
import com.mz.racing.view2d.init2d.PersonAttribute;

/**
 * 角色养成：隐身时常增强
 *
 */
public class InvisibleEnhance extends CharacterAttri{

	@Override
	public void onSkillUse(PersonAttribute personAttri, Race race,
			int level) {
		super.onSkillUse(personAttri, race, level);
	}

	@Override
	public void onEnhance(PersonAttribute personAttri, Race race, int level) {
		super.onEnhance(personAttri, race, level);
		if (level == 0 || personAttri == null) {
			return;
		}else {
			// The table value is scaled by 1000 and truncated, so 1.5 adds 1500 to the duration.
			long enInvisibleTime = (long) ((Float) personAttri.getLevels().get(level - 1) * 1000);
			IWeapon weapon = ((ComWeapons) race.getRaceData().playerCar
					.getComponent(Component.ComponentType.WEAPON))
					.getWeapon(EItemType.EDEFENSE);
			if (weapon != null) {
				// The defense weapon is cast to ItemInvisible, and each call adds the extra time
				// again.
				long originInvisibleTime = ((ItemInvisible)weapon).getDuring();
				((ItemInvisible)weapon).setDuring(originInvisibleTime + enInvisibleTime);
			}
		}
	}

}
