/*
 * Starts level 1-1 with the guide progress set on the menu. It waits for each in-race guide step,
 * checks that the game controller is paused and the race clock stopped behind it, and taps the
 * step. After each tap it reads the saved file to see that the step was stored. The steps must
 * come in order: the weapon slot first, then steering.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.jpctl.context.GameController;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/**
 * R12: a player fresh from the loadout tutorial (guide progress 201) is guided in the race: with rivals
 * in reach the weapon guide stops the race until its slot is tapped, then the steering guide stops it
 * until an arrow is tapped; each step's progress is saved and the race goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceGuideTest {

	@Test
	public void guidesStopTheRaceUntilTapped() {
		// The progress is set by the step RaceHost.enter runs after the menu has run a second, so
		// loading the save does not overwrite it.
		RaceHost race = RaceHost.enter(1, 1, () -> PlayerInfo.getInstance().mGuideProgress = GameViewManager.NEW_PLAYER_GUIDE_CONTROL);

		// The extra 500 ms lets the guide's pause take hold before it is checked.
		race.until(() -> race.host.find(R.id.guide_right_item).isShown(), 20000).run(500);
		assertPaused(race, true);
		race.click(R.id.guide_right_item);
		assertFalse(race.host.find(R.id.guide_right_item).isShown());
		assertPaused(race, false);
		assertTrue(Init.loadFromSavedFile(race.activity()).mGuideProgress_Weapon1);

		race.until(() -> race.host.find(R.id.boss_guide_control_left).isShown(), 30000).run(500);
		assertPaused(race, true);
		long time = race.race().getRaceContext().getRaceTime();
		race.run(1000);
		// While paused, a second of frames must not advance the race time at all.
		assertEquals(time, race.race().getRaceContext().getRaceTime());
		race.click(R.id.boss_guide_control_left);
		assertFalse(race.host.find(R.id.boss_guide_root).isShown());
		assertPaused(race, false);
		assertEquals(GameViewManager.NEW_PLAYER_GUIDE_WEAPON_1, Init.loadFromSavedFile(race.activity()).mGuideProgress);
		race.run(1000);
		// After the tap, a second of frames must add more than 500 ms of race time.
		assertTrue(race.race().getRaceContext().getRaceTime() > time + 500);
		race.finish();
	}

	private static void assertPaused(RaceHost race, boolean paused) {
		assertEquals(paused ? GameController.GameState.PAUSE : GameController.GameState.RUNNING,
				race.activity().getGameContext().getGameController().getGameState());
	}
}
