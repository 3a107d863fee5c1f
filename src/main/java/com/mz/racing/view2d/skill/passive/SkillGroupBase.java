/*
 * Models a group skill that bundles several sub-skill ids under one level. Each group level is a
 * SkillGroupInfo that maps sub-skill id to sub-skill level. Upgrade writes the group's new level
 * and every mapped sub-skill level into the player's skill tree. The description methods read
 * mSkillInfo by list index. They therefore depend on entry i having level i, and on mMaxLevel
 * being the last index.
 */
package com.mz.racing.view2d.skill.passive;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ScaleXSpan;
import android.text.style.StyleSpan;
import android.util.SparseIntArray;

import com.mz.jpctl.debug.Debug;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;

/**
 * 群技能基类。
 */
public class SkillGroupBase extends SkillBase
{
    /**
     * 群技能等级信息。
     */
    public static class SkillGroupInfo extends SkillInfo
    {
        /**
         * 子技能对应的等级，key是子技能id value是对应等级。
         */
        public SparseIntArray mSubSkillsLevel;
    }

    /**
     * 技能类型。
     */
    final public Skill.ESkillType mSkillType;

    /**
     * 包含子技能的数目。
     */
    final public int mSubSkillsNumber;

    /**
     * 包含子技能。
     */
    public int[] mSubSkillsCategory;

    /**
     * 技能的最大等级。
     */
    public int mMaxLevel;

    /**
     * 技能名字.
     */
    public String mName;

    /**
     * 构造函数。
     * @param SkillType 技能类型。
     * @param MaxLevel 技能的最大等级。
     * @param SkillCategory 包含子技能。
     * @param name 技能名字。
     */
    public SkillGroupBase(Skill.ESkillType SkillType, int MaxLevel, int[] SkillCategory, String name)
    {
        mSkillType = SkillType;
        mSubSkillsNumber = SkillCategory.length;
        mMaxLevel = MaxLevel;
        mSubSkillsCategory = null;
        mName = name;

        // Copies the ids element by element, so later writes to the caller's array do not change
        // this group's sub-skill list.
        mSubSkillsCategory = new int[mSubSkillsNumber];
        for (int i = 0; i < SkillCategory.length; i++)
            mSubSkillsCategory[i] = SkillCategory[i];
    };

    /**
     * 获取技能名字。
     */
    @Override
    public String getName()
    {
        return mName;
    };

    /**
     * 获取第level级时子技能对应的等级。
     */
    public SparseIntArray getSubSkillsLevel(int level)
    {
        // Casts every entry to SkillGroupInfo, so any other SkillInfo type in the list throws
        // ClassCastException. A missing level trips the assertion and returns null.
        for (SkillInfo info : mSkillInfo)
        {
            SkillGroupInfo group = (SkillGroupInfo) info;
            if (group.mLevel == level)
            {
                return group.mSubSkillsLevel;
            }
        }
        Debug.assertTrue(false);
        return null;
    }

    /**
     * 获取当前等级的描述。
     */
    @Override
    public String getCurrentLevelDescription(int currentLevel)
    {
        String des;
        // Picks among three strings. Level 0 shows only the next level. A level between 0 and
        // mMaxLevel shows the current and next levels, with the second in a font tag. mMaxLevel or
        // higher shows the current level plus the max-level notice.
        if (currentLevel < mMaxLevel)
        {
            if (currentLevel == 0) des = "下一级:" + mSkillInfo.get(currentLevel + 1).mDescription;
            else
            {
                des =
                        "当    前:" + mSkillInfo.get(currentLevel).mDescription + "<br><font size=30px>" + "下一级:"
                                + mSkillInfo.get(currentLevel + 1).mDescription + "</font>";
            }
        }
        else
        {
            des =
                    "当    前:" + mSkillInfo.get(currentLevel).mDescription + "<br><font size=30px>"
                            + "当前已是最大等级!</font>";
        }
        return des;
    }

    /**
     * 获取本级技能的说明。
     * @return （当级技能描述+下一级技能描述）
     */
    @Override
    public Spannable getSkillDescription(int currentLevel)
    {
        // Builds the same three cases as a Spannable, using a newline in place of HTML.
        SpannableStringBuilder des = new SpannableStringBuilder();

        Debug.assertTrue(currentLevel <= mMaxLevel);

        if (currentLevel == 0)
        {
            des.append("下一级:" + mSkillInfo.get(currentLevel + 1).mDescription);
            des.setSpan(new StyleSpan(Typeface.BOLD), 0, 0, 0);
        }
        else
        {
            des.append("当    前:" + mSkillInfo.get(currentLevel).mDescription + "\n");
            des.setSpan(new StyleSpan(Typeface.BOLD), 0, 0, 0);

            // start marks the end of the first line, so the 0.83 horizontal scale applies only to
            // the second part. For example, with mMaxLevel 3 and currentLevel 3, the scaled text
            // is the max-level notice.
            int start = des.length();
            if (currentLevel < mMaxLevel)
            {
                des.append("下一级:" + mSkillInfo.get(currentLevel + 1).mDescription);
            }
            else
            {
                des.append("当前已是最大等级!");
            }
            int end = des.length();
            des.setSpan(new ScaleXSpan((float) 0.83), start, end, 0);
        }

        return des;
    }

    /**
     * 升级本技能。
     */
    public boolean Upgrade(int NextLevel)
    {
        Debug.assertTrue(NextLevel <= mMaxLevel);
        boolean result = true;

        // Writes the group's own id first, then each sub-skill level from the entry at index
        // NextLevel. For example, if the map holds {7→2}, it calls setSkillLv(7, 2).
        // SparseIntArray.get returns 0 for an absent key, so a sub-skill left out of the map is
        // set to level 0. The result is always true.
        int groupSkillID = Skill.getSkillId(mSkillType);
        PlayerInfo.getInstance().skillTree.setSkillLv(groupSkillID, NextLevel);

        SkillGroupInfo groupLevel = (SkillGroupInfo) (mSkillInfo.get(NextLevel));

        for (int iter_skill : mSubSkillsCategory)
        {
            PlayerInfo.getInstance().skillTree.setSkillLv(iter_skill, groupLevel.mSubSkillsLevel.get(iter_skill));
        }
        return result;
    }

    /**
     * 是否包含当前子技能。
     */
    public boolean containsSkills(int skill)
    {
        // Linear scan that stops at the first matching id; an empty category array gives false.
        boolean bfind = false;
        for (int iter_skill : mSubSkillsCategory)
        {
            if (iter_skill == skill)
            {
                bfind = true;
                break;
            }
        }
        return bfind;
    }

    /**
     * @return SkillType
     */
    public Skill.ESkillType getType()
    {
        return mSkillType;
    }

    /**
     * @return 最大等级
     */
    public int getMaxLevel()
    {
        return mMaxLevel;
    }

}
