/*
 * Counts elapsed race time and publishes the remaining time, 40 s minus elapsed and never below
 * zero, to the race context each frame. Elapsed time grows only after onStart() and runs at a
 * tenth of its speed under the slow-time skill. Message 4105 carries bonus milliseconds, which are
 * subtracted from elapsed time.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;

public class GoldTimeSystem extends RaceGameSystem implements Race.MessageListener {
	private long	mTime;
	private RaceContext mRaceContext;
	private boolean mIsStart;
	

	public GoldTimeSystem(Race race) {
		super(race.getGameContext());
		this.mRaceContext = race.getRaceContext();
		race.registerMessageListener(4105, this);
	}



	@Override
	public void handleMessage(int msgID, Object[] datas) {
		switch (msgID) {
		case 4105: {
			long addedTime = (Long) datas[0];
			addTime(addedTime);
			break;
		}
		default:
			// Any other message ID means a registration mismatch and fails at once.
			throw new RuntimeException("错误的消息ID: " + msgID);
		}
	}

	@Override
	public void onStart() {
		mIsStart = true;
	}
	
	@Override
	public void reset() {
		super.reset();
		mIsStart = false;
		mTime = 0;
		mRaceContext.setRaceLeftTime(getLeftTime());
	}

	@Override
	public void update(long time) {
		if(mIsStart) {
			if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME)) {
				// The float result is cast back to long, so a 16 ms frame adds only 1 ms.
				mTime += time * 0.1f;
			} else {
				mTime += time;
			}
		}
		
		// Published even before start, so the display shows the full 40000 ms.
		mRaceContext.setRaceLeftTime(getLeftTime());
	}


	
	
	/**
	 * milliseconds
	 * @param time
	 */
	private void addTime(long time) {
		// Elapsed time can go below zero, so a 5000 ms bonus at the start leaves 45000 ms
		// remaining.
		mTime = mTime - time;
	}


	private long getLeftTime() {
		long left = 40000L - mTime;
		if (left <= 0) {
			left = 0;
		}
		return left;
	}
}
