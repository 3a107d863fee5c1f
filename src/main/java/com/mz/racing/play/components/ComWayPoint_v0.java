/*
 * Basic waypoint tracker whose clone copies the waypoint array reference, both indices, the lap
 * count and the x offset into a new instance.
 */
package com.mz.racing.play.components;

public class ComWayPoint_v0 extends ComWayPoint {
	@Override
	public ComWayPoint clone() {
		ComWayPoint newWayPoint = new ComWayPoint_v0();
		newWayPoint.mWayPoints = this.mWayPoints;
		newWayPoint.mNextWayIndex = this.mNextWayIndex;
		newWayPoint.mLastWayIndex = this.mLastWayIndex;
		newWayPoint.mRound = this.mRound;
		newWayPoint.mXOffset = this.mXOffset;
		return newWayPoint;
	}
}
