/*
 * Holds one sub-level's saved progress as a serializable record: the unlocked mode index, best
 * ranking, best star count, three task slots and a time value. updateMaxStar keeps the highest
 * star count up to 3 and turns each result into a ranking, keeping the lowest.
 */
package com.mz.racing.scene.level;

import java.io.Serializable;

public class ModelSave implements Serializable{
	private static final long serialVersionUID = 1L;
	private int modelindex;
	private int mRanking = 0; //0-未被设置过
	private int[] successTaskId;//任务是否完成
	private int mMaxStar = 0;//最多星星
	private long time;
	
	public ModelSave(){} 
	public ModelSave(int subLevel) {
		this.modelindex = subLevel;
		successTaskId = new int[3];
	}
	/**
	 * 获取已经解锁的模式
	 */
	public int getModelindex() {
		return modelindex;
	}
	
	/**
	 * 获取排名(1-3)
	 */
	public int getRanking(){
		return mRanking;
	}
	
	public void updateMaxStar(int star){
		if(mMaxStar < star && star <= 3){
			mMaxStar = star;
		}
		
		// Ranking is 4 minus stars, so 3 stars gives 1 and 1 star gives 3; an mRanking of 0 means
		// unset, so the first result always replaces it.
		int curRanking = 4-star;
		if(mRanking == 0 || curRanking < mRanking){  //名次越小越好
			mRanking = curRanking;
		}
	}
	
	/**
	 * 获取历史最多星星
	 */
	public int getMaxStar(){
		return mMaxStar;
	}

	/**
	 * 获取1-3完成的任务id
	 */
	public int[] getSuccessTaskId() {
		return successTaskId;
	}
	public long getTime() {
		return time;
	}
	
	
	/**
	 * 设置已经解锁的模式id
	 * @param modelindex
	 */
	public void setModelIndex(int modelindex) {
		this.modelindex = modelindex;
	}
	public void setRanking(int mRanking) {
		this.mRanking = mRanking;
	}
	
	public void setSuccessTaskId(int[] successTaskId) {
		this.successTaskId = successTaskId;
	}
	public void setTime(long time) {
		this.time = time;
	}
}
