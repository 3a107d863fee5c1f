/*
 * Holds a race's clock values and a TaskInfo of task counters. Race writes the elapsed time into
 * both mRaceTime and mTaskInfo.mRaceTime on every START frame and sets both to zero on restart.
 * Both left-time fields use -1 as their initial, unset value. resetTaskInfo clears the counters,
 * while clearRaceLeftTime resets only the outer left time.
 */
package com.mz.racing.play;

/**
 * 比赛环境数据
 */
public class RaceContext
{
	// 比赛时间
	private long mRaceTime;
	// 比赛剩余时间
	private long mRaceLeftTime = -1;
	private int mCarDestroysRequire;
	/**
	 * One inner instance per context, created with it; resetTaskInfo clears it in place rather
	 * than replacing it.
	 */
	public TaskInfo mTaskInfo = new TaskInfo();

	/**
	 * 清楚比赛剩余时间，置为初始状态
	 */
	public void clearRaceLeftTime()
	{
		// Restores the same -1 value the field starts with.
		mRaceLeftTime = -1;
	}

	/**
	 * 比赛剩余时间，比赛已经用掉的时间（整数）
	 * 
	 * @return
	 */
	public long getRaceLeftTime()
	{
		// Returns -1 until a value has been set, or after clearRaceLeftTime.
		return mRaceLeftTime;
	}

	/**
	 * 设置剩余时间
	 * 
	 * @param value
	 */
	public void setRaceLeftTime(long value)
	{
		mRaceLeftTime = value;
	}

	/**
	 * 获取比赛时间
	 * 
	 * @return
	 */
	public long getRaceTime()
	{
		return mRaceTime;
	}

	/**
	 * 设置比赛时间
	 * 
	 * @param time
	 *            比赛时间
	 */
	public void setRaceTime(long time)
	{
		mRaceTime = time;
	}

	/**
	 * 任务数据
	 */
	public class TaskInfo
	{
		/**
		 * Race keeps this equal to the outer mRaceTime.
		 */
		public long mRaceTime;// 比赛时间
		public long mRaceLeftTime = -1;// 剩余时间
		public int mCarDestroysRequire;// 撞车数量要求（达到即可过关）
		public int mCarDestroys;// 撞车数量

		public boolean mUseItem; // 是否使用道具
		/**
		 * Starts true and is reset to true, unlike the other flags, which reset to false.
		 */
		public boolean mContinueUseSpeedIsTrue = true; // 是否连续使用加速道具
		public int mUseItemMissileCounts;// 使用导弹次数
		public int mUseItemMineCounts;// 使用地雷次数
		public int mUseItemDefenseCounts;// 使用护盾次数
		public int mUsetItemSpeedCounts; // 使用加速道具次数
		public int mUsetItemBigCounts; // 使用巨大道具次数
		public int mMissileHidCounts; // 导弹击中次数
		public int mMineHidCounts; // 被地雷炸次数
		public int mDefensedCounts; // 防御次数
		public int mTriggerMoneyExpertCounts; // 触发金币达人次数
		public int mTriggerGaleCounts; // 触发疾风次数
		public int mTriggerLifeCounts; // 触发生命补充次数
		public int mContinueSpeedCounts; // 连续达到最大速度次数
		public long mSpeedMaxContinueTime; // 最大速度持续时间
		public int mCollisionPointCounts; // 撞击摄像机碰撞点次数
		public int mCollisionNailCounts; // 撞击铁钉次数
		public int mCollisionNailHasDefenseCounts; // 防御状态下撞击铁钉的次数
		public int mHidNailCounts; // 撞击铁钉时后面没有车跟随次数
		public int mCollisionCarCounts; // 侧翻车数
		public int mCollisionCarDefenseCounts;// 防御状态下撞击车的次数数
		public int mHidCarCounts; // 无防御状态撞击车时后面没有车跟随次数
		public int mCollisionBarrierCounts; // 撞击障碍物的次数
		public int mRaceTotalNailCounts; // 比赛中总计撞击铁钉的次数
		public int mRaceTotalCarCounts; // 比赛中总计侧翻车数
		public int mRaceTotalBarrierCounts; // 比赛中总计撞击障碍物的次数

		public String mMissileHidLastNpcName; // 不使用导弹时，上一次命中的NPC名称
		public String mMissileHidNowNpcName; // 不使用导弹时，本次命中的NPC名称

		public int mGetAddTimeCounts; // 时间增加次数
		public int mBeHittedCounts; //撞车次数
		// 黄金赛车被击中次数
		public int mHitGoldCarrierCounts;
		/**
		 * Restores every field to its declared initial value, including -1 for left time, true for
		 * the speed-item flag and null for both names. A field added to this class must also be
		 * reset here, or it will keep its value into the next race.
		 */
		public void resetTaskInfo()
		{
			mRaceTime = 0;
			mRaceLeftTime = -1;
			mCarDestroysRequire = 0;
			mCarDestroys = 0;
			mUseItem = false;
			mContinueUseSpeedIsTrue = true;
			mUseItemMissileCounts = 0;
			mUseItemMineCounts = 0;
			mUseItemDefenseCounts = 0;
			mUsetItemSpeedCounts = 0;
			mUsetItemBigCounts = 0;
			mMissileHidCounts = 0;
			mMineHidCounts = 0;
			mDefensedCounts = 0;
			mTriggerMoneyExpertCounts = 0;
			mTriggerGaleCounts = 0;
			mTriggerLifeCounts = 0;
			mContinueSpeedCounts = 0;
			mSpeedMaxContinueTime = 0;
			mCollisionPointCounts = 0;
			mCollisionNailCounts = 0;
			mCollisionNailHasDefenseCounts = 0;
			mHidNailCounts = 0;
			mCollisionCarCounts = 0;
			mCollisionCarDefenseCounts = 0;
			mHidCarCounts = 0;
			mCollisionBarrierCounts = 0;
			mRaceTotalNailCounts = 0;
			mRaceTotalCarCounts = 0;
			mRaceTotalBarrierCounts = 0;
			
			mMissileHidLastNpcName = null;
			mMissileHidNowNpcName = null;
			
			mGetAddTimeCounts = 0;
			mBeHittedCounts = 0;
			mHitGoldCarrierCounts = 0;
		}
	}
}
