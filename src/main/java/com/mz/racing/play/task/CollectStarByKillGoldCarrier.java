/*
 * Rates a task by how many gold carriers the player hits within a time limit, using the count and
 * time thresholds that the parent init reads into mDestroyed and mTimes. Each update reads the hit
 * count from the running race's task info, can only raise the star result, and refreshes the
 * display string when the count changes.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarByKillGoldCarrier extends
		CollectStarAccordingDestroyInLimitTime {
	@Override
	public int getTargetId() {
		return R.drawable.race_target_17;
	}

	@Override
	public void init(XmlPullParser parser) {
		super.init(parser);

		mShowLap = false;
		mName = "timeToDestroyGoldCarrier";
		mDescEnd = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_13);
		// The target label shows the three-star count, index 0, while the failure text uses index
		// 2.
		mCurTarget = "/" + mDestroyed[0];
	}

	@Override
	public void update(long delta) {
		int destroyed = GameInterface.getInstance().getRace().getRaceContext().mTaskInfo.mHitGoldCarrierCounts;
		// The result only moves upward: from EInvalid all tiers are checked from one star up, so
		// the best tier met wins; from EOne or ETwo only the higher tiers are checked.
		if (EStar.EInvalid == mResult) {
			if (mTaskInfo.mRaceTime <= mTimes[2] && destroyed >= mDestroyed[2]) {
				mResult = EStar.EOne;
			}
			if (mTaskInfo.mRaceTime <= mTimes[1] && destroyed >= mDestroyed[1]) {
				mResult = EStar.ETwo;
			}
			if (mTaskInfo.mRaceTime <= mTimes[0] && destroyed >= mDestroyed[0]) {
				mResult = EStar.EThree;
			}
		} else if (mResult == EStar.EOne) {
			if (mTaskInfo.mRaceTime <= mTimes[1] && destroyed >= mDestroyed[1]) {
				mResult = EStar.ETwo;
			}
			if (mTaskInfo.mRaceTime <= mTimes[0] && destroyed >= mDestroyed[0]) {
				mResult = EStar.EThree;
			}
		} else if (mResult == EStar.ETwo) {
			if (mTaskInfo.mRaceTime <= mTimes[0] && destroyed >= mDestroyed[0]) {
				mResult = EStar.EThree;
			}
		}
		if (destroyed != mOldCount) {
			mCurResult = "" + destroyed;
			mOldCount = destroyed;
		}
	}

	@Override
	protected String getFailedDescription() {
		// The failure text pairs the last seen count with the one-star threshold.
		return mName + ":" + mOldCount + "/" + mDestroyed[2];
	}
}
