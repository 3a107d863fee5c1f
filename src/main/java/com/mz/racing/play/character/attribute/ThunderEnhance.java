/*
 * Extends the duration of the player car's thunder item by a per-level bonus when the character's
 * enhancement is applied, after the base CharacterAttri handling runs.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.IWeapon;
import com.mz.racing.play.item.ItemThunder;
import com.mz.racing.view2d.init2d.PersonAttribute;

public class ThunderEnhance extends CharacterAttri {

	public ThunderEnhance() {
		super();
	}

	@Override
	public void onSkillUse(PersonAttribute personAttri,Race race, int level) {
		super.onSkillUse(personAttri, race, level);
	}

	@Override
	public void onEnhance(PersonAttribute personAttri,Race race, int level) {
		super.onEnhance(personAttri, race, level);
		if(0 == level || null == personAttri) return;
		// Level n reads entry n-1, which is multiplied by 1000 and truncated, so entry 2.0f adds
		// 2000 to getDuring.
		long enThunderTime = (long)((Float) personAttri.getLevels().get(level-1)*1000);
		ComWeapons weapons = (ComWeapons) race.getRaceData().playerCar.getComponent(Component.ComponentType.WEAPON);
		IWeapon weapon = weapons.getWeapon(EItemType.ETHUNDER);
		// A car that carries no thunder item gets no bonus.
		if(null != weapon) {
			long originThunderTime = ((ItemThunder) weapon).getDuring();
			((ItemThunder) weapon).setDuring(originThunderTime + enThunderTime);
		}
	}
}
