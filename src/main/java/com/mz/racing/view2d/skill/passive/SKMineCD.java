/*
 * Builds a six-level table for a passive skill whose per-level value is stored in mCutMissileCD,
 * and returns that value by level. initLevelInfo, called from the constructor, replaces the
 * inherited mSkillInfo list, and getCD then reads from it.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKMineCD extends SkillBase {
	public static final String NAME = "布雷专家";
	
	@Override
	public String getName() {
		return NAME;
	}
	
	public SKMineCD()
	{
		initLevelInfo();
	}
	
	/**
	 * Scans in insertion order and stops at the first entry whose mLevel equals skLevel, returning
	 * its int value widened to long. -1 signals an unknown level, so getCD(2) gives 22000 and
	 * getCD(9) gives -1.
	 */
	public long getCD(int skLevel)
	{
		long cd = -1;
		for(SkillInfo info : mSkillInfo)
		{
			if(info.mLevel == skLevel)
			{
				MineCDInfo mi = (MineCDInfo)info;
				cd = mi.mCutMissileCD;
				break;
			}
		}
		return cd;
	}
	
	private void initLevelInfo()
	{
		// Values fall from 25000 at level 0 to 15000 at level 5. The largest step, 4000, lies
		// between levels 4 and 5; the others are 1000 or 2000.
		mSkillInfo = new ArrayList<>();
		MineCDInfo info0 = new MineCDInfo();
		info0.mLevel = 0;
		info0.mUpGradeGold = 1;
		info0.mUpGradePrizeCup = 0;
		info0.mCutMissileCD = 25000;
		mSkillInfo.add(info0);
		
		MineCDInfo info1 = new MineCDInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 2;
		info1.mUpGradePrizeCup = 0;
		info1.mCutMissileCD = 24000;
		info1.mPower = 4;
		mSkillInfo.add(info1);
		
		MineCDInfo info2 = new MineCDInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 75;
		info2.mUpGradePrizeCup = 0;
		info2.mCutMissileCD = 22000;
		info2.mPower = 24;
		mSkillInfo.add(info2);
		
		MineCDInfo info3 = new MineCDInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 170;
		info3.mUpGradePrizeCup = 0;
		info3.mCutMissileCD = 20000;
		info3.mPower = 31;
		mSkillInfo.add(info3);
		
		MineCDInfo info4 = new MineCDInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 575;
		info4.mUpGradePrizeCup = 0;
		info4.mCutMissileCD = 19000;
		info4.mPower = 59;
		mSkillInfo.add(info4);
		
		MineCDInfo info5 = new MineCDInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mCutMissileCD = 15000;
		info5.mPower = 165;
		mSkillInfo.add(info5);
	}
	
	class MineCDInfo extends SkillInfo
	{
		/*
		 * 导弹类道具恢复时间缩短
		 * */
		public int mCutMissileCD;
	}

}
