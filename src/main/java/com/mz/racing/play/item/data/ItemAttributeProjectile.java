package com.mz.racing.play.item.data;

/** 属于抛射型道具属性 */
public class ItemAttributeProjectile {
	/** 加速度 */
	public float acc;
	/** 最大速度 */
	public float maxSpeed;
	/** 作用范围 */
	public float range;
}
