/*
 * Covers the settings panel's toggles and the more-games button. Each sound or vibration click
 * flips the PlayerInfo flag, applies it at once (the music stops or starts, the vibrator runs) and
 * writes the save, which the test checks by reading the file back. The control toggle switches
 * between sensor and touch modes.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.mz.jpctl.audio.AudioPlayer;
import com.mz.racing.GameHost;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** The main menu's settings panel (M1) and its more-games button (M3). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MainMenuTest {

	@Test
	public void settingsToggleSoundVibrationAndControlAndSaveSoundAndVibration() {
		// Gives the shadow MediaPlayer a 60-second length for every source, so the music can play
		// and the sound toggle has something to stop.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		GameHost host = GameHost.launch().run(500);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		assertTrue(info.isVoiceEnable && info.isVibEnable);
		assertTrue(AudioPlayer.getSingleton().isPlaying());

		// The square button opens the about panel, as the second test shows; the settings tab is
		// then clicked inside it.
		host.click(R.id.main_press_square).click(R.id.mainpage_set_set_bg);
		assertEquals(View.VISIBLE, host.find(R.id.mainpage_set_set_content).getVisibility());

		host.click(R.id.set_set_voice_control);
		assertFalse(info.isVoiceEnable);
		assertFalse(AudioPlayer.getSingleton().isPlaying());
		// Read from the file, so the sound setting is saved on the click itself.
		assertFalse(Init.loadFromSavedFile(host.activity).isVoiceEnable);

		host.click(R.id.set_set_vibration_control);
		assertFalse(info.isVibEnable);
		assertFalse(Init.loadFromSavedFile(host.activity).isVibEnable);
		host.click(R.id.set_set_vibration_control);
		assertTrue(info.isVibEnable);
		Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// Switching vibration back on vibrates once, which the shadow vibrator records.
		assertTrue(shadowOf(vibrator).isVibrating());

		host.click(R.id.set_set_voice_control);
		assertTrue(info.isVoiceEnable);
		assertTrue(AudioPlayer.getSingleton().isPlaying());
		// The music resumes and the saved flag follows the live one.
		assertTrue(Init.loadFromSavedFile(host.activity).isVoiceEnable);

		host.click(R.id.set_set_control);
		// The first click gives sensor mode and the second returns to touch.
		assertEquals(info.OPERATION_MODE_SENSOR, info.OperationMode);
		host.click(R.id.set_set_control);
		assertEquals(info.OPERATION_MODE_TOUCH, info.OperationMode);
		host.finish();
	}

	@Test
	public void moreGamesOpensTheBillingSdksScreen() {
		GameHost host = GameHost.launch().run(500);
		host.click(R.id.main_press_square);
		// The square button alone opens the about panel that holds the more-games button.
		assertEquals(View.VISIBLE, host.find(R.id.mainpage_set_about_content).getVisibility());

		host.click(R.id.dianxin_more_game);
		AlertDialog sdk = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(sdk.isShowing());
		// The dialog's message text is the only check of which screen opened.
		assertEquals("More games", shadowOf(sdk).getMessage().toString());
		host.finish();
	}
}
