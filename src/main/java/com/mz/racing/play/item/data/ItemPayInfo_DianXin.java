package com.mz.racing.play.item.data;

import com.mz.fee.ItemPayInfo;

/**
 * 电信付费.
 */
class ItemPayInfo_DianXin extends ItemPayInfo{

	/**
	 * Each key matches the last argument of its PayItem and an Item id: 328 to 330 are
	 * STORE_ITEM_1 to 3, 405 is NEW_PLAYER_GIFT, 65 and 67 are the boss-reset and take-all-reward
	 * items, 108 is CAR_8, car 7, which the garage sells for money only.
	 */
	@Override
	protected void initPayInfo() {			
		// For the coin packs the two amount arguments both equal the coin total, for example 6000;
		// the gift packs pass 1 and 0 instead.
		mPayItems.put(328, new PayItem("购买6000金币","TOOL1", 5001,-1, 600, 6000, 6000,
				"购买6000游戏金币",328));
		mPayItems.put(329, new PayItem("购买25000金币","TOOL2",5001,-1, 1800, 25000, 25000,
				"购买25000游戏金币",329));
		mPayItems.put(330, new PayItem("购买50000金币","TOOL3",5001,-1, 3000, 50000, 50000,
				"购买50000游戏金币",330));	
		
		mPayItems.put(337, new PayItem("玫瑰礼包","TOOL4",5001,-1, 1800, 1, 0,
				"玫瑰礼包",337));
		mPayItems.put(338, new PayItem("托尼礼包","TOOL5",5001,-1, 2000, 1, 0,
				"托尼礼包",338));
		mPayItems.put(342, new PayItem("路霸礼包","TOOL6",5001,-1, 2900, 1, 0,
				"路霸礼包",342));
		// Price 10 is in the smallest currency unit, matching the one-jiao name; 600 for the
		// 6000-coin pack is therefore 6 yuan.
		mPayItems.put(405, new PayItem("新手1毛钱大礼包","TOOL7",5001,-1, 10, 1, 0,
				"新手1毛钱大礼包",405));
		mPayItems.put(65, new PayItem("复活玩家","TOOL8",5001,-1, 200, 1, 0,
				"复活玩家",65));
		mPayItems.put(67, new PayItem("翻开所有卡片","TOOL9",5001,-1, 3000, 1, 0,
				"翻开所有卡片",67));
		mPayItems.put(339, new PayItem("道具礼包","TOOL10",5001,-1, 2000, 1, 0,
				"道具礼包",339));
		mPayItems.put(108, new PayItem("购买7号车","TOOL11",5001,-1, 2900, 1, 0,
				"购买7号车",108));
	}

}
