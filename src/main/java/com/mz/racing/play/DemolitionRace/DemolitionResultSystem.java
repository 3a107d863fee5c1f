/*
 * Ends a demolition race by timeout only when the clock reaches the total time with no collision
 * pending, and restarts the countdown each time a collision is flagged.
 */
package com.mz.racing.play.DemolitionRace;

import com.mz.racing.play.TimingRace.TimingPlustimeHandler;
import com.mz.racing.play.TimingRace.TimingResultSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.util.Handler2D;

public class DemolitionResultSystem extends TimingResultSystem {

	protected DemolitionResultSystem(NormalRace race, long expectedTime) {
		super(race, expectedTime);
	}

	@Override
	protected boolean isFinishing(long delta) {
		// Returns true only on the frame that times out and false on every other frame.
		boolean fnd = true;
		mTime += delta;

		// isCollision is a static flag shared with TimingPlustimeHandler and is cleared here once
		// it has been handled. For example, with a total of 30000 and mTime at 29990, a 20 ms
		// frame with a collision sets mTime back to 0 instead of timing out.
		if (mTime >= mRaceData.getTotalTime() && !TimingPlustimeHandler.isCollision) {
			timeOut();
		}
		else {
			// a collision restarts the countdown
			if (TimingPlustimeHandler.isCollision) {
				Handler2D.updateCountDown(-1);
				Handler2D.updateFlashTimeout(false, false);
				mEffect.showTimeoutWarning = 1;
				mTime = 0;
				Handler2D.updateTime(getLeftTime(), 0);
				TimingPlustimeHandler.isCollision = false;
			}
			fnd = false;
		}

		return fnd;
	}

	@Override
	protected void onFinishing() {

	}

	@Override
	public void reset() {
		super.reset();
	}

}
