/*
 * Race game system that holds boss-fight item state: a list of items, a meter counter and a
 * 2000-meter spacing between item drops. As the code stands, update and reset do no work, and
 * onDestroy defers entirely to RaceGameSystem.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComMove;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;

import java.util.ArrayList;

/** 
* 处理那些相关的物品
*/
public class BossFightItemsSystem extends RaceGameSystem {
	//boss
	protected BossAiBase mBossAi;
	//玩家数据
	protected BossFightData mRaceData;
	//移动组件
	protected ComMove mPlayerMove;
	//随着赛车的移动计算出現道具的概率
	protected float mCurrentMeters;
	//物品的容器
	protected ArrayList<BossFightItemBase> mBossFightItems = new ArrayList<BossFightItemBase>();
	//每隔两公里放置一次道具
	protected float mGiveItemMeter = 2000;
	
	public BossFightItemsSystem(Race race) {
		super(race.getGameContext());
	}

	@Override
	public void update(long elapsedTime) {
		
		
	}

	@Override
	public void reset() {
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
