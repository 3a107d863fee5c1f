/*
 * Drives the 2D race display: each frame it may refresh the time, shows the picked-gold count,
 * refreshes ranking, and lowers the context's remaining time by the frame time. The remaining time
 * starts from the race environment's race time in the constructor and again in reset().
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.util.Handler2D;

public class GoldView2DSystem extends RaceGameSystem {
	private static final long TIME_UPDATE_INTER = 200;
	private long mUpdateTimeInter = 0;
	private long mPreTime = -1;
	private Race mRace;

	public GoldView2DSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
		mRace.getRaceContext().setRaceLeftTime(mRace.getRaceData().env.raceTime);
	}


	
	@Override
	public void update(long time) {
		updateTime(time);
		updateGoldNum();
		Handler2D.updateRanking(-1, -1);
		// Runs after updateTime(), so the value shown is the one before this frame's decrease.
		mRace.getRaceContext().setRaceLeftTime(mRace.getRaceContext().getRaceLeftTime() - time);
	}

	
	
	
	private void updateTime(long time) {
		mUpdateTimeInter += time;
		long curTime = mRace.getRaceContext().getRaceLeftTime();
		// Refreshes at most every 200 ms, and only when the time changed.
		if (mUpdateTimeInter >= TIME_UPDATE_INTER && mPreTime != curTime) {
			mPreTime = curTime;
			// Subtracting rather than zeroing keeps the overshoot; 230 ms accumulated leaves 30 ms
			// toward the next refresh.
			mUpdateTimeInter -= TIME_UPDATE_INTER;
			Handler2D.updateTime(curTime, 0);
		}
		
	}
	
	private void updateGoldNum() {
		int goldNum = GameInterface.getCurrentPickedCount(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold);
		Handler2D.updateGoldNum(goldNum);
	}
	
	@Override
	public void reset() {
		super.reset();
		mPreTime = -1;
		mUpdateTimeInter = 0;
		mRace.getRaceContext().setRaceLeftTime(mRace.getRaceData().env.raceTime);
	}

}
