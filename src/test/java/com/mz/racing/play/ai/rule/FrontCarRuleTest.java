package com.mz.racing.play.ai.rule;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ComScore;
import com.threed.jpct.Object3D;

/**
 * The car an AI rival aims its items at (ConUtils.getFrontNearestCar): the car one place ahead in
 * the ranking, among the cars of the race being run.
 */
@RunWith(RobolectricTestRunner.class)
public class FrontCarRuleTest {

	/** A second race with as many rivals as the first finds its own cars, not the first race's. */
	@Test
	public void eachRaceFindsItsOwnCarAhead() {
		for (int i = 0; i < 2; i++) {
			Race race = race();
			GameEntity[] npcs = race.getRaceData().npcCars;
			assertSame(npcs[0], ConUtils.getFrontNearestCar(race, npcs[1]));
		}
	}

	/** A race of its own: two rivals in first and second place, the player third. */
	public static Race race() {
		RaceData data = new RaceData(null, null, null) {
			public boolean isFirstPlay() {
				return false;
			}

			public Object3D[] getBar() {
				return null;
			}
		};
		data.npcCars = new GameEntity[] { car(0), car(1) };
		data.npcNum = data.npcCars.length;
		data.playerCar = car(2);
		return new Race(data, null) {
		};
	}

	private static GameEntity car(int ranking) {
		GameEntity car = GameEntity.create("car" + ranking, null);
		car.addComponent(new ComModel3D());
		ComScore score = new ComScore();
		car.addComponent(score);
		score.ranking = ranking;
		return car;
	}
}
