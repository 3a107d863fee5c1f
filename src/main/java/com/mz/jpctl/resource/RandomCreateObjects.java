/*
 * Declares the kinds of pickable item. The numbered comments mark ordinal positions, so inserting
 * or reordering constants shifts the ordinal of every constant after it.
 */
package com.mz.jpctl.resource;

public class RandomCreateObjects {
	public static enum PICKABLE_ITEM_TYPE {
		//0
		Gold,
		Thunder,
		Accelerator,
		Micro_Air_Vehicle,
		Defense,
		//5
		Nitrogen_Intensity,
		Gear,
		Armor,
		Magnet,
		DoubleReward,
		//10
		OverTime,
		TicketToGoldenRace,		 
		ItemKeepCard,
		ClawFragment,
		BowFragment,
		//15
		WebLauncherFragment,
		CarUpgrade_A,
		CarUpgrade_B,
		CarUpgrade_C,
		CarUpgrade_D,
		//20
		Cousin_Upgrade,
		Rose_Upgrade,
		Tony_Upgrade,
		
		// 23 - 26
		RentCard_A,	
		RentCard_B,	
		RentCard_C,	
		RentCard_D,	
	}
}
