/*
 * Holds one reward pool entry (index, count, draw weight and display name); the constructor sets
 * the values once and the getters only read them back.
 */
package com.mz.racing.wxrewardpool;

public class wxRewardInfo {
	private int mIndex;
	private int mNumber;
	private double mProbability;
	private String mName;
	public wxRewardInfo(int index,int num,double probablity,String name){
		mIndex = index;
		mNumber = num;
		mProbability = probablity;
		mName = name;
	}
	public int getIndex(){
		return mIndex;
	}
	public int getNumber(){
		return mNumber;
	}
	public double getProbability(){
		return mProbability;
	}
	public String getName(){
		return mName;
	}
}
