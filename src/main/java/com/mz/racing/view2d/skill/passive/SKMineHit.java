/*
 * Stores six level entries for a passive skill, each pairing a rate with a prize amount, and hands
 * back the whole entry for a level. The constructor fills the inherited mSkillInfo list via
 * initLevelInfo, and getPrizeInfo searches it. MinePrizeInfo is a public static nested class, so
 * callers can read both fields from the returned object without an enclosing instance.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKMineHit extends SkillBase {
	public static final String NAME = "抢钱专家";
	@Override
	public String getName() {
		return NAME;
	}
	
	public SKMineHit()
	{
		initLevelInfo();
	}
	
	/**
	 * Returns the stored entry itself rather than a copy, so a caller that writes its fields
	 * changes what later lookups see. When no entry has skLevel the result is null, and
	 * dereferencing it then throws NullPointerException.
	 */
	public MinePrizeInfo getPrizeInfo(int skLevel)
	{
		MinePrizeInfo info = null;
		for(SkillInfo si:mSkillInfo)
		{
			if(si.mLevel == skLevel)
			{
				info = (MinePrizeInfo)si;
				break;
			}
		}
		return info;
	}
	
	private void initLevelInfo()
	{
		mSkillInfo = new ArrayList<>();
		MinePrizeInfo info0 = new MinePrizeInfo();
		info0.mLevel = 0;
		info0.mUpGradeGold = 5;
		info0.mUpGradePrizeCup = 0;
		info0.mHidRate = 0.0f;
		info0.mHidedPrize = 0;
		mSkillInfo.add(info0);
		
		MinePrizeInfo info1 = new MinePrizeInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 17;
		info1.mUpGradePrizeCup = 0;
		info1.mHidRate = 0.1f;
		info1.mHidedPrize = 1000;
		info1.mPower = 16;
		mSkillInfo.add(info1);
		
		MinePrizeInfo info2 = new MinePrizeInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 42;
		info2.mUpGradePrizeCup = 0;
		info2.mHidRate = 0.2f;
		info2.mHidedPrize = 5000;
		info2.mPower = 22;
		mSkillInfo.add(info2);
		
		MinePrizeInfo info3 = new MinePrizeInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 86;
		info3.mUpGradePrizeCup = 0;
		info3.mHidRate = 0.3f;
		info3.mHidedPrize = 10000;
		info3.mPower = 41;
		mSkillInfo.add(info3);
		
		MinePrizeInfo info4 = new MinePrizeInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 212;
		info4.mUpGradePrizeCup = 0;
		info4.mHidRate = 0.4f;
		info4.mHidedPrize = 15000;
		info4.mPower = 72;
		mSkillInfo.add(info4);
		
		MinePrizeInfo info5 = new MinePrizeInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mHidRate = 0.5f;
		info5.mHidedPrize = 100000;
		info5.mPower = 149;
		mSkillInfo.add(info5);
	}
	
	public static class MinePrizeInfo extends SkillInfo
	{
		/*
		 * 隐藏钱的百分比，浮点数，小数点以后两位
		 */
		public float mHidRate;
		/**
		 * Prize amount for the level, rising 0, 1000, 5000, 10000, 15000 and then 100000 from
		 * level 0 to level 5, alongside rates of 0.0 to 0.5 in steps of 0.1.
		 */
		public int mHidedPrize;
	}
}
