/*
 * Fills the attribute table with fixed values for seven item ids: projectile settings for the
 * crossbow, missile and mine, and buff durations for the speed-up and gold-race items. No other id
 * gets an entry, so Item.getAttribute returns null for it.
 */
package com.mz.racing.play.item.data;

/** 道具属性初始定义 */
public class ItemAttributesDefault extends ItemAttributes {

	@Override
	protected void initAttributes() {
		//弓
		ItemAttributeProjectile crossbow = new ItemAttributeProjectile();
		crossbow.acc = 500;
		crossbow.maxSpeed = 2400;
		crossbow.range = 3000;
		mAttributes.put(Item.WEAPON_CROSSBOW, crossbow);
		//导弹
		ItemAttributeProjectile missile = new ItemAttributeProjectile();
		missile.acc = 300;
		missile.maxSpeed = 2400;
		missile.range = 3000;
		mAttributes.put(Item.MISSILE, missile);
		//雷
		ItemAttributeProjectile mine = new ItemAttributeProjectile();
		mine.acc = 600;
		mine.maxSpeed = 2000;
		mine.range = 2000;
		mAttributes.put(Item.MINE, mine);
		//加速
		ItemAttributeBuffSpeedUp speedUp = new ItemAttributeBuffSpeedUp();
		// The speed-up and gold speed-up buffs share the 1.5 rate and differ only in duration,
		// 2000 against 10000.
		speedUp.time = 2000;
		speedUp.speedUpRate = 1.5f;
		mAttributes.put(Item.SPEED_UP, speedUp);
		//金币 加速
		ItemAttributeBuffSpeedUp goldSpeedUp = new ItemAttributeBuffSpeedUp();
		goldSpeedUp.time = 10000;
		goldSpeedUp.speedUpRate = 1.5f;
		mAttributes.put(Item.GOLD_SPEED_UP, goldSpeedUp);
		//金币 加时间
		ItemAttributeBuff goldAddTime = new ItemAttributeBuff();
		goldAddTime.time = 40000;
		mAttributes.put(Item.GOLD_ADD_TIME, goldAddTime);
		//金币 自动吃金币
		ItemAttributeBuff goldAutoEat = new ItemAttributeBuff();
		goldAutoEat.time = 20000;
		mAttributes.put(Item.GOLD_AUTO_EAT, goldAutoEat);				
	}
}
