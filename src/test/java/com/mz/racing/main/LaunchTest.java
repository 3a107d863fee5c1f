/*
 * Launches the game once and checks the start-up state: the main page, the fee and advertisement
 * singletons, the item and level tables, looping music, and the seeded player data. It then adds
 * gold and a car, saves, reloads, and checks that a new PlayerInfo instance carries both.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.view.View;

import com.mz.advertisement.Advertisement;
import com.mz.fee.Fee;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** S1: the launcher opens the main menu on a seeded save, plays music, and loads what it saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LaunchTest {

	@Test
	public void launchOpensTheMainMenuOnASeededSaveAndLoadsTheGamesSave() {
		// Gives every media source a 60-second length, so the shadow MediaPlayer has media info
		// for the music and can report it playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GameHost host = GameHost.launch().run(1000);
		MainActivity activity = (MainActivity) host.activity;

		assertEquals(MainActivity.EPAGE.PAGE_MAIN, activity.mCurPageId);
		assertTrue(activity.mCurrentPage instanceof MainPage);
		assertEquals(View.VISIBLE, host.find(R.id.begin_btn).getVisibility());
		assertNotNull(Fee.getSingleton());
		assertNotNull(Advertisement.getSingleton());
		assertFalse(ItemManager.getInstance().getItemDefine().isEmpty());
		assertFalse(LevelManager.getInstance().getAllLevelMaps().isEmpty());
		assertTrue(AudioPlayer.getSingleton().isPlaying());
		assertTrue(AudioPlayer.getSingleton().getMediaPlayer().isLooping());

		// a new player: seeded from record/player.xml, and written out at once
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// These four values are the seed a new player gets.
		assertEquals(2000, info.getGold());
		assertTrue(info.isCarOwned(0));
		assertFalse(info.isCarOwned(1));
		assertTrue(info.IS_FIRST_CHALLGE_BOSS);
		// The seed is already on disk right after launch, with no explicit save call.
		assertEquals(2000, Init.loadFromSavedFile(activity).getGold());

		// a save the game writes is what the next load reads
		GameInterface.addGold(500, null);
		info.obtainCar(activity, 1);
		Init.save(activity);
		// Reload builds a new PlayerInfo instance from the file, hence the reference check that
		// follows.
		Init.reload(activity);
		PlayerInfo.Info loaded = PlayerInfo.getInstance();
		assertTrue(loaded != info);
		assertEquals(2500, loaded.getGold());
		assertTrue(loaded.isCarOwned(1));
		host.finish();
	}
}
