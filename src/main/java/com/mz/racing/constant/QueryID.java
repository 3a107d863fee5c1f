package com.mz.racing.constant;

/**
 * 询问id.比如:询问障碍物
 *
 */
public class QueryID {
	//查询周围障碍物
	public static final int QUERY_OBSTACLES           = 100;
	//查询游戏中金币碰撞事件侦听器
	public static final int GET_GOLD_COLLISION_LISTENER = 120;
	//查询游戏中金币碰撞系统
	public static final int GET_GOLD_COLLISION_SYSTEM = 121;
	//查询游戏中金币生成系统
	public static final int GET_GOLD_GEN_SYSTEM = 122;
	//获取金币比赛中,道具事件的个数
	public static final int GET_GOLD_RACE_ITEM_USAGE_NUMS = 140;
	//获取普通比赛(除金币比赛)中,道具使用事件的个数
	public static final int GET_NORMAL_RACE_ITEM_USAGE_NUMS = 141;
	
	//查询是否正在被攻击
	public static final int IS_ATTACKED = 131;
	//查询最近的道具位置
	public static final int NEAREST_ITEM = 130;
	
	
}
