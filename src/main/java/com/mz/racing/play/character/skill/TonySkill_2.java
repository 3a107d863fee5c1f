/*
 * Adds no behavior; every hook keeps the empty SkillBase default.
 */
package com.mz.racing.play.character.skill;

public class TonySkill_2 extends SkillBase
{
}
