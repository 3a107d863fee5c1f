/*
 * When used, grants extra equipped item uses by level: levels 1-2 add one, level 3 and above add
 * two, and lower levels return at once. It walks the player's equip slots, and for each enabled
 * thunder, defense or micro-air-vehicle item it passes the count to PlayerInfo under that item id,
 * then refreshes the shown item number.
 */
package com.mz.racing.special;

import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.Handler2D;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 装备个数+1
 *
 */
public class EqiupCountAdd extends CarSpecialAttr {

	@Override
	public void onSpecialUse(Race race, int level) {
		int addCount = 0;
		if(level>=1 && level<3){
			addCount = 1;
		}else if(level>=3){
			addCount = 2;
		}
		
		if(addCount == 0) return;
		
		EquipItemInfo.EquipItem[] equipItems = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().getEquipItems();
		if(equipItems == null) return;
		
		CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
		for(int i=0; i<equipItems.length; i++){
			if(equipItems[i].mEnable && 
					(equipItems[i].mType == EItemType.ETHUNDER 
					|| equipItems[i].mType == EItemType.EDEFENSE 
					|| equipItems[i].mType == EItemType.EMICRO_AIR_VEHICLE)){
				PlayerInfo.setPlayerInfoByItemId(skillSystem.getGameContext().getContext(), equipItems[i].mID, addCount);
				Handler2D.updateItemNum(equipItems[i].mID);
			}
		}
	}
}
