/*
 * Serializable record of one reward item in a random-enemy roll: a configurable index, a count, a
 * name and a drawable id that RandomEnemies uses as the icon background.
 */
package com.mz.racing.randomenemies;

import java.io.Serializable;

/**
 * 食和拿怪物道具数据结构
 */
public class RandomEnemiesInfo implements Serializable{

	private int mIndex;//可配置参数
	private int mNumber;
	private String mName;
	private int mtextureId;//显示图片
	
	public RandomEnemiesInfo(int index,int num,String name, int textureid) {
		mIndex = index;
		mNumber = num;
		mName = name;
		mtextureId = textureid;
	}

	public int getIndex(){
		return mIndex;
	}
	public int getNumber(){
		return mNumber;
	}
	public String getName(){
		return mName;
	}
	public int getTextureId() {
		return mtextureId;
	}
}
