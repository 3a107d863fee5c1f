/*
 * Follows the garage guide instead of skipping it. Pressing ok on the guide dialog shows the
 * tutorial overlay, and the right button is then ignored, so CAR_ID stays 0. The tutorial's next
 * button records guide progress 101, both live and saved, before the map selection page opens.
 */
package com.mz.racing.garage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.view2d.dialog.MyDialogGuide;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** G4: the garage tutorial followed rather than skipped: the guide points at "next", on to the levels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageTutorialTest {

	@Test
	public void followedTutorialLeadsToLevels() {
		GameHost host = Garage.open();
		MainActivity activity = (MainActivity) host.activity;
		host.click(Garage.shown(MyDialogGuide.class).findViewById(R.id.ok));
		assertEquals(View.VISIBLE, host.find(R.id.tutorial_layout).getVisibility());

		host.click(R.id.select_car_right); // only the pointed-at button answers
		assertEquals(0, PlayerInfo.getInstance().CAR_ID);
		host.click(R.id.tutorial_next_button);
		assertEquals(101, PlayerInfo.getInstance().mGuideProgress);
		assertEquals(101, Garage.saved(host).mGuideProgress);
		host.until(() -> activity.mCurPageId == MainActivity.EPAGE.PAGE_SELECT_MAP, 60000);
		host.finish();
	}
}
