/*
 * Rose's second skill keeps the DOUBLE_ARROW effect on. It adds the effect in onInit and again in
 * onReset, so the effect is present at start and after each reset.
 */
package com.mz.racing.play.character.skill;

import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;

/**罗斯:双剑追击
 * 罗斯的剑线攻击将永远是双剑模式.
 */
public class RoseSkill_2 extends SkillBase
{
	@Override
	public void onInit()
	{
		CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
		skillSystem.addEffect(SkillEffect.DOUBLE_ARROW);
	}
	
	@Override
	public void onReset()
	{
		CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
		skillSystem.addEffect(SkillEffect.DOUBLE_ARROW);
	}
}
