/*
 * Builds a 22-entry mPayItems table that holds every key of the Free table plus 331 to 336, 340,
 * 341, 343, 61, 66 and 68. Every entry passes -1 as its last argument instead of repeating its
 * key. Some shared keys differ from Free: 338 and 339 pass 3000 here, where Free passes 2000.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.ItemPayInfo;

class ItemPayInfo_FreeBK extends ItemPayInfo {

	@Override
	protected void initPayInfo() {
		mPayItems.put(328, new PayItem("购买6000金币", "001", 5001, -1, 600, 6000, 6000, "购买6000游戏金币", -1));
		mPayItems.put(329, new PayItem("购买25000金币", "002", 5001, -1, 1800, 25000, 25000, "购买25000游戏金币", -1));
		mPayItems.put(330, new PayItem("购买50000金币", "003", 5001, -1, 3000, 50000, 50000, "购买50000游戏金币", -1));
		
		// Keys 331 to 333 reuse the labels of 339 to 341 but remain separate entries with their
		// own codes. Key 331 and key 339 both pass 3000 as the fifth argument, but key 333 passes
		// 3000 and key 341 passes 10000.
		mPayItems.put(331, new PayItem("道具礼包", "004", 5001, -1, 3000, 1, 0, "道具礼包", -1));
		mPayItems.put(332, new PayItem("道具礼盒", "005", 5001, -1, 5000, 1, 0, "道具礼盒", -1));
		mPayItems.put(333, new PayItem("道具礼箱", "006", 5001, -1, 3000, 1, 0, "道具礼箱", -1));
		
		// The sixth argument is 10 here, matching the x10 in the description. No other entry in
		// this table passes 10 there; the non-coin entries pass 1.
		mPayItems.put(61, new PayItem("保留卡", "007", 5001, -1, 600, 10, 0, "保留卡x10", -1));
		
		mPayItems.put(334, new PayItem("炫光礼包", "008", 5001, -1, 600, 1, 0, "炫光礼包", -1));
		mPayItems.put(335, new PayItem("骑士礼包", "009", 5001, -1, 1000, 1, 0, "骑士礼包", -1));
		mPayItems.put(336, new PayItem("地狱礼包", "010", 5001, -1, 1000, 1, 0, "地狱礼包", -1));
		mPayItems.put(337, new PayItem("玫瑰礼包", "011", 5001, -1, 1800, 1, 0, "玫瑰礼包", -1));
		mPayItems.put(338, new PayItem("托尼礼包", "012", 5001, -1, 3000, 1, 0, "托尼礼包", -1));
		
		mPayItems.put(339, new PayItem("道具礼包", "013", 5001, -1, 3000, 1, 0, "道具礼包", -1));
		mPayItems.put(340, new PayItem("道具礼盒", "014", 5001, -1, 5000, 1, 0, "道具礼盒", -1));
		mPayItems.put(341, new PayItem("道具礼箱", "015", 5001, -1, 10000, 1, 0, "道具礼箱", -1));
		
		mPayItems.put(342, new PayItem("路霸礼包", "016", 5001, -1, 2900, 1, 0, "路霸礼包", -1));
		mPayItems.put(343, new PayItem("全能大礼包", "017", 5001, -1, 15000, 1, 0, "全能大礼包", -1));
		
		// Codes keep counting in insertion order, so key 68 gets 020 before key 67 gets 021.
		mPayItems.put(65, new PayItem("复活玩家", "018", 5001, -1, 200, 1, 0, "复活玩家", -1));
		mPayItems.put(66, new PayItem("加时赛加时", "019", 5001, -1, 200, 1, 0, "加时赛加时", -1));
		mPayItems.put(68, new PayItem("进入黄金赛", "020", 5001, -1, 200, 1, 0, "进入黄金赛", -1));
		mPayItems.put(67, new PayItem("翻开所有卡片", "021", 5001, -1, 3000, 1, 0, "翻开所有卡片", -1));
		
		mPayItems.put(405, new PayItem("新手1毛钱大礼包", "022", 5001, -1, 10, 1, 0, "新手1毛钱大礼包", -1));
	}

}
