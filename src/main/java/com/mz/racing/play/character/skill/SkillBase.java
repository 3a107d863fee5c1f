/*
 * Base class for the character skills. It holds the current race type and gives empty hooks that
 * each skill overrides as it needs.
 */
package com.mz.racing.play.character.skill;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;

public class SkillBase
{
	public Race.RaceType mType;
	
	public SkillBase()
	{
		// Reads the race from CharacterSkillSystem, so a skill can only be built once that race is
		// set. A missing race type aborts construction.
		Race race = CharacterSkillSystem.getInstance().getRace();
		mType = race.getRaceData().env.raceType;
		
		if (mType == null)
		{
			throw new RuntimeException("Error: SkillBase nullPointerException");
		}
	}
	
	public void update(long deltaTime)
	{
		
	}
	
	public void onInit()
	{
		
	}
	
	public void onReset()
	{
		
	}
	
	public void onClicked()
	{
		
	}
	
	public void onHitted(EItemType itemType, GameEntity entity)
	{
		
	}
	public void onHitOther(EItemType itemType, GameEntity entity)
	{
		
	}
	
	public void onUseItem(EItemType type)
	{
	
	}
	
	public void specialByRaceType(long deltaTime)
	{
		
	}
}
