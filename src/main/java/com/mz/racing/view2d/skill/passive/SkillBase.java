/*
 * Base type for a skill: a name plus a per-level table, mSkillInfo, that subclasses must fill
 * before any lookup runs. Lookups match on mLevel, not on list index.
 */
package com.mz.racing.view2d.skill.passive;

import android.text.Spannable;

import com.mz.jpctl.debug.Debug;

import java.util.ArrayList;

/**
 * 技能基类。
 */
public abstract class SkillBase
{
    public abstract String getName();

    /**
     * Null until a subclass assigns it; until then the lookups below throw NullPointerException.
     */
    public ArrayList<SkillInfo> mSkillInfo;

    /**
     * 获取当前等级的升级所需金币。
     */
    public final int getCurrentLevelUpGold(int level)
    {
        for (SkillInfo info : mSkillInfo)
        {
            if (info.mLevel == level)
            {
                return info.mUpGradeGold;
            }
        }
        // Returns -1 when no entry has that level.
        return -1;
    }

    /**
     * 获取当前等级的技能描述。
     * @return 如果找不到返回空字串。
     */
    public String getCurrentLevelDescription(int level)
    {
        for (SkillInfo info : mSkillInfo)
        {
            if (info.mLevel == level)
            {
                return info.mDescription;
            }
        }
        // A missing level trips the debug assertion, then falls back to an empty string.
        Debug.assertTrue(false);
        return "";
    }

    /**
     * 获取技能描述。
     * @return 总技能描述，除MAX等级外只包含：当前、下一级 两段描述
     */
    public Spannable getSkillDescription(int currentLevel)
    {
        // Base default returns null; SkillGroupBase overrides it.
        return null;
    }
    
}
