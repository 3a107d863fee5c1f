/*
 * Per-level table for the shield's absorb sub-skill: the constructor fills levels 0 to 5 with
 * upgrade gold, prize-cup cost, absorb count and power, and getAbsorCount reads the count back by
 * level.
 */
package com.mz.racing.view2d.skill.passive;

import java.util.ArrayList;

public class SKDefenseAbsor extends SkillBase{
	public static final String NAME = "生物合金";

	@Override
	public String getName() {
		return NAME;
	}
	
	public SKDefenseAbsor(){
		initLevelInfo();
	}
	
	/**
	 * Inner class that adds the absorb count on top of the shared SkillInfo fields.
	 */
	class DefenseInfo extends SkillInfo{
		public int mAbsorCount = 0;
	}
	
	/**
	 * Scans the entries in order and returns the first one whose mLevel matches, so level 3 gives
	 * 3; any level outside 0 to 5 gives -1.
	 */
	public int getAbsorCount(int level){
		for(SkillInfo item : mSkillInfo){
			if(item.mLevel == level){
				// The cast holds while mSkillInfo contains only entries built by initLevelInfo.
				DefenseInfo defenseInfo = (DefenseInfo)item;
				return defenseInfo.mAbsorCount;
			}
		}		
		return -1;
	}
	
	private void initLevelInfo(){
		// Replaces any existing list, so the entries below are the only ones present after
		// construction.
		mSkillInfo = new ArrayList<SkillInfo>();	
		DefenseInfo info = new DefenseInfo();
		info.mLevel = 0;
		info.mUpGradeGold = 3;
		info.mUpGradePrizeCup = 0;
		info.mAbsorCount = 0;		
		mSkillInfo.add(info);

		info = new DefenseInfo();
		info.mLevel = 1;
		info.mUpGradeGold = 19;
		info.mUpGradePrizeCup = 0;
		info.mAbsorCount = 1;
		info.mPower = 12;		
		mSkillInfo.add(info);
		
		info = new DefenseInfo();
		info.mLevel = 2;
		info.mUpGradeGold = 37;
		info.mUpGradePrizeCup = 0;
		info.mAbsorCount = 2;
		info.mPower = 18;			
		mSkillInfo.add(info);
		
		info = new DefenseInfo();
		info.mLevel = 3;
		info.mUpGradeGold = 95;
		info.mUpGradePrizeCup = 0;
		info.mAbsorCount = 3;
		info.mPower = 34;			
		mSkillInfo.add(info);
		
		info = new DefenseInfo();
		info.mLevel = 4;
		info.mUpGradeGold = 120;
		info.mUpGradePrizeCup = 0;
		info.mAbsorCount = 4;
		info.mPower = 81;	
		mSkillInfo.add(info);
		
		// Level 5 is the last entry and has an upgrade gold of 0.
		info = new DefenseInfo();
		info.mLevel = 5;
		info.mUpGradeGold = 0;
		info.mUpGradePrizeCup = 0;
		info.mAbsorCount = 5;
		info.mPower = 148;	
		mSkillInfo.add(info);
	}

}
