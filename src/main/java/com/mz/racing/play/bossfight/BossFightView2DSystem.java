/*
 * Updates the boss-fight HUD each frame. It refreshes the ranking display with -1, -1, shows a
 * series-hit tip when the player's consecutive-destroy count rises, and, when race time display is
 * on, sends the remaining time at most every 200 units of elapsed time and only when it changed.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.util.Handler2D;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;

public class BossFightView2DSystem extends RaceGameSystem{
	protected final long TIME_UPDATE_INTER = 200;//更新时间间隔
	protected long mUpdateTimeInter=0;
	protected int mPreTime=-1;
	
	protected ComScore mPlayerScore;
	
	protected RaceContext mRaceContext;
	
	protected BossFightData mBossFightData;
	
	/**
	 * Hit counts from this frame and the previous one; reset leaves them unchanged.
	 */
	private int hitnumberCurrent;//当前hit命中
	private int mlastHitNumber;//上一次hit命中
	
	public BossFightView2DSystem(Race race) {
		super(race.getGameContext());
		mPlayerScore = (ComScore) race.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);
		mRaceContext = race.getRaceContext();
		
		mBossFightData = (BossFightData) race.getRaceData();
	}

	@Override
	public void update(long timeElapsed) {
		Handler2D.updateRanking(-1,-1);
		updateSeriesHitNum();
		updateTime(timeElapsed);
	}

	/**
	 * Example: last 2 and now 3 posts a tip with 3; a drop to 0 posts nothing.
	 */
	public void updateSeriesHitNum() {
		mlastHitNumber= hitnumberCurrent;
		hitnumberCurrent= mPlayerScore.getCurrSerialDestroys();
		if(hitnumberCurrent!=0&&mlastHitNumber<hitnumberCurrent)
		SeriesActionTipsManager.getInstance().setHandlerMsg(SeriesActionTipsManager.SerieActionType.MSG_SERIES_HIT_DESTOR, hitnumberCurrent);//攻击	
	}
	
	protected void updateTime(long timeElapsed){
		if(mBossFightData.isShowRaceTime()){
			long time = mRaceContext.mTaskInfo.mRaceTime;
			// Remaining time is total minus elapsed, e.g. total 90000 and elapsed 30000 give
			// 60000.
			time = mBossFightData.getTotalRaceTime()-time;
			mUpdateTimeInter+=timeElapsed;
			if(mUpdateTimeInter>=TIME_UPDATE_INTER){
				// The interval is cleared only when a new value is sent, so an unchanged time
				// keeps the accumulator full and the next change is sent at once.
				if(mPreTime != time){//时间有变化
					mPreTime = (int)time;
					Handler2D.updateTime(mPreTime,0);
					mUpdateTimeInter=0;
				}
			}
		}
	}
	
	@Override
	public void reset() {
		// -1 makes the next time check treat any value as a change.
		mPreTime=-1;
		mUpdateTimeInter=0;
	}

}
