/*
 * Waypoint tracker that moves along a branching waypoint graph by testing which child planes the
 * car's position has crossed at enough speed. Each update repeats the test from the newly passed
 * waypoint, so several waypoints can be passed in one frame. A lap is counted when the wrap from
 * the final waypoint to index 0 is taken, and updateWaypoints runs last.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.WayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class ComWayPoint_v1 extends ComWayPoint {

	/**
	 * One slot per child of the last waypoint, so a waypoint may have at most four children.
	 */
	protected float[] mDistances;
	protected boolean[] mValidState;

	protected ComWayPoint_v1() {
		mDistances = new float[4];
		mValidState = new boolean[4];
	}

	@Override
	public int getNextIndex() {
		return mNextWayIndex;
	}

	@Override
	public ComWayPoint clone() {
		// Shares the waypoint array by reference; the per-child scratch arrays are fresh from the
		// constructor.
		ComWayPoint newWayPoint = new ComWayPoint_v1();
		newWayPoint.mWayPoints = this.mWayPoints;
		newWayPoint.mNextWayIndex = this.mNextWayIndex;
		newWayPoint.mLastWayIndex = this.mLastWayIndex;
		newWayPoint.mRound = this.mRound;
		newWayPoint.mXOffset = this.mXOffset;
		return newWayPoint;
	}

	@Override
	public WayPoint getNextWaypoint() {
		return mWayPoints[mNextWayIndex];
	}

	@Override
	public void update(long delta) {
		if (mWayPoints == null) {
			return;
		}
		int deep = 0;
		if (mGameEntity.isPlayer() && mComScore == null) {
			mComScore = (ComScore) mGameEntity
					.getComponent(ComponentType.SCORE);
		}
		SimpleVector pos = mComModel.position(Util.msGlobalVec_0);
		// At most four passes run, since the loop stops once deep exceeds 3 or no child plane was
		// crossed.
		while (true) {
			deep++;
			WayPoint lastWayPoint = getLastWaypoint();

			int[] children = lastWayPoint.getChildren();
			for (int i = 0; i < children.length; i++) {
				mDistances[i] = 0;
				mValidState[i] = false;
			}
			float distance_to_last_plan = 0;
			int enterIndex = -1;

			mTmpVec_1.set(pos);
			mTmpVec_1.sub(lastWayPoint.getWayPoint());
			// Unsigned distance from the car to the last waypoint's plane.
			distance_to_last_plan = Math.abs(mTmpVec_1.calcDot(lastWayPoint
					.getPlanNormal()));

			for (int i = 0; i < children.length; i++) {
				int index = children[i];
				WayPoint tmp = mWayPoints[index];

				mTmpVec_1.set(pos);
				mTmpVec_1.sub(tmp.getWayPoint());
				mDistances[i] = mTmpVec_1.length() - tmp.getWidth() / 2;

				float distance_to_next_plan = mTmpVec_1.calcDot(tmp
						.getPlanNormal());

				// A non-negative signed distance means the car is past the child's plane. The
				// crossing counts only at or above that child's minimum entry speed.
				if (distance_to_next_plan >= 0) // enter into next distinct
												// area
				{
					float speed = mComMove.getRealSpeed();
					if (speed >= tmp.getMinEnterSpeed()) {
						enterIndex = i;
						mValidState[i] = true;
					} else {
						mValidState[i] = false;
					}
				}
				distance_to_next_plan = Math.abs(distance_to_next_plan);
				// Fraction of the way from the last plane to this child's plane; distances of 3
				// and 1 give 0.75.
				mLerp[i] = distance_to_last_plan
						/ (distance_to_last_plan + distance_to_next_plan);
			}

			if (enterIndex != -1) {
				// Picks a valid child, preferring the nearest. Example: distances 5, 8, 3 with
				// validity false, true, true: child 1 replaces the invalid child 0, then child 2
				// wins as nearer.
				int realNextIndexIndex = 0;
				float minDistance = mDistances[0];

				// prefer a valid child, then the nearest valid one
				for (int i = 1; i < children.length; i++) {
					if ((!mValidState[realNextIndexIndex] && mValidState[i])
							|| (mDistances[i] < minDistance && mValidState[i])) {
						minDistance = mDistances[i];
						realNextIndexIndex = i;
					}
				}

				mLastWayIndex = children[realNextIndexIndex];
				// The new target is always the first child of the chosen waypoint.
				mNextWayIndex = mWayPoints[mLastWayIndex].getChildren()[0];
				if (mLastWayIndex == mWayPoints.length - 1
						&& mNextWayIndex == 0) {
					mRound++;
				}
			}

			if (enterIndex == -1 || deep > 3) // 以防无限循环
			{
				break;
			}

		}

		updateWaypoints();
	}

	@Override
	protected void increase() {
	}

	protected void deceleration(long delta, float resisdence, float percent) {
		throw new RuntimeException("Deceleration not implement.");
	}
}
