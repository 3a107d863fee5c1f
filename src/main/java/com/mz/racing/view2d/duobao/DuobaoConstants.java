/*
 * Static lookup tables keyed by a leading integer id: PRICE and REFRESH hold id/value pairs, and
 * GOODS and REWARD are parallel tables over the same ids 1 to 37. Each table lists its ids in
 * ascending order starting at 1, so the row for id n sits at index n-1 of its array.
 */
package com.mz.racing.view2d.duobao;

import com.mz.res.cn.R;

public class DuobaoConstants {

	/**
	 * Ten id/value rows. A lookup for id 3 lands at PRICE[2] and yields 1000, while ids 6 through
	 * 10 all yield 10000.
	 */
	public static final int[][] PRICE = {
		{1, 0},
		{2, 500},
		{3,1000},
		{4,2000},
		{5,5000},
		{6,10000},
		{7,10000},
		{8,10000},
		{9,10000},
		{10,10000},

	};
	
	/**
	 * Twenty id/value pairs whose values do not rise steadily: id 12 gives 150 but id 13 gives 70.
	 */
	public static final int[][] REFRESH = new int[][]{
		{1, 10}, {2, 15}, {3, 20}, {4, 20}, {5, 40}, {6, 100}, {7, 50}, {8, 60}, {9, 70}, {10, 80}
		, {11, 100}, {12, 150}, {13, 70}, {14, 110}, {15, 150}, {16, 50}, {17, 30}, {18, 120}, {19, 130}, {20, 150}
	};
	
	/**
	 * Each row holds five ints: an id, three numeric values and a drawable resource id from R. Row
	 * i has id i+1, so it lines up with row i of REWARD.
	 */
	public static final int[][] GOODS = new int[][]{
		{1, 2, 20, 40, R.drawable.game_item_thunder}, {2, 100, 10, 50, R.drawable.duobao_gold_less}, {3, 200, 10, 30, R.drawable.duobao_gold_less}
		, {4, 5, 10, 50, R.drawable.game_item_mav}, {5, 3, 10, 25, R.drawable.game_item_defense}, {6, 500, 10, 25, R.drawable.duobao_gold_less}
		, {7, 2, 15, 25, R.drawable.game_item_gear}, {8, 3, 10, 25, R.drawable.game_item_armor_nor}, {9, 1, 40, 15, R.drawable.game_weapon_crossbow_fg}
		, {10, 1, 40, 15, R.drawable.item_baohu_texture}
		, {11, 1, 40, 10, R.drawable.game_item_gold_tickct}, {12, 1000, 10, 70, R.drawable.item_gold_texture}, {13, 1500, 10, 65, R.drawable.item_gold_texture}
		, {14, 2000, 10, 60, R.drawable.item_gold_texture}, {15, 3000, 15, 55, R.drawable.item_gold_texture}, {16, 5000, 10, 55, R.drawable.item_gold_texture}
		, {17, 10000, 20, 50, R.drawable.duobao_gold_large}, {18, 15000, 20, 20, R.drawable.duobao_gold_large}, {19, 20000, 40, 25, R.drawable.duobao_gold_large}
		, {20, 30000, 100, 10, R.drawable.duobao_gold_large}
		, {21, 1, 50, 25, R.drawable.game_card_moto_upgrade_d}, {22, 1, 110, 15, R.drawable.game_card_moto_upgrade_c}, {23, 1, 125, 10, R.drawable.game_card_moto_upgrade_b}, {24, 1, 145, 5, R.drawable.game_card_moto_upgrade_a}
		, {25, 1, 50, 30, R.drawable.game_card_hero_upgrade_cousin}, {26, 1, 60, 25, R.drawable.game_card_hero_upgrade_tony}, {27, 1, 70, 10, R.drawable.game_card_hero_upgrade_rose}
		, {28, 1, 80, 30, R.drawable.game_weapon_cobweb_fg}
		, {29, 1, 120, 15, R.drawable.game_card_rent_c}, {30, 1, 130, 10, R.drawable.game_card_rent_b}, {31, 1, 150, 5, R.drawable.game_card_rent_a}
		, {32, 1, 120, 15, R.drawable.item_linghun_c_texture}, {33, 1, 120, 15, R.drawable.item_xunhang_c_texture}, {34, 1, 130, 10, R.drawable.item_shandian_c_texture}
		, {35, 1, 130, 5, R.drawable.item_xiaguangfeilui_b_texture}, {36, 1, 140, 5, R.drawable.item_feierlang_b_texture}, {37, 1, 150, 5, R.drawable.item_heiyeqishi_a_texture}
	};
	
	/**
	 * Holds labels for the same ids as GOODS, typed as Object so that each row pairs a boxed
	 * Integer with a String. Readers must cast both entries.
	 */
	public static final Object[][] REWARD = new Object[][]{
		{1, "无敌飞驰"}, {2, "金币"}, {3, "金币"}, {4, "机械拦截"}, {5, "隐身装置"}
		, {6, "金币"}, {7, "变速齿轮"}, {8, "装甲护身"}, {9, "浣熊火箭碎片"}, {10, "保留卡"}
		, {11, "黄金赛门票"}, {12, "金币"}, {13, "金币"}, {14, "金币"}, {15, "金币"}
		, {16, "金币"}, {17, "金币"}, {18, "金币"}, {19, "金币"}, {20, "金币"}
		, {21, "D车改装卡"}, {22, "C车改装卡"}, {23, "B车改装卡"}, {24, "A车改装卡"}
		, {25, "Cousin升级卡"}, {26, "Tony升级卡"}, {27, "Rose升级卡"}
		, {28, "雷神之锤碎片"}
		, {29, "C级租车卡"}, {30, "B级租车卡"}, {31, "A级租车卡"}
		, {32, "炫光飞轮"}, {33, "怒火极光"}, {34, "魔鬼司令"}, {35, "地狱之火"}, {36, "黑暗骑士"}, {37, "巡航路霸"}
	};
	
	/**
	 * Five fixed ints, stored in ascending order.
	 */
	public static final int[] FREE_INDEX = new int[]{2, 3, 6, 7, 8};
}
