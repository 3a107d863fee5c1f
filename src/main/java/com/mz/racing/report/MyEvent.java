/*
 * Holds the string names used for analytics events. Top-level constants and nested holder classes
 * each give an event id plus the keys and values sent with it. Four nested types extend
 * ReportEvent, so an event can be built with its id already set. Their static factories look up
 * hero or car names through GameInterface and Util and use them as values or key suffixes. Callers
 * pair an id with its keys when filling the map they report, as GameCrashReporter does with
 * GameCrash.
 */
package com.mz.racing.report;

import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.util.Util;

public class MyEvent {
	public static final String KEY_LEVEL = "Level";
	public static final String ID_VIP = "VIP";
	public static final String ID_PAY_FAILD="付费失败";
	public static final String ID_USE_ENERGY="使用怒气";
	public static final String ID_USE_WEAPON ="使用武器" ;
	public static final String GiveCarOfBaoMa="获赠彗星";
	public static final String KEY_GOLD_DEFAULT = "默认";
	public static final String KEY_GOLD_REWARD = "赠送";
	/**
	 * The %s in these four templates is a Formatter placeholder, and a hero or car name must be
	 * substituted, for example with String.format, before the text is used.
	 */
	public static final String KEY_ITEM_BUY_HERO = "角色购买：%s";
	public static final String KEY_ITEM_BUY_CAR = "车辆购买：%s";
	public static final String KEY_ITEM_UPGRADE_CAR= "车辆升级：%s";
	public static final String KEY_ITEM_UPGRADE_HERO = "角色升级：%s";
	public static final String KEY_ITEM_REFRESH_RANDOM = "刷新随机敌人";
	public static final String KEY_ITEM_UPGRADE_DUOBAO = "夺宝";
	
	public static String EVENT_ID_FIRST_PAY = "首次付费";
	/**
	 * 获取onlineparam 的配置情况
	 *
	 */
	public static class GetOnline {
		/**
		 * id is the event id for online parameters, and each key_ field names one parameter value
		 * reported under it.
		 */
		public static final String id 		 = "在线参数";
		public static final String key_url 	 = "dl_url";
		public static final String key_alpha = "set_alpha";
		public static final String key_force = "force_num";
		public static final String key_title = "title";
		public static final String key_debug = "um_debug";
		public static final String key_online = "need_online";
		public static final String key_change = "change_num";
	}
	/**
	 * 获取每日登录信息的情况
	 *
	 */
	public static class GetDayInfo {
		/**
		 * Daily login event; the three key_ fields name the values sent under this id.
		 */
		public static final String id 		 	= "每日登陆";
		public static final String key_sd 	 	= "has_sd";
		public static final String key_fee 	 	= "fee_num";
		public static final String key_info   	= "info_num";
		
	}
	/**
	 * 打开装备槽
	 *
	 */
	public static class Slot {
		/**
		 * The key holds the slot count. Equip below reuses the same key text under a different id.
		 */
		public static final String id 			= "开启装备槽";
		public static final String key			= "槽数";
	}
	/**
	 * 装备道具（位置）
	 *
	 */
	public static class Equip {
		public static final String id 			= "装备道具";
		public static final String key			= "分布";
	}
	/**
	 * 装备强化道具按钮（频率）
	 *
	 */
	public static class SkillEnhance {
		/**
		 * Has an id only and defines no key.
		 */
		public static final String id 			= "点击强化道具按钮";
	}
	
	/**
	 * 比赛FPS分布
	 *
	 */
	public static class Fps {
		/**
		 * The two ids, one per race type, share one key, so FPS distributions from gold and normal
		 * races are told apart by id rather than by key.
		 */
		public static final String id_goldRace 		= "黄金赛FPS";
		public static final String id_normalRace 	= "普通赛FPS";
		public static final String key				= "分布";
	}

	/**
	 * 玩家内存上限
	 *
	 */
	public static class Memory {
		/**
		 * App memory limit event, reported under the single key 分布 like Fps and Equip.
		 */
		public static final String id 		= "APP内存上限";
		public static final String key		= "分布";
	}

	/**
	 * 警车出现及结果
	 *
	 */
	public static class EventPoliceCar extends ReportEvent {
		/**
		 * The constructor takes the key, so one class covers both the appearance key and the
		 * result key.
		 */
		public static final String ID = "警车";

		// keys
		public static final String KEY_START 	= "警车出现";
		/**
		 * Sent with one of the RESULT_ values below as its value.
		 */
		public static final String KEY_RESULT 	= "结果";

		// values used by KEY_RESULT
		public static final String RESULT_FAILED 	= "被抓";
		public static final String RESULT_SUCCESS 	= "成功";
		public static final String RESULT_GIVE_UP	= "退出或重玩";

		/**
		 * Passes ID with the given key and value to ReportEvent, which stores them as the first
		 * entry of its map.
		 */
		public EventPoliceCar(String key, Object des) {
			super(ID, key, des);
		}	
	}
	/**
	 * 玩家随机遇敌完成详情
	 *
	 */
	public static class EventRandomEnemy extends ReportEvent {
		public static final String ID = "随机遇敌";

		// keys
		public static final String KEY 	= "完成详情";

		// values used by KEY
		public static final String RESULT_COMPLETED 	= "完成";
		public static final String RESULT_FAILED 	= "失败";
		public static final String RESULT_IGNORE 	= "被忽略";
		public static final String RESULT_GIVE_UP 	= "中途退出";

		/**
		 * The key is fixed to KEY, so only the outcome value, such as one of the RESULT_
		 * constants, is passed in.
		 */
		public EventRandomEnemy(Object des) {
			super(ID, KEY, des);
		}	
	}
	/**
	 * 踩中加速点次数统计
	 *
	 */
	public static class AccTrigger {
		/**
		 * Hits on a boost point are counted under key 次数.
		 */
		public static final String id 		= "踩中加速点";
		public static final String key		= "次数";
	}
	/**
	 * 角色统计
	 *
	 */
	public static class EventHeroStatistic extends ReportEvent {
		public static final String ID = "角色统计";
		
		public static final String KEY_UNLOCK 	= "解锁统计";
		public static final String KEY_UPGRADE 	= "升级统计";
		public static final String KEY_OWN 	= "拥有统计";
		
		public EventHeroStatistic(String key, Object value) {
			super(ID, key, value);
		}
		/**
		 * Unlock and Own use a fixed key and take the hero model name from GameInterface as the
		 * value, so heroes appear as values of one key.
		 */
		public static EventHeroStatistic Unlock(int heroID){
			return new EventHeroStatistic(KEY_UNLOCK, GameInterface.getInstance().getPerson(heroID).getModel());
		}
		public static EventHeroStatistic Own(int heroID){
			return new EventHeroStatistic(KEY_OWN, GameInterface.getInstance().getPerson(heroID).getModel());
		}
		
		/**
		 * Upgrade appends the model name to the key instead, giving one key per hero, with the
		 * value describing the step; lvlUpgraded 3 yields Level:2 => 3.
		 */
		public static EventHeroStatistic Upgrade(int heroID, int lvlUpgraded){
			return new EventHeroStatistic(KEY_UPGRADE + GameInterface.getInstance().getPerson(heroID).getModel(), "Level:"+(lvlUpgraded-1) + " => " +lvlUpgraded);
		}
	}
	/**
	 * 摩托车统计
	 *
	 */
	public static class EventCarStatistic extends ReportEvent {
		public static final String ID = "摩托车统计";

		public static final String KEY_UNLOCK 	= "解锁统计";
		public static final String KEY_UPGRADE 	= "改装统计";
		public static final String KEY_RENT 	= "租借统计";
		public static final String KEY_OWN 	= "拥有统计";
		
		public EventCarStatistic(String key, Object value) {
			super(ID, key, value);
		}
		
		/**
		 * These mirror the hero factories but take the name from Util.getCarName by car ID.
		 */
		public static EventCarStatistic Unlock(int carID){
			return new EventCarStatistic(KEY_UNLOCK, Util.getCarName(carID));
		}
		public static EventCarStatistic Own(int carID){
			return new EventCarStatistic(KEY_OWN, Util.getCarName(carID));
		}
		
		/**
		 * The key is KEY_UPGRADE followed by the car name; lvlUpgraded 1 gives the value Level:0
		 * => 1.
		 */
		public static EventCarStatistic Upgrade(int carID, int lvlUpgraded){
			return new EventCarStatistic(KEY_UPGRADE + Util.getCarName(carID), "Level:"+(lvlUpgraded - 1) + " => " +lvlUpgraded );
		}
		
		/**
		 * Rent, like Unlock and Own, keeps a fixed key and puts the car name in the value.
		 */
		public static EventCarStatistic Rent(int carID){
			return new EventCarStatistic(KEY_RENT, Util.getCarName(carID));
		}
	}
	
	/**
	 * IMSI比对
	 *
	 */
	public static class NewIMSI {
		/**
		 * IMSI event with a single key.
		 */
		public static final String id 		= "NewIMSI";
		public static final String key		= "imsi";
	}
	/**
	 * MD5误差
	 *
	 */
	public static class WrongMD5 {
		/**
		 * Three separate key names, so three MD5 strings can be sent in one event.
		 */
		public static final String id 		= "WrongMD5";
		public static final String key_set		= "wrong_md5";
		public static final String key_real		= "real_md5";
		public static final String key_md5		= "md5";
	}
	/**
	 * 预载广告
	 *
	 */
	public static class LoadAd {
		/**
		 * Ad preload event, keyed by ad ID and SDK name.
		 */
		public static final String id 		= "Load advertisement";
		public static final String key_id		= "Ad ID";
		public static final String key_sdk		= "Ad SDK";
	}
	/**
	 * 支付数据
	 *
	 */
	public static class PaySuccess {
		/**
		 * Payment event keys. key_paid is sent as total, so that text is what a report shows.
		 */
		public static final String id 			= "PaySuccess";
		public static final String key_sdk		= "sdk";
		public static final String key_paid		= "total";
		public static final String key_price	= "price";
		public static final String key_num		= "num";
		public static final String key_desc		= "desc";
		public static final String key_imsi		= "imsi";
		
	}
	/**
	 * 报告签名的MD5
	 *
	 */
	public static class SignedMD5 {
		public static final String id 			= "SignedMD5";
		public static final String key			= "md5";
	}
	/**
	 * 技能等级埋点
	 *
	 */
	public static class Skill {
		/**
		 * Twelve skill names, each used as its own event id with the shared key 等级 for the level.
		 */
		public static final String id_1 		= "神风";
		public static final String id_2			= "多重火力";
		public static final String id_3			= "鹰眼";
		public static final String id_4			= "快速装填";
		public static final String id_5			= "炸药专家";
		public static final String id_6			= "抢钱专家";
		public static final String id_7			= "布雷专家";
		public static final String id_8			= "高硬合金";
		public static final String id_9			= "生物合金";
		public static final String id_10		= "再组织";
		public static final String id_11		= "燃料浓缩";
		public static final String id_12		= "快速点燃";
		public static final String key 				= "等级";
	}
	
	/**
	 * 游戏崩溃报告
	 *
	 */
	public static class GameCrash {
		/**
		 * GameCrashReporter puts one of the three value_ strings under key by exception type, and
		 * fills the key_ fields below with memory, player and timing details.
		 */
		public static final String id 			= "游戏崩溃";
		public static final String key			= "原因";
		public static final String value_OOM	= "内存不足";
		public static final String value_Others	= "其它";
		public static final String value_NullPointer	= "NullPointer";

		public static final String key_version			= "系统";
		public static final String key_memLimit			= "内存上限";
		public static final String key_SysMem			= "系统空闲内存";
		public static final String key_appMemUsedVM		= "app已用VM内存";
		public static final String key_appMemUsedNative	= "app已用native内存";
		public static final String key_appMemUsedTotal	= "app已用总内存";
		public static final String key_isNewPlayer		= "是否为新玩家";
		public static final String KEY_isFirstRace		= "是否为第一场比赛";
		public static final String key_whichActivity	= "崩溃时所在界面";
		public static final String key_playingTime		= "本次游戏时长";
	}
	
	/**
	 * 标志：用户点击商店
	 *
	 */
	public static class clickStore {
		/**
		 * Id-only marker event for a store button click.
		 */
		public static final String id 			= "用户点击商店按钮";
	}
	
	
	/**
	 * 统计各种挑战赛列表加载时间
	 *
	 */
	public static class Challenge {
		/**
		 * Two keys share this id, and the twelve LoadTime labels are range values. They start at
		 * 0-2 seconds, rise in one-second steps up to 10 seconds, then in 5-second steps, and end
		 * with over 20 seconds.
		 */
		public static final String id 				= "联网时间统计";
		public static final String key_loadList		= "加载挑战列表时间";
		public static final String key_PKWaitting	= "PK等待时间";
		public static final String LoadTime_1	= "0-2秒";
		public static final String LoadTime_2	= "2-3秒";
		public static final String LoadTime_3	= "3-4秒";
		public static final String LoadTime_4	= "4-5秒";
		public static final String LoadTime_5	= "5-6秒";
		public static final String LoadTime_6	= "6-7秒";
		public static final String LoadTime_7	= "7-8秒";
		public static final String LoadTime_8	= "8-9秒";
		public static final String LoadTime_9	= "9-10秒";
		public static final String LoadTime_10	= "10-15秒";
		public static final String LoadTime_11	= "15-20秒";
		public static final String LoadTime_12	= "大于20秒";
	}
	
	/**
	 * PK賽中購買道具的類型
	 *
	 */
	public static class BuyItemInPkRace {
		/**
		 * Each key names an item type that can be bought during a PK race.
		 */
		public static final String id 		= "PK赛中购买道具";
		public static final String key_mine			= "地雷";
		public static final String key_speed		= "加速";
		public static final String key_defense		= "盾牌";
		public static final String key_missile		= "导弹";
		public static final String key_bomb			= "大绝招";
	}
}
