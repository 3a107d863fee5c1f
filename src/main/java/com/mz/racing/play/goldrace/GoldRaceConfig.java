/*
 * Holds constant gold-race values: a time of 40000 and two large gold amounts.
 */
package com.mz.racing.play.goldrace;

public class GoldRaceConfig {
	public static final long TIME = 40000;
	
	public static final int BIG_GOLD_VALUE = 1000000;
	public static final int BIG_GOLD_VALUE_2 = 200000;
	
	public GoldRaceConfig() {}
}
