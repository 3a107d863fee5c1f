/*
 * Pairs a map id and a level index with an array of power values; getPower returns the same array
 * the constructor received.
 */
package com.mz.racing.view2d.game;

public class RewardPowerInfo {
		
	private int[] mPowers;
	private int mMapId; 
	private int mMapIndex; 
 
 	public RewardPowerInfo(int mapid, int mapindex, int[] Powers){
 	    mMapId = mapid;//地图ID
        mMapIndex = mapindex;//关卡索引
		mPowers = Powers;//战力值数组
	}
	public int getMapId(){
	    return mMapId;
	}
	public int getMapIndex(){
	    return mMapIndex;
	}
	public int[] getPower(){
		return mPowers;
	}
	
}
