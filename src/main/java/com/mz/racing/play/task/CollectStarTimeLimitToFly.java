/*
 * Rates a task by the player's current run of consecutive flies within a time limit. init parses
 * "count" and "time" attributes itself instead of calling super.init, and throws on any other
 * attribute except "name". update can only raise the star result and keeps a display string of the
 * count.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarTimeLimitToFly extends CollectStarTimeLimited {
	/**
	 * Fly-count thresholds for three, two and one star, non-increasing from index 0.
	 */
	protected int[] mCount = new int[3];

	@Override
	public int getTargetId() {
		return R.drawable.race_target_15;
	}
	
	@Override
	public void init(XmlPullParser parser) {
		mName = "timeToFly";
		mShowLap = false;
		mDescStart = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_22);
		mDescEnd = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_7);
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			if (!parser.getAttributeName(i).equals("name")) {
				String[] params = parser.getAttributeValue(i).split(",");
				// Any attribute other than "name" must hold exactly three comma-separated values.
				if (params.length > 0 && params.length != 3) {
					throw new RuntimeException("Task配置错误," + getName() + "的"
							+ parser.getAttributeName(i) + "参数需要3个值。");
				}
				if (parser.getAttributeName(i).equals("count")) {
					mCount[0] = Integer.parseInt(params[0]);
					mCount[1] = Integer.parseInt(params[1]);
					mCount[2] = Integer.parseInt(params[2]);
					if (mCount[0] < mCount[1] || mCount[0] < mCount[2]
							|| mCount[1] < mCount[2]) {
						throw new RuntimeException("Task " + getName()
								+ " 的Fly数量应该递减。");
					}
				} else if (parser.getAttributeName(i).equals("time")) {
					// Each configured value is multiplied by 1000 before it is stored, so 30
					// becomes 30000, compared with mTaskInfo.mRaceTime.
					mTimes[0] = Integer.parseInt(params[0]) * 1000;
					mTimes[1] = Integer.parseInt(params[1]) * 1000;
					mTimes[2] = Integer.parseInt(params[2]) * 1000;
					// Limits must be non-decreasing: three stars needs the shortest time.
					if (mTimes[0] > mTimes[1] || mTimes[0] > mTimes[2]
							|| mTimes[1] > mTimes[2]) {
						throw new RuntimeException("Task" + getName()
								+ "的时间应该递增。");
					}
				} else {
					throw new RuntimeException("Task" + getName() + "的无效参数"
							+ parser.getAttributeName(i));
				}
			}
		}

		mCurTarget = "/" + mCount[0];
	}

	@Override
	public void update(long delta) {
		int combos = mPlayerScore.getCurrSerialFlyCount();
		// Tiers are tested from one star upward so the best one met wins. For example, with times
		// 30000, 45000 and 60000 and counts 5,3,2, a run of 4 at race time 40000 reaches ETwo but
		// not EThree. A later broken run cannot lower the result.
		if (EStar.EInvalid == mResult) {
			if (mTaskInfo.mRaceTime <= mTimes[2] && combos >= mCount[2]) {
				mResult = EStar.EOne;
			}
			if (mTaskInfo.mRaceTime <= mTimes[1] && combos >= mCount[1]) {
				mResult = EStar.ETwo;
			}
			if (mTaskInfo.mRaceTime <= mTimes[0] && combos >= mCount[0]) {
				mResult = EStar.EThree;
			}
		} else if (mResult == EStar.EOne) {
			if (mTaskInfo.mRaceTime <= mTimes[1] && combos >= mCount[1]) {
				mResult = EStar.ETwo;
			}
			if (mTaskInfo.mRaceTime <= mTimes[0] && combos >= mCount[0]) {
				mResult = EStar.EThree;
			}
		} else if (mResult == EStar.ETwo) {
			if (mTaskInfo.mRaceTime <= mTimes[0] && combos >= mCount[0]) {
				mResult = EStar.EThree;
			}
		}
		// The current-run display refreshes only on change, and the first update always sets it
		// because mOldCount starts at -1.
		if (mOldCount != mPlayerScore.getCurrSerialFlyCount()) {
			mOldCount = mPlayerScore.getCurrSerialFlyCount();
			mCurResult = mOldCount + "";
		}
	}

	@Override
	public EStar getTaskResult() {
		// Returns the result latched by update.
		return mResult;
	}
}
