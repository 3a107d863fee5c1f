/*
 * Keeps a fixed six-level table for a passive skill and answers lookups by level. The constructor
 * fills the inherited mSkillInfo list through initLevelInfo. getCD then scans that list for the
 * entry whose mLevel matches and reads its mCutDefenseCD.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKDefenseCD extends SkillBase {
	
	public static final String NAME = "再组织";

	@Override
	public String getName() {
		return NAME;
	}
	
	public SKDefenseCD()
	{
		initLevelInfo();
	}
	
	/**
	 * Scans in insertion order and returns the first entry with the requested level, widened from
	 * int to long, or -1 when no entry has that level. For example, getCD(3) passes levels 0, 1
	 * and 2 and returns 15000, while getCD(6) or getCD(-1) returns -1.
	 */
	public long getCD(int skLevel)
	{
		long cd = -1;
		for(SkillInfo info:mSkillInfo)
		{
			if(info.mLevel == skLevel)
			{
				DefenseCDInfo defenseInfo = (DefenseCDInfo)info;
				cd = defenseInfo.mCutDefenseCD;
				break;
			}
		}
		return cd;
	}
	
	private void initLevelInfo()
	{
		// Assigns a new list, so any earlier entries are dropped. Levels 0 to 5 are added in
		// order, with values falling 18000, 17000, 16000, 15000, 14000, 10000. Level 0 sets no
		// mPower and level 5 carries 0 upgrade gold.
		mSkillInfo = new ArrayList<>();
		DefenseCDInfo info0 = new DefenseCDInfo();
		info0.mLevel = 0;
		info0.mUpGradeGold = 1;
		info0.mUpGradePrizeCup = 0;
		info0.mCutDefenseCD = 18000;
		mSkillInfo.add(info0);
		
		DefenseCDInfo info1 = new DefenseCDInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 5;
		info1.mUpGradePrizeCup = 0;
		info1.mCutDefenseCD = 17000;
		info1.mPower = 12;
		mSkillInfo.add(info1);
		
		DefenseCDInfo info2 = new DefenseCDInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 57;
		info2.mUpGradePrizeCup = 0;
		info2.mCutDefenseCD = 16000;
		info2.mPower = 19;
		mSkillInfo.add(info2);
		
		DefenseCDInfo info3 = new DefenseCDInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 150;
		info3.mUpGradePrizeCup = 0;
		info3.mCutDefenseCD = 15000;
		info3.mPower = 31;
		mSkillInfo.add(info3);
		
		DefenseCDInfo info4 = new DefenseCDInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 420;
		info4.mUpGradePrizeCup = 0;
		info4.mCutDefenseCD = 14000;
		info4.mPower = 64;
		mSkillInfo.add(info4);
		
		DefenseCDInfo info5 = new DefenseCDInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mCutDefenseCD = 10000;
		info5.mPower = 155;
		mSkillInfo.add(info5);
	}
	
	/*
	 * 防御缩减cd
	 */
	class DefenseCDInfo extends SkillInfo
	{
		/*
		 * 防御缩减的设置cd
		 */
		public int mCutDefenseCD;
	}
}
