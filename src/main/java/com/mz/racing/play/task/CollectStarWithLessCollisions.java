/*
 * Grades a task by collisions, with fewer collisions earning more stars. reset starts the grade at
 * three stars. Each time the player's collision count changes, the grade drops as the count passes
 * the strictly rising thresholds mCount[0..2]. The grade never rises within a race. The target
 * text shows the one-star limit.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 碰撞次数越少星级越高的任务
 *
 */
public class CollectStarWithLessCollisions extends CollectStarTask {
	protected int[] mCount = new int[3];
	/**
	 * The string lookup runs at construction, so a running activity is needed when this object is
	 * created.
	 */
	protected String mFail =  GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_28);
	protected int mCollidedCount = 0;
	
	@Override
	public int getTargetId() {
		return R.drawable.race_target_14;
	};
	
	@Override
	public void init(XmlPullParser parser) {
		mName = "avoidCollisions";
		mDescStart = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_29);
		mTargetAndStarSame = true;
		mUsedAfterFinishGame = true;
		
		for (int i = 0; i < parser.getAttributeCount(); i++) { //获取各属性名
			if (parser.getAttributeName(i).equals("name"))
				continue;
			String strings[] = parser.getAttributeValue(i).split(",");//get the value//取得属性值
			if (strings.length > 0 && strings.length != 3) {
				throw new RuntimeException("Task配置错误," + getName() + "的"
						+ parser.getAttributeName(i) + "参数需要3个值。");
			}

			if (parser.getAttributeName(i).equals("count")) {
				mCount[0] = Integer.parseInt(strings[0]);
				mCount[1] = Integer.parseInt(strings[1]);
				mCount[2] = Integer.parseInt(strings[2]);
				
				// "2,5,8" passes; equal or falling values such as "2,2,8" throw.
				if (mCount[0] >= mCount[1] || mCount[0] >= mCount[2]
				                      				|| mCount[1] >= mCount[2]) {
					throw new RuntimeException("Task " + getName()
							+ " 的碰撞次数应该递增。");
				}
			} else {
				throw new RuntimeException("Task" + getName() + "的无效参数"
						+ parser.getAttributeName(i));
			}
		}
		
		// With "2,5,8" the target text is "/8".
		mCurTarget = "/" + (int)mCount[2];
	}	
	
	@Override
	public String getCurrentResult() {
		return mCurResult;
	}
	
	@Override
	public void update(long interval) {
		int count = mPlayerScore.getCollidedCount();
		
		// The grade is checked only when the count changes, not on every update.
		if (count  != mCollidedCount) {
			mCollidedCount = count;
			mCurResult = "" + mCollidedCount;

			// With 2,5,8, a jump from 2 to 6 drops EThree to ETwo and then EOne in one update.
			// Reaching EInvalid needs a later change that finds the grade at EOne with more than 8
			// collisions.
			if (mResult == LevelManager.EStar.EThree) {
				if (count > mCount[0]) {
					mResult = LevelManager.EStar.ETwo;
				}
				if (count > mCount[1]) {
					mResult = LevelManager.EStar.EOne;
				}
			} else if (mResult == LevelManager.EStar.ETwo) {
				if (count > mCount[1]) {
					mResult = LevelManager.EStar.EOne;
				}
			} else if (mResult == LevelManager.EStar.EOne) {
				if (count > mCount[2]) {
					mResult = LevelManager.EStar.EInvalid;
				}
			}
		}
	}
	
	@Override
	public LevelManager.EStar getTaskResult() {
		return mResult;
	}
	
	@Override
	public void reset() {
		super.reset();
		
		// Clears the cached count so the first update after a restart sees any non-zero count as a
		// change.
		mCollidedCount = 0;
		mResult = LevelManager.EStar.EThree;
	}
	
	
	@Override
	protected String getFailedDescription() {
		// Formats the failure text with the last collision count cached by update.
		return String.format(GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_30), mCollidedCount);
	}
}
