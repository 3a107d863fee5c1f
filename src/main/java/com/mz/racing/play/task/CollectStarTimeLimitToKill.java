/*
 * Grades a boss-kill task by how fast the boss dies. Time limits come from the parent's "time"
 * parsing; only the name and end description are replaced. Until the player kills the boss, each
 * update regrades from the elapsed race time. The grade freezes from the update that detects the
 * kill. isFinishing ends the race once the time is past every limit. initTask needs BossFightData
 * race data.
 */
package com.mz.racing.play.task;

import android.os.Message;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 杀死BOSS车辆赛道
 *
 */
public class CollectStarTimeLimitToKill extends CollectStarTimeLimited {
	protected boolean mBossDied;
	protected BossFightData mBossFightRaceDate;
	protected Race mRace;

	@Override
	public void initTask(Race race) {
		super.initTask(race);
		mTargetAndStarSame = true;
		// This cast throws ClassCastException unless the race data is BossFightData.
		mBossFightRaceDate = (BossFightData) race.getRaceData();
		
		mRace = race;
	}
	
	@Override
	public void init(XmlPullParser parse) {
		super.init(parse);
		
		mName = "timeToKill";
		mDescEnd = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_25);
		mBossDied = false;
	}

	
	@Override
	public int getTargetId() {
		return R.drawable.race_target_06;
	};
	
	@Override
	public void update(long interval) {
		// The parent update keeps the countdown text to mTimes[2] current.
		super.update(interval);

		if (!mBossDied) {
			// mBossDied is set before grading, so the grade is still computed for the update that
			// sees the kill, and is frozen after it.
			mBossDied = mPlayerScore.isBossKilled();
			
			long mTime = mTaskInfo.mRaceTime;
			// With limits 60000,90000,120000 ms, a race time of 75000 gives ETwo and 130000 gives
			// EInvalid.
			if (mTime <= mTimes[0]) {
				mResult = LevelManager.EStar.EThree;
			} else if (mTime <= mTimes[1]) {
				mResult = LevelManager.EStar.ETwo;
			} else if (mTime <= mTimes[2]) {
				mResult = LevelManager.EStar.EOne;
			} else {
				mResult = LevelManager.EStar.EInvalid;
			}
		}

	}

	@Override
	public boolean isFinishing() {
		// True once the time passes mTimes[2] without a kill, which ends the game under ITask's
		// rule.
		return mResult == LevelManager.EStar.EInvalid;
	}

	@Override
	public LevelManager.EStar getTaskResult() {
		return mResult;
	}

	@Override
	public void reset() {
		super.reset();
		
		// Each restart begins at three stars and loses them only as update regrades.
		mResult = LevelManager.EStar.EThree;
		mBossDied = false;
		mBossFightRaceDate.setShowRaceTime(true);
		mBossFightRaceDate.setCanAddTime(true);
		// The race clock runs to the one-star limit, the latest time that still earns a star.
		mBossFightRaceDate.setTotalRaceTime(mTimes[2]);
		// 通知游戏界面
		Message bossHpShow = Message.obtain();
		bossHpShow.what = 19;
		bossHpShow.arg1 = 1;
		// The notice goes through the game view's handler, so its handling runs on that handler's
		// thread rather than inside reset.
		GameViewManager.getInstance().mHandler.sendMessage(bossHpShow);
	}

	@Override
	public void onDestroy() {
		// Once these are nulled, reset would throw, so reset must not follow onDestroy.
		mBossFightRaceDate = null;
		mRace = null;
		super.onDestroy();
	}

}
