/*
 * Describes a civilian NPC's acceleration, top speed and hit points on top of the name, model and
 * texture passed to NpcAttribute. fillToLoading queues its model and texture with the
 * ResourcePool.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourcePool;

public class CivilianAttribute extends NpcAttribute {
	private float acc;// 加速度
	private float maxSpeed;// 最大速度
	private float hp;// 基础血量

	/**
	 * hp stays 0 with this constructor.
	 */
	public CivilianAttribute(String name, String modelPath,
			String textPath, float acc, float maxSpeed) {
		super(name, modelPath, textPath);
		this.acc = acc;
		this.maxSpeed = maxSpeed;
	}

	public CivilianAttribute(String name, String modelPath,
			String textPath, float acc, float maxSpeed, float hp) {
		super(name, modelPath, textPath);
		this.acc = acc;
		this.maxSpeed = maxSpeed;
		this.hp = hp;
	}

	public void setHp(float hp) {
		this.hp = hp;
	}

	public float getHp() {
		return hp;
	}

	public float getAccerlation() {
		return acc;
	}

	public void setAccerlation(float accerlation) {
		this.acc = accerlation;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(float t_maxSpeed) {
		this.maxSpeed = t_maxSpeed;
	}

	/**
	 * Null is ignored; the model is queued with 2 and the texture with 1, as BigcarAttribute does.
	 */
	public static void fillToLoading(CivilianAttribute civilAttribute) {
		if (civilAttribute != null) {
			ResourcePool pool = ResourcePool.getInstance();
			pool.addToLoading(civilAttribute.getModel(), 2);
			pool.addToLoading(civilAttribute.getTexture(), 1);
		}
	}

}
