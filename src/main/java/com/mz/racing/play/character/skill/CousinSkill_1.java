/*
 * Adds one energy point each time the player is hit in the race types listed in specialByRaceType.
 * While the gauge is in its full window, every hit the player lands grants one extra use of each
 * enabled equipped item and shows a notice.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.Handler2D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/**
 * 表姐技能1：被击中时增加怒气值；怒气值槽满后击中对手，已装备的道具各加1次
 */
public class CousinSkill_1 extends SkillBase {

	@Override
	public void onHitted(EItemType type , GameEntity other) {
		specialByRaceType(0);
	}
	
	@Override
	public void onHitOther(EItemType type , GameEntity other) {
		CharacterSkillSystem cSkillSystem = CharacterSkillSystem.getInstance();
		// isEnergyFull stays true for the whole full-hold window, so each of several hits in that
		// window grants the bonus.
		if(cSkillSystem.isEnergyFull()) {
			EquipItemInfo.EquipItem[] EquipItems = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().getEquipItems();
			if (EquipItems == null) return;
			for (int i = 0; i < EquipItems.length; i++) {
				if (EquipItems[i].mEnable) {
					// Adds 1 to the stored count for this item id, then refreshes that item's
					// displayed number.
					PlayerInfo.setPlayerInfoByItemId(cSkillSystem.getGameContext().getContext(), EquipItems[i].mID, 1);
					Handler2D.updateItemNum(EquipItems[i].mID);
				}
			}
	        Message msg = Message.obtain();
			msg.what = 12;
			msg.obj = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_1);
	        GameViewManager.getInstance().mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void specialByRaceType(long delta) {
		switch(mType) {
		case NORMAL :
		case GOLD :
		case ELIMINATE :
		case TIMING :
		case DEMOLITION :
			CharacterSkillSystem.getInstance().addEnergyPoint(1);
			break;
		// Boss fights and any race type not listed above add no energy.
		case BOSS_FIGHT:
		default:
			break;	
		}
	}
}
