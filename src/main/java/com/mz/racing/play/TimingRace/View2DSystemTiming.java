/*
 * Drives the timed-race HUD from the player car's components, and does nothing while the system is
 * disabled. Each enabled update pushes lap count, speed, remaining time, countdown digits, hit
 * streaks and minimap progress to Handler2D. Cached last-sent values keep it from resending
 * unchanged data, and reset clears most of them so the next update repaints. Speed and time are
 * throttled by adding frame deltas up to 200 ms intervals. The total lap count is sent once, on
 * the first enabled update after construction.
 */
package com.mz.racing.play.TimingRace;

import android.util.Log;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComItem;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.item.ColdTimeHandler;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.util.Handler2D;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;

public class View2DSystemTiming extends RaceGameSystem {
	/**刷新速度的间隔*/
	private static final long SPEED_UPDATE_INTER = 200;//200毫秒更新一下速度
	/**
	 * Last lap number read from the score; -1 makes the first comparison differ, so the lap is
	 * pushed at once.
	 */
	protected int mPreCircle = -1;
	private int mPreSpeed = -1;
	private long mUpdateSpeedInter = 0;
	
	/**刷新时间的间隔*/
	private static final long TIME_UPDATE_INTER = 200;//200毫秒更新一次时间

	private long mPretime = 0;
	private int lastNum = -1;//显示到最后5秒时用来表示这个状态已经绘制了
	private ComMove mPlayerMove;
	private ComScore mPlayerScore;
	private float mPlayerLastRatio;
	private int mPlayerLastPointIndex;
	private int mSingleCirclePointCounts;
	private float mTotalWarPointCounts;
	private ComWayPoint mPlayerWayPoint;
	private boolean mHasUpdatedTotalCircles;
	private ColdTimeHandler mPlayerItemColdTimeHandler;
	private int mTotalCircles;
	private ComEffect mEffect;
	private int mlastHitNumber;
	private int hitnumberCurrent;
	private NormalRace mRace;
	protected TimingRaceData mRaceData;
	private long mlastTime = -1;
	private boolean showAni = false;

	protected View2DSystemTiming(NormalRace race) {
		super(race.getGameContext());
		Debug.assertNotNull(race);
		mRaceData = (TimingRaceData) race.getRaceData();
		mPlayerScore =  (ComScore) mRaceData.playerCar.getComponent(ComponentType.SCORE);
		mPlayerMove =  (ComMove) mRaceData.playerCar.getComponent(ComponentType.MOVE);
		mTotalCircles = mRaceData.totalCircles;
		mEffect =  (ComEffect) mRaceData.playerCar.getComponent(ComponentType.EFFECT);
		mRace = race;
		mPlayerWayPoint = (ComWayPoint) mRaceData.playerCar.getComponent(ComponentType.WAYPOINT);
		mSingleCirclePointCounts = mRaceData.wayPoints.length;
		// Waypoints per lap times laps, kept as a float so the progress division in clcaRatio is
		// not integer division.
		mTotalWarPointCounts = mSingleCirclePointCounts * mTotalCircles;
		ComItem item = (ComItem) mRaceData.playerCar.getComponent(ComponentType.ITEM);
		mPlayerItemColdTimeHandler = item.getColdTimeHandler();
		Log.i("timing", "this is timing");

	}


	@Override
	public void reset() {
		mPreCircle = -1;
		mPreSpeed = -1;
		mUpdateSpeedInter = 0;
		mPretime = 0;
		lastNum = -1;
		mlastTime = -1;
		showAni = false;
		// -1 never matches a waypoint index, so the updateSmallMap call below always recomputes;
		// the zeroed ratio lets progress start low again.
		mPlayerLastPointIndex = -1;
		mPlayerLastRatio = 0;
		updateSmallMap();//更新小地图里的自身位置

		mEffect.showTimeoutWarning = 1;
		Handler2D.updateCountDown(-1);//初始化把不需要的图片隐藏掉
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void update(long delta) {
		if (!isEnable()) {
			return;
		}
		// Feeds the speed throttle; updateSpeed zeroes it only when it actually pushes a value.
		mUpdateSpeedInter += delta;
		if (!mHasUpdatedTotalCircles) {
			updateTotalCircles();
		}
		updateCircles();
		updateSpeed();
		updateTime(delta);//更新UI上的时间图标
		updateSeriesHitNum();//更新连击图标
		updateSmallMap();//更新小地图里的自身位置
		updateItemColdTime();//更新道具冷却状态
		updatePoliceCursor(delta);//更新警车的指针
	}

	public void updateSeriesHitNum() {
		mlastHitNumber = hitnumberCurrent;
		hitnumberCurrent = mPlayerScore.getCurrSerialDestroys();
		// Fires only when the streak grows; a drop back to zero or an unchanged count shows
		// nothing.
		if(hitnumberCurrent != 0 && mlastHitNumber < hitnumberCurrent){//最近击中数字大于保存的数字的时候,播放特效
			SeriesActionTipsManager.getInstance().setHandlerMsg(SeriesActionTipsManager.SerieActionType.MSG_SERIES_HIT_DESTOR, hitnumberCurrent);
		}
	}

	private void updatePoliceCursor(long delta) {
		Handler2D.updatePoliceCursor(delta);
	}

	private void updateItemColdTime() {
		// Clears any raised flag in the handler's array; a null array is skipped.
		boolean[] needUpdate = mPlayerItemColdTimeHandler.getUpdatingItemIndex();
		for(int i = 0; needUpdate != null && i < needUpdate.length; i++) {
			if(needUpdate[i]) {
				needUpdate[i] = false;
			}
		}

	}

	/**更新显示的圈数*/
	protected void updateCircles() {
		if (mPreCircle != mPlayerScore.getCircle()) {
			mPreCircle = mPlayerScore.getCircle();
			// Laps at or past the total are not sent, so the display keeps the last lap; zero or
			// negative laps show as 0.
			if (mPreCircle < mTotalCircles) {// 大于的时候不修改
				int num = 0;
				if(mPreCircle > 0){
					num = mPreCircle;
				}
				Handler2D.updateCurrentCircle(num);
			}
		}
	}

	/**更新小地图数据*/
	protected void updateSmallMap() {
		int playerNextIndex = mPlayerWayPoint.getNextIndex();
		if(playerNextIndex != mPlayerLastPointIndex) {
			float playerRatio = clcaRatio();
			mPlayerLastRatio = playerRatio;
			Handler2D.updateProgress(playerRatio, -1);
		}
	}

	/**更新时间显示*/
	protected void updateTime(long delta) {
		// A value of 0 means a fresh start, so the time is drawn at once. After that it redraws
		// only once the added deltas pass 200 ms, subtracting 200 to keep the remainder: with 16
		// ms frames it reaches 208, drops to 8, redraws, then adds the frame to reach 24.
		if(mPretime == 0) {
			doUpdateTime();
		} else if(mPretime > TIME_UPDATE_INTER) {
			mPretime -= TIME_UPDATE_INTER;
			doUpdateTime();
		}
		mPretime += delta;
	}

	private float clcaRatio() {
		// Progress is waypoints passed over all waypoints in the race: 10 per lap and 3 laps give
		// 30, so round 1 with next index 4 gives 14/30, about 0.47. The result never drops below
		// the previous ratio and is capped at 1.
		int nextIndex = mPlayerWayPoint.getNextIndex();
		int currentPointCounts = mPlayerWayPoint.getRound() * mSingleCirclePointCounts + nextIndex;
		float ratio = currentPointCounts / mTotalWarPointCounts;
		if(ratio < mPlayerLastRatio) {
			ratio = mPlayerLastRatio;
		}
		if(ratio > 1) {
			ratio = 1;
		}
		mPlayerLastPointIndex = nextIndex;
		mPlayerLastRatio = ratio;
		return ratio;
	}

	private void doUpdateTime() {
		long leftTime = mRace.getRaceContext().getRaceLeftTime();
		if(mlastTime != leftTime) {
			mlastTime = leftTime;
			// Below 6000 ms the time is sent with flag 1 instead of 0, and the countdown digit is
			// sent once per whole second: 4999 ms gives 4, which is not sent again until it
			// becomes 3.
			if(leftTime < 6000){
				Handler2D.updateTime(leftTime, 1);
			}
			else{
				Handler2D.updateTime(leftTime, 0);
			}
			if(leftTime < 6000){
			if(leftTime / 1000 != lastNum){		
				Handler2D.updateCountDown((int) (leftTime / 1000));
				lastNum = (int) (leftTime / 1000);
			}
			if(!showAni){
				mEffect.showTimeoutWarning = 2;
			}
		}
		}
	}

	private void updateSpeed() {
		// Pushes only after at least 200 ms have built up and the real speed differs from the last
		// sent value; negative speeds are shown as 0.
		if(mUpdateSpeedInter >= SPEED_UPDATE_INTER && mPreSpeed != mPlayerMove.getRealSpeed()) {
			mPreSpeed = (int)mPlayerMove.getRealSpeed();
			if (mPreSpeed < 0) {
				mPreSpeed = 0;
			}
			Handler2D.updateSpeed(mPreSpeed);
			mUpdateSpeedInter = 0;

		}
	}

	private void updateTotalCircles() {
		// update calls this until the flag is set, so the total goes out on the first enabled
		// update only.
		Handler2D.updateTotalCircle(mTotalCircles);
		mHasUpdatedTotalCircles = true;
	}
}
