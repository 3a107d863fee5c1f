/*
 * Builds a SkillGroupBase for one skill type by copying the matching row of the static group
 * tables, loading those tables on first use.
 */
package com.mz.racing.view2d.skill.passive;

import android.content.Context;
import android.util.SparseIntArray;

import com.mz.racing.view2d.skill.Skill;

import java.util.ArrayList;

public class GroupSkillsFactory {
	public static SkillGroupBase create(Context context, Skill.ESkillType type){
		// -1: type has no skill id
		if(Skill.getSkillId(type) == -1){
			return null;
		}
		
		if(GroupSkillsStaticData.mData == null){
			GroupSkillsStaticData.initData(context);
		}
		
		SkillGroupBase res = null;
		for(GroupSkillsStaticData data : GroupSkillsStaticData.mData){
			if(data.type == type){
				res = new SkillGroupBase(type, data.mMaxLevel, data.mCategory, data.mName);
				
				res.mSkillInfo = new ArrayList<SkillInfo>();
				// One SkillGroupInfo per level from 0 to mMaxLevel inclusive, so mLevels and
				// mDescriptions need mMaxLevel + 1 rows each.
				for(int i =0; i < res.mMaxLevel + 1; ++i){
					SkillGroupBase.SkillGroupInfo info = new SkillGroupBase.SkillGroupInfo();
					info.mLevel = i;
					info.mUpGradeGold = data.mLevels[i][0];
					info.mDescription = data.mDescriptions[i];
					info.mSubSkillsLevel = new SparseIntArray(data.mCategory.length);
					// Column 0 held the upgrade gold, so sub-skill columns start at 1; missile row
					// 3 {20, 0, 4, 2, 0} gives ids 11 to 14 the levels 0, 4, 2, 0.
					int j = 1;
					for(int k : data.mCategory){
						info.mSubSkillsLevel.put(k, data.mLevels[i][j]);
						++j;
					}
					res.mSkillInfo.add(i, info);
				}
				break;
			}
		}
		
		return res;		
	}
}
