/*
 * Decides when a boss fight ends. In a timed fight that allows extra time, running past the total
 * time first asks the player and pauses. Later calls then poll GameInterface flags until the
 * player answers, which either restarts the clock or finishes the fight. Otherwise the current
 * star task decides, and reset also resets that task.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.normalrace.ResultSystem;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.util.Handler2D;
import com.mz.racing.view2d.game.GameViewManager;

public class BossFightResultSystem extends ResultSystem {
	protected BossFightData mRaceData;

	protected RaceContext.TaskInfo mTaskInfo;
	private   TaskSystem mTaskSys;
	
	/**
	 * True until the time-out prompt is shown; it is set back after the player answers so that a
	 * later time-out prompts again.
	 */
	private   boolean    isFirstAddTime = true;

	public BossFightResultSystem(Race race, TaskSystem taskSys) {
		super(race);
		mRaceData = (BossFightData) race.getRaceData();
		mTaskSys = taskSys;
		mTaskInfo = mRace.getRaceContext().mTaskInfo;
	}

	@Override
	protected boolean isFinishing(long delta) {
		boolean bResult = false;
		// 完成任务，游戏结束
		if (mRaceData.isShowRaceTime() && mRaceData.canAddTime()) {
			// The result stays false on every call while the prompt is unanswered.
			if (mTaskInfo.mRaceTime > mRaceData.getTotalRaceTime()) {
				if (isFirstAddTime) {
					Message msg = Message.obtain();
					// ask whether to add time, then pause
					msg.what = 40;
					GameViewManager.getInstance().mHandler.sendMessage(msg);
					JpctlUtils.mainThreadHandler.sendEmptyMessage(3400);
					isFirstAddTime = false;
				} else {
					if (GameInterface.getInstance().getOnclickAddTime()) {
						GameInterface.getInstance().setOnclickAddTime(false);
						// Extra time accepted: the system and the race clock restart at zero, and
						// the countdown display is refreshed.
						if (GameInterface.getInstance().getAddTimeOfTimeRace()) {
							GameInterface.getInstance().setAddTimeOfTimeRace(false);
							reset();
							mRace.getRaceContext().setRaceTime(0);
							mTaskInfo.mRaceTime = 0;
							Handler2D.updateCountDown(-1);
							Handler2D.updateFlashTimeout(false, false);
							isFirstAddTime = true;
						} else {
							// Extra time refused: the fight finishes on this call.
							GameInterface.getInstance().setAddTimeOfTimeRace(false);
							isFirstAddTime = true;
							bResult = true;
						}
					} 
				}
			}
		} else {
			bResult = mTaskSys.getCurrentStarTask().isFinishing();
		}
		return bResult;
	}

	@Override
	public void reset() {
		super.reset();
		if (mTaskSys != null) {
			if (mTaskSys.getCurrentStarTask() != null) {
				mTaskSys.getCurrentStarTask().reset();
			}
		}
	}

	@Override
	protected void onFinished() {
		// 完成任务，游戏结束
		super.onFinished();
	}

}
