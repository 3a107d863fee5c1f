/*
 * Supplies the ten-entry table shared with Free, GameBase and LianTong by overriding the inherited
 * initPayInfo hook. It puts each entry into mPayItems under an int key equal to its last argument.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.ItemPayInfo;

class ItemPayInfo_MM extends ItemPayInfo {

	@Override
	protected void initPayInfo() {
		// The fifth argument ranges from 10 for key 405 up to 3000 for keys 330 and 67. Coin
		// amounts appear twice, for example 50000 for key 330.
		mPayItems.put(328, new PayItem("购买6000金币", "001", 5001, -1, 600, 6000, 6000, "购买6000游戏金币", 328));
		mPayItems.put(329, new PayItem("购买25000金币", "002", 5001, -1, 1800, 25000, 25000, "购买25000游戏金币", 329));
		mPayItems.put(330, new PayItem("购买50000金币", "003", 5001, -1, 3000, 50000, 50000, "购买50000游戏金币", 330));
		mPayItems.put(337, new PayItem("玫瑰礼包", "004", 5001, -1, 1800, 1, 0, "玫瑰礼包", 337));
		mPayItems.put(338, new PayItem("托尼礼包", "005", 5001, -1, 2000, 1, 0, "托尼礼包", 338));
		mPayItems.put(342, new PayItem("路霸礼包", "006", 5001, -1, 2900, 1, 0, "路霸礼包", 342));
		mPayItems.put(405, new PayItem("新手1毛钱大礼包", "007", 5001, -1, 10, 1, 0, "新手1毛钱大礼包", 405));
		mPayItems.put(65, new PayItem("复活玩家", "008", 5001, -1, 200, 1, 0, "复活玩家", 65));
		mPayItems.put(67, new PayItem("翻开所有卡片", "009", 5001, -1, 3000, 1, 0, "翻开所有卡片", 67));
		mPayItems.put(339, new PayItem("道具礼包", "010", 5001, -1, 2000, 1, 0, "道具礼包", 339));
	}

}
