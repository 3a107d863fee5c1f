/*
 * Contract for a component that owns an entity's weapons: keeps them updated, adds and removes
 * them, fires one for an item use, and handles reset, restart and teardown.
 */
package com.mz.racing.play.components;

import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.IWeapon;
import com.mz.racing.play.item.ItemUsageInfo;

public interface IComWeapons {
	void update(long delta);

	boolean addWeapon(IWeapon _weapon);

	boolean removeWeapon(IWeapon _weapon);

	void useItem(ItemUsageInfo info, Race race);

	boolean canUseItem(EItemType type); // 判断某种道具是否能使用

	void destroy();

	void onReset();

	void onRestart();
}
