/*
 * Provides per-level data for a passive skill as a rate and a speed-up duration, returned together
 * as one entry. The constructor calls initLevelInfo to fill the inherited mSkillInfo list with
 * levels 0 to 5, and getSpeedUpInfo picks the entry for a level. MissileSpeedUpInfo is a public
 * inner class, so outside code can read its fields from the returned object.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKMissileHit extends SkillBase {
	
	public static final String NAME = "神风";

	@Override
	public String getName() {
		return NAME;
	}
	
	public SKMissileHit()
	{
		initLevelInfo();
	}
	
	/**
	 * 得到加速信息
	 * */
	public MissileSpeedUpInfo getSpeedUpInfo(int skLevel)
	{
		MissileSpeedUpInfo info = null;
		for(SkillInfo msuInfo : mSkillInfo)
		{
			if(msuInfo.mLevel == skLevel)
			{
				info = (MissileSpeedUpInfo)msuInfo;
				break;
			}
		}
		return info;
	}
	
	private void initLevelInfo()
	{
		// Rates climb 0.0, 0.05, 0.10, 0.15, then double to 0.30 and 0.60 at the top two levels.
		// Every level above 0 uses the same 2000 duration, while level 0 has 0.
		mSkillInfo = new ArrayList<>();
		MissileSpeedUpInfo info0 = new MissileSpeedUpInfo();
		info0.mLevel = 0;
		info0.mUpGradeGold = 10;
		info0.mUpGradePrizeCup = 0;
		info0.mHidRate = 0.0f;
		info0.mHidedSpeedTime = 0;
		mSkillInfo.add(info0);
		
		MissileSpeedUpInfo info1 = new MissileSpeedUpInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 27;
		info1.mUpGradePrizeCup = 0;
		info1.mHidRate = 0.05f;
		info1.mHidedSpeedTime = 2000;
		info1.mPower = 10;
		mSkillInfo.add(info1);
		
		MissileSpeedUpInfo info2 = new MissileSpeedUpInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 35;
		info2.mUpGradePrizeCup = 0;
		info2.mHidRate = 0.10f;
		info2.mHidedSpeedTime = 2000;
		info2.mPower = 15;
		mSkillInfo.add(info2);
		
		MissileSpeedUpInfo info3 = new MissileSpeedUpInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 67;
		info3.mUpGradePrizeCup = 0;
		info3.mHidRate = 0.15f;
		info3.mHidedSpeedTime = 2000;
		info3.mPower = 34;
		mSkillInfo.add(info3);
		
		MissileSpeedUpInfo info4 = new MissileSpeedUpInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 223;
		info4.mUpGradePrizeCup = 0;
		info4.mHidRate = 0.30f;
		info4.mHidedSpeedTime = 2000;
		info4.mPower = 82;
		mSkillInfo.add(info4);
		
		MissileSpeedUpInfo info5 = new MissileSpeedUpInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mHidRate = 0.60f;
		info5.mHidedSpeedTime = 2000;
		info5.mPower = 185;
		mSkillInfo.add(info5);
	}
	
	public class MissileSpeedUpInfo extends SkillInfo
	{
		/*
		 * 技能被动成功的概率
		 */
		public float mHidRate;
		/*
		 * 车子加速的持续时间
		 */
		public long mHidedSpeedTime;
	}
}
