/*
 * At construction, attaches a BarCollisionListener to every non-null bar object in the race data,
 * so bar hits are written into the player car's ComCollision. update does nothing because the work
 * happens in the collision callbacks.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComCollision;
import com.threed.jpct.Object3D;

public class BarCollisionSystem extends RaceGameSystem {
	private RaceData mRaceData;

	public BarCollisionSystem(Race race){
		super(race.getGameContext());

		mRaceData = race.getRaceData();
		GameEntity playerCar = mRaceData.playerCar;
		ComCollision comCollisionPlayer = (ComCollision)playerCar.getComponent(Component.ComponentType.COLLISION);

		init(comCollisionPlayer);
	}

	@Override
	public void update(long delta) {
	}

	/**
	 * getBar must return a non-null array. Null entries are skipped and get no listener.
	 */
	private void init(ComCollision comCollision){
		Object3D[] bars = mRaceData.getBar();

		for (int i = 0; i < bars.length; i++){
			if (bars[i] != null){
				bars[i].addCollisionListener(new BarCollisionListener(comCollision,bars[i]));
			}
		}
	}
}
