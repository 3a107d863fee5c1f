/*
 * Base for time-graded tasks. init parses one "time" attribute of three second values into
 * millisecond limits. Grading picks the first limit the race time has not passed. getTaskResult
 * regrades on every call until mFinish is set, then returns the stored grade. update keeps a
 * whole-second countdown to the last limit in mCurResult.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 时间限制任务的基类，含有赛道完成时间的计算
 *
 */
public abstract class CollectStarTimeLimited extends CollectStarTask {
	/**
	 * Stays all zero until init parses a "time" attribute.
	 */
	protected int mTimes[] = new int[3];

	@Override
	public void init(XmlPullParser parser) {
		mDescStart = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_18);
		mDescEnd = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_19);

		// Unlike some subclasses, this parsing does not check the order of the three values.
		for (int i = 0; i < parser.getAttributeCount(); i++) { //获取各属性名
			if (parser.getAttributeName(i).equals("name"))
				continue;
			String strings[] = parser.getAttributeValue(i).split(",");//get the value//取得属性值
			if (strings.length > 0 && strings.length != 3) {
				throw new RuntimeException("Task配置错误," + getName() + "的"
						+ parser.getAttributeName(i) + "参数需要3个值。");
			}

			if (parser.getAttributeName(i).equals("time")) {
				mTimes[0] = Integer.parseInt(strings[0]) * 1000;
				mTimes[1] = Integer.parseInt(strings[1]) * 1000;
				mTimes[2] = Integer.parseInt(strings[2]) * 1000;
			} else {
				throw new RuntimeException("Task" + getName() + "的无效参数"
						+ parser.getAttributeName(i));
			}
		}

		mCurTarget = "";
	}

	/**
	 * Drops whole hours: 3725000 ms is 125000 ms within the hour, which gives 2 minutes and 5
	 * seconds.
	 */
	protected final String mill2Minute(long mill) {
		long mMinute = mill % (60 * 60 * 1000) / (60 * 1000);
		long mSecond = mill % (60 * 1000) / 1000;

		return "" + mMinute + GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_20) + mSecond
				+ GameInterface.getInstance().getRunningActivity()
						.getString(R.string.string_des_21);
	}

	@Override
	public LevelManager.EStar getTaskResult() {
		// After finish, the grade is frozen at its last value.
		if (!mFinish) {
			updateTaskResult();
		}

		return mResult;
	}

	/**
	 * Picks the first limit not exceeded, relying on EStar's ordinal order matching mTimes. If the
	 * race time is over every limit, the result is EInvalid.
	 */
	@Override
	protected void updateTaskResult() {
		// With limits 60000,90000,120000, a race time of 100000 passes the first two checks and
		// stops at index 2.
		long mRaceTime = GameInterface.getInstance().getRace().getRaceContext().mTaskInfo.mRaceTime;

		mResult = LevelManager.EStar.EInvalid;
		for (int i = 0; i < mTimes.length; i++) {
			if (mRaceTime <= mTimes[i]) {
				mResult = LevelManager.EStar.values()[i];
				break;
			}
		}
	}
	
	@Override
	public void update(long interval) {
		super.update(interval);

		// The countdown runs to mTimes[2]: 120000 minus 100500 gives 19500, shown as "19". Past
		// the limit, it is clamped to "0".
		if (mOldCount != (int) (mTimes[2] - mTaskInfo.mRaceTime)) {
			mOldCount = (int) (mTimes[2] - mTaskInfo.mRaceTime);
			if (mOldCount < 0) {
				mOldCount = 0;
			}
			mCurResult = "" + (int) (mOldCount * 0.001);
		}
	}
}
