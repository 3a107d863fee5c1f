/*
 * Abstract base for star-rated race tasks. The expected order is init from the XML config, then
 * initTask to bind the race's task info and the player's score component, then active or reset,
 * per-frame update calls, and finally finish. finish runs finishTask only once: it turns the
 * result into 0 to 3 stars, records them in the map save, sets completion or a failure reason, and
 * then drops the race references.
 */
package com.mz.racing.play.task;

import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

import org.xmlpull.v1.XmlPullParser;

public abstract class CollectStarTask extends TaskBase {
	protected boolean mFinish;
	protected boolean mCompleted;
	protected boolean mIsFirstThreeStar;
	protected String mName;
	protected String mDescStart = "";
	protected String mDescEnd = "";
	protected String mCurTarget = "";
	protected LevelManager.EStar mOldCurrentStar = EStar.ETwo;
	protected int mOldCount = -1;
	protected boolean mShowLap = true;
	protected boolean mTargetAndStarSame = false;
	protected boolean mUsedAfterFinishGame = false;

	public boolean isFirstThreeStar() {
		return mIsFirstThreeStar;
	}

	public boolean isUsedAfterFinishGame() {
		return mUsedAfterFinishGame;
	}

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public String getDescStart() {
		return mDescStart;
	}

	@Override
	public String getDescEnd() {
		return mDescEnd;
	}

	/**
	 * These are set by initTask and nulled by onDestroy, so reset and onPlayerHitted need initTask
	 * first and fail with a null reference after finish.
	 */
	protected RaceContext.TaskInfo mTaskInfo;
	protected ComScore mPlayerScore;

	protected String getFailedDescription() {
		return mName;
	}

	@Override
	public void init(XmlPullParser parser) {

	}

	public void initTask(Race race) {
		mTaskInfo = race.getRaceContext().mTaskInfo;
		mPlayerScore = (ComScore) race.getRaceData().playerCar
				.getComponent(Component.ComponentType.SCORE);
	}

	protected void updateTaskResult() {

	}

	public EStar getTaskResult() {
		return mResult;
	}

	/**
	 * EInvalid is the "no star" state; getStar turns it into 0.
	 */
	protected EStar mResult = EStar.EInvalid;

	public EStar getTarget() {
		return EStar.EInvalid;
	}

	@Override
	public String getCurrentResult() {
		return mCurResult;
	}

	@Override
	public String getCurrentTarget() {
		return mCurTarget;
	}

	protected String mCurResult = "";

	@Override
	public boolean isFinishing() {
		return false;
	}

	@Override
	public boolean isCompleted() {
		return mCompleted;
	}

	public void onPlayerHitted() {
		mTaskInfo.mBeHittedCounts++;
	}

	public int getStar() {
		// Stars are 3 minus the ordinal, so the first enum constant is 3 stars and an ordinal of 3
		// or more gives 0 or less.
		return 3 - getTaskResult().ordinal();
	}

	@Override
	public void update(long delta) {

	}

	public void active() {
		reset();
	}

	@Override
	public void finish() {
		// mFinish makes repeated finish calls harmless; onFinish sets it after recording and
		// before the references are nulled.
		if (!mFinish) {
			onFinish();
		}
	}

	protected void onFinish() {
		finishTask();
		mFinish = true;
		onDestroy();
	}

	public void onDestroy() {
		mTaskInfo = null;
		mPlayerScore = null;
	}

	protected void finishTask() {
		// In a first boss challenge the task counts as completed without any star being recorded.
		if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS
				&& GameInterface.getInstance().isFirstChallgeBoss()) {
			mCompleted = true;
		} else {
			ModelSave save = GameInterface.getInstance()
				.getCurrentMapModelSave();
			// When the game view reports OK and the game is over, a random-enemy challenge clears
			// its result, and any other run requires a save and records 0 stars.
			if (GameViewManager.isOk()
					&& SystemManager.getInstance().isGameOver()) {
				if (Util.isChallengeRandomEnemies()) {
					mResult = EStar.EInvalid;
					mCompleted = false;
				} else {
					if (save == null) {
						throw new RuntimeException(
								"Current map don't have save!!!");
					}
					save.updateMaxStar(0);
				}
			} else {
				if (Util.isChallengeRandomEnemies()) {
					// getTaskResult is called to refresh mResult in subclasses that recompute it,
					// before the star count is derived.
					getTaskResult();
					int star = 3 - mResult.ordinal();
					mCompleted = star <= 0 ? false : true;
					if (!mCompleted) {
						SystemManager.getInstance().getTaskSystem()
								.setFailedReason(getFailedDescription());
					}
				}else{
					getTaskResult();
					int star = 3 - mResult.ordinal();
					mCompleted = star > 0 ? true : false;
					// Without a save, nothing is recorded and no failure reason is set, even if no
					// stars were earned.
					if (save != null) {
						// The first-three-star flag is set only if the stored maximum was below 3
						// before this update.
						if (star == 3 && save.getMaxStar() < star) {
							mIsFirstThreeStar = true;
						}
						save.updateMaxStar(star);
						if (mCompleted) {
							GameInterface.getInstance().getCurrentMapModel().onGoThrough();
						} else {
							SystemManager.getInstance().getTaskSystem().setFailedReason(getFailedDescription());
						}
					}
				}
			}
		}
	}

	public boolean isTargetAndStarSame() {
		return mTargetAndStarSame;
	}

	@Override
	public void reset() {
		mFinish = false;
		mCompleted = false;
		mIsFirstThreeStar = false;
		mResult = EStar.EInvalid;
		mOldCurrentStar = EStar.ETwo;
		mOldCount = -1;
		// Also clears the shared race task counters, so this needs a bound mTaskInfo.
		mTaskInfo.resetTaskInfo();
	}

	public boolean isShowLap() {
		return mShowLap;
	}

	public void setResult(EStar result) {
		mResult = result;
	}
	
	public abstract int getTargetId();
}
