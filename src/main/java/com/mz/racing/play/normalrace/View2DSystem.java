/*
 * Pushes the player's race state to the 2D overlay through static Handler2D calls once per frame.
 * The constructor caches the player's score, move, waypoint and item components and each NPC's
 * waypoint and score components, registers for message 3700 and shows the first ranking. update()
 * adds the frame delta to three throttle counters, then calls each sub-updater in a fixed order.
 * Several of them remember the last value sent in an mPre* field and call Handler2D only when it
 * changes, so reset() sets those fields back to -1 to force a redraw.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComItem;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.item.ColdTimeHandler;
import com.mz.racing.util.Handler2D;
import com.mz.racing.view2d.dialog.SeriesActionTipsManager;

public class View2DSystem extends RaceGameSystem implements Race.MessageListener {

	/**
	 * -1 marks "nothing sent yet", so the next check sends whatever the current value is.
	 */
	protected int mPreCircle = -1;
	private int mPreRanking = -1;
	// player
	private int mPreTime = -1;
	private int mPreSpeed = -1;
	/**
	 * These three counters sum the delta passed to update since the last speed, time and map push.
	 * Each is compared with the matching *_INTER constant below.
	 */
	private long mUpdateSpeedInter = 0;
	private long mUpdateTimeInter = 0;
	private long mUpdateMapInter = 0;

	protected RaceContext mRaceContext;
	protected int mNpcNum;

	protected ComScore mPlayerScore;
	private ComMove mPlayerMove;
	private int mTotalCircles;
	private ComWayPoint mPlayerWayPoint;
	private int mSingleCirclePointCounts;// the single circle waypoints count
	/**
	 * Waypoints in the whole race, used as the divisor for map progress. For example, 20 waypoints
	 * per lap times 3 laps gives 60. It is a float, so the division in clcaRatio is not integer
	 * division.
	 */
	private float mTotalWarPointCounts;// total War Point Counts
	private ComWayPoint[] mNpcWayPoints;
	protected ComScore[] mNpcScores;
	private int[] mNpcPreRankings;// 缓存上一次排名
	private ColdTimeHandler mPlayerItemColdTimeHandler;
	private boolean mHasUpdatedTotalCircles;
	private static final long SPEED_UPDATE_INTER = 100;
	private static final long TIME_UPDATE_INTER = 200;
	private static final long MAP_UPDATE_INTER = 200;
	/**
	 * Only the player's next index is shifted by this amount in clcaRatio; NPC indices are used as
	 * they are.
	 */
	private final int pointAhead = 2;// waypoint 前移量，因为waypoint的index是移动后的计算，所以前移2个索引孝够不优美，但是有效

	public View2DSystem(final NormalRace race) {
		super(race.getGameContext());
		mRaceContext = race.getRaceContext();
		NormalRaceData raceData = race.getRaceData();
		mNpcNum = raceData.npcNum;
		mPlayerScore = (ComScore) raceData.playerCar
				.getComponent(Component.ComponentType.SCORE);
		mPlayerMove = (ComMove) raceData.playerCar
				.getComponent(Component.ComponentType.MOVE);
		mTotalCircles = raceData.totalCircles;
		mPlayerWayPoint = (ComWayPoint) raceData.playerCar
				.getComponent(Component.ComponentType.WAYPOINT);
		mSingleCirclePointCounts = raceData.wayPoints.length;
		mTotalWarPointCounts = mSingleCirclePointCounts * mTotalCircles;

		// All three arrays are indexed by NPC slot 0..mNpcNum-1, the same order as
		// raceData.npcCars.
		mNpcWayPoints = new ComWayPoint[mNpcNum];
		mNpcScores = new ComScore[mNpcNum];
		mNpcPreRankings = new int[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			mNpcWayPoints[i] = (ComWayPoint) raceData.npcCars[i]
					.getComponent(Component.ComponentType.WAYPOINT);
			mNpcScores[i] = (ComScore) raceData.npcCars[i]
					.getComponent(Component.ComponentType.SCORE);
		}

		ComItem item = (ComItem) raceData.playerCar
				.getComponent(Component.ComponentType.ITEM);
		mPlayerItemColdTimeHandler = item.getColdTimeHandler();

		// The id must match the case in handleMessage, which throws for any other id.
		race.registerMessageListener(3700, this);

		this.initRanking();
	}

	@Override
	public void handleMessage(int msgId, Object[] msgData) {
		switch (msgId) {
		case 3700:
			// Only the first element of msgData is used; its toString() is the text shown.
			Handler2D.showTaskSuccess(msgData[0].toString());
			break;
		default:
			// Any id other than 3700 is treated as a wiring error and thrown.
			throw new RuntimeException("this is error msgId=" + msgId);
		}
	}

	@Override
	public void reset() {
		mPreCircle = -1;
		mPreRanking = -1;
		mPreTime = -1;
		mPreSpeed = -1;
		mUpdateSpeedInter = 0;
		mUpdateTimeInter = 0;
		mUpdateMapInter = 0;
		// The map is pushed at once instead of waiting for MAP_UPDATE_INTER to elapse.
		doUpdateSmallMap();
		initRanking();
	}

	@Override
	public void update(final long delta) {
		if (!isEnable()) {
			return;
		}
		mUpdateSpeedInter += delta;
		mUpdateTimeInter += delta;
		mUpdateMapInter += delta;

		// The total lap count is sent once per instance. reset() does not clear this flag, so the
		// count is not sent again after a reset.
		if (!mHasUpdatedTotalCircles) {
			updateTotalCircles();
		}

		updateCircles();

		updateSmallMap();

		updateRanking();

		updateSpeed();

		updateTime();

		updateItemColdTime();

		updateSeriesHitNum();

		updateSeriesFlynum();

		updatePoliceCursor(delta);
	}

	private void updatePoliceCursor(long delta) {
		Handler2D.updatePoliceCursor(delta);
	}

	/*
	 * 连续击毁
	 */
	private int hitnumberCurrent;
	private int mlastHitNumber;

	/**
	 * 更新连续命中的个数
	 */
	public void updateSeriesHitNum() {
		// The old count is saved before the new one is read, so the tip fires only on a frame
		// where the count grows. A count that stays the same or drops to zero shows nothing.
		mlastHitNumber = hitnumberCurrent;
		hitnumberCurrent = mPlayerScore.getCurrSerialDestroys();
		if (hitnumberCurrent != 0 && mlastHitNumber < hitnumberCurrent) {
			SeriesActionTipsManager.getInstance()
					.setHandlerMsg(
							SeriesActionTipsManager.SerieActionType.MSG_SERIES_HIT_DESTOR,
							hitnumberCurrent);
		}
	}

	/*
	 * 连续掉落次数
	 */
	private int mlastFlynumber;
	private int mCurrentFlyNumber;

	public void updateSeriesFlynum() {
		// Same pattern as updateSeriesHitNum, driven by the serial fly count.
		mlastFlynumber = mCurrentFlyNumber;
		mCurrentFlyNumber = mPlayerScore.getCurrSerialFlyCount();
		if (mCurrentFlyNumber != 0 && mlastFlynumber < mCurrentFlyNumber) {

			SeriesActionTipsManager.getInstance()
					.setHandlerMsg(SeriesActionTipsManager.SerieActionType.MSG_SERIETS_FLY,
							mCurrentFlyNumber);
		}

	}

	private void updateItemColdTime() {
		boolean[] needUpdate = mPlayerItemColdTimeHandler
				.getUpdatingItemIndex();
		// A null array is skipped by the loop condition, and every flag that is set is cleared.
		for (int i = 0; needUpdate != null && i < needUpdate.length; i++)
			if (needUpdate[i]) {
				needUpdate[i] = false;
			}
	}

	protected void updateCircles() {
		if (mPreCircle != mPlayerScore.getCircle()) {
			mPreCircle = mPlayerScore.getCircle();
			// Circles at or past mTotalCircles are not shown, and negative values show as 0. With
			// 3 laps: circle -1 shows 0, circle 2 shows 2, circle 3 sends nothing.
			if (mPreCircle < mTotalCircles) {
				int num = 0;
				if (mPreCircle > 0) {
					num = mPreCircle;
				}
				Handler2D.updateCurrentCircle(num);
			}
		}
	}

	protected void updateSmallMap() {
		if (mUpdateMapInter >= MAP_UPDATE_INTER) {
			doUpdateSmallMap();
			mUpdateMapInter = 0;
		}
	}

	protected void updateTime() {
		long time = mRaceContext.getRaceTime();
		// Time is sent only when the throttle has elapsed and the value has changed. If the value
		// is unchanged, the counter keeps growing, so the next change is sent at once.
		if (mUpdateTimeInter >= TIME_UPDATE_INTER && mPreTime != time) {
			mPreTime = (int) time;
			Handler2D.updateTime(mPreTime, 0);
			mUpdateTimeInter = 0;
		}
	}

	/**
	 * Index -1 selects the player; any other value is an NPC slot. Example: 20 points per lap and
	 * 3 laps, with the player on round 1 and next index 7, gives (1*20 + 7-2)/60 ≈ 0.417.
	 */
	private float clcaRatio(int index) {
		int nextIndex;
		int currentPointCounts;
		float ratio;
		if (index == -1) {// player
			nextIndex = mPlayerWayPoint.getNextIndex() - pointAhead;// player
			currentPointCounts = mPlayerWayPoint.getRound()
					* mSingleCirclePointCounts + nextIndex;
			ratio = currentPointCounts / mTotalWarPointCounts;
		} else {
			nextIndex = mNpcWayPoints[index].getNextIndex();// npc
			currentPointCounts = mNpcWayPoints[index].getRound()
					* mSingleCirclePointCounts + nextIndex;
			ratio = currentPointCounts / mTotalWarPointCounts;
		}
		return ratio;
	}

	private void doUpdateSmallMap() {
		float ratio;
		// player
		ratio = clcaRatio(-1);
		Handler2D.updateProgress(ratio, -1);
		// npc: start from 0
		for (int i = 0; i < mNpcNum; i++) {
			// NPCs whose circle is above mTotalCircles - 1 get no more updates, so their marker
			// stays at the last ratio sent.
			if (mNpcScores[i].getCircle() <= mTotalCircles - 1) {// 不去管最后一圈了
				ratio = clcaRatio(i);
				Handler2D.updateProgress(ratio, i);
			}
		}
	}

	private void initRanking() {
		// Before any score is known, the player is shown in last place out of mNpcNum + 1 cars.
		Handler2D.updateRanking(-1, mNpcNum + 1);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void updateRanking() {
		if (mPreRanking != mPlayerScore.ranking) {
			mPreRanking = mPlayerScore.ranking;
			Handler2D.updateRanking(-1, mPreRanking);
		}
	}

	private void updateSpeed() {
		if (mUpdateSpeedInter >= SPEED_UPDATE_INTER
				&& mPreSpeed != mPlayerMove.getRealSpeed()) {
			mPreSpeed = (int) mPlayerMove.getRealSpeed();
			mPreSpeed = mPreSpeed < 0 ? 0 : mPreSpeed;
			Handler2D.updateSpeed(mPreSpeed);
			mUpdateSpeedInter = 0;
		}
	}

	private void updateTotalCircles() {
		Handler2D.updateTotalCircle(mTotalCircles);
		mHasUpdatedTotalCircles = true;
	}
}
