/*
 * A talent that may give the player an accelerator boost when a skill triggers. At a nonzero level
 * it reads a percent chance from the level table. On success it adds an accelerator buff lasting
 * as long as the equipped accelerator's duration; without an accelerator weapon nothing happens.
 */
package com.mz.racing.play.character.attribute;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.item.AccelerateEquipment;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.IWeapon;
import com.mz.racing.view2d.init2d.PersonAttribute;

/**
 * 角色养成：攻击速度提升
 *
 */
public class AttackSpeedUp extends CharacterAttri{
	private final int MAX_VALUE = 100;
	
	@Override
	public void onSkillUse(PersonAttribute personAttri, Race race, int level) {
		super.onSkillUse(personAttri, race, level);
		if (level != 0) {
			int trigger_value = ((Float) personAttri.getLevels().get(level - 1)).intValue();
			// random(99) returns 0..99 inclusive, so a level value of 30 succeeds for 0..29, which
			// is 30 of 100 draws.
			if(MathUtils.random(MAX_VALUE - 1) < trigger_value){
				IWeapon iWeapon = ((ComWeapons) race.getRaceData().playerCar.getComponent(Component.ComponentType.WEAPON))
						.getWeapon(EItemType.EACCELERATOR);
				if (iWeapon != null) {
			    	long during = ((AccelerateEquipment)iWeapon).getDuring();
			    	ComBuff buff = (ComBuff) race.getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
			    	AcceleratorData data = new AcceleratorData(0, during, 1f);
					buff.addBuff(data);
				}
			}
		}
	}

	@Override
	public void onEnhance(PersonAttribute personAttri, Race race, int level) {
		super.onEnhance(personAttri, race, level);
	}

}
