/*
 * Tests two garage events that Garage.enter sets off from prepared PlayerInfo and LevelManager
 * state. The first test marks level 1-1 played, sets the random-enemies flag and moves the last
 * login two hours back. It then checks the double-reward dialog for map 1 level 1, dismisses it,
 * and works the random-enemies dialog: one paid reroll, then the challenge, which starts
 * RaceActivity. The second test shows Util.setRandomMap returning false when only boss level 1-6
 * has stars, run on its own thread with a time limit, and that the challenge starts with no gold
 * spent.
 */
package com.mz.racing.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mz.racing.GameHost;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.randomenemies.RandomEnemies;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.MyDialogDoubleRewardMessage;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

/**
 * G4: the timed events met in the garage: the double-reward level announced in a later hour, and
 * the random-enemies challenge a finished race may set off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageEventsTest {

	@Test
	public void doubleRewardAndRandomEnemies() {
		GameHost host = GameHost.launch().run(1000);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// as a won race on level 1-1 left things: stars, the random-enemies roll, a login two hours ago
		LevelManager.getInstance().getModelSave(1, 1).updateMaxStar(2);
		info.mIsRandomEnimes = true;
		info.mLastLoginDate = System.currentTimeMillis() - 2 * 3600 * 1000L;
		Garage.skipGuide(Garage.enter(host));

		assertEquals(1, info.mRewardMapId);
		assertEquals(1, info.mRewardMapModelIndex);
		Dialog reward = Garage.shown(MyDialogDoubleRewardMessage.class);
		// level 1 is the cousin's (define/level_def.xml person_id 0)
		String cousin = host.activity.getString(Init.ALL_PERSON.get(0).getName());
		// The dialog text must open with the level person's name. The avatar is identified by the
		// resource id its drawable was created from.
		assertTrue(((TextView) reward.findViewById(R.id.dailog_map_id_text)).getText().toString().startsWith(cousin));
		assertEquals(R.drawable.conv_avatar_cousin,
				shadowOf(reward.findViewById(R.id.image_person).getBackground()).getCreatedFromResId());
		host.click(reward.findViewById(R.id.dialog_message_button));

		Dialog enemies = Garage.shown(RandomEnemies.class);
		assertEquals(View.VISIBLE, host.find(R.id.random_enemies_button).getVisibility()); // countdown runs
		// The reroll starts at 500. A paid reroll takes 2000 - 500 = 1500 gold and raises the next
		// price to 1000.
		assertEquals("500", ((TextView) enemies.findViewById(R.id.random_refesh_gold)).getText().toString());
		host.click(enemies.findViewById(R.id.random_refesh_button)); // a new roll: 500 gold, the next 1000
		assertEquals(1500, info.getGold());
		assertEquals("1000", ((TextView) enemies.findViewById(R.id.random_refesh_gold)).getText().toString());
		host.click(enemies.findViewById(R.id.random_changle_button));
		// Accepting the challenge finishes the garage activity and starts RaceActivity, with the
		// first map's id stored in MAP_ID.
		assertTrue(host.activity.isFinishing());
		Intent race = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		assertTrue(Util.isChallengeRandomEnemies());
		assertEquals(info.mMapInfos.get(0).getMapId(), info.MAP_ID);
		host.finish();
	}

	/**
	 * A player fresh from the first boss fight (level 1-6 only) has no level to double, and the
	 * random-enemies challenge's free first roll needs no gold.
	 */
	@Test
	public void onlyTheBossLevelPlayedAndNoGold() throws Exception {
		final GameHost host = GameHost.launch().run(1000);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		LevelManager.getInstance().getModelSave(1, 1).setRanking(0); // unplayed, whatever ran before
		LevelManager.getInstance().unlockSubLevel(1, 6);
		LevelManager.getInstance().getModelSave(1, 6).updateMaxStar(2);
		// The array lets the lambda hand back its result; starting at true means false can only
		// come from setRandomMap. The daemon thread is joined with a 10 s limit, so a pick that
		// never returns fails the assertion instead of blocking the run.
		final boolean[] doubled = { true };
		Thread pick = new Thread(() -> doubled[0] = Util.setRandomMap(host.activity));
		pick.setDaemon(true);
		pick.start();
		pick.join(10000);
		assertFalse("picking a level to double hangs", pick.isAlive());
		assertFalse(doubled[0]);

		LevelManager.getInstance().getModelSave(1, 1).updateMaxStar(2);
		info.mIsRandomEnimes = true;
		info.setGold(0);
		Garage.enter(host);
		// Gold was set to 0, yet the dialog still shows the 500 reroll price. Starting the
		// challenge leaves gold at 0.
		Dialog enemies = Garage.shown(RandomEnemies.class);
		assertEquals("500", ((TextView) enemies.findViewById(R.id.random_refesh_gold)).getText().toString());
		host.click(enemies.findViewById(R.id.random_changle_button));
		Intent race = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		assertEquals(0, info.getGold());
		host.finish();
	}
}
