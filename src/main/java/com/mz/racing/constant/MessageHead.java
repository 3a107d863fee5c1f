/*
 * Integer codes for messages exchanged between the main (UI) thread and the game thread, grouped
 * by hundreds: 32xx and 34xx for screen returns and pause/resume/restart, 35xx for race flow, 36xx
 * to 43xx for items, gold and camera, 14xx for timing UI updates. Handlers compare incoming
 * message codes against these constants, so two MSG_ codes must never share a value. The MSG_ARG_
 * values at the end are not message codes but argument values sent with a message, which is why 0
 * to 3 may coincide with nothing else here.
 */
package com.mz.racing.constant;

/**
 * 系统消息约定
 */
public class MessageHead {

	// 暂停主角车
	public static final int MSG_PAUSE_PLAYER_CAR = 3801;

	// 暂停游戏
	public static final int MSG_PAUSE_GAME = 3400;
	// 恢复游戏
	public static final int MSG_RESUME_GAME = 3401;
	// 重新开始游戏
	public static final int MSG_RESTART_GAME = 3402;
	// 暂停游戏(比赛结束时)
	public static final int MSG_PAUSE_GAME_FOR_FINISH = 3412;
	// 返回地图
	public static final int MSG_RETURN_TO_SECLECT_MAP = 3403;
	// 返回强化车
	public static final int MSG_RETURN_TO_ENCHANCE_CAR = 3404;
	// 返回选车
	public static final int MSG_RETURN_TO_SECLECT_CAR = 3405;
	// 返回参赛界面
	public static final int MSG_ENTRY_RACE = 3406;
	// 返回幸运礼包
	public static final int MSG_RETRUN_TO_LUCK_GIFT = 3415;
	// 返回强化技能
	public static final int MSG_RETURN_TO_ENCHANCE_SKILL = 3407;
	// 返回挑战赛
	public static final int MSG_RETURN_TO_CHALLENGE = 3408;
	// 返回复仇赛
	public static final int MSG_RETURN_TO_RENVENGE = 3409;
	// 开始倒计时
	public static final int MSG_START_COUNT_DOWN = 3410;
	// 返回主界面
	public static final int MSG_RETURN_TO_MAIN = 3411;
	// 从头重新开始游戏
	public static final int MSG_RESTART_GAME_AT_BEGINNING = 3416;
	// 返回角色
	public static final int MSG_RETURN_TO_CHARACTER = 3200;

	// 游戏内切换操作模式
	public static final int MSG_SWITCH_OPERATION_MODE = 3500;
	// 通知游戏线程开始比赛
	public static final int MSG_START_RACE = 3501;
	// 通知游戏线程比赛即将结束
	public static final int MSG_FINISHING_RACE = 3502;
	// 通知界面线程展示比赛最终结果
	public static final int MSG_FINISH_RACE = 3503;
	// 通知游戏线程准备开始比赛
	public static final int MSG_PRE_START_RACE = 3504;
	// 强制以失败结束比赛
	public static final int MSG_FINISH_RACE_FORCE_FAIL = 3505;
	// 退出游戏
	public static final int MSG_QUIT_GAME = 3506;

	// 通知任务成功
	public static final int MSG_TASK_SUCCESS = 3700;

	// 填满道具冷却
	public static final int MSG_FILL_ITEM_CD = 3600;

	// 游戏内道具使用时通知游戏线程作出相应的操作或反应
	// 例如道具使用的特效等操作
	public static final int MSG_USE_ITEM = 4000;

	// 游戏中实时通知到主界面线程进行更新TimingUi的事件
	public static final int MSG_UPDATE_TIMINGUI = 1401;

	// 主线程通知游戏线程，比赛中购买道具
	public static final int MSG_BUY_ITEM_IN_RACE = 4200;

	// 主线程通知game thread 暂停游戏的相机
	public static final int MSG_PAUSE_CAMERA = 4300;

	// 主线程通知game thread恢复游戏的相机
	public static final int MSG_RESUME_CAMERA = 4301;

	// 金币碰撞车之后的广播
	public static final int MSG_COLLISION_GOLD = 4104;

	// 吃金币增加比赛时间
	public static final int MSG_GOLD_ADD_RACE_TIME = 4105;

	// 是否显示暂停菜单
	public static final int MSG_ARG_DONT_SHOW_PAUSE_MENU = 0;
	/**
	 * The pause-menu flag takes 0 or 1, so a receiver can read it as a plain true/false.
	 */
	public static final int MSG_ARG_SHOW_PAUSE_MENU = 1;

	// 是否暂停音乐
	public static final int MSG_ARG_PAUSE_MUSIC = 2;
	/**
	 * The music values are 2 and 3 rather than 0 and 1, so all four MSG_ARG_ values differ and a
	 * receiver can tell a menu choice from a music choice by value alone.
	 */
	public static final int MSG_ARG_DONT_PAUSE_MUSIC = 3;

}
