/*
 * Raises the base acceleration of the player car's ComMove by the PersonAttribute level entry for
 * the given level, after the base CharacterAttri handling runs.
 */
package com.mz.racing.play.character.attribute;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.PersonAttribute;

public class SpeedUpEnhance extends CharacterAttri {

	public SpeedUpEnhance() {
		super();
	}

	@Override
	public void onSkillUse(PersonAttribute personAttri, Race race, int level) {
		super.onSkillUse(personAttri, race, level);
	}

	@Override
	public void onEnhance(PersonAttribute personAttri, Race race, int level) {
		super.onEnhance(personAttri, race, level);
		if(0 == level || null == personAttri) return;
		// Level n reads entry n-1 and adds it unscaled, so entry 0.5f at level 1 turns an origin
		// acceleration of 2 into 2.5.
		float enAcc = (Float) personAttri.getLevels().get(level - 1);
		ComMove playerMove = (ComMove) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		if(null != playerMove) {
			float originAcc = playerMove.getOriginAcc();
			playerMove.setOriginAcc(originAcc + enAcc);
		}
	}
}
