/*
 * Holds the six-level table for the passive skill tied to the boost item's CD and looks up the CD
 * value for a level. The constructor fills mSkillInfo once. getCD matches on mLevel and returns
 * the int field widened to long. The values shrink as level rises, from 21000 at level 0 to 10000
 * at level 5.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

/**
 * 减少加速道具CD 。
 */
public class SKSpeedCD extends SkillBase
{
    public static final String NAME = "快速点燃";
    public SKSpeedCD()
    {
        initLevelInfo();
    }
    
    /**
     * The cast to SpeedCDInfo holds because initLevelInfo adds only that type. For example, level
     * 2 returns 18000. An unknown level returns -1.
     */
    public long getCD(int level)
    {
        for (SkillInfo info : mSkillInfo)
        {
            if (info.mLevel == level)
            {
                SpeedCDInfo cdInfo = (SpeedCDInfo)info;
                return cdInfo.mCutCDTime;
            }
        }
        return -1;
    }
    
    @Override
    public String getName()
    {
        return NAME;
    }
    
    class SpeedCDInfo extends SkillInfo
    {
        public int mCutCDTime;
    }
    
    /**
     * Each mCutCDTime is written as a whole number times 1000. The list is built in level order,
     * so index equals level. Level 0 leaves mPower at 0, and level 5's zero gold marks the top
     * level.
     */
    private void initLevelInfo()
    {
        mSkillInfo = new ArrayList<SkillInfo>();
        SpeedCDInfo lv0 = new SpeedCDInfo();
        lv0.mLevel = 0;
        lv0.mUpGradeGold = 3;
        lv0.mUpGradePrizeCup = 0;
        lv0.mCutCDTime = 21 * 1000;

        mSkillInfo.add(lv0);

        SpeedCDInfo lv1 = new SpeedCDInfo();
        lv1.mLevel = 1;
        lv1.mUpGradeGold = 26;
        lv1.mUpGradePrizeCup = 0;
        lv1.mCutCDTime = 20 * 1000;
        lv1.mPower = 13;

        mSkillInfo.add(lv1);

        SpeedCDInfo lv2 = new SpeedCDInfo();
        lv2.mLevel = 2;
        lv2.mUpGradeGold = 54;
        lv2.mUpGradePrizeCup = 0;
        lv2.mCutCDTime = 18 * 1000;
        lv2.mPower = 25;

        mSkillInfo.add(lv2);

        SpeedCDInfo lv3 = new SpeedCDInfo();
        lv3.mLevel = 3;
        lv3.mUpGradeGold = 86;
        lv3.mUpGradePrizeCup = 0;
        lv3.mCutCDTime = 16 * 1000;
        lv3.mPower = 45;

        mSkillInfo.add(lv3);

        SpeedCDInfo lv4 = new SpeedCDInfo();
        lv4.mLevel = 4;
        lv4.mUpGradeGold = 267;
        lv4.mUpGradePrizeCup = 0;
        lv4.mCutCDTime = 14 * 1000;
        lv4.mPower = 49;

        mSkillInfo.add(lv4);

        SpeedCDInfo lv5 = new SpeedCDInfo();
        lv5.mLevel = 5;
        lv5.mUpGradeGold = 0;
        lv5.mUpGradePrizeCup = 0;
        lv5.mCutCDTime = 10 * 1000;
        lv5.mPower = 197;

        mSkillInfo.add(lv5);
    }

}
