/*
 * Takes one running race through four pauses in order: back key then continue, activity pause then
 * resume and continue, back key then again, and back key then exit. After each continue, counted
 * waits out the countdown, so the next step starts from a racing state. The race clock from the
 * race context shows whether time is passing.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;

import com.mz.jpctl.context.GameController;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.play.Race;
import com.mz.res.cn.R;

/**
 * R10: the back key or the activity's pause stops the race behind the pause dialog; continue counts
 * down and races on, again restarts the race, exit goes back to the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RacePauseTest {

	@Test
	public void pauseContinueAgainExit() {
		RaceHost race = RaceHost.racing(1, 1);

		race.activity().onBackPressed();
		race.run(500);
		assertPaused(race);
		long time = race.race().getRaceContext().getRaceTime();
		race.run(500);
		// Half a second behind the pause dialog must not move the race clock.
		assertEquals(time, race.race().getRaceContext().getRaceTime());
		race.click(R.id.dialog_game_continue);
		// 700 ms after the countdown must add more than 500 ms of race time, so the clock runs
		// again.
		race.counted().run(700);
		assertTrue(race.race().getRaceContext().getRaceTime() > time + 500);

		// the activity paused (home key, a call) pauses the race the same way
		race.host.controller.pause();
		race.run(300);
		assertPaused(race);
		race.host.controller.resume();
		// Window focus is given to the activity by hand after resume, as a device gives it when
		// the window returns.
		race.activity().onWindowFocusChanged(true);
		race.click(R.id.dialog_game_continue);
		race.counted();

		// again: the race restarts from its start
		race.activity().onBackPressed();
		race.run(500);
		race.click(R.id.dialog_game_again);
		// A race time under one second shows the race was started over.
		race.until(() -> race.race().getRaceContext().getRaceTime() < 1000, 5000);
		race.counted();
		assertEquals(Race.State.START, race.race().getCurrentState());

		// exit: back to the menu
		race.activity().onBackPressed();
		race.run(500);
		race.click(R.id.dialog_game_exit);
		race.run(1000);
		// Exit must start the menu activity and finish the race activity.
		Intent menu = shadowOf(race.activity()).getNextStartedActivity();
		assertNotNull(menu);
		assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
		assertTrue(race.activity().isFinishing());
		race.finish();
	}

	private static void assertPaused(RaceHost race) {
		assertEquals(GameController.GameState.PAUSE, race.activity().getGameContext().getGameController().getGameState());
		assertTrue(race.host.find(R.id.dialog_game_continue).isShown());
	}
}
