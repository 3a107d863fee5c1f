/*
 * Three constants, one EItemType per slot in order 1 to 3, so each slot's item is changed by
 * editing one line.
 */
package com.mz.racing.config;

import com.mz.racing.play.item.EItemType;

/**
 * Loadout lent for the first boss challenge: one active item, one weapon and one passive item.
 */
public final class FirstChallgeBossConfig {
	public static final EItemType ITEM_TYPE_1 = EItemType.ETHUNDER;
	public static final EItemType ITEM_TYPE_2 = EItemType.ECLAW;
	public static final EItemType ITEM_TYPE_3 = EItemType.EARMOR;
}
