/*
 * Keeps a fixed six-level table for a passive skill and looks up its extra duration by level; each
 * entry also carries an upgrade cost and an mPower value. The constructor must run initLevelInfo
 * before getContinueTime can find anything, because the lookup only scans the inherited mSkillInfo
 * list that initLevelInfo builds.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKDefenseTime extends SkillBase {
	
	public static final String NAME = "高硬合金";
	@Override
	public String getName() {
		return NAME;
	}
	
	public SKDefenseTime()
	{
		initLevelInfo();
	}
	
	/**
	 * 得到持续时间增加的毫秒数
	 * */
	public long getContinueTime(int skLevel)
	{
		long ct = -1;
		for(SkillInfo info:mSkillInfo)
		{
			if(info.mLevel == skLevel)
			{
				DefenseTimeInfo dti = (DefenseTimeInfo)info;
				ct = dti.mAddContinueTime;
				break;
			}
		}
		return ct;
	}

	private void initLevelInfo()
	{
		// Durations rise 1000, 2000, 3000, 3500, 4000, 6000 across levels 0 to 5, and level 0 sets
		// no mPower.
		mSkillInfo = new ArrayList<>();
		DefenseTimeInfo info0 = new DefenseTimeInfo();
		info0.mLevel = 0;
		info0.mUpGradeGold = 11;
		info0.mUpGradePrizeCup = 0;
		info0.mAddContinueTime = 1000;
		mSkillInfo.add(info0);
		
		DefenseTimeInfo info1 = new DefenseTimeInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 26;
		info1.mUpGradePrizeCup = 0;
		info1.mAddContinueTime = 2000;
		info1.mPower = 5;
		mSkillInfo.add(info1);
		
		DefenseTimeInfo info2 = new DefenseTimeInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 31;
		info2.mUpGradePrizeCup = 0;
		info2.mAddContinueTime = 3000;
		info2.mPower = 10;
		mSkillInfo.add(info2);
		
		DefenseTimeInfo info3 = new DefenseTimeInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 127;
		info3.mUpGradePrizeCup = 0;
		info3.mAddContinueTime = 3500;
		info3.mPower = 23;
		mSkillInfo.add(info3);
		
		DefenseTimeInfo info4 = new DefenseTimeInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 350;
		info4.mUpGradePrizeCup = 0;
		info4.mAddContinueTime = 4000;
		info4.mPower = 72;
		mSkillInfo.add(info4);
		
		DefenseTimeInfo info5 = new DefenseTimeInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mAddContinueTime = 6000;
		info5.mPower = 110;
		mSkillInfo.add(info5);
	}
	
	class DefenseTimeInfo extends SkillInfo
	{
		/*
		 * 持续时间比普通防御增加的毫秒
		 */
		public long mAddContinueTime;
	}
}
