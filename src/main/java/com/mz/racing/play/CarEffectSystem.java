/*
 * Owns the visual and haptic effects around the player car and forwards the system lifecycle to
 * them. The constructor always creates the vibrate, spark, skid-mark and speed-up effects, and
 * adds others according to the race type. Later calls null-check those optional effects. update
 * advances the effects each frame, onPostDraw draws speed-up and timeout warning after the world
 * is rendered, and reset returns each effect to its start state.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.effect.EffectAim;
import com.mz.racing.play.effect.EffectBigItem;
import com.mz.racing.play.effect.EffectCarRanking;
import com.mz.racing.play.effect.EffectDefense;
import com.mz.racing.play.effect.EffectHitted;
import com.mz.racing.play.effect.EffectSkidMark;
import com.mz.racing.play.effect.EffectSpark;
import com.mz.racing.play.effect.EffectSpeedUp;
import com.mz.racing.play.effect.EffectTimeOutWarning;
import com.mz.racing.play.effect.EffectVibrate;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class CarEffectSystem extends RaceGameSystem implements Race.PostDrawListener{

	private EffectVibrate mEffectVibrate;
	private EffectSpark mEffectSpark;
	private ComCollision mPlayerCollision;
	private EffectSkidMark mEffectrSkidMark;
	private EffectHitted mEffectHitted;
	private EffectDefense mEffectDefense;
	private EffectSpeedUp mEffectSpeedUp;
	private EffectBigItem mEffectBigItem;
	private EffectAim mEffectrAim;
	private EffectCarRanking mEffectCarRanking;
	private EffectTimeOutWarning mEffectTimeoutWarning;

	public EffectAim getEffectAim(){
		return mEffectrAim;
	}

	public CarEffectSystem(Race race){
		super(race.getGameContext());

		World world = getGameContext().getWorld();

		GameEntity playerCar = race.getRaceData().playerCar;
		mPlayerCollision =  (ComCollision)playerCar.getComponent(Component.ComponentType.COLLISION);

		mEffectVibrate = new EffectVibrate(mPlayerCollision,getGameContext().getContext());
		mEffectSpark = new EffectSpark(world, mPlayerCollision);
		mEffectrSkidMark = new EffectSkidMark(world, playerCar);
		mEffectSpeedUp = new EffectSpeedUp(playerCar);

		// ELIMINATE has no break, so it falls through into NORMAL. It keeps its timeout warning
		// and also gains EffectHitted. Its defense, big item and aim effects are built a second
		// time, and the NORMAL instances replace the first ones.
		switch (race.getType()) {
		case ELIMINATE:
			mEffectTimeoutWarning = new EffectTimeOutWarning(playerCar);
			mEffectDefense = new EffectDefense(playerCar,race.getRaceData().npcCars);
			mEffectBigItem = new EffectBigItem(race,race.getRaceData().npcCars, playerCar);
			mEffectrAim = new EffectAim(world, playerCar, race.getRaceData().npcCars, race.getRaceData().policeCar);

		case NORMAL:
			mEffectHitted = new EffectHitted(playerCar,race.getRaceData().npcCars);
			mEffectDefense = new EffectDefense(playerCar,race.getRaceData().npcCars);
			mEffectBigItem = new EffectBigItem(race,race.getRaceData().npcCars, playerCar);
			mEffectrAim = new EffectAim(world, playerCar, race.getRaceData().npcCars, race.getRaceData().policeCar);
			break;

		case TIMING:
			// Timing races pass null instead of the NPC list to EffectDefense.
			mEffectDefense = new EffectDefense(playerCar, null);
			mEffectTimeoutWarning = new EffectTimeOutWarning(playerCar);
			break;

		case DEMOLITION:
			mEffectHitted = new EffectHitted(playerCar,race.getRaceData().npcCars);
			mEffectrAim = new EffectAim(world, playerCar, race.getRaceData().npcCars, race.getRaceData().policeCar);
			mEffectTimeoutWarning = new EffectTimeOutWarning(playerCar);
			break;

		default:
			break;}

		// This registration is what makes onPostDraw run for this system.
		race.registerPostDrawListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mEffectVibrate is created for every race type, so it needs no null check. Among the
		// optional effects, only defense receives onDestroy.
		mEffectVibrate.onDestroy();
		if (mEffectDefense != null){
			mEffectDefense.onDestroy();
		}
	}

	@Override
	public void onPostDraw(World world, FrameBuffer buffer, long dt) {
		// mEffectSpeedUp always exists. The timeout warning exists only for ELIMINATE, TIMING and
		// DEMOLITION races.
		mEffectSpeedUp.onPostDraw(world, buffer, dt);

		if (mEffectTimeoutWarning != null){
			mEffectTimeoutWarning.onPostDraw(world, buffer, dt);
		}
	}

	@Override
	public void reset() {
		super.reset();
		mEffectrSkidMark.onReset();
		mEffectSpeedUp.onReset();

		if (mEffectrAim != null){
			mEffectrAim.onReset();
		}

		if (mEffectHitted != null){
			mEffectHitted.onReset();
		}

		if (mEffectDefense != null){
			mEffectDefense.onReset();
		}

		if (mEffectBigItem != null){
			mEffectBigItem.onReset();
		}

		if (mEffectCarRanking != null){
			mEffectCarRanking.onReset();
		}

		if (mEffectTimeoutWarning != null){
			mEffectTimeoutWarning.onReset();
		}

		// Re-arms the first-update flag, so the ranking effect, when present, gets onFirstUpdae on
		// the first update after a reset.
		mIsFirstUpdate = true;
	}

	/**
	 * Stays true until the first update after construction or reset. update clears it once the
	 * ranking effect has had the chance to see it.
	 */
	private boolean mIsFirstUpdate = true;
	@Override
	public void update(long deltaTime) {
		mEffectVibrate.update(deltaTime);
		mEffectSpark.update(deltaTime);

		// The aim effect exists only for ELIMINATE, NORMAL and DEMOLITION races.
		if (mEffectrAim != null){
			mEffectrAim.update(deltaTime);
		}
		mEffectrSkidMark.update(deltaTime);

		if ( mEffectHitted != null ){
			mEffectHitted.update(deltaTime);
		}

		if ( mEffectDefense != null ){
			mEffectDefense.update(deltaTime);
		}

		if (mEffectBigItem != null){
			mEffectBigItem.update(deltaTime);
		}

		if (mEffectCarRanking != null){
			if (mIsFirstUpdate){
				mEffectCarRanking.onFirstUpdae();
			}
			mEffectCarRanking.update(deltaTime);
		}

		mIsFirstUpdate = false;
	}

	@Override
	protected void onStart(){
		super.onStart();
		if (mEffectCarRanking != null){
			mEffectCarRanking.onStart();
		}
	}

	@Override
	protected void onPreStart(){
		super.onPreStart();
		if (mEffectCarRanking != null){
			mEffectCarRanking.onPreStart();
		}
	}
}
