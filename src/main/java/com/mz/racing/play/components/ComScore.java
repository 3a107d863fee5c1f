/*
 * Keeps a racer's per-race statistics: a progress score built from lap, waypoint index and
 * distance, total and unbroken first-place time, destroy combos, airborne streaks, a debounced
 * collision count, escaped cops and boss counters. Attaching to an entity looks up its waypoint
 * component and registers two listeners on the entity. The update listener ages the destroy combo
 * and tracks flights. The hit listener breaks a flight streak. The owner separately calls
 * update(delta) to drive the timers. reset puts the counters back to their starting values between
 * races.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.play.WayPoint;
import com.threed.jpct.SimpleVector;

public class ComScore extends Component {

	private static final int CIRCLE_SCROE = 1000000;
	private static final int INDEX_SCORE = 1000;

	/**
	 * Stays -1 until calcCircle runs, and reset restores it.
	 */
	private int mCircle = -1;
	private float mScore;
	private int mEscapeCops;
	private long mTotalTime;
	private long mLeadingPositionTime;
	public int ranking;

	private ComWayPoint mWayPoint;

	private boolean mBefore = true;
	protected boolean mBossKilled;
	protected int mBreakBossShieldCount;
	protected int mCollidedCount;

	// do not add collision count again within one interval
	protected int mCollisionTime;
	protected static final int COLLISION_COUNT_INTERVAL = 2000;
	public boolean mCollisionCount = false;
	private int mSerialDestroyCount;// 小于5s的连击击杀对手个数
	private int mThingsDestroyed;// 击杀物品总数
	private int mComboAll;// 所有连击次数
	private long mSerialDestroyCooldown = 0;// 统计小于5s连击击杀对手的个数时计算的冷却时间
	private final static long SERIAL_DESTROY_COOLDOWN = 5 * 1000;// 统计小于5s连击击杀对手的个数时计算的冷却时间

	private int mTotalCircles;

	/**
	 * Number of separate flights started; a hit while airborne sets it back to 0.
	 */
	private int mSerialFlyCount;
	/**
	 * This flag and the next hold the previous and current fly-in-air state of the last passed
	 * waypoint. Comparing them each update catches the frame a flight begins.
	 */
	private boolean mIsFlyLast;
	private boolean mIsFlyCurrent;
	private GameEntity mEntity;
	private boolean mIsStartFly;
	private boolean mIsInAir;

	protected boolean mIsGoldRace = false;

	protected SimpleEventListener mOnUpdateListener = null;
	protected SimpleEventListener mOnHitListener = null;

	public ComScore() {
		super();
	}

	public ComScore(boolean isGoldRace) {
		this();
		mIsGoldRace = isGoldRace;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity e) {
		super.onAddedToGameEntity(e);
		this.mEntity = e;
		mWayPoint = (ComWayPoint) getComponent(ComponentType.WAYPOINT);
		// Runs on every entity update with the frame delta boxed as a Long. It ages the destroy
		// combo first, then updates the flight tracking.
		mOnUpdateListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				long delta = (Long) data;
				UpdateSerialDestroy(delta);
				UpdateSerialFlyCount();
			}
		};
		mOnHitListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				GameEntity enemy = (GameEntity) data;
				// Resets the flight streak when this entity is hit while airborne, unless the
				// other entity is a player and this one is not.
				if (!enemy.isPlayer() || mEntity.isPlayer()) {
					if (mIsInAir) {
						restCurrSerialFlyCount();
					}
				}
			}
		};
		e.getOnHitListener().add(mOnHitListener);
		e.getOnUpdateListener().add(mOnUpdateListener);
	}

	/**
	 * Counts the cooldown down by the frame delta, and once it has reached zero or below the combo
	 * drops to 0. Example: after a hit sets 5000, five 1000 ms frames bring it to 0 and the sixth
	 * clears the count.
	 */
	private void UpdateSerialDestroy(long delta) {
		if (mSerialDestroyCooldown > 0) {
			mSerialDestroyCooldown -= delta;
		} else {
			mSerialDestroyCount = 0;
		}
	}

	public void onTriggerDestroy() {
		this.mThingsDestroyed++;
		onHitTrigger();
	}

	public void onHitTarget() {
		mComboAll++;
	}

	public int getComboAll() {
		return mComboAll;
	}

	/**
	 * A hit inside the 5 s window extends the combo, otherwise the combo restarts at 1, and every
	 * hit refills the window. Example: hits at 0 ms and 3000 ms give a combo of 2, while a hit at
	 * 9000 ms starts over at 1.
	 */
	public void onHitTrigger() {
		this.onHitTarget();
		// 命中回调，记录连击个数，在5s内连续命中算连击，否则重新从1开始计数
		if (mSerialDestroyCooldown > 0) // 判断是否仍在连击冷却时间内
		{
			mSerialDestroyCount++;
		} else {
			mSerialDestroyCount = 1;
		}
		mSerialDestroyCooldown = SERIAL_DESTROY_COOLDOWN;
	}

	public int getTotalDestroys() {
		return mThingsDestroyed;
	}

	public int getCurrSerialDestroys() {
		return mSerialDestroyCount;
	}

	private void setSerialFlyCount() {
		this.mSerialFlyCount++;
	}

	private void restCurrSerialFlyCount() {
		mSerialFlyCount = 0;
	}

	/**
	 * Only player entities are tracked. A flight starts on the frame the last passed waypoint
	 * turns from not flying to flying. From then on, mIsInAir follows the waypoint component's
	 * in-air state until it reports ground, which ends the flight.
	 */
	public void UpdateSerialFlyCount() {
		if (mEntity.isPlayer()) {
			mIsFlyLast = mIsFlyCurrent;
			mIsFlyCurrent = mWayPoint == null ? false
					: mWayPoint.getLastWaypoint() == null ? false : (mWayPoint
							.getLastWaypoint().isFlyInAir());
			if (mIsFlyLast == false && mIsFlyCurrent == true) {
				setSerialFlyCount();
				mIsStartFly = true;
			}
			if (mIsStartFly) {
				if (mWayPoint.isInAir()) {
					mIsInAir = true;
				} else {
					mIsStartFly = false;
					mIsInAir = false;
				}
			}
		}
	}

	public int getCurrSerialFlyCount() {
		return mSerialFlyCount;
	}

	/**
	 * The three arguments are not read; the lap comes straight from the waypoint component, or is
	 * 0 without one.
	 */
	public final void calcCircle(SimpleVector start, WayPoint[] way,
			SimpleVector pos) {
		mCircle = mWayPoint == null ? 0 : mWayPoint.getRound();
	}

	/**
	 * Score = lap × 1000000 + next waypoint index × 1000 + (1000 − distance to that waypoint).
	 * Example: lap 2, index 5 and 300 units away give 2000000 + 5000 + 700 = 2005700. The index is
	 * read from the waypoint component without a null check.
	 */
	public void calcScore(SimpleVector pos, WayPoint[] way) {
		int idx = getNextWayPointIndex();
		float distance = pos.distance(way[idx].getWayPoint());
		mScore = (mWayPoint == null ? 0 : mWayPoint.getRound() * CIRCLE_SCROE)
				+ idx * INDEX_SCORE + (INDEX_SCORE - distance);
	}

	public int getCircle() {
		return mCircle;
	}

	public float getScore() {
		return mScore;
	}

	public long getTotalTime() {
		return mTotalTime;
	}

	public long getLeadingTime() {
		return mLeadingPositionTime;
	}

	/**
	 * Leading time counts only an unbroken stretch at ranking 1, and any other ranking zeroes it.
	 */
	public void update(long delta) {
		mTotalTime += delta;
		if (1 == ranking)
			mLeadingPositionTime += delta;
		else
			mLeadingPositionTime = 0;

		if (mCollisionCount) {
			mCollisionTime += delta;
			// Keeps the overshoot, so 2016 ms accumulated leaves 16 ms and the next debounce
			// window starts part-used.
			if (mCollisionTime > COLLISION_COUNT_INTERVAL) {
				mCollisionTime = mCollisionTime - COLLISION_COUNT_INTERVAL;
				mCollisionCount = false;
			}
		}
	}

	public void onStart() {
		mLeadingPositionTime = 0;
		mTotalTime = 0;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.SCORE;
	}

	public void init(int circleCount) {
		mTotalCircles = circleCount;
	}

	public boolean isBossKilled() {
		return mBossKilled;
	}

	public void setBossKilled(boolean kill) {
		mBossKilled = kill;
	}

	public int getBreakBossShieldCount() {
		return mBreakBossShieldCount;
	}

	public void addBreakBossShieldCount() {
		mBreakBossShieldCount++;
	}

	public int getCollidedCount() {
		return mCollidedCount;
	}

	/**
	 * Counts at most one collision per 2000 ms window. The flag set here blocks further counts
	 * until update clears it.
	 */
	public void addCollidedCount() {
		if (!mCollisionCount) {
			mCollisionCount = true;
			mCollidedCount++;
		}
	}

	@Override
	public void reset() {
		super.reset();
		restCurrSerialFlyCount();
		mBossKilled = false;
		mBreakBossShieldCount = 0;
		mCollidedCount = 0;
		mScore = 0f;
		mBefore = true;
		mCircle = -1;
		mEscapeCops = 0;
		mTotalTime = 0;
		mLeadingPositionTime = 0;
		ranking = 0;
		mSerialDestroyCount = 0;
		mSerialDestroyCooldown = 0;
		mThingsDestroyed = 0;
		mComboAll = 0;

		mCollisionTime = 0;
		mCollisionCount = false;
	}

	private int getNextWayPointIndex() {
		return mWayPoint.getNextIndex();
	}

	public int getEscapeCopCount() {
		return mEscapeCops;
	}

	public void addEscapeCop() {
		mEscapeCops++;
	}
}
