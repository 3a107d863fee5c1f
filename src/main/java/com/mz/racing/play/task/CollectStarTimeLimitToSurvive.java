/*
 * Grades a boss-fight survival task: the longer the player survives, the more stars. Killing the
 * boss also gives three stars at once. Time limits come from the parent's parsing. The grade uses
 * mTimes[2] for one star, mTimes[1] for two and mTimes[0] for three, so it assumes something like
 * "90,60,30". On reaching mTimes[0], the boss AI is told to escape. update does not call the
 * parent update, so the progress text is elapsed seconds, not a countdown.
 */
package com.mz.racing.play.task;

import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 限定时间内存活的BOSS战任务
 */
public class CollectStarTimeLimitToSurvive extends CollectStarTimeLimited {
	protected BossAiBase mBossAi;
	protected BossFightData mBossFightRaceDate;

	@Override
	public void init(XmlPullParser parse) {
		super.init(parse);

		mTargetAndStarSame = false;
		mName = "timeToSurvive";
		mDescStart = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_26);
		mDescEnd = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_21);
		
		// Shows the three-star survival time in whole seconds: 90000 ms gives "/90".
		mCurTarget = "/" + ((int) (mTimes[0] * 0.001));
	}

	@Override
	public void initTask(Race race) {
		super.initTask(race);

		// The boss car's AI component must be a BossAiBase, or this cast throws.
		mBossAi = (BossAiBase) race.getRaceData().bossCar
				.getComponent(Component.ComponentType.AI);
		mBossFightRaceDate = (BossFightData) race.getRaceData();
	}

	@Override
	public int getTargetId() {
		return R.drawable.race_target_09;
	};

	@Override
	public void update(long interval) {
		if (mBossAi.isKilledByPlayer()) {
			mResult = LevelManager.EStar.EThree;
		} else {
			// With limits 90000,60000,30000, a race time of 65000 gives EOne and then ETwo. escape
			// runs only on the update that first reaches mTimes[0]; after that the grade is EThree
			// and no branch runs.
			if (LevelManager.EStar.EInvalid == mResult) {
				if (mTaskInfo.mRaceTime >= mTimes[2])
					mResult = LevelManager.EStar.EOne;
				if (mTaskInfo.mRaceTime >= mTimes[1])
					mResult = LevelManager.EStar.ETwo;
				if (mTaskInfo.mRaceTime >= mTimes[0]) {
					mResult = LevelManager.EStar.EThree;
					mBossAi.escape();
				}
			} else if (mResult == LevelManager.EStar.EOne) {
				if (mTaskInfo.mRaceTime >= mTimes[1])
					mResult = LevelManager.EStar.ETwo;
				if (mTaskInfo.mRaceTime >= mTimes[0]) {
					mResult = LevelManager.EStar.EThree;
					mBossAi.escape();
				}
			} else if (mResult == LevelManager.EStar.ETwo) {
				if (mTaskInfo.mRaceTime >= mTimes[0]) {
					mResult = LevelManager.EStar.EThree;
					mBossAi.escape();
				}
			}
		}
		
		// mOldCount caches elapsed milliseconds, and the text shows whole seconds: 65432 gives
		// "65".
		if (mOldCount != mTaskInfo.mRaceTime){
			mOldCount = (int)mTaskInfo.mRaceTime;
			mCurResult = "" + (int)(mOldCount * 0.001);
		}
	}

	@Override
	public LevelManager.EStar getTaskResult() {
		return mResult;
	}

	@Override
	public void reset() {
		super.reset();

		mBossFightRaceDate.setShowRaceTime(true);
		// The race clock is set to the three-star limit, the full survival time.
		mBossFightRaceDate.setTotalRaceTime(mTimes[0]);
	}

	@Override
	public void onDestroy() {
		mBossAi = null;
		mBossFightRaceDate = null;
		super.onDestroy();
	}

	@Override
	protected String getFailedDescription() {
		// The value formatted is mOldCount, the last elapsed race time cached by update.
		return String.format(GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_27), mOldCount);
	}
}
