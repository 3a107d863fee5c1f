/*
 * Drives the main menu's exit button under Robolectric: a confirmation dialog, then a save, then a
 * second dialog whose positive button finishes the activity. It checks the saved gold and which of
 * the two clicks starts the finish.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mz.racing.GameHost;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/**
 * M2: the exit button asks, saves, hands over to the billing SDK's exit dialog, and finishes. The
 * activity is left undestroyed: a confirmed exit ends the process in onDestroy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ExitTest {

	@Test
	public void exitAsksSavesAndLeavesThroughTheBillingSdk() {
		GameHost host = GameHost.launch().run(500);
		// A new player starts with the seed's 2000 gold, so the save must hold 2123.
		PlayerInfo.getInstance().addGold(123);

		host.click(R.id.main_exit_btn);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		host.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));

		// Reading the file rather than PlayerInfo shows the confirm wrote the save before the
		// second dialog appeared.
		assertEquals(2123, Init.loadFromSavedFile(host.activity).getGold());
		AlertDialog sdk = (AlertDialog) ShadowDialog.getLatestDialog();
		// A reference comparison: the latest dialog must be a new one, not the confirmation still
		// open.
		assertTrue(sdk != ask && sdk.isShowing());
		// The first confirmation alone does not finish the activity.
		assertFalse(host.activity.isFinishing());
		host.click(sdk.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(host.activity.isFinishing());
	}
}
