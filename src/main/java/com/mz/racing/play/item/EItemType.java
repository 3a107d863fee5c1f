package com.mz.racing.play.item;

/**物品类型*/
public enum  EItemType
{	
	/**
	 * Items referred to by ordinal depend on this order, so new constants belong at the end.
	 */
	ENONE,
	/**闪电*/
	ETHUNDER,
	/**加速器*/
	EACCELERATOR,
	/**减速器*/
	EDECELERATOR,
	/**寄生小飞机*/
	EMICRO_AIR_VEHICLE,
	/**防御装备*/
	EDEFENSE,
	/**弩*/
	ECROSSBOW,
	/**爪*/
	ECLAW,
	/**蜘蛛网*/
	ECOBWEB,
	/**齿轮*/
	EGEAR,
	/**护甲*/
	EARMOR,
	/** 氮气强化*/
	ENITROGEN_INTENSIFY,
	/**磁铁*/
	EMAGNET,
	/** 通票翻倍卡 */
	EDOUBLE_REWARD,
	/** 加时卡 */
	EOVERTIME,
	/** 金卡*/
	EGOLDEN_RACE_TICKET,
	/** 道具保留卡*/
	EITEM_KEEP_CARD,
	/** 爪的碎片 */
	ECLAW_FRAGMENT,
	/** 弩的碎片*/
	EBOW_FRAGMENT,
	/** 蜘蛛网的碎片*/
	EWEB_FRAGMENT,
	/** A 型租赁卡 */
	E_A_RENT_CARD,
	/** B型租赁卡 */
	E_B_RENT_CARD,
	/** C型租赁卡 */
	E_C_RENT_CARD,
	/** D型租赁卡 */
	E_D_RENT_CARD,
	/** A型改装卡 */
	E_A_MOD_CARD,
	/** B 型改装卡 */
	E_B_MOD_CARD,
	/** C 型改装卡 */
	E_C_MOD_CARD,
	/** D 型改装卡 */
	E_D_MOD_CARD,
	/** 完美形体强化卡 */
	E_F_UPGRADE_CARD,
	/** 完美武器强化卡 */
	E_W_UPGRADE_CARD,
	/** 完美车辆强化卡 */
	E_V_UPGRADE_CARD,
	;
}
