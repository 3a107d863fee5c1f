/*
 * Same waypoint gap test as ConAheadByWaypoints, but applied only while the source car's ranking
 * number is larger than the target's; it is true if the target's progress, the round times the
 * waypoint count plus the next index, beats the source's by at least the given number.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;

public class ConBehindByWaypoints implements Rule.Condition {
	private ComWayPoint mSrcWaypoint;
	private ComWayPoint mDstWaypoint;
	GameEntity mWho;
	private ComScore mSrcScore;
	private ComScore mDstScore;
	private int mNum;
	
	public ConBehindByWaypoints(int num,GameEntity who,GameEntity toWho){
		mSrcScore = (ComScore) who.getComponent(Component.ComponentType.SCORE);
		mDstScore = (ComScore) toWho.getComponent(Component.ComponentType.SCORE);
		mSrcWaypoint = (ComWayPoint) who.getComponent(Component.ComponentType.WAYPOINT);
		mDstWaypoint = (ComWayPoint) toWho.getComponent(Component.ComponentType.WAYPOINT);
		mWho = who;
		mNum = num;
	}
	
	@Override
	public boolean check(long delta) {
    	boolean result = false;
    	// If the source's ranking number is not larger than the target's, the result is false
    	// whatever the waypoint gap.
    	if(mSrcScore.ranking > mDstScore.ranking){
        	// waypoints the target has passed beyond the source, counting whole rounds
        	int len = mSrcWaypoint.getWayPointsNum();
        	int ret = mDstWaypoint.getRound()*len+mDstWaypoint.getNextIndex()-(mSrcWaypoint.getRound()*len+mSrcWaypoint.getNextIndex());
            // Example with 10 waypoints: target at round 2 index 3 gives 23, source at round 1
            // index 9 gives 19; the gap of 4 passes any threshold up to 4.
            result = ret >= mNum;
    	}
        return result;
	}
	
	@Override
	public void onAddedToRule(Rule rule) {
	}

}
