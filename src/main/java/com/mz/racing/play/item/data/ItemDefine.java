/*
 * Describes one item as shown on a screen: its type, lock flag, count, name and price, with icon
 * ids looked up by the type. Count and price are stored passed through PlayerInfo.sEncode and are
 * read back through the same call, so the code relies on sEncode undoing itself. Only the type,
 * lock flag and count are serialized; the name and price are transient.
 */
package com.mz.racing.play.item.data;

import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

import java.io.Serializable;

/**
 * 道具在具体界面的价格,名字等.
 */
public class ItemDefine implements Serializable {
	
	/**
	 * Indexed by EItemType ordinal, so entries must follow the enum's declaration order. Both icon
	 * arrays hold 31 entries, and a type with a larger ordinal throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final transient int[] IconSmall = new int[] {
		R.drawable.game_item_thunder_s,
		R.drawable.game_item_thunder_s ,
		R.drawable.game_item_thunder_s ,
		R.drawable.game_item_thunder_s ,//加速
		R.drawable.game_item_mav_s,
		R.drawable.game_item_defense_s,
		R.drawable.game_weapon_crossbow_s,//待定
		R.drawable.game_weapon_claw_s,
		R.drawable.game_weapon_cobweb_s,
		R.drawable.game_item_gear_s,
		R.drawable.game_item_armor_s,
		R.drawable.game_item_nitrogen_intensify_s,
		R.drawable.game_item_thunder_s,
		R.drawable.game_item_thunder_s,
		R.drawable.game_item_thunder_s,
		R.drawable.game_item_gold_tickct_s,
		R.drawable.game_card_item_keep_s,
		R.drawable.game_weapon_crossbow_fg_s,
		R.drawable.game_weapon_crossbow_fg_s,
		R.drawable.game_weapon_cobweb_fg_s,
		R.drawable.game_card_rent_a_small,
		R.drawable.game_card_rent_b_small,
		R.drawable.game_card_rent_c_small,
		R.drawable.game_card_rent_d_small,
		R.drawable.game_card_moto_upgrade_a_small,
		R.drawable.game_card_moto_upgrade_b_small,
		R.drawable.game_card_moto_upgrade_c_small,
		R.drawable.game_card_moto_upgrade_d_small,
		R.drawable.game_card_hero_upgrade_cousin_s,
		R.drawable.game_card_hero_upgrade_rose_s,
		R.drawable.game_card_hero_upgrade_tony_s};
	
	private static final transient int[] IconNormal = new int[] {
			R.drawable.game_item_thunder,
			R.drawable.game_item_thunder ,
			R.drawable.game_item_thunder ,
			R.drawable.game_item_thunder ,//加速
			R.drawable.game_item_mav,
			R.drawable.game_item_defense,
			R.drawable.game_weapon_crossbow,//待定
			R.drawable.game_weapon_claw,
			R.drawable.game_weapon_cobweb,
			R.drawable.game_item_gear,
			R.drawable.game_item_armor_nor,
			R.drawable.game_item_nitrogen_intensify,
			R.drawable.game_item_thunder,
			R.drawable.game_item_thunder,
			R.drawable.game_item_thunder,
			R.drawable.game_item_gold_tickct,
			R.drawable.item_baohu_texture,
			R.drawable.game_weapon_crossbow_fg,
			R.drawable.game_weapon_crossbow_fg,
			R.drawable.game_weapon_cobweb_fg,
			R.drawable.game_card_rent_a,
			R.drawable.game_card_rent_b,
			R.drawable.game_card_rent_c,
			R.drawable.game_card_rent_d,
			R.drawable.game_card_moto_upgrade_a,
			R.drawable.game_card_moto_upgrade_b,
			R.drawable.game_card_moto_upgrade_c,
			R.drawable.game_card_moto_upgrade_d,
			R.drawable.game_card_hero_upgrade_cousin,
			R.drawable.game_card_hero_upgrade_rose,
			R.drawable.game_card_hero_upgrade_tony};
	
	
	private static final long serialVersionUID = 1L;
	
	private EItemType mType = EItemType.ENONE;
	public boolean mLock = true;
	/**
	 * Starts as the encoded form of 0, so getNumber returns 0 for a new item.
	 */
	private int mNumber = PlayerInfo.sEncode(0);
	public transient String mName;
	/**
	 * Transient, so after deserialization this holds a raw 0 rather than the encoded 0 the
	 * initializer gives, and getPrice then returns sEncode(0).
	 */
	private transient int mPrice = PlayerInfo.sEncode(0);
	
	@Override
	public ItemDefine clone() {
		// Copies the stored, already encoded count and price directly, so the copy decodes to the
		// same values without calling sEncode again.
		ItemDefine newIns = new ItemDefine();
		newIns.mType = mType;
		newIns.mLock = mLock;
		newIns.mNumber = mNumber;
		newIns.mName = mName;
		newIns.mPrice = mPrice;
		return newIns;
	}
	
	public int getIconSmallId() {
		return IconSmall[mType.ordinal()];
	}
	
	public int getIconNormalId() {
		return IconNormal[mType.ordinal()];
	}
	
	//SETER AND GETER:
	public void setLock(boolean isLock) {
		mLock = isLock;
	}
	
	public void setType(EItemType type) {
		mType = type;
	}
	
	public int getNumber() {
		return PlayerInfo.sEncode(mNumber);
	}
	
	public void setNumber(int number) {
		mNumber = PlayerInfo.sEncode(number);
	}
	
	public EItemType getType() {
		return mType;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setPrice(int price) {
		mPrice = PlayerInfo.sEncode(price);
	}
	
	public int getPrice() {
		return PlayerInfo.sEncode(mPrice);
	}
	
	public void addNumber(int number) {
		// Decodes the stored count, adds the delta, then re-encodes; for example, a count of 3
		// plus -1 is stored as sEncode(2). A negative delta is not checked, so the count can go
		// below zero.
		mNumber = PlayerInfo.sEncode(PlayerInfo.sEncode(mNumber) + number);
	}
	
	public void transfer() {
		
	}
	
	@Override
	public String toString() {
		// Prints the stored encoded count and price, not the values that getNumber and getPrice
		// return.
		return "" + mType + ", lock:" + mLock + ", number:" + mNumber
			+ ", price:" + mPrice;
	}
}
