/*
 * Decides when a timing race ends and publishes the remaining time every frame. Elapsed time
 * builds up in mTime and is compared with the total limit. Finishing all laps ends the race. At
 * timeout the race ends right away if a valid star result already exists and that task is not
 * marked as used after finishing. Otherwise the player is first prompted to add time, and later
 * frames poll GameInterface for the choice: adding time resets the clock, and declining ends the
 * race. Picking up plus-time through TimingPlustimeHandler restores the full limit.
 */
package com.mz.racing.play.TimingRace;

import android.os.Message;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.ResultSystem;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.Handler2D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * @description 计时赛的结果判定系统
 */

public class TimingResultSystem extends ResultSystem {
	protected TimingRaceData mRaceData;
	protected ComEffect mEffect;
	protected NormalRace mRace;
	protected long mTime;
	/**
	 * Whether the add-time prompt still has to be shown. It is set back to true after the player
	 * answers, so a later timeout prompts again.
	 */
	private boolean isFirstAddTime = true;

	private float distance;

	protected TimingResultSystem(NormalRace race, long raceTime) {
		super(race);
		mRaceData = (TimingRaceData) race.getRaceData();
		mEffect = (ComEffect) mRaceData.playerCar
				.getComponent(Component.ComponentType.EFFECT);
		mRace = race;
		// The remaining time is published at construction so that the display has a value before
		// the first update.
		mRace.getRaceContext().setRaceLeftTime(getLeftTime());
	}

	@Override
	public void reset() {
		super.reset();
		mTime = 0;
		mRace.getRaceContext().setRaceLeftTime(getLeftTime());
	}

	@Override
	public void update(long delta) {
		super.update(delta);
		mRace.getRaceContext().setRaceLeftTime(getLeftTime());
		Handler2D.updateRanking(-1, mPlayerScore.ranking);
	}

	@Override
	protected boolean isFinishing(long delta) {
		if (mPlayerScore.getCircle() == mRaceData.totalCircles) {
			Handler2D.updateCountDown(-1);
			mEffect.showTimeoutWarning = 1;
			Handler2D.updateRanking(-1, mPlayerScore.ranking);
			Thread.yield();
			return true;
		} else {
			mTime += delta;
			// mTime is added to before the check and keeps growing while the prompt is waiting.
			if (mTime >= mRaceData.getTotalTime() && !TimingPlustimeHandler.isCollision) {

				TaskSystem taskSystem = SystemManager.getInstance().getTaskSystem();
				LevelManager.EStar StarsGet = taskSystem.getCurrentStarTask().getTaskResult();
				if (StarsGet != LevelManager.EStar.EInvalid && !taskSystem.getCurrentStarTask().isUsedAfterFinishGame()) {
					timeOut();
					return true;
				} else {
					mEffect.showTimeoutWarning = 1;
					// The prompt is only sent once per timeout. After that, each frame polls for
					// the player's click.
					if (isFirstAddTime) {
						// 第一次超时，提示玩家加时
						Message msg = Message.obtain();
						msg.what = 40;
						GameViewManager.getInstance().mHandler.sendMessage(msg);
						JpctlUtils.mainThreadHandler.sendEmptyMessage(3400);
						isFirstAddTime = false;
					} else {
						if (GameInterface.getInstance().getOnclickAddTime()) {
							GameInterface.getInstance().setOnclickAddTime(false);
							if (GameInterface.getInstance().getAddTimeOfTimeRace()) {
								isFirstAddTime = true;
								GameInterface.getInstance().setAddTimeOfTimeRace(false);
								// reset sets mTime back to 0, so the full limit is available again
								// and the race goes on.
								reset();
								mRace.getRaceContext().setRaceTime(0);

								Handler2D.updateCountDown(-1);
								Handler2D.updateFlashTimeout(false, false);
								if (GameInterface.getInstance().getRaceEnv().raceType == Race.RaceType.ELIMINATE
										|| GameInterface.getInstance().getRaceEnv().raceType == Race.RaceType.TIMING) {
									Handler2D.updateFlashTimeout(false, -1.0f);
								}
								return false;
							} else {
								isFirstAddTime = true;
								GameInterface.getInstance().setAddTimeOfTimeRace(false);
								// Declining the extra time marks a star task that is used after
								// finishing as invalid before the race times out.
								if (taskSystem.getCurrentStarTask().isUsedAfterFinishGame()) {
									taskSystem.getCurrentStarTask().setResult(LevelManager.EStar.EInvalid);
								}
								timeOut();
								return true;
							}
						}
					}

				}
			} else if (TimingPlustimeHandler.isCollision) {
				Handler2D.updateCountDown(-1);
				Handler2D.updateFlashTimeout(false, false);
				mEffect.showTimeoutWarning = 1;
				mTime = 0;
				Handler2D.updateTime(this.getLeftTime(), 0);
				TimingPlustimeHandler.isCollision = false;
			}
		}
		return false;
	}

	/**
	 * Clamped at zero. For example, a 60000 limit with mTime 61000 gives 0 and not -1000.
	 */
	protected long getLeftTime() {
		long time = mRaceData.getTotalTime() - mTime;
		if (time < 0)
			time = 0;
		return time;
	}

	protected void timeOut() {
		Handler2D.updateCountDown(-1);
		Handler2D.updateFlashTimeout(false, false);
		mEffect.showTimeoutWarning = 1;
		Handler2D.updateTime(0, 0);
		// A timeout is reported as ranking 0.
		mPlayerScore.ranking = 0;
		Handler2D.updateRanking(-1, mPlayerScore.ranking);
		Thread.yield();
	}

	private float getTargetDistance() {

		SimpleVector mStartPos = Res.object3d.get("start").getTransformedCenter(Util.msGlobalVec_0);
		SimpleVector finishPos = SimpleVector.create(-6875.3086f, 1.6591148f, -1178.9535f);
		distance = mStartPos.distance(finishPos);
		return distance;
	}
}
