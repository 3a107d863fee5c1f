/*
 * Follows one race of level 1-1 from entry to racing. It checks the intent and the game that entry
 * built, then waits for the PRESTART state with the countdown showing in the game_start group.
 * Next it waits for START with the countdown hidden. Finally it runs two seconds to see both the
 * race clock and the car's position move.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.view.ViewGroup;

import com.mz.jpctl.framework.GameFactory;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.game.Start;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

/** R1: the loadout's start enters the race; it loads, counts down and races. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceStartTest {

	@Test
	public void raceLoadsCountsDownAndRaces() {
		RaceHost race = RaceHost.enter(1, 1);
		// Handler3D.entryGame started RaceActivity with the race's data
		assertEquals(RaceActivity.class.getName(), race.intent.getComponent().getClassName());
		assertNotNull(race.intent.getParcelableExtra("gameData"));
		// GameFactory built the game and SceneRoad built level 1-1 (normal race) from its data
		assertTrue(GameFactory.isGameRuning(RaceActivity.GAME_NAME));
		assertEquals(Race.RaceType.NORMAL, race.race().getType());
		assertTrue(race.race().getRaceData().npcCars.length > 0);
		// enter returns once the race is loaded, which can be before PRESTART, so the state is
		// awaited here.
		race.until(() -> race.race().getCurrentState() == Race.State.PRESTART, 5000);

		// the countdown shows over the race before it starts
		ViewGroup start = (ViewGroup) race.activity().findViewById(R.id.game_start);
		// The countdown is the group's first child, a Start view, and it must be visible while the
		// state is still PRESTART.
		race.until(() -> start.getChildCount() > 0 && start.getChildAt(0) instanceof Start
				&& start.getChildAt(0).getVisibility() == View.VISIBLE, 5000);
		assertEquals(Race.State.PRESTART, race.race().getCurrentState());

		race.until(() -> race.race().getCurrentState() == Race.State.START, 20000);
		assertEquals(View.GONE, start.getChildAt(0).getVisibility());
		long time = race.race().getRaceContext().getRaceTime();
		// position returns a new vector each call, so from keeps the starting point while the car
		// moves.
		SimpleVector from = race.position();
		race.run(2000);
		// racing: the race clock runs and the player's car goes on by itself
		assertTrue(race.race().getRaceContext().getRaceTime() > time + 500);
		// In two seconds without any input the car must cover more than 50 units.
		assertTrue(race.position().distance(from) > 50);
		race.finish();
	}
}
