/*
 * Finds the car placed one ranking ahead of a given car, using the score rankings of the player
 * and of the race's NPCs.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComScore;

public class ConUtils
{
	
	/**
	 * 获取前面最近的vehicle（如果返回null就表示前面没有人）
	 */
	public static GameEntity getFrontNearestCar(Race mRace, GameEntity who)
	{
		ComModel3D model = (ComModel3D) who.getComponent(ComponentType.MODEL3D);
		
		GameEntity ret = null;
		
		int npcNum = mRace.getRaceData().npcNum;
		// The NPC model cache is static and is rebuilt when the NPC count changes or a new race
		// brings other cars.
		if (msNpcModels == null || msNpcModels.length != npcNum
				|| (npcNum > 0 && msNpcModels[0].getParentGameEntity() != mRace.getRaceData().npcCars[0]))
		{
			msNpcModels = new ComModel3D[npcNum];
			for (int i = 0; i < msNpcModels.length; i++)
			{
				msNpcModels[i] = (ComModel3D) mRace.getRaceData().npcCars[i].getComponent(ComponentType.MODEL3D);
			}
		}
		
		// Ranking 0 means no car is ahead, so null is returned. Otherwise the target is the car
		// whose ranking is exactly one less, and the player is checked first.
		int ranking = ((ComScore) who.getComponent(ComponentType.SCORE)).ranking;
		GameEntity playerEntity = mRace.getRaceData().playerCar;
		int playerRanking = ((ComScore) playerEntity.getComponent(ComponentType.SCORE)).ranking;
		if (ranking == 0)
		{
			ret = null;
		}
		else if (ranking - 1 == playerRanking)
		{
			ret = playerEntity;
		}
		else
		{
			for (int i = 0; i < npcNum; i++)
			{
				// Skips the caller's own model. If several NPCs share the wanted ranking, the last
				// one in the array wins.
				if (msNpcModels[i] != model)
				{
					GameEntity npc = msNpcModels[i].getParentGameEntity();
					if (ranking - 1 == ((ComScore) msNpcModels[i].getComponent(ComponentType.SCORE)).ranking)
					{
						ret = npc;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Shared by every caller across races. Rebuilding it reads npcNum entries from the race data's
	 * npcCars array.
	 */
	protected static ComModel3D[] msNpcModels;
	
}
