/*
 * Fills mPayItems with the same 22 keys as FreeBK, but with English labels, text codes in place of
 * numeric strings, and different fifth arguments. As in FreeBK, the last argument is -1 for every
 * entry, so no key is repeated there.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.ItemPayInfo;

class ItemPayInfo_GooglePlay extends ItemPayInfo {

	@Override
	protected void initPayInfo() {
		// The second argument is a text code here, for example coins_6k for key 328, rather than a
		// three-digit number. The third and fourth arguments stay 5001 and -1, as in every other
		// table.
		mPayItems.put(328, new PayItem("6000 gold coins", "coins_6k", 5001, -1, 4900, 6000, 6000, "Get 6000 gold coins", -1));
		mPayItems.put(329, new PayItem("12000 gold coins", "coins_12k", 5001, -1, 9900, 10000, 10000, "Get 12000 gold coins", -1));
		mPayItems.put(330, new PayItem("20000 gold coins", "coins_20k", 5001, -1, 15000, 15000, 15000, "Get 20000 gold coins", -1));
		
		// Keys 331 to 333 and 339 to 341 are identical in pairs except for the key. Each pair has
		// the same label, code, fifth argument and description, for example items_box_15 at 30000
		// for both 331 and 339.
		mPayItems.put(331, new PayItem("all props plus 15", "items_box_15", 5001, -1, 30000, 1, 0, "All props and cards plus 15", -1));
		mPayItems.put(332, new PayItem("all props plus 30", "items_box_30", 5001, -1, 50000, 1, 0, "All props and cards plus 30", -1));
		mPayItems.put(333, new PayItem("all props plus 88", "items_box_88", 5001, -1, 100000, 1, 0, "All props and cards plus 88,open Devil Commander", -1));
		
		// As in FreeBK, this is the only entry whose sixth argument is 10, which matches the x10
		// in its description.
		mPayItems.put(61, new PayItem("save Card", "save_card", 5001, -1, 1000, 10, 0, "Save Card x10", -1));
		
		mPayItems.put(334, new PayItem("open Dazzling Wheel", "dazzling_wheel_package", 5001, -1, 4900, 1, 0, "Open Dazzling Wheel vehicle", -1));
		mPayItems.put(335, new PayItem("open Hellfire", "hellfire_package", 5001, -1, 9900, 1, 0, "Open Hellfire vehicle", -1));
		mPayItems.put(336, new PayItem("open Dark Knight", "dark_knight_package", 5001, -1, 9900, 1, 0, "Open Dark Knight vehicle", -1));
		
		mPayItems.put(337, new PayItem("open Rose", "rose_package", 5001, -1, 15000, 1, 0, "Open Rose role", -1));
		mPayItems.put(338, new PayItem("open Tony", "tony_package", 5001, -1, 19900, 1, 0, "Open Tony role", -1));
		
		mPayItems.put(339, new PayItem("all props plus 15", "items_box_15", 5001, -1, 30000, 1, 0, "All props and cards plus 15", -1));
		mPayItems.put(340, new PayItem("all props plus 30", "items_box_30", 5001, -1, 50000, 1, 0, "All props and cards plus 30", -1));
		mPayItems.put(341, new PayItem("all props plus 88", "items_box_88", 5001, -1, 100000, 1, 0, "All props and cards plus 88,open Devil Commander", -1));
		
		mPayItems.put(342, new PayItem("open Land Cruiser", "land_cruiser_package", 5001, -1, 50000, 1, 0, "Open Dazzling Wheel vehicle", -1));
		// Key 343 has the largest fifth argument in any table here, 150000, against 15000 for the
		// same key in FreeBK.
		mPayItems.put(343, new PayItem("open all roles and vehicles", "super_package", 5001, -1, 150000, 1, 0, "Open all roles,vehicles,weapons and all props and cards plus 28", -1));
		
		// Keys 65, 66, 68 and 67 all pass 2000 here. FreeBK passes 200 for the first three and
		// 3000 for key 67.
		mPayItems.put(65, new PayItem("revive", "revive", 5001, -1, 2000, 1, 0, "Revive", -1));
		mPayItems.put(66, new PayItem("go to extra innings", "add_time", 5001, -1, 2000, 1, 0, "Go to extra innings", -1));
		mPayItems.put(68, new PayItem("enter the gold race", "gold_match", 5001, -1, 2000, 1, 0, "Enter the Gold Race", -1));
		mPayItems.put(67, new PayItem("flip all cards", "open_all_cards", 5001, -1, 2000, 1, 0, "Flip all cards", -1));
		
		// Key 405 passes 1000, which is a hundred times the 10 it gets in every other table.
		mPayItems.put(405, new PayItem("newbie gift package", "newbie_gift_package", 5001, -1, 1000, 1, 0, "Newbie gift package", -1));
	}

}
