/*
 * Holds a six-level table for a passive skill and returns the per-level mCutMissileCD value. The
 * constructor builds the inherited mSkillInfo list through initLevelInfo, so the table exists as
 * soon as the object does. getCD reads only from that list.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKMissileCD extends SkillBase {

	public static final String NAME = "快速装填";
	@Override
	public String getName() {
		return NAME;
	}

	public SKMissileCD()
	{
		initLevelInfo();
	}

	/**
	 * Searches linearly by level and widens the matching entry's int value to long. A level with
	 * no entry returns -1; for example, getCD(1) gives 21000 and getCD(6) gives -1.
	 */
	public long getCD(int skLevel)
	{
		long cd = -1;
		for(SkillInfo info : mSkillInfo)
		{
			if(info.mLevel == skLevel)
			{
				// Every entry that initLevelInfo adds is a MissileCDInfo, so this cast holds for
				// the list it builds.
				MissileCDInfo mi = (MissileCDInfo)info;
				cd = mi.mCutMissileCD;
				break;
			}
		}
		return cd;
	}

	private void initLevelInfo()
	{
		mSkillInfo = new ArrayList<>();
		MissileCDInfo info0 = new MissileCDInfo();
		info0.mLevel = 0;
		info0.mUpGradeGold = 1;
		info0.mUpGradePrizeCup = 0;
		info0.mCutMissileCD = 22000;
		mSkillInfo.add(info0);

		MissileCDInfo info1 = new MissileCDInfo();
		info1.mLevel = 1;
		info1.mUpGradeGold = 2;
		info1.mUpGradePrizeCup = 0;
		info1.mCutMissileCD = 21000;
		info1.mPower = 11;
		mSkillInfo.add(info1);

		MissileCDInfo info2 = new MissileCDInfo();
		info2.mLevel = 2;
		info2.mUpGradeGold = 75;
		info2.mUpGradePrizeCup = 0;
		info2.mCutMissileCD = 20000;
		info2.mPower = 20;
		mSkillInfo.add(info2);

		MissileCDInfo info3 = new MissileCDInfo();
		info3.mLevel = 3;
		info3.mUpGradeGold = 170;
		info3.mUpGradePrizeCup = 0;
		info3.mCutMissileCD = 19000;
		info3.mPower = 24;
		mSkillInfo.add(info3);

		MissileCDInfo info4 = new MissileCDInfo();
		info4.mLevel = 4;
		info4.mUpGradeGold = 575;
		info4.mUpGradePrizeCup = 0;
		info4.mCutMissileCD = 18000;
		info4.mPower = 45;
		mSkillInfo.add(info4);

		MissileCDInfo info5 = new MissileCDInfo();
		info5.mLevel = 5;
		info5.mUpGradeGold = 0;
		info5.mUpGradePrizeCup = 0;
		info5.mCutMissileCD = 12000;
		info5.mPower = 165;
		mSkillInfo.add(info5);
	}

	class MissileCDInfo extends SkillInfo
	{
		/*
		 * 导弹类道具恢复时间缩短
		 * */
		public int mCutMissileCD;
	}

}
