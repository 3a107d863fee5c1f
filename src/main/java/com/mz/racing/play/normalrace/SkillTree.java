/*
 * Stores a level for each of sixteen fixed skill ids in a sparse int map. Each level is kept XORed
 * with sMagicNumber and XORed again when it is read, changed or exported. addSkillLv clamps levels
 * to 0..5 for single skills and 0..10 for group skills. setSkillLv only requires a non-negative
 * level and an existing key.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.racing.util.SparseIntArray2;
import com.mz.racing.view2d.skill.Skill;

import java.io.Serializable;

public class SkillTree implements Serializable{
	
	private static final long serialVersionUID = 1l;

	private static final int MAX_SKILL_LV = 5;
	public static final int MAX_GROUP_SKILL_LV = 10;
	public static final int MAX_SINGLE_SKILLS = 12;
	public static final int MAX_GROUP_SKILLS = 4;
	public static final int MAX_SKILLS = MAX_SINGLE_SKILLS + MAX_GROUP_SKILLS;
	public static final int sMagicNumber = 0x93e0cd1f;
	
	private SparseIntArray2 mMap;

	public SkillTree() {
		mMap = new SparseIntArray2(MAX_SKILLS);
		// Every stored value is the constant itself, which unmasks to level 0.
		mMap.put(14, sMagicNumber);
		mMap.put(11, sMagicNumber);
		mMap.put(12, sMagicNumber);
		mMap.put(13, sMagicNumber);

		mMap.put(23, sMagicNumber);
		mMap.put(22, sMagicNumber);
		mMap.put(21, sMagicNumber);

		mMap.put(32, sMagicNumber);
		mMap.put(33, sMagicNumber);
		mMap.put(31, sMagicNumber);

		mMap.put(42, sMagicNumber);
		mMap.put(41, sMagicNumber);
	
		mMap.put(51, sMagicNumber);
		mMap.put(52, sMagicNumber);
		mMap.put(53, sMagicNumber);
		mMap.put(54, sMagicNumber);
	}

	/**
	 * 
	 * 提高或减少对应的等级
	 */
	public void addSkillLv(int type, int lv) {

		// Unmask, add the signed delta, then clamp; for example, a single skill at 4 plus 3
		// becomes 5, and one at 1 minus 3 becomes 0.
		int tmp = (mMap.get(type) ^ sMagicNumber) + lv;
		int max;
		if (Skill.isGroupSkill(type)) {
			max = MAX_GROUP_SKILL_LV;
		} else {
			max = MAX_SKILL_LV;
		}

		if (tmp<0) tmp = 0;
		
		if (tmp>max) {
			tmp = max;
		}

		mMap.put(type, tmp^ sMagicNumber);

	}

	public int[] getAllSkillIndex() {
		int[] allIndex = new int[mMap.size()];
		for (int i = 0; i < mMap.size(); i++) {
			allIndex[i] = mMap.keyAt(i);
		}
		return allIndex;
	}

	public int getSkillLV(int index) {
		
		// An id that is not in the map returns -1 and fails the assertion below.
		int lv = mMap.get(index, -1);
		
		if (lv != -1) {
		    lv = lv ^ sMagicNumber;
		}

		Debug.assertTrue(lv != -1);
		return lv;
	}
	
	public void log(String name) {
		
		int[] skills = getAllSkillIndex();
		for (int i=0; i< skills.length; i++) {
			String skillName = Skill.getSkillName(skills[i]);
			int skillLv = getSkillLV(skills[i]);
			ZLog.d(name, skillName +": " + skillLv);
		}
	}
	
	/**
	 * 直接将对应的技能设置为指定等级<b>一定要谨慎</b><br>
	 */
	public void setSkillLv(int type, int level) {
		Debug.assertTrue(level>=0);
		Debug.assertTrue(mMap.indexOfKey(type)>=0);
		
		mMap.put(type, level^sMagicNumber);
	}
	
	/**
	 * 转换成Json string
	 */
	public String toJsonString() {

		String skillString = "";

		if (mMap != null) {
			for (int i = 0; i < mMap.size(); i++) {
				int key = mMap.keyAt(i);
				int value = mMap.valueAt(i)^ sMagicNumber;

				// Key and level are joined with no separator, so id 11 at level 3 gives "113".
				// Entries are separated by commas, and the trailing comma is cut below.
				skillString += (String.valueOf(key) + String.valueOf(value) + ",");
			}

			skillString = skillString.substring(0, skillString.length() - 1);

		}

		return skillString;
	}

	public SkillTree(SkillTree rhs) {
		int size = rhs.mMap.size();
		mMap = new SparseIntArray2(MAX_SKILLS);
		for(int i=0; i< size; i++) {
			// Copies the masked values as they are stored, so no re-masking is needed.
			mMap.put(rhs.mMap.keyAt(i), rhs.mMap.valueAt(i));
		}
	}
	
	/**
	 * XORs every value once more, switching all entries between masked and plain form; two calls
	 * restore the starting state.
	 */
	public void transfer() {
		int size = mMap.size();
		for (int i=0; i<size; i++) {
			mMap.put(mMap.keyAt(i), mMap.valueAt(i)^ sMagicNumber);
		}
	}
	
	public void printLog() {
		for (int i=0; i<mMap.size(); i++) {
			System.out.println("SkillTree.transfer." + " [i]=" +i + ",key = " + mMap.keyAt(i) + "level = " + (mMap.valueAt(i)^ sMagicNumber));
		}
	}
	
}
