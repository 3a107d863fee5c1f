/*
 * True once the deltas summed over all checks pass the given time; the sum never resets, so it
 * stays true after that.
 */
package com.mz.racing.play.ai.rule;

public class ConAfterRacingStart implements Rule.Condition {
	private long mRacingTime;
	private final long mTime;
	
	public ConAfterRacingStart(long time){
		mTime = time;
	}
	
	@Override
	public boolean check(long delta) {
		mRacingTime += delta;
		return mRacingTime>mTime;
	}
	
	@Override
	public void onAddedToRule(Rule rule) {
	}
	
}
