/*
 * Rates a task by the player's accumulated combo total within a time limit, reusing the parent's
 * parsed thresholds in mDestroyed and mTimes. update only upgrades the star result and refreshes
 * the display count when it changes.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarTimeLimitToComboAccrued extends
		CollectStarAccordingDestroyInLimitTime {
	@Override
	public int getTargetId() {
		return R.drawable.race_target_16;
	}

	@Override
	public void init(XmlPullParser parser) {
		super.init(parser);

		mShowLap = false;
		mName = "timeToComboAccrued";
		mDescStart = "Combo";
		mDescEnd = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_7);
		mCurTarget = "/" + mDestroyed[0];
	}

	@Override
	public void update(long delta) {
		int comboAll = mPlayerScore.getComboAll();
		// From EInvalid every tier is tried in ascending order, and later passes overwrite earlier
		// ones. From EOne or ETwo only the higher tiers are tried, so the result never goes down.
		if (EStar.EInvalid == mResult) {
			if (mTaskInfo.mRaceTime <= mTimes[2] && comboAll >= mDestroyed[2]) {
				mResult = EStar.EOne;
			}
			if (mTaskInfo.mRaceTime <= mTimes[1] && comboAll >= mDestroyed[1]) {
				mResult = EStar.ETwo;
			}
			if (mTaskInfo.mRaceTime <= mTimes[0] && comboAll >= mDestroyed[0]) {
				mResult = EStar.EThree;
			}
		} else if (mResult == EStar.EOne) {
			if (mTaskInfo.mRaceTime <= mTimes[1] && comboAll >= mDestroyed[1]) {
				mResult = EStar.ETwo;
			}
			if (mTaskInfo.mRaceTime <= mTimes[0] && comboAll >= mDestroyed[0]) {
				mResult = EStar.EThree;
			}
		} else if (mResult == EStar.ETwo) {
			if (mTaskInfo.mRaceTime <= mTimes[0] && comboAll >= mDestroyed[0]) {
				mResult = EStar.EThree;
			}
		}
		// The display string is rebuilt only when the total changes, with mOldCount starting at -1
		// so the first update always sets it.
		if (mOldCount != mPlayerScore.getComboAll()) {
			mOldCount = mPlayerScore.getComboAll();
			mCurResult = mOldCount + "";
		}
	}

	@Override
	protected String getFailedDescription() {
		// The failure text shows the last total against the one-star threshold at index 2.
		return mName + ":" + mOldCount + "/" + mDestroyed[2];
	}

	@Override
	public EStar getTaskResult() {
		return mResult;
	}
}
