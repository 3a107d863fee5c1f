/*
 * Describes a big truck NPC: hit points, minimum and maximum gold drop, and top and normal speeds,
 * on top of the key, model and texture passed to NpcAttribute. fillToLoading queues its model and
 * texture with the ResourcePool.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourcePool;

public class BigcarAttribute extends NpcAttribute {

	private int hp;// 基础血量
	private int gold_num; // 掉的最小金币数
	private int gold_num_final;// 掉的最大金币数
	private float maxSpeed; // 最大速度
	private float normalSpeed; // 正常前进的速度

	/**
	 * 大卡车的属性
	 */
	public BigcarAttribute(String key,String model,String texture,int hp){
		// This shorter form sets only hp; both gold counts and both speeds stay 0.
		super(key,model,texture);
		this.hp = hp;
	}
	/**
	 * Argument order differs from field order: maxSpeed and normalSpeed come before the two gold
	 * counts.
	 */
	public BigcarAttribute(String key, String model, String texture,
			int hp,float maxSpeed,float normalSpeed,int gold_num,int gold_num_final) {
		super(key,model,texture);
		this.hp = hp;
		this.gold_num = gold_num;
		this.gold_num_final = gold_num_final;
		this.maxSpeed = maxSpeed;
		this.normalSpeed = normalSpeed;
	}
	
	public void setNormalSpeed(float normalSpeed) {
		this.normalSpeed = normalSpeed;
	}
	public float getNormalSpeed() {
		return normalSpeed;
	}
	public int getHp() {
		return hp;
	}

	public void setHp(int hp) {
		this.hp = hp;
	}

	public int getGold_num() {
		return gold_num;
	}

	public void setGold_num(int gold_num) {
		this.gold_num = gold_num;
	}

	public int getGold_num_final() {
		return gold_num_final;
	}

	public void setGold_num_final(int gold_num_final) {
		this.gold_num_final = gold_num_final;
	}

	/**
	 * maxSpeed has no setter, so only the full constructor gives it a value.
	 */
	public float getMaxSpeed() {
		return maxSpeed;
	}

	/**
	 * Null is ignored; the model is queued with 2 and the texture with 1, the same pairing
	 * CivilianAttribute uses.
	 */
	public static void fillToLoading(BigcarAttribute bigcarAttribute) {
		if (bigcarAttribute != null) {
			ResourcePool pool = ResourcePool.getInstance();
			pool.addToLoading(bigcarAttribute.getModel(), 2);
			pool.addToLoading(bigcarAttribute.getTexture(), 1);
		}
	}

}
