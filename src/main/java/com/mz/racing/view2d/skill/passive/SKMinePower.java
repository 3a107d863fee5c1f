/*
 * Defines a six-level table of wait times for a passive skill and reads one back by level.
 * Construction runs initLevelInfo to build the inherited mSkillInfo list, which getWait then
 * scans.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKMinePower extends SkillBase {
	
	public static final String NAME = "炸药专家";

	public SKMinePower()
	{
		initLevelInfo();
	}
	
	@Override
	public String getName() {
		return NAME;
	}
	
	/**
	 * 得到炸弹爆炸的等待时间
	 * */
	public long getWait(int skLevel)
	{
		long wait = -1;
		for(SkillInfo info : mSkillInfo)
		{
			if(info.mLevel == skLevel)
			{
				MineInfo mi = (MineInfo)info;
				wait = mi.mWait;
				break;
			}
		}
		return wait;
	}
	
	private void initLevelInfo()
	{
		// Waits grow in steps of 500, from 500 at level 0 to 2500 at level 4, then jump to 4000 at
		// level 5. Level 5 also has 0 upgrade gold, and level 0 sets no mPower.
		mSkillInfo = new ArrayList<>();
		MineInfo info0 = new MineInfo();
		info0.mLevel = 0;
		info0.mWait = 500;
		info0.mUpGradeGold = 10;
		info0.mUpGradePrizeCup = 0;
		mSkillInfo.add(info0);
		
		MineInfo info1 = new MineInfo();
		info1.mLevel = 1;
		info1.mWait = 1000;
		info1.mUpGradeGold = 27;
		info1.mUpGradePrizeCup = 0;
		info1.mPower = 8;
		mSkillInfo.add(info1);
		
		MineInfo info2 = new MineInfo();
		info2.mLevel = 2;
		info2.mWait = 1500;
		info2.mUpGradeGold = 35;
		info2.mUpGradePrizeCup = 0;
		info2.mPower = 19;
		mSkillInfo.add(info2);
		
		MineInfo info3 = new MineInfo();
		info3.mLevel = 3;
		info3.mWait = 2000;
		info3.mUpGradeGold = 67;
		info3.mUpGradePrizeCup = 0;
		info3.mPower = 22;
		mSkillInfo.add(info3);
		
		MineInfo info4 = new MineInfo();
		info4.mLevel = 4;
		info4.mWait = 2500;
		info4.mUpGradeGold = 223;
		info4.mUpGradePrizeCup = 0;
		info4.mPower = 41;
		mSkillInfo.add(info4);
		
		MineInfo info5 = new MineInfo();
		info5.mLevel = 5;
		info5.mWait = 4000;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mPower = 110;
		mSkillInfo.add(info5);
	}
	
	class MineInfo extends SkillInfo
	{
		/*
		 * 炸弹爆炸的等待时间
		 * */
		public long mWait;
	}
}
