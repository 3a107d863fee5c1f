/*
 * Decides when the single police car is activated and drives it every frame through
 * AIPoliceMoving. onStart rolls whether police are allowed this race against the environment's
 * chance, always allowing them in "escapeCop" mode, where trigger count is unlimited. While
 * triggers remain and the police car is waiting, update asks checkCanActivePolice and on success
 * spends one trigger and flags the car for activation. reset, onStart and onPreStart all restore
 * the trigger counters.
 */
package com.mz.racing.play.ai;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.data.PoliceAttribute;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.task.CollectStarTask;

public class AIPoliceManager extends RaceGameSystem {
	public static boolean mHasPolice = false;

	private GameEntity mPoliceCar;
	private GameEntity mPlayerCar;
	private AIPoliceMoving mPoliceMoving;
	private float mChance;

	private boolean mAllowPolice;

	private boolean mCanActivePolice;
	private int mTriggerTimes;
	private long mTriggerCooldown;
	private int mMaxPolice = 1;
	private int mPercentToTriggerPolice;

	private ComScore mPlayerScore;
	private PoliceAttribute mPoliceAttri;

	private CollectStarTask mCurrentTask;

	public AIPoliceManager(NormalRace race) {
		super(race.getGameContext());
		mHasPolice = false;
		mPoliceCar = race.getRaceData().policeCar;
		mPlayerCar = race.getRaceData().playerCar;
		mPlayerScore = (ComScore) mPlayerCar.getComponent(Component.ComponentType.SCORE);

		mPoliceAttri = race.getRaceData().getPoliceAttribute();

		boolean policeEscapeMode = false;
		mCurrentTask = GameInterface.getInstance().getCurrentMapModel().getStarTask();
		if (mCurrentTask.getName().equals("escapeCop")){
			policeEscapeMode= true;
			ZLog.d("ZZH", "Cop escape Mode!!!!");
			// An unlimited count is never decremented in update and never equals 1, so the
			// cooldown and dice are skipped in this mode.
			mMaxPolice = Integer.MAX_VALUE;
		}
		
		// AIPoliceMoving takes an array, so the one police car is wrapped.
		GameEntity[] onlyOnePolice = new GameEntity[1];
		onlyOnePolice[0] = mPoliceCar;
		mPoliceMoving = new AIPoliceMoving(race, onlyOnePolice, mPoliceAttri,policeEscapeMode);
		
		
		mChance = race.getRaceData().env.chanceOfPolice;

	}

	@Override
	public void update(long delta) {
		// random active the police car
		if (mAllowPolice) {
			if (mTriggerTimes > 0 && mPoliceMoving.waitingForActive()) {
				if (checkCanActivePolice(delta)) {
					if (mTriggerTimes != Integer.MAX_VALUE)
						--mTriggerTimes;
					mPoliceMoving.setEvaluationForActive(true);
				}
			}
		}

		mPoliceMoving.update(delta);
		// Runs every frame even when police are not allowed.
		mPoliceCar.onUpdate(delta);
	}

	/**
	 * Player total time past the security time, or leading time past the sticking-out limit,
	 * permits activation; the leading case returns at once and skips the cooldown and dice.
	 */
	private boolean checkCanActivePolice(float deltaTime) {

		if (mPlayerScore.getTotalTime() > mPoliceAttri.getSecurityTime()) {
			mCanActivePolice = true;
		} else {
			if (mPlayerScore.getLeadingTime() > mPoliceAttri
					.getMaxStickingNeckOutTime()) {
				mCanActivePolice = true;
				return mCanActivePolice;
			}

			mCanActivePolice = false;
		}

		// Cooldown and dice apply only on the last remaining trigger. Cooldown starts at 0, which
		// is not negative, so it first counts down by frame time.
		if (mCanActivePolice && mTriggerTimes == 1) {
			// is cool time to active the police car?
			if (mTriggerCooldown < 0) {
				// random(4) yields 0 to 4, so the next wait is 8 to 12 seconds.
				mTriggerCooldown = (long) (8000 + MathUtils.random(4) * 1000);
				// random to trigger
				mPercentToTriggerPolice += MathUtils.random(100);
				if (mPercentToTriggerPolice > 90) {
					mCanActivePolice = true;
				} else {
					mPercentToTriggerPolice /= 2;
					mCanActivePolice = false;
				}
			} else {
				mTriggerCooldown -= deltaTime;
				mCanActivePolice = false;
			}
		}
		return mCanActivePolice;
	}

	@Override
	protected void onQuit() {
	}

	@Override
	public void reset() {
		super.reset();
		// reset does not re-roll mAllowPolice; only onStart does.
		mCanActivePolice = false;
		mTriggerTimes = mMaxPolice;
		mTriggerCooldown = 0;
		mPercentToTriggerPolice = 0;
		mPoliceMoving.onReset();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mMaxPolice == Integer.MAX_VALUE) {
			mAllowPolice = true;
		}else{
			mAllowPolice = MathUtils.random() < mChance;
		}
		ZLog.d("ZZH", "OnStart - Random result, allow police :" + mAllowPolice);
		mCanActivePolice = false;
		mTriggerCooldown = 0;
		mPercentToTriggerPolice = 0;
		mTriggerTimes = mMaxPolice;
		mPoliceMoving.onStart();
	}

	@Override
	protected void onPreStart() {
		super.onPreStart();
		mCanActivePolice = false;
		mTriggerCooldown = 0;
		mPercentToTriggerPolice = 0;
		mTriggerTimes = mMaxPolice;
		mPoliceMoving.onPreStart();
	}
}
