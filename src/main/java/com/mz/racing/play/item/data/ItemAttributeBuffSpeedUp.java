package com.mz.racing.play.item.data;

/** 加速 */
public class ItemAttributeBuffSpeedUp extends ItemAttributeBuff{
	/** 加速比率 */
	public float speedUpRate;
}
