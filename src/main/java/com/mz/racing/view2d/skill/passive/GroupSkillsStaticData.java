/*
 * Holds the hard-coded upgrade tables for four skill groups (missile, mine, shield, accelerator)
 * in one shared static array. initData fills mData, building each group's per-level descriptions
 * from labels fetched through the Context. GroupSkillsFactory then reads a row for one type to
 * build a SkillGroupBase. In each table a row is a group level holding an upgrade-gold value
 * followed by the level of each sub-skill, and in every table no sub-skill level drops from one
 * row to the next.
 */
package com.mz.racing.view2d.skill.passive;

import android.content.Context;

import com.mz.jpctl.debug.Debug;
import com.mz.racing.view2d.skill.Skill;
import com.mz.res.cn.R;

public class GroupSkillsStaticData {
	public Skill.ESkillType type;
	public int mMaxLevel;		// 0 ~ mMaxLevel
	/**
	 * Sub-skill ids of the group; their order here, not their numeric order, decides which mLevels
	 * column each id reads.
	 */
	public int[] mCategory;
	/**
	 * Column 0 becomes the level's upgrade gold; column j, for j of 1 or more, is the level of
	 * mCategory[j - 1].
	 */
	public int[][] mLevels;	//levelNum * (1 + mCategory.length)
	public String mName;
	/**
	 * One text per level, indexed like mLevels; entry 0 is empty.
	 */
	public String[] mDescriptions;
	
	/**
	 * Null until initData runs; the factory tests for null to trigger loading, and each call to
	 * initData replaces the whole array.
	 */
	public static GroupSkillsStaticData[] mData = null;
	/**
	 * The Context must resolve the R.string labels below, and descriptions keep the text those
	 * labels have at the time of this call.
	 */
	public static void initData(Context context){
		// 导弹组
		int[] missileCategory = {11, 12, 13, 14};
		//								总需要一级 二级 三级 四级
		int[][] missileLevels = new int[11][];
		// Row index is the group level: row 3 {20, 0, 4, 2, 0} means upgrade gold 20 and levels 0,
		// 4, 2, 0 for sub-skills 11, 12, 13, 14.
		missileLevels[0] =  new int[] { 2, 0, 0, 0, 0};
		missileLevels[1] =  new int[] { 5, 0, 2, 0, 0};
		missileLevels[2] =  new int[] { 10, 0, 2, 2, 0};
		missileLevels[3] =  new int[] { 20, 0, 4, 2, 0};
		missileLevels[4] =  new int[] { 50, 2, 4, 2, 0};
		missileLevels[5] =  new int[] { 80, 2, 4, 4, 0};
		missileLevels[6] =  new int[] { 90, 2, 5, 5, 0};
		missileLevels[7] =  new int[] { 143, 2, 5, 5, 2};
		missileLevels[8] =  new int[] { 250, 4, 5, 5, 2};
		missileLevels[9] =  new int[] { 350, 4, 5, 5, 4};
		// Top row: upgrade value 0 and every sub-skill at 5.
		missileLevels[10] = new int[] { 0, 5, 5, 5, 5};
		
		// These labels are shared; lengque is reused in the mine, shield and accelerator texts.
		String weili = context.getString(R.string.string_des_85);
		String shecheng = context.getString(R.string.string_des_86);
		String huodejiasu = context.getString(R.string.string_des_87);
		String lengque = context.getString(R.string.string_des_88);
		
		
		// Entry i describes group level i as label plus amount pairs joined with commas.
		String[] missileDescriptions = {
				"",
				weili + "+1.0s",
				weili + "+1.0s," + shecheng + "+1500",
				weili + "+2.5s," + shecheng + "+1500",
				weili + "+2.5s," + shecheng + "+1500,10%" + huodejiasu,
				weili + "+2.5s," + shecheng + "+3000,10%" + huodejiasu,
				weili + "+4.0s," + shecheng + "+4000,10%" + huodejiasu,
				weili + "+4.0s," + shecheng + "+4000,10%" + huodejiasu + "," + lengque + "-1.0s",
				weili + "+4.0s," + shecheng + "+4000,30%" + huodejiasu + "," + lengque + "-1.0s",
				weili + "+4.0s," + shecheng + "+4000,30%" + huodejiasu + "," + lengque + "-3.0s",
				weili + "+4.0s," + shecheng + "+4000,60%" + huodejiasu + "," + lengque + "-6.0s",
		};
		
		
		//地雷组
		int[] mineCategory = {22, 21, 23};
		// Columns follow mineCategory, so column 1 is sub-skill 22, not 21; row 2 {10, 2, 2, 0}
		// sets 22 and 21 to 2 and 23 to 0.
		int[][] mineLevels = new int[11][];
		mineLevels[0] =  new int[] { 2, 0, 0, 0};
		mineLevels[1] =  new int[] { 5, 0, 2, 0};
		mineLevels[2] =  new int[] { 10, 2, 2, 0};
		mineLevels[3] =  new int[] { 20, 2, 4, 0};
		mineLevels[4] =  new int[] { 50, 2, 4, 2};
		mineLevels[5] =  new int[] { 80, 2, 5, 2};
		mineLevels[6] =  new int[] { 90, 4, 5, 2};
		mineLevels[7] =  new int[] { 143, 4, 5, 3};
		mineLevels[8] =  new int[] { 250, 4, 5, 4};
		mineLevels[9] =  new int[] { 350, 5, 5, 4};
		mineLevels[10] = new int[] { 0, 5, 5, 5};
		
		String huodejinbi = context.getString(R.string.string_des_89);
		
		String[] mineDescriptions = {
				"",
				weili + "+1.5s",
				weili + "+1.5s,20%" + huodejinbi,
				weili + "+2.5s,20%" + huodejinbi,
				weili + "+2.5s,20%" + huodejinbi + "," + lengque + "-2.0s",
				weili + "+4.0s,20%" + huodejinbi + "," + lengque + "-2.0s",
				weili + "+4.0s,40%" + huodejinbi + "," + lengque + "-2.0s",
				weili + "+4.0s,40%" + huodejinbi + "," + lengque + "-3.0s",
				weili + "+4.0s,40%" + huodejinbi + "," + lengque + "-4.0s",
				weili + "+4.0s,50%" + huodejinbi + "," + lengque + "-4.0s",
				weili + "+4.0s,50%" + huodejinbi + "," + lengque + "-10.0s"
		};
		
		//防护罩组
		int[] shieldCategory = {31, 32, 33};
		
		// Same layout, with the columns for sub-skills 31, 32 and 33 in that order.
		int[][] shieldLeves = new int[11][];
		shieldLeves[0] =  new int[] { 2, 0, 0, 0};
		shieldLeves[1] =  new int[] { 5, 1, 0, 0};
		shieldLeves[2] =  new int[] { 10, 2, 0, 0};
		shieldLeves[3] =  new int[] { 20, 2, 1, 0};
		shieldLeves[4] =  new int[] { 50, 2, 2, 0};
		shieldLeves[5] =  new int[] { 80, 3, 2, 0};
		shieldLeves[6] =  new int[] { 90, 3, 4, 0};
		shieldLeves[7] =  new int[] { 143, 3, 4, 2};
		shieldLeves[8] =  new int[] { 250, 3, 5, 2};
		shieldLeves[9] =  new int[] { 350, 3, 5, 5};
		shieldLeves[10] = new int[] { 0, 5, 5, 5};
		
		String hudun = context.getString(R.string.string_des_90);
		String xishoushanghai = context.getString(R.string.string_des_91);
		String[] shieldDescriptions = {
				"",
				hudun + "+2.0s",
				hudun + "+3.0s",
				hudun + "+3.0s," +  xishoushanghai + "+1",
				hudun + "+3.0s," +  xishoushanghai + "+2",
				hudun + "+3.5s," +  xishoushanghai + "+2",
				hudun + "+3.5s," +  xishoushanghai + "+4",
				hudun + "+3.5s," +  xishoushanghai + "+4," + lengque + "-2.0s",
				hudun + "+3.5s," +  xishoushanghai + "+5," + lengque + "-2.0s",
				hudun + "+3.5s," +  xishoushanghai + "+4," + lengque + "-9.0s",
				hudun + "+3.5s," +  xishoushanghai + "+4," + lengque + "-9.0s",
				
		};
		//加速组
		int[] accCategory = {41, 42};
		
		// Columns map to 41 and 42; rows carry the earlier sub-skill levels forward.
		int[][] accLevels = new int[11][];
		accLevels[0] =  new int[] { 2, 0, 0};
		accLevels[1] =  new int[] { 5, 1, 0};
		accLevels[2] =  new int[] { 10, 2, 0};
		accLevels[3] =  new int[] { 20, 3, 0};
		accLevels[4] =  new int[] { 50, 3, 1};
		accLevels[5] =  new int[] { 80, 3, 2};
		accLevels[6] =  new int[] { 90, 4, 2};
		accLevels[7] =  new int[] { 143, 5, 2};
		accLevels[8] =  new int[] { 250, 5, 3};
		accLevels[9] =  new int[] { 350, 5, 4};
		accLevels[10] = new int[] { 2, 5, 5};
		
		String jiasu = context.getString(R.string.string_des_92);
		String[] accDescriptions = {
				"",
				jiasu + "+1.0s",
				jiasu + "+2.0s",
				jiasu + "+2.5s",
				jiasu + "+2.5s," + lengque + "-1.0s",
				jiasu + "+2.5s," + lengque + "-2.0s",
				jiasu + "+3.0s," + lengque + "-2.0s",
				jiasu + "+4.0s," + lengque + "-2.0s",
				jiasu + "+4.0s," + lengque + "-4.0s",
				jiasu + "+4.0s," + lengque + "-6.0s",
				jiasu + "+4.0s," + lengque + "-10.0s",
		};
		
		
		// Array order is the order in which GroupSkillsFactory searches; each type appears once,
		// so the first match is the only match.
		mData = new GroupSkillsStaticData[4];
		for(int i=0; i < 4; ++i){
			mData[i] = new GroupSkillsStaticData();
		}
		
		mData[0].type = Skill.ESkillType.EMISSILE;
		// All four groups use mMaxLevel 10, which matches the 11 rows and 11 descriptions built
		// above.
		mData[0].mMaxLevel = 10;
		mData[0].mCategory = missileCategory;
		mData[0].mLevels = missileLevels;
		mData[0].mName = "skill_missile";
		mData[0].mDescriptions = missileDescriptions;		
		
		mData[1].type = Skill.ESkillType.EMINE;
		mData[1].mMaxLevel = 10;
		mData[1].mCategory = mineCategory;
		mData[1].mLevels = mineLevels;
		mData[1].mName = "skill_mine";
		mData[1].mDescriptions = mineDescriptions;
			
		
		mData[2].type = Skill.ESkillType.ESHIELD;
		mData[2].mMaxLevel = 10;
		mData[2].mCategory = shieldCategory;
		mData[2].mLevels = shieldLeves;
		mData[2].mName = "skill_shield";
		mData[2].mDescriptions = shieldDescriptions;	
		
		mData[3].type = Skill.ESkillType.EACCELERATOR;
		mData[3].mMaxLevel = 10;
		mData[3].mCategory = accCategory;
		mData[3].mLevels = accLevels;
		mData[3].mName = "skill_accelerator";
		mData[3].mDescriptions = accDescriptions;	
		
		// Row count and description count must equal mMaxLevel + 1, but only row 0's width is
		// checked, so every later row must keep that width or the factory's column loop reads past
		// the end.
		for(int i=0 ; i<mData.length; ++i) {
			Debug.assertTrue(mData[i].mLevels.length == mData[i].mMaxLevel + 1);
			Debug.assertTrue(mData[i].mLevels[0].length == mData[i].mCategory.length + 1);
			Debug.assertTrue(mData[i].mDescriptions.length == mData[i].mMaxLevel + 1);
		}
	}
	

}
