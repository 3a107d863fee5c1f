/*
 * Holds the six-level table for the passive skill that lengthens boost duration and looks up the
 * duration for a level. The constructor builds mSkillInfo once. getContinueTime scans it for the
 * matching mLevel and returns that entry's mOverTime. The durations rise from 1000 at level 0 to
 * 4000 at level 5, in steps of 500 up to level 4.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

/**
 * 燃料浓缩  延长加速持续时间。
 */
public class SKSpeedTime extends SkillBase
{
    public static final String NAME = "燃料浓缩";
    public SKSpeedTime()
    {
        initLevelInfo();
    }
    
    /**
     * Casts the matching entry to SpeedOverTimeInfo, which is the only type initLevelInfo stores.
     * For example, level 4 returns 3000. An unknown level returns -1.
     */
    public long getContinueTime(int level)
    {
        for (SkillInfo info : mSkillInfo)
        {
            if (info.mLevel == level)
            {
                SpeedOverTimeInfo overTimeInfo = (SpeedOverTimeInfo)info;
                return overTimeInfo.mOverTime;
            }
        }
        return -1;
    }
    
    @Override
    public String getName()
    {
        return NAME;
    }
    
    class SpeedOverTimeInfo extends SkillInfo
    {
        public long mOverTime;
    }
    
    /**
     * Adds entries in level order, so list index equals level. Level 0 leaves mPower at 0. Level 5
     * has mUpGradeGold 0 because nothing is above it.
     */
    private void initLevelInfo()
    {
        mSkillInfo = new ArrayList<SkillInfo>();
        SpeedOverTimeInfo lv0 = new SpeedOverTimeInfo();
        lv0.mLevel = 0;
        lv0.mUpGradeGold = 1;
        lv0.mUpGradePrizeCup = 0;
        lv0.mOverTime = 1000;

        mSkillInfo.add(lv0);

        SpeedOverTimeInfo lv1 = new SpeedOverTimeInfo();
        lv1.mLevel = 1;
        lv1.mUpGradeGold = 10;
        lv1.mUpGradePrizeCup = 0;
        lv1.mOverTime = 1500;
        lv1.mPower = 11;

        mSkillInfo.add(lv1);

        SpeedOverTimeInfo lv2 = new SpeedOverTimeInfo();
        lv2.mLevel = 2;
        lv2.mUpGradeGold = 64;
        lv2.mUpGradePrizeCup = 0;
        lv2.mOverTime = 2000;
        lv2.mPower = 25;

        mSkillInfo.add(lv2);

        SpeedOverTimeInfo lv3 = new SpeedOverTimeInfo();
        lv3.mLevel = 3;
        lv3.mUpGradeGold = 157;
        lv3.mUpGradePrizeCup = 0;
        lv3.mOverTime = 2500;
        lv3.mPower = 39;

        mSkillInfo.add(lv3);

        SpeedOverTimeInfo lv4 = new SpeedOverTimeInfo();
        lv4.mLevel = 4;
        lv4.mUpGradeGold = 257;
        lv4.mUpGradePrizeCup = 0;
        lv4.mOverTime = 3000;
        lv4.mPower = 72;

        mSkillInfo.add(lv4);

        SpeedOverTimeInfo lv5 = new SpeedOverTimeInfo();
        lv5.mLevel = 5;
        lv5.mUpGradeGold = 0;
        lv5.mUpGradePrizeCup = 0;
        lv5.mOverTime = 4000;
        lv5.mPower = 185;

        mSkillInfo.add(lv5);
    }

}
