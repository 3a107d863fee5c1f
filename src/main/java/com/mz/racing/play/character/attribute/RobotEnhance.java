/*
 * Lengthens the player car's micro air vehicle stagnate time by a per-level bonus when the
 * character's enhancement is applied, after the base CharacterAttri handling runs. The bonus comes
 * from the PersonAttribute level list, is scaled by 1000 and is added to the current value.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.IWeapon;
import com.mz.racing.play.item.MicroAirVehicle;
import com.mz.racing.view2d.init2d.PersonAttribute;

public class RobotEnhance extends CharacterAttri {

	public RobotEnhance() {
		super();
	}

	@Override
	public void onSkillUse(PersonAttribute personAttri, Race race, int level) {
		super.onSkillUse(personAttri, race, level);
	}

	@Override
	public void onEnhance(PersonAttribute personAttri, Race race, int level) {
		super.onEnhance(personAttri, race, level);
		// Level is 1-based and 0 means no enhancement, so level 2 with entry 1.5f adds (long)(1.5
		// * 1000) = 1500.
		if(0 == level || null == personAttri) return;
		long enStagnateTime = (long)((Float) personAttri.getLevels().get(level-1)*1000);
		ComWeapons weapons = (ComWeapons) race.getRaceData().playerCar.getComponent(Component.ComponentType.WEAPON);
		IWeapon weapon = weapons.getWeapon(EItemType.EMICRO_AIR_VEHICLE);
		if(null == weapon) return;
		
		if(null != weapon) {
			long originStagnateTime = ((MicroAirVehicle) weapon).getStagnateTime();
			((MicroAirVehicle) weapon).setStagnateTime(originStagnateTime + enStagnateTime);
		}
	}
}
