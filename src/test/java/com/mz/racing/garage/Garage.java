/*
 * Holds the steps shared by the garage tests. open or enter puts the car selection page in front,
 * and skipGuide then dismisses the first-visit guide in two taps. shown finds an open dialog
 * through Robolectric's list of shown dialogs. saved reloads the player from the save file, so
 * tests can compare live state with what was persisted.
 */
package com.mz.racing.garage;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import android.app.Dialog;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.pages.Pages;
import com.mz.racing.view2d.dialog.MyDialogGuide;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** Test helper: the way into the garage and out of its first-visit guide. */
final class Garage {

	private Garage() {
	}

	/**
	 * Launches the game and enters the garage. The first-play boss challenge (another job) sits
	 * behind the start button, so the switch is made the way that button's beginGame makes it.
	 */
	static GameHost open() {
		return enter(GameHost.launch().run(1000));
	}

	static GameHost enter(GameHost host) {
		((MainActivity) host.activity).onSwitch(MainActivity.EPAGE.PAGE_MAIN, MainActivity.EPAGE.PAGE_SELECT_CAR);
		return Pages.ready(host, MainActivity.EPAGE.PAGE_SELECT_CAR);
	}

	/** The new-player guide opens in front: the player skips it (cancel), then closes the card dialog. */
	static GameHost skipGuide(GameHost host) {
		// Each tap looks the guide up afresh and takes the newest open one, so the ok tap reaches
		// whichever guide dialog is in front after cancel.
		host.click(shown(MyDialogGuide.class).findViewById(R.id.cancel));
		host.click(shown(MyDialogGuide.class).findViewById(R.id.ok));
		return host;
	}

	/** The last shown dialog of that kind that is still open (dialogs may stand behind others). */
	static Dialog shown(Class<? extends Dialog> kind) {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// Scans from the end so the most recently shown match wins. Dialogs no longer showing are
		// passed over, and finding no match fails the test with the class name.
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			if (kind.isInstance(dialogs.get(i)) && dialogs.get(i).isShowing()) {
				return dialogs.get(i);
			}
		}
		throw new AssertionError("no " + kind.getSimpleName() + " open");
	}

	/** What the save file holds now. */
	static PlayerInfo.Info saved(GameHost host) {
		// Reads the file fresh on each call, so the result reflects only what has been written and
		// not the live PlayerInfo singleton.
		return Init.loadFromSavedFile(host.activity);
	}
}
