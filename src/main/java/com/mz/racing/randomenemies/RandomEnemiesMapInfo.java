/*
 * Serializable record of one rolled random-enemy map. It holds the map id and index, which
 * RandomEnemies copies into PlayerInfo before a race, a character value (RandomEnemies accepts 0,
 * 1 or 2) and three reward items.
 */
package com.mz.racing.randomenemies;

import java.io.Serializable;

public class RandomEnemiesMapInfo implements Serializable{
	
	private int mMapId;
	private int mMapIndex;
	private int mCharacter;
	private RandomEnemiesInfo[] mGiveItemInfos = new RandomEnemiesInfo[3];
	
	public RandomEnemiesMapInfo() {
	}
	
	public RandomEnemiesMapInfo(int mapid,int mapindex,int character) {
		mMapId = mapid;
		mMapIndex = mapindex;
		mCharacter = character;
	}

	public int getMapId() {
		return mMapId;
	}
	public int getMapIndex() {
		return mMapIndex;
	}
	public int getCharacter() {
		return mCharacter;
	}
	
	/**
	 * Keeps the given array itself, so later changes to it show through getGiveItemInfos.
	 */
	public void setGiveItemInfos(RandomEnemiesInfo[] info){
		mGiveItemInfos = info;		
	}
	
	public RandomEnemiesInfo[] getGiveItemInfos(){
		return mGiveItemInfos;
	}

}
