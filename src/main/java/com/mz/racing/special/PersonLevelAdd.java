/*
 * At level 3 only, raises the selected character's level by one each time the use hook runs.
 */
package com.mz.racing.special;

import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 人物等级加一级
 *
 */
public class PersonLevelAdd  extends CarSpecialAttr {

	@Override
	public void onSpecialUse(Race race, int level) {
		if(level == 3){
			PlayerInfo.Info.CharacterInfo charInfo = PlayerInfo.getInstance().getSelectedCharacter();
			charInfo.setLevel(charInfo.getLevel()+1);
		}
	}	
}
