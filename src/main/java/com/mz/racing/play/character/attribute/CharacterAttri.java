package com.mz.racing.play.character.attribute;

import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.PersonAttribute;

/**
 * 角色属性父类
 *
 */
public class CharacterAttri {
	/**
	 * 使用技能时调用
	 * @param personAttri
	 * @param race
	 * @param level
	 */
	public void onSkillUse(PersonAttribute personAttri, Race race, int level){

	}
	/**
	 * 增强时调用
	 * @param personAttri
	 * @param race
	 * @param level
	 */
	public void onEnhance(PersonAttribute personAttri, Race race, int level){

	}
}
