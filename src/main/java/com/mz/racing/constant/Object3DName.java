/*
 * String names of the 3D objects in a race scene: road, start line, four cars, item models, car
 * effects, shadow and skid marks, and sky. Any code matching objects by name must use these exact
 * strings, for example "start" for START_LINE and "rearFire" for REAR_FIRE.
 */
package com.mz.racing.constant;

public class Object3DName {
	public static final String ROAD = "road";
	public static final String START_LINE = "start";
	public static final String CAR_1 = "car_1";
	public static final String CAR_2 = "car_2";
	public static final String CAR_3 = "car_3";
	public static final String CAR_4 = "car_4";
	public static final String MISSILE = "missile";
	public static final String GOLD = "gold";
	public static final String SHIELD = "shield";
	public static final String MISSILE_LIGHT = "missile_light";
	public static final String REAR_FIRE = "rearFire";
	public static final String REAR_LIGHT = "rearLight";

	public static final String BAR = "bar";
	public static final String BAR_EXTRA = "bar_extra";
	public static final String CAR_SHADOW = "car_shadow";
	public static final String CAR_SKIDMARK = "car_skidmark";

	public static final String SKY = "sky";
	public static final String TOP = "top";

	/**
	 * Despite the plural constant name, the value names a single object ending in "_1".
	 */
	public static final String ACC_TRIGGERS = "accTrigger_1";
}
