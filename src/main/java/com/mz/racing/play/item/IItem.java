/*
 * Contract for every item: use with usage info and race, per-frame update, destroy, use-state
 * queries, and reset hooks after revival or restart.
 */
package com.mz.racing.play.item;

import com.mz.racing.play.Race;

/**
 * 物品接口
 * 
 * */
public interface IItem
{
	/**使用*/
	public void  use(ItemUsageInfo info, Race race);
	/**销毁*/
	public void  destroy();
	/**更新*/
	public void update(long deltaTime);
	
	public void onUse();
	public boolean isStartUsing();
	/**
	 * 复活后重置状态 */
	public void onReset();
	/**
	 * 重新开始游戏后调用一次
	 */
	public void onRestart();
	public boolean canUse();
}
