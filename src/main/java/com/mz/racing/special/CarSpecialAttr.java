/*
 * Base for car special abilities: each hook takes the race and the ability level, and by default
 * does nothing, passes the check or adds zero percent.
 */
package com.mz.racing.special;

import com.mz.racing.play.Race;

/**
 * 车辆性能特殊属性，特殊应用在这里实现
 */
public class CarSpecialAttr {
	/**
	 * 该车辆特殊能力的调用接口，该车辆的某些特殊能力通过此接口来实现
	 */
	public void onSpecialUse(Race race, int level){
		
	}
	
	public void onEnhance(Race race, int level){
		
	}
	
	/**
	 * 每个车辆有自己独特的特殊效果，在这个函数中实现
	 * @param race 比赛环境
	 */
	public boolean onCheckCondition(Race race, int level){
		return true;
	}
	
	/**
	 * 比赛过程中计算的百分比数
	 */
	public float onAddPercent(Race race, int level){
		return 0.f;
	}
}
