/*
 * True when the target car is at least a given number of waypoints beyond the source car, where
 * progress is the round times the source's waypoint count plus the next index.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;

public class ConAheadByWaypoints implements Rule.Condition {
	private ComWayPoint mSrcWaypoint;
	private ComWayPoint mDstWaypoint;
	GameEntity mWho;
	private ComScore mSrcScore;
	private ComScore mDstScore;
	private int mNum;
	
	public ConAheadByWaypoints(int num,GameEntity who,GameEntity toWho){
		mSrcScore = (ComScore) who.getComponent(Component.ComponentType.SCORE);
		mDstScore = (ComScore) toWho.getComponent(Component.ComponentType.SCORE);
		mSrcWaypoint = (ComWayPoint) who.getComponent(Component.ComponentType.WAYPOINT);
		mDstWaypoint = (ComWayPoint) toWho.getComponent(Component.ComponentType.WAYPOINT);
		mWho = who;
		mNum = num;
	}
	
	@Override
	public boolean check(long delta) {
    	// waypoints the target has passed beyond the source, counting whole rounds
    	int len = mSrcWaypoint.getWayPointsNum();
        // Example with 20 waypoints: target round 1, index 5 gives 25; source round 0, index 18
        // gives 18; the difference is 7.
        int ret = mDstWaypoint.getRound()*len+mDstWaypoint.getNextIndex()-(mSrcWaypoint.getRound()*len+mSrcWaypoint.getNextIndex());
        // Inclusive threshold; a negative difference means the source is further along.
        return ret >= mNum;
	}
	
	@Override
	public void onAddedToRule(Rule rule) {
	}

}
