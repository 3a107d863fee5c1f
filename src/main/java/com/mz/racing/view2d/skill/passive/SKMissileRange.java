/*
 * Holds the six-level upgrade table for the passive skill that raises missile range, and answers
 * range lookups by level. The constructor builds the table once. getRange scans that table for the
 * entry whose mLevel matches and reads the range from it.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

/**
 * 鹰眼 提高导弹射程。
 */
public class SKMissileRange extends SkillBase
{
    public static final String NAME = "鹰眼";
    public SKMissileRange()
    {
        initLevelInfo();
    }
    
    @Override
    public String getName()
    {
        return NAME;
    }
    
    /**
     * Returns the mAddRange of the entry whose mLevel equals level; for example, level 3 gives
     * 2000. A level not in the table, such as 6 or -1, gives -1.
     */
    public int getRange(int level)
    {
        for (SkillInfo info : mSkillInfo)
        {
            if (info.mLevel == level)
            {
                RangeInfo rangeInfo = (RangeInfo)info;
                return rangeInfo.mAddRange;
            }
        }
        return -1;
    }
    
    class RangeInfo extends SkillInfo
    {
        public int mAddRange;
    }
    
    /**
     * Adds levels 0 to 5 in order, so list index equals level. Level 0 never sets mPower, so it
     * keeps Java's default of 0. Level 5 has mUpGradeGold 0 because it is the top level.
     */
    private void initLevelInfo()
    {
        mSkillInfo = new ArrayList<SkillInfo>();
        RangeInfo lv0 = new RangeInfo();
        lv0.mLevel = 0;
        lv0.mUpGradeGold = 5;
        lv0.mUpGradePrizeCup = 0;
        lv0.mAddRange = 800;

        mSkillInfo.add(lv0);

        RangeInfo lv1 = new RangeInfo();
        lv1.mLevel = 1;
        lv1.mUpGradeGold = 10;
        lv1.mUpGradePrizeCup = 0;
        lv1.mAddRange = 1000;
        lv1.mPower = 6;

        mSkillInfo.add(lv1);

        RangeInfo lv2 = new RangeInfo();
        lv2.mLevel = 2;
        lv2.mUpGradeGold = 25;
        lv2.mUpGradePrizeCup = 0;
        lv2.mAddRange = 1500;
        lv2.mPower = 10;

        mSkillInfo.add(lv2);

        RangeInfo lv3 = new RangeInfo();
        lv3.mLevel = 3;
        lv3.mUpGradeGold = 60;
        lv3.mUpGradePrizeCup = 0;
        lv3.mAddRange = 2000;
        lv3.mPower = 21;

        mSkillInfo.add(lv3);

        RangeInfo lv4 = new RangeInfo();
        lv4.mLevel = 4;
        lv4.mUpGradeGold = 100;
        lv4.mUpGradePrizeCup = 0;
        lv4.mAddRange = 3000;
        lv4.mPower = 46;

        mSkillInfo.add(lv4);

        RangeInfo lv5 = new RangeInfo();
        lv5.mLevel = 5;
        lv5.mUpGradeGold = 0;
        lv5.mUpGradePrizeCup = 0;
        lv5.mAddRange = 4000;
        lv5.mPower = 100;

        mSkillInfo.add(lv5);
    }

}
