/*
 * Keeps a six-level table for a passive skill in which each entry gives a wait time and a missile
 * count, with a separate getter for each. The constructor builds the inherited mSkillInfo list
 * through initLevelInfo. getHidWait and getMissileNum each scan that list on their own, so reading
 * both values for one level walks it twice.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKMissilePower extends SkillBase {
	public static final String NAME = "多重火力";
	
	public SKMissilePower()
	{
		initLevelInfo();
	}
	
	@Override
	public String getName() {
		return NAME;
	}
	
	/**
	 * 得到隐藏导弹的等待时间
	 * */
	public long getHidWait(int level)
	{
		long hidWait = -1;
		for(SkillInfo info : mSkillInfo)
		{
			if(info.mLevel == level)
			{
				MissileNumWaitInfo mni = (MissileNumWaitInfo)info;
				hidWait = mni.mWait;
				break;
			}
		}
		return hidWait;
	}
	
	/**
	 * 得到隐藏导弹的个数
	 * */
	public int getMissileNum(int level)
	{
		int num = -1;
		for(SkillInfo info : mSkillInfo)
		{
			if(info.mLevel == level)
			{
				MissileNumWaitInfo mni = (MissileNumWaitInfo)info;
				num = mni.mMissileNum;
				break;
			}
		}
		return num;
	}
	
	private void initLevelInfo()
	{
		// Levels 0 and 1 both give one missile, with waits of 0 and 500. From there each level
		// adds one missile, reaching 5 with a 4000 wait at level 5.
		mSkillInfo = new ArrayList<>();
		MissileNumWaitInfo info0 = new MissileNumWaitInfo();
		info0.mLevel = 0;
		info0.mUpGradeGold = 5;
		info0.mUpGradePrizeCup = 0;
		info0.mWait = 0;
		info0.mMissileNum = 1;
		mSkillInfo.add(info0);
		
		MissileNumWaitInfo info1 = new MissileNumWaitInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 19;
		info1.mUpGradePrizeCup = 0;
		info1.mWait = 500;
		info1.mMissileNum = 1;
		info1.mPower = 4;
		mSkillInfo.add(info1);
		
		MissileNumWaitInfo info2 = new MissileNumWaitInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 37;
		info2.mUpGradePrizeCup = 0;
		info2.mWait = 1000;
		info2.mMissileNum = 2;
		info2.mPower = 8;
		mSkillInfo.add(info2);
		
		MissileNumWaitInfo info3 = new MissileNumWaitInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 58;
		info3.mUpGradePrizeCup = 0;
		info3.mWait = 1500;
		info3.mMissileNum = 3;
		info3.mPower = 26;
		mSkillInfo.add(info3);
		
		MissileNumWaitInfo info4 = new MissileNumWaitInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 135;
		info4.mUpGradePrizeCup = 0;
		info4.mWait = 2500;
		info4.mMissileNum = 4;
		info4.mPower = 72;
		mSkillInfo.add(info4);
		
		MissileNumWaitInfo info5 = new MissileNumWaitInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mWait = 4000;
		info5.mMissileNum = 5;
		info5.mPower = 110;
		mSkillInfo.add(info5);
	}
	
	class MissileNumWaitInfo extends SkillInfo
	{
		/*
		 * 等待时间之后下一个导弹被激活
		 * */
		public long mWait;
		/*
		 * 激活导弹的个数
		 * */
		public int mMissileNum;
	}

}
