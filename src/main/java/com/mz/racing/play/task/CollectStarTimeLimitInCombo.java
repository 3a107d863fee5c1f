/*
 * Rates a task by the player's current combo of consecutive destroys within a time limit. init
 * parses its own "count" and "time" attributes instead of calling super.init. update can only
 * raise the star result and keeps a display string of the combo.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarTimeLimitInCombo extends CollectStarTimeLimited {
	/**
	 * Combo thresholds for three, two and one star; they must not increase from index 0 to 2.
	 */
	protected int[] mCount = new int[3];

	@Override
	public int getTargetId() {
		return R.drawable.race_target_10;
	}
	
	@Override
	public void init(XmlPullParser parser) {
		mName = "timeInCombo";
		mDescStart = "Combo";
		mDescEnd = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_7);
		mShowLap = false;
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			if (!parser.getAttributeName(i).equals("name")) {
				String[] params = parser.getAttributeValue(i).split(",");
				if (params.length > 0 && params.length != 3) {
					throw new RuntimeException("Task配置错误," + getName() + "的"
							+ parser.getAttributeName(i) + "参数需要3个值。");
				}
				if (parser.getAttributeName(i).equals("count")) {
					mCount[0] = Integer.parseInt(params[0]);
					mCount[1] = Integer.parseInt(params[1]);
					mCount[2] = Integer.parseInt(params[2]);
					// Equal values are allowed here, unlike the strictly decreasing shield counts.
					if (mCount[0] < mCount[1] || mCount[0] < mCount[2]
							|| mCount[1] < mCount[2]) {
						throw new RuntimeException("Task " + getName()
								+ " 的Combo数量应该递减。");
					}
				} else if (parser.getAttributeName(i).equals("time")) {
					// Seconds from the config are scaled by 1000, so "60,90,120" becomes 60000,
					// 90000 and 120000, compared against mTaskInfo.mRaceTime.
					mTimes[0] = Integer.parseInt(params[0]) * 1000;
					mTimes[1] = Integer.parseInt(params[1]) * 1000;
					mTimes[2] = Integer.parseInt(params[2]) * 1000;
					// Times must not decrease, because the three-star tier has the tightest limit.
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
		int combos = mPlayerScore.getCurrSerialDestroys();
		// Tiers are checked from one star up, so the best tier met wins. With the times above and
		// counts 10,6,3, at race time 80000 a combo of 7 passes the one- and two-star checks and
		// fails the three-star check, leaving ETwo. The star level is kept even if the combo later
		// breaks.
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
		if (mOldCount != mPlayerScore.getCurrSerialDestroys()) {
			mOldCount = mPlayerScore.getCurrSerialDestroys();
			mCurResult = mOldCount + "";
		}
	}

	@Override
	public EStar getTaskResult() {
		// Returns the value latched by update; nothing is recomputed here.
		return mResult;
	}
}
