/*
 * Ends a gold race when the race context's remaining time reaches zero, and otherwise keeps the
 * base result behaviour.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.Race;
import com.mz.racing.play.normalrace.ResultSystem;

public class GoldResultSystem extends ResultSystem {

	public GoldResultSystem(Race race) {
		super(race);
	}

	@Override
	protected boolean isFinishing(long time) {
		return mRace.getRaceContext().getRaceLeftTime() <= 0;
	}

	@Override
	protected void onFinished() {
		super.onFinished();
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
	}

	@Override
	public void reset() {
		super.reset();
	}

}
