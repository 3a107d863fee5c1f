/*
 * Defines the integer ids for the game's items, cars, cards, weapons, rewards and hints, and holds
 * one shared object that pairs those ids with two lookup tables. On construction it picks a
 * payment table from the current Fee type, then builds the default attribute table. getAttribute
 * and getPayItem take an id constant from this class and forward it to the matching table. Callers
 * reach the shared object through getInstance, which creates it on first use.
 */
package com.mz.racing.play.item.data;

import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;

/**
 * 系统中道具(武器/卡片)定义.
 */
public final class Item {
	/**
	 * Created lazily by getInstance; the constructor is public, so new Item() makes a separate
	 * instance with its own freshly built tables.
	 */
	private static Item mInstance;
	
	public static Item getInstance() {
		// The first call runs the constructor, which may throw for an unsupported Fee type; the
		// assignment then never happens, so mInstance stays null and the next call tries again.
		if (mInstance == null) {
			mInstance = new Item();
		}
		
		return mInstance;
	}
	
	//CONSTANTS:
	public final static int MISSILE = 1;						//追踪型导弹
	public final static int MINE = 2;							//雷
	public final static int DEFENSE = 3;						//防御
	public final static int SPEED_UP = 4;						//加速
	public final static int BIG_BOMB = 5;
	public final static int GOLD_RACE_TICKET = 6;				//黄金赛车券
	public final static int GOLD_ADD_TIME = 7;					//赛车赛，加时间
	public final static int GOLD_AUTO_EAT = 8;					//财迷模式 自动吃金币
	public final static int GOLD_SPEED_UP = 9;					//成为赛车，加速
	/**
	 * SPEED_DOWN takes 11 while GOLD_DOUBLE_PRIZE below it takes 10, so these ids do not run in
	 * declaration order.
	 */
	public final static int SPEED_DOWN = 11;					//减速
	public final static int GOLD_DOUBLE_PRIZE = 10;				//双倍奖品
	
	//在游戏中使用的道具编号
	public final static int CAR_1 = 101;
	/**
	 * Car ids run from 101 to 108. Each car's test-drive card is the car id plus 10 and its
	 * upgrade card is the car id plus 100; for example, CAR_3 (103) gives 113 and 203.
	 */
	public final static int CAR_2 = 102;
	public final static int CAR_3 = 103;
	public final static int CAR_4 = 104;
	public final static int CAR_5 = 105;
	/**摩托车 舒马赫*/
	public final static int CAR_6 = 106;
	/**赛车 阿帕米奇*/
	public final static int CAR_7 = 107;
	public final static int CAR_8 = 108;
	
	//试驾卡片
	public final static int CAR_1_TEST_DRIVE = 111;
	public final static int CAR_2_TEST_DRIVE = 112;
	public final static int CAR_3_TEST_DRIVE = 113;
	public final static int CAR_4_TEST_DRIVE = 114;
	public final static int CAR_5_TEST_DRIVE = 115;
	public final static int CAR_6_TEST_DRIVE = 116;
	public final static int CAR_7_TEST_DRIVE = 117;
	public final static int CAR_8_TEST_DRIVE = 118;
	
	//升级卡片
	public final static int CAR_1_ENHANCE = 201;
	public final static int CAR_2_ENHANCE = 202;
	public final static int CAR_3_ENHANCE = 203;
	public final static int CAR_4_ENHANCE = 204;
	public final static int CAR_5_ENHANCE = 205;
	public final static int CAR_6_ENHANCE = 206;
	public final static int CAR_7_ENHANCE = 207;
	public final static int CAR_8_ENHANCE = 208;
	/** 狂野之心（A级摩托车） 租借券*/
	public final static int RENT_MOTO_A_CARD = 119;
	/** 狂牛绝世王者（B级） 租借券*/
	public final static int RENT_MOTO_B_CARD = 120;
	/** 旋风OpitmusPrime（C级） 租借券*/
	public final static int RENT_MOTO_C_CARD = 121;
	/** 牛魔之王（D级） 租借券*/
	public final static int RENT_MOTO_D_CARD = 122;
	/** 狂野之心（A级摩托车） 升级卡*/
	public final static int MOD_MOTO_A_CARD = 123;
	/** 狂牛绝世王者（B级） 升级卡*/
	public final static int MOD_MOTO_B_CARD = 124;
	/** 旋风OpitmusPrime（C级） 升级卡*/
	public final static int MOD_MOTO_C_CARD = 125;
	/** 牛魔之王（D级） 升级卡*/
	public final static int MOD_MOTO_D_CARD = 126;
	/** 免费常用英雄卡：堂哥*/
	public final static int COUSIN_UPGRADE_CARD = 127;
	/** 萝莉域主*/
	public final static int ROSE_UPGRADE_CARD = 128;
	/** 托尼*/
	public final static int TONY_UPGRADE_CARD = 129;
	
	// 以下是武器
	public final static int WEAPON_CROSSBOW = 40;
	public final static int WEAPON_CLAW = 41;
	public final static int WEAPON_COBWEB = 42;	
	
	/**围观的金币* */
	public static final int GOLD_1 = 303;
	/**
	 * GOLD_1 through GIFT_ITEM_10 form one unbroken run from 303 to 343, so any id added inside
	 * this run would collide with the first id of the next group.
	 */
	public static final int GOLD_2 = 304;
	public static final int GOLD_3 = 305;
	public static final int GOLD_4 = 306;
	public static final int GOLD_5 = 307;
	public static final int GOLD_6 = 308;
	
	/**碎片* */
	public static final int FRAGMENT_1 = 309;
	public static final int FRAGMENT_2 = 310;
	public static final int FRAGMENT_3 = 311;
	public static final int FRAGMENT_4 = 312;
	public static final int FRAGMENT_5 = 313;
	public static final int FRAGMENT_6 = 314;
	public static final int FRAGMENT_7 = 315;
	public static final int FRAGMENT_8 = 316;
	public static final int FRAGMENT_9 = 317;
	public static final int FRAGMENT_10 = 318;
	public static final int FRAGMENT_11 = 319;
	public static final int FRAGMENT_12 = 320;
	
	/**钻石* */
	public static final int DIAMOND_1 = 321;
	public static final int DIAMOND_2 = 322;
	public static final int DIAMOND_3 = 323;
	public static final int DIAMOND_4 = 324;
	public static final int DIAMOND_5 = 325;
	public static final int DIAMOND_6 = 326;	
	public static final int DIAMOND = 327;
	
	/**可购买道具* */
	public static final int STORE_ITEM_1 = 328;
	public static final int STORE_ITEM_2 = 329;
	public static final int STORE_ITEM_3 = 330;
	public static final int STORE_ITEM_4 = 331;
	public static final int STORE_ITEM_5 = 332;
	public static final int STORE_ITEM_6 = 333;
	
	/**礼物道具* */
	public static final int GIFT_ITEM_1 = 334;
	public static final int GIFT_ITEM_2 = 335;
	public static final int GIFT_ITEM_3 = 336;
	public static final int GIFT_ITEM_4 = 337;
	/**
	 * GIFT_ITEM_4 to GIFT_ITEM_6 (337 to 339) and GIFT_ITEM_9 (342) are also keys in the DianXin
	 * pay table, so changing these values breaks that lookup.
	 */
	public static final int GIFT_ITEM_5 = 338;
	public static final int GIFT_ITEM_6 = 339;
	public static final int GIFT_ITEM_7 = 340;
	public static final int GIFT_ITEM_8 = 341;
	public static final int GIFT_ITEM_9 = 342;
	public static final int GIFT_ITEM_10 = 343;
	
	//提示文字
	/**解锁人物*/
	public static final int UNLOCK_CHARACTER = 350;
	/**解锁车* */
	public static final int UNLOCK_CAR = 351;
	
	/**恭喜你获得人物* */
	public static final int OBTAIN_CHARACTER = 352;
	public static final int OBTAIN_CAR = 353;
	public static final int OBTAIN_ALL_CHARACTER = 354;
	public static final int OBTAIN_ALL_CAR = 355;
	public static final int OBTAIN_ALL_WEAPON= 356;
	public static final int OBTAIN_ALL_ITEM = 357;
	public static final int OBTAIN_GOLD = 358;
	public static final int HINT_NONE = 359;
	public static final int OBTAIN_ALL_CAR_CHA = 360;
	public static final int UNLOCK_ALL_CAR = 361;
	public static final int UNLOCK_ALL_CHARACTER = 362;
	public static final int OBTAIN_VIP_LEVEL_UP = 363;
	/**解锁绝招* */
	public static final int UNLOCK_NEW_SKILL = 364;
	/**齿轮合成冰网* */
	public static final int WEAPON_SYNTHESIZE_COBWEB = 365;
	/**骨头合成弓* */
	public static final int WEAPON_SYNTHESIZE_CROSSBOW = 366;
	
	public static final int NEW_PLAYER_GIFT = 405;
	/** 获得油量道具 */
	public static final int OIL = 404;
	
	public static final int MAP = 402;
	
	public static final int CUP = 401;
	
	/**
	 * GOLD takes 0, the int default, so an unset int field reads as GOLD rather than NONE.
	 */
	public static final int GOLD = 0;
	
	public static final int NONE = -1;
	
	public static final int ITEM_THUNDER = 20;
	
	public static final int ITEM_DEFENSE = 21;
	
	public static final int ITEM_MAV = 22;
	
	public static final int ITEM_ARMOR = 30;
	
	public static final int ITEM_NETROGEN_INTENSIFY = 31;
	
	public static final int ITEM_MAX_SPEED_ENGINE = 32;
	
	public static final int ITEM_MAGNET = 50;
	
	public static final int ITEM_DOUBLE_REWARD = 51;
	
	public static final int ITEM_OVERTIME = 52;
	
	public static final int ITEM_GOLDEN_RACE_TICKET = 60;
	
	public static final int ITEM_ITEM_KEEP_CARD = 61;
	
	public static final int ITEM_CLAW_FRAGMENT = 62;
	
	public static final int ITEM_BOW_FRAGMENT = 63;
	
	public static final int ITEM_WEB_FRAGMENT = 64;
	
	public static final int ITEM_RESET_PLAYER_OF_BOSS = 65;
	
	public static final int ITEM_ADD_TIME_OF_TIEMRACE = 66;
	
	public static final int ITEM_FINISH_TAKE_ALL_REWARD = 67;
	
	public static final int ITEM_ENTRN_GOLD_RACE = 68;	
	
	public static final int REWARD_DATE = 457;	
	
	public static final int CAR_6_CHEAP = 403;
	
	/**
	 * Assigned once in the constructor and not reassigned anywhere else in this class.
	 */
	private ItemAttributes mItemAttributes;
	private ItemPayInfo mPayInfo;

	/**
	 * Pay info is chosen before attributes are built, so an unsupported Fee type throws before the
	 * attribute table exists.
	 */
	public Item() {
		initPayInfo();
		initAttributes();
	}
	
	/**
	 * Returns the stored attribute object, or null when the SparseArray has no entry for the id.
	 * With the default table only seven ids have entries, and the caller must cast the result to
	 * ItemAttributeProjectile, ItemAttributeBuff or ItemAttributeBuffSpeedUp to suit the id.
	 */
	public final Object getAttribute(int item) {
		return mItemAttributes.get(item);
	}
	/**
	 * Looks up the id in the pay table chosen at construction; for example, STORE_ITEM_1 (328)
	 * under the DianXin table finds the 6000-coin pack.
	 */
	public final ItemPayInfo.PayItem getPayItem (int item) {
		return mPayInfo.getPayInfo(item);
	}
	public final ItemPayInfo getPayInfo () {
		return mPayInfo;
	}
	
	private void initAttributes() {
		mItemAttributes = new ItemAttributesDefault();
	}
	
	/**
	 * Maps the Fee type to one ItemPayInfo subclass. LTAIO and LIANTONG fall through to the same
	 * LianTong table, and each case breaks so that only one table is created.
	 */
	private void initPayInfo() {			
		switch (Fee.getSingleton().getType()){		
			case FREE: {
				mPayInfo = new ItemPayInfo_Free();
				break;
			}		
			case GOOGLE_PLAY: {
				mPayInfo = new ItemPayInfo_GooglePlay();
				break;
			}
			case MM: {
				mPayInfo = new ItemPayInfo_MM();
				break;
			}
			case DIANXIN: {
				mPayInfo = new ItemPayInfo_DianXin();
				break;
			}
			case GAME_BASE: {
				mPayInfo = new ItemPayInfo_GameBase();
				break;
			}
			case LTAIO:
			case LIANTONG: {
				mPayInfo = new ItemPayInfo_LianTong();
				break;
			}
			default:
				// Any Fee type without a case ends construction with a RuntimeException naming
				// that type.
				throw new RuntimeException("错误的FEE_SDK类型： " + Fee.getSingleton().getType());		
		}
	}
}
