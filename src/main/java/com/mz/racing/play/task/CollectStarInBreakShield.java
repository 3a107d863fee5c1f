/*
 * Rates a task by how many boss shields the player breaks, with three strictly decreasing count
 * thresholds read from the "count" attribute. The result is recomputed from the score component
 * whenever it is asked for, until the task finishes. Each update also keeps a display string of
 * the current count.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarInBreakShield extends CollectStarTask {
	/**
	 * Thresholds for three, two and one star, at indexes 0, 1 and 2.
	 */
	protected int[] mCount = new int[3];

	@Override
	public EStar getTaskResult() {
		// Once mFinish is set the result is frozen at its last computed value.
		if (!mFinish) {
			updateTaskResult();
		}
		return mResult;
	}

	@Override
	protected void updateTaskResult() {
		// The loop checks the highest threshold first, so the first match is the best tier.
		// EStar.values()[i] maps index 0 to the constant that getStar counts as 3 stars. With
		// counts 5,3,1 and 4 breaks, index 1 matches, giving 3 - 1 = 2 stars. If no threshold is
		// met, mResult is left as it was.
		for (int i = 0; i < mCount.length; ++i) {
			if (mPlayerScore.getBreakBossShieldCount() >= mCount[i]) {
				mResult = EStar.values()[i];
				break;
			}
		}
	}

	@Override
	public int getTargetId() {
		return R.drawable.race_target_03;
	}

	@Override
	protected String getFailedDescription() {
		return String
				.format(GameInterface.getInstance().getRunningActivity()
						.getString(R.string.string_des_16), mOldCount, mCount[2]);
	}

	@Override
	public void init(XmlPullParser parser) {
		mName = "breakShield";

		mDescStart = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_17);
		mDescEnd = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_7);
		for (int i = 0; i < parser.getAttributeCount(); ++i) {
			if (!parser.getAttributeName(i).equals("name")) {
				String[] params = parser.getAttributeValue(i).split(",");
				// split always returns at least one element, so this throws whenever the attribute
				// does not hold exactly three values.
				if (params.length > 0 && params.length != 3) {
					throw new RuntimeException("Task配置错误," + getName() + "的"
							+ parser.getAttributeName(i) + "参数需要3个值。");
				}
				if (parser.getAttributeName(i).equals("count")) {
					mCount[0] = Integer.parseInt(params[0]);
					mCount[1] = Integer.parseInt(params[1]);
					mCount[2] = Integer.parseInt(params[2]);
					// Counts must be strictly decreasing, so equal neighbours such as 3,3,1 are
					// rejected.
					if (mCount[0] <= mCount[1] || mCount[0] <= mCount[2]
							|| mCount[1] <= mCount[2]) {
						throw new RuntimeException("Task " + getName()
								+ " 的打破护盾次数应该递减。");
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
		super.update(delta);

		if (mOldCount != mPlayerScore.getBreakBossShieldCount()) {
			mOldCount = mPlayerScore.getBreakBossShieldCount();
			mCurResult = mOldCount + "";
		}
	}
}
