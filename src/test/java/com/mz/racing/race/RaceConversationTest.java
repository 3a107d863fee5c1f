/*
 * Opens levels 2 to 6 of map 1 in the save, enters the boss race and steps through its
 * conversation dialog by hand. While the dialog shows, the race must stay short of START. After it
 * closes, the race must reach START with the boss in its free-fight stage. The dialog is read
 * through Robolectric's record of the latest shown dialog.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.res.cn.R;

/**
 * R12: the boss race (map 1 level 6) names a pre-game conversation (boss_intro); on a first try it
 * shows before the fight, the fight waits under it, and goes on once it is clicked through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceConversationTest {

	@Test
	public void bossIntroShowsBeforeTheFightThenTheFightGoesOn() {
		// Levels 2 to 6 are unlocked and saved beforehand, so the next launch starts with level 6
		// open.
		RaceSteps.openLevels(1, 6);
		RaceHost host = RaceHost.enter(1, 6);
		Race race = host.race();
		host.until(() -> host.host.find(R.id.conv_root) != null, 20000);
		Dialog talk = ShadowDialog.getLatestDialog();
		// The dialog's base context must be the race activity, not the menu that was finished on
		// entry.
		assertSame(host.activity(), ((ContextWrapper) talk.getContext()).getBaseContext());
		String first = ((TextView) talk.findViewById(R.id.conv_text)).getText().toString();
		assertEquals(host.activity().getString(R.string.plot_normal_4_1), first);
		host.run(1000);
		// A second of frames with the dialog up must not start the race.
		assertFalse(race.getCurrentState() == Race.State.START);

		host.host.click(talk.findViewById(R.id.conv_root));
		// The first click only moves to the next line; the second click closes the dialog.
		assertTrue(talk.isShowing());
		assertEquals(host.activity().getString(R.string.plot_normal_4_2),
				((TextView) talk.findViewById(R.id.conv_text)).getText().toString());
		host.host.click(talk.findViewById(R.id.conv_root));
		assertFalse(talk.isShowing());

		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.START, 10000);
		assertEquals(BossFightData.FIGHT_STAGES.FREE_FIGHT, ((BossFightData) race.getRaceData()).getCurrentStage());
		host.run(1000);
		assertEquals(Race.State.START, race.getCurrentState());
		// no host.finish(): it interrupts the GL thread before the race's teardown is queued to it,
		// and in the boss race the teardown then waits forever; the test's JVM ends the race
	}
}
