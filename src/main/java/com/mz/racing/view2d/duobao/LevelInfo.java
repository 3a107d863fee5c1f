/*
 * Mutable pair of a level number and a refresh count, both 0 until set.
 */
package com.mz.racing.view2d.duobao;

public class LevelInfo {

	private int level;
	private int refreshTimes;
	
	public int getRefreshTimes() {
		return refreshTimes;
	}
	
	public void setRefreshTimes(int refreshTimes) {
		this.refreshTimes = refreshTimes;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
}
