/*
 * A talent that adds the level's table value to the player's base max speed when enhancement runs;
 * level 0 or a null attribute changes nothing.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.PersonAttribute;

/**
 * 角色养成：最大速度增强
 *
 */
public class MaxSpeedEnhance extends CharacterAttri{

	@Override
	public void onSkillUse(PersonAttribute personAttri, Race race, int level) {
		super.onSkillUse(personAttri, race, level);
	}

	@Override
	public void onEnhance(PersonAttribute personAttri, Race race, int level) {
		super.onEnhance(personAttri, race, level);
		if (level == 0 || personAttri == null) {
			return;
		}else{
			float enMaxSpeed = (Float) personAttri.getLevels().get(level - 1);
			ComMove playerMove = (ComMove) race.getRaceData().playerCar
					.getComponent(Component.ComponentType.MOVE);
			if (playerMove != null) {
				float originMaxSpeed = playerMove.getOriginMaxSpeed();
				// The change is additive: a base of 50 with a value of 3 becomes 53, and another
				// onEnhance call would add 3 again.
				playerMove.setOriginMaxSpeed(originMaxSpeed + enMaxSpeed);
			}
		}
	}
}
