package com.mz.racing.view2d.skill.passive;

/**
 * 技能信息基类，各等级技能的共有属性。
 */
public class SkillInfo
{
    /**当前等级。*/
    public int mLevel;

    /**升级所需金币数量。*/
    public int mUpGradeGold;

    /**所需奖杯。*/
    public int mUpGradePrizeCup;

    /**强度。*/
    public int mPower;

    /**描写。*/
    public String mDescription;
}
