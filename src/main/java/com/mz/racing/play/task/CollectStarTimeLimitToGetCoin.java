/*
 * Grades a coin-collecting task by stars. It reads three coin counts and three time limits from
 * XML attributes, storing the time limits as milliseconds. Each update it compares the global gold
 * pickup count and the race time against those limits. init replaces the parent's parsing entirely
 * and checks that coin counts fall and time limits rise from three stars to one. The grade only
 * ever moves upward. setCount builds the "/N" target text.
 */
package com.mz.racing.play.task;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 限定时间内收集金币的任务
 *
 */
public class CollectStarTimeLimitToGetCoin extends CollectStarTimeLimited {
	/**
	 * Index 0 is the three-star coin count, 1 the two-star count and 2 the one-star count; init
	 * enforces mCount[0] >= mCount[1] >= mCount[2].
	 */
	protected int[] mCount = new int[3];
	protected Race mRace;
	/**
	 * Refreshed on every update and read by getCurrentResult, so the shown count lags by at most
	 * one update.
	 */
	protected int mGoldNum;
	
	@Override
	public int getTargetId() {
		return R.drawable.race_target_08;
	};
	
	
	@Override
	public void initTask(Race race) {
		super.initTask(race);
		mRace = race;
	}
	
	@Override
	public void init(XmlPullParser parser) {
		mName = "timeToGetCoin";
		// super.init is not called, so this loop replaces the parent's attribute parsing and its
		// default descriptions.
		mDescStart = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_23);
		mDescEnd = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_24);
		mShowLap = false;

		for (int i = 0; i < parser.getAttributeCount(); i++) { //获取各属性名
			if (parser.getAttributeName(i).equals("name"))
				continue;
			String strings[] = parser.getAttributeValue(i).split(",");//get the value//取得属性值
			// A value such as "10,5" splits into two parts and throws.
			if (strings.length > 0 && strings.length != 3) {
				throw new RuntimeException("Task配置错误," + getName() + "的"
						+ parser.getAttributeName(i) + "参数需要3个值。");
			}
			if (parser.getAttributeName(i).equals("count")) {
				mCount[0] = Integer.parseInt(strings[0]);
				mCount[1] = Integer.parseInt(strings[1]);
				mCount[2] = Integer.parseInt(strings[2]);

				// For example, "30,20,10" passes and "10,20,30" throws; equal neighbours such as
				// "20,20,10" are allowed.
				if (mCount[0] < mCount[1] || mCount[0] < mCount[2]
						|| mCount[1] < mCount[2]) {
					throw new RuntimeException("Task " + getName()
							+ " 获取金币的数量应该递减。");
				}
			} else if (parser.getAttributeName(i).equals("time")) {
				// Seconds become milliseconds: "60,90,120" gives 60000, 90000 and 120000.
				mTimes[0] = Integer.parseInt(strings[0]) * 1000;
				mTimes[1] = Integer.parseInt(strings[1]) * 1000;
				mTimes[2] = Integer.parseInt(strings[2]) * 1000;
				
				if (mTimes[0] > mTimes[1] || mTimes[0] > mTimes[2]
				                    				|| mTimes[1] > mTimes[2]) {
					throw new RuntimeException("Task" + getName() + "的时间应该递增。");
				}
			} else {
				throw new RuntimeException("Task" + getName() + "的无效参数"
						+ parser.getAttributeName(i));
			}
		}

		// mRace is set only in initTask; while it is still null, the target text is empty.
		setCount(0);
	}

	@Override
	public void update(long interval) {
		mGoldNum =GameInterface.getCurrentPickedCount(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold);

		// The checks run from one star to three, so the last one satisfied wins. With counts
		// 30,20,10 and times 60000,90000,120000, 25 coins at 80000 ms gives EOne and then ETwo,
		// but not EThree. Once a star level is earned, it is kept after its time limit passes.
		if (mResult == LevelManager.EStar.EInvalid) {
			if (mGoldNum >= mCount[2] && mTaskInfo.mRaceTime <= mTimes[2])
				mResult = LevelManager.EStar.EOne;
			if (mGoldNum >= mCount[1] && mTaskInfo.mRaceTime <= mTimes[1])
				mResult = LevelManager.EStar.ETwo;
			if (mGoldNum >= mCount[0] && mTaskInfo.mRaceTime <= mTimes[0])
				mResult = LevelManager.EStar.EThree;
		} else if (mResult == LevelManager.EStar.EOne) {
			if (mGoldNum >= mCount[1] && mTaskInfo.mRaceTime <= mTimes[1])
				mResult = LevelManager.EStar.ETwo;
			if (mGoldNum >= mCount[0] && mTaskInfo.mRaceTime <= mTimes[0])
				mResult = LevelManager.EStar.EThree;
		} else if (mResult == LevelManager.EStar.ETwo) {
			if (mGoldNum >= mCount[0] && mTaskInfo.mRaceTime <= mTimes[0])
				mResult = LevelManager.EStar.EThree;
		}
	}

	@Override
	public LevelManager.EStar getTaskResult() {
		return mResult;
	}

	
	@Override
	public String getCurrentResult() {
		// The text is rebuilt only when the count changes, so no new string is built on each call.
		if (mOldCount != mGoldNum) {
			
			mOldCount = mGoldNum;
			mCurResult = "" + mOldCount;
		}
		
		return mCurResult;
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// Restores the target to the three-star count after the parent's reset.
		setCount(0);
	}
	

	/**
	 * The index selects which threshold to show. In a GOLD race, or before initTask, the target is
	 * blank, and the index is then never used.
	 */
	public void setCount(int index) {
		if (mRace != null && mRace.getType() != Race.RaceType.GOLD) {
			mCurTarget = "/" + mCount[index];
		} else {
			mCurTarget = "";
		}
	}
	
	
}
