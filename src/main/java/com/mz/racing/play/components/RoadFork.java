/*
 * An index beyond entry plus the first fork's length is fork 1. With entry 10 and length 4, index
 * 15 gives 1 and index 14 gives 0.
 */
package com.mz.racing.play.components;

/**
 * 岔路只考虑两条分支：返回0表示第一条，1表示第二条
 */

class RoadFork {
	public int   mEnterWayPointIndex;
	public int[] mLengthOfForks;
	public int   mTotalLengthOfForks;

	public int inWhichFork(int wayIdx) {
		return (wayIdx > (mEnterWayPointIndex + mLengthOfForks[0])) ? 1 : 0;
	}
}
