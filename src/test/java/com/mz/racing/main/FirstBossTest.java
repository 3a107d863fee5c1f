/*
 * Checks that a new player's start button opens the story dialog, that clicking through it
 * launches the race activity, and that the race is a boss level. The level is found by looking the
 * intent's cup and race indices up in LevelManager and reading its race file name.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;

import com.mz.racing.GameHost;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.play.data.GameData;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** M5: on first play the start button plays the story and goes straight into a boss race. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FirstBossTest {

	@Test
	public void firstStartPlaysTheStoryThenStartsTheBossRace() {
		GameHost host = GameHost.launch().run(500);
		// A fresh launch leaves the first-boss flag set; without it the start button takes the
		// ordinary route to the map page.
		assertTrue(PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS);

		host.click(R.id.begin_btn);
		Dialog story = ShadowDialog.getLatestDialog();
		assertTrue(story.isShowing() && story.findViewById(R.id.conv_btn_click) != null);
		// Capped at ten clicks, so a dialog that never closes ends the loop and fails the checks
		// below instead of hanging the test.
		for (int i = 0; i < 10 && story.isShowing(); i++) {
			host.click(story.findViewById(R.id.conv_btn_click));
		}

		// Robolectric records started activities rather than running them, so the intent is read
		// back from the activity's shadow.
		Intent race = shadowOf(host.activity).getNextStartedActivity();
		assertNotNull(race);
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		GameData data = race.getParcelableExtra("gameData");
		String level = LevelManager.getInstance().getMapModel(data.getRaceDescriptor().cupIndex,
				data.getRaceDescriptor().raceIndex).getRaceFile();
		// The file name doubles as the failure message.
		assertTrue(level, level.startsWith("boss"));
		// The menu activity finishes itself when it hands over to the race.
		assertTrue(host.activity.isFinishing());
		assertTrue(GameInterface.getInstance().isFirstChallgeBoss());
		host.finish();
	}
}
