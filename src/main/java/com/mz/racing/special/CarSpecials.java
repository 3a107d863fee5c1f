/*
 * Pairs a car id with a list of description strings for its special abilities; the list reference
 * is stored as passed, not copied.
 */
package com.mz.racing.special;

import java.util.List;

/**
 * 赛车的独特技能
 *
 */
public class CarSpecials {
	public CarSpecials(){}
	public CarSpecials(int carId, List<String> desc){
		mCarId = carId;
		mDescs = desc;
	}
	
	public void setCarId(int carId){
		mCarId = carId;
	}
	
	public int getCarId(){
		return mCarId;
	}

	public void setDesc(List<String> name){
		mDescs = name;
	}
	
	public List<String> getDesc(){
		return mDescs;
	}
	
	
	protected int mCarId;
	protected List<String> mDescs;
}
