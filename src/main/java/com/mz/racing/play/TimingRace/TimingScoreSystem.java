/*
 * Keeps the player's score component up to date in a timing race. Each enabled frame reads the
 * player's position into a reused vector, passes it with the start position and waypoints to the
 * lap calculation, and then advances the score's timer. The score component is set up with the
 * race's total lap count at construction and reset together with the system.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.normalrace.NormalRace;
import com.threed.jpct.SimpleVector;

/**
 * @description 计时赛计算排名等对分数组件
 */
public class TimingScoreSystem extends RaceGameSystem {
	private TimingRaceData mRaceData;
	private ComScore mPlayerScore;
	private ComModel3D mPlayerModel;
	private WayPoint[] mWayPoint;
	/**
	 * Reused every frame so that no new vector is allocated. calcCurrentPos fills it before
	 * calcCircle reads it.
	 */
	private SimpleVector mPlayerPos = SimpleVector.create();

	TimingScoreSystem(NormalRace race) {
		super(race.getGameContext());
		Debug.assertNotNull(race);
		this.mRaceData = (TimingRaceData) race.getRaceData();
		Debug.assertNotNull(mRaceData);
		this.mPlayerScore = (ComScore) mRaceData.playerCar
				.getComponent(Component.ComponentType.SCORE);
		mPlayerScore.init(mRaceData.totalCircles);
		this.mPlayerModel = (ComModel3D) mRaceData.playerCar
				.getComponent(Component.ComponentType.MODEL3D);
		mWayPoint = mRaceData.getWayPoints();
	}

	@Override
	public void reset() {
		// Re-enabling here lets a reset restart scoring after the system has been disabled.
		enable();
		mPlayerScore.reset();
	}

	@Override
	public void update(long delta) {
		if (isEnable()) {
			// The order matters here, because the lap check relies on the position read just
			// before it.
			calcCurrentPos();
			calcCircle();
			updateTimeState(delta); // 计时
		}
	}

	private void updateTimeState(long delta) {
		mPlayerScore.update(delta);
	}

	private void calcCircle() {
		mPlayerScore.calcCircle(mRaceData.mStartPos, mWayPoint, mPlayerPos);
	}

	private void calcCurrentPos() {
		mPlayerModel.position(mPlayerPos);
	}

}
