/*
 * Runs the map 1 level 2 eliminate race twice, with race time at 5 times the clock. Once the
 * player is kept in the lead with NormalRaceTest.Track.lead, and the test records which rival AIs
 * deactivate, and in what order, while it waits for FINISH. Once the player is held back with
 * Track.hold, and the test checks that the race stops at the first interval's end with no rival
 * out.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.scene.level.LevelManager;

/**
 * R3: the eliminate race of map 1 level 2 (3 rivals, three 20 s intervals). While the player leads,
 * the last rival leaves at the end of each interval and the race ends with the last interval; a
 * player who is last when an interval ends loses at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class EliminateRaceTest {

	@Test
	public void lastRivalLeavesEachInterval() {
		RaceHost host = RaceHost.racing(1, 2);
		NormalRace race = (NormalRace) host.race();
		NormalRaceData data = race.getRaceData();
		ComScore player = NormalRaceTest.score(data.playerCar);
		NormalRaceTest.Track.lead(race);
		race.setSlowTimeMulti(5); // the race's own time scale: race time at 5 times the clock

		// Rival indices are added in the order they are first seen deactivated, so out.get(0) is
		// the first rival eliminated.
		List<Integer> out = new ArrayList<Integer>();
		RaceSteps.until(host, () -> {
			for (int i = 0; i < data.npcNum; i++) {
				// The contains check keeps a rival that stays deactivated from being added again
				// on later polls.
				if (ai(data, i).isDeactivate() && !out.contains(i)) {
					out.add(i);
				}
			}
			return race.getCurrentState() == Race.State.FINISH;
		}, 200000);

		// two intervals ended with a rival out each, the third ended the race
		assertEquals(2, out.size());
		// An eliminated rival's model is hidden.
		assertFalse(model(data, out.get(0)).getObject3d().getVisibility());
		// the first out stopped earliest: last of all; the second next to last; the player leads
		assertEquals(4, NormalRaceTest.score(data.npcCars[out.get(0)]).ranking);
		assertEquals(3, NormalRaceTest.score(data.npcCars[out.get(1)]).ranking);
		assertEquals(1, player.ranking);
		// A win in the lead gives three stars.
		assertEquals(LevelManager.EStar.EThree, SystemManager.getInstance().getTaskSystem().getGameResult());
		host.finish();
	}

	@Test
	public void lastPlaceLosesAtTheInterval() {
		RaceHost host = RaceHost.racing(1, 2);
		NormalRace race = (NormalRace) host.race();
		NormalRaceData data = race.getRaceData();
		NormalRaceTest.Track.hold(race);
		race.setSlowTimeMulti(5); // the race's own time scale: race time at 5 times the clock

		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.FINISH, 100000);
		// the race clock stopped at the first interval's end, no rival out
		NormalRaceTest.assertNear(20000, race.getRaceContext().getRaceTime(), 2500); // up to a slow frame late, at 5 times the clock
		// No rival is deactivated, because the race ended when the player, last, reached the first
		// interval's end.
		for (int i = 0; i < data.npcNum; i++) {
			assertFalse(ai(data, i).isDeactivate());
		}
		assertEquals(4, NormalRaceTest.score(data.playerCar).ranking);
		// A loss gives no star.
		assertEquals(LevelManager.EStar.EInvalid, SystemManager.getInstance().getTaskSystem().getGameResult());
		host.finish();
	}

	private static ComAI ai(NormalRaceData data, int i) {
		// i indexes npcCars, the same index that is stored in the out list.
		return (ComAI) data.npcCars[i].getComponent(Component.ComponentType.AI);
	}

	private static ComModel3D model(NormalRaceData data, int i) {
		return (ComModel3D) data.npcCars[i].getComponent(Component.ComponentType.MODEL3D);
	}
}
