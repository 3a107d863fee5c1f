/*
 * Seeds a save with level 1-1 at two stars, 1-1 to 1-4 passed and no gold-race ticket, then opens
 * the map page. It checks which level items the strip holds, the star images, the new light on
 * unraced levels, a locked second map, and that a gold race is refused without a ticket but goes
 * on to the loadout once one is added.
 */
package com.mz.racing.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.MyDialogTicketsMessage;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** L1: the level page shows the unlocked levels of a map with their stars; a gold race needs a ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelPageTest {

	@Test
	public void levelsStarsAndGoldRaceTicket() {
		GameHost host = Pages.launch();
		MainActivity main = (MainActivity) host.activity;
		// races already finished (the finish's own calls): 1-1 with two stars, 1-2 to 1-4 passed
		LevelManager levels = LevelManager.getInstance();
		levels.getModelSave(1, 1).updateMaxStar(2);
		for (int id = 1; id <= 4; id++) {
			levels.getMapModel(1, id).onGoThrough();
		}
		// the first gold race was run and spent the new player's ticket
		PlayerInfo.getInstance().mIsFirstGoldRace = false;
		// Subtracting the current count leaves zero tickets whatever the seed gave.
		GameInterface.addItemNumber(EItemType.EGOLDEN_RACE_TICKET, -GameInterface.getItemNumber(EItemType.EGOLDEN_RACE_TICKET), 0);

		Pages.click(host, "selectCar", EPAGE.PAGE_SELECT_CAR);
		Pages.click(host, "next", EPAGE.PAGE_SELECT_MAP);
		View strip = host.find(R.id.map_center_container);
		// levels 1..6 of map 1 (the gold race 1-5 unlocks 1-6 with it), each in its own item
		for (int id = 1; id <= 6; id++) {
			// byTag needs a visible view with a click listener, so each level item must be both
			// shown and clickable.
			assertNotNull("level " + id, Pages.byTag(strip, "onClickMapModel_" + id));
		}
		// Level 7 has not been unlocked, so it has no item.
		assertNull(Pages.byTag(strip, "onClickMapModel_7"));
		// two full stars on level 1 (child 0 is the strip's start item)
		View level1 = ((ViewGroup) strip).getChildAt(1);
		ImageView star = (ImageView) level1.findViewById(R.id.level_star_1);
		// The shadow records which resource the drawable was built from, so the images are
		// compared by resource id.
		assertEquals(R.drawable.dest_star_full, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertNull(((ImageView) level1.findViewById(R.id.level_star_2)).getDrawable());

		// an unraced level keeps its "new" light, off only while it is the selected one
		View level2 = ((ViewGroup) strip).getChildAt(2);
		Pages.click(host, "onClickMapModel_2", null);
		// Level 2 is the selected one here, so its light is hidden.
		assertEquals(View.INVISIBLE, level2.findViewById(R.id.level_new_light).getVisibility());
		Pages.click(host, "onClickMapModel_3", null);
		// Selecting another level brings level 2's light back.
		assertEquals(View.VISIBLE, level2.findViewById(R.id.level_new_light).getVisibility());

		// map 2 (the second rider's) is still locked
		host.click(host.find(R.id.LinearLayout205));
		assertEquals(View.VISIBLE, host.find(R.id.show_text_of_view).getVisibility());
		host.click(host.find(R.id.LinearLayout201));

		// the gold race without a ticket: the ticket message, the page stays
		Pages.click(host, "onClickMapModel_5", null);
		// Selecting a level sets MAP_ID_INDEX before next is pressed.
		assertEquals(5, PlayerInfo.getInstance().MAP_ID_INDEX);
		Pages.click(host, "next", null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialogTicketsMessage);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		host.click(R.id.dialog_message_button);
		// Runs two seconds so any delayed page switch would already have happened before the page
		// id is checked.
		host.run(2000);
		// Without a ticket the map page stays in front.
		assertEquals(EPAGE.PAGE_SELECT_MAP, main.mCurPageId);

		// with a ticket it goes on to the loadout
		GameInterface.addItemNumber(EItemType.EGOLDEN_RACE_TICKET, 1, 0);
		Pages.click(host, "next", EPAGE.PAGE_TASKS_AND_TOOLS);
		// MAP_ID is the map and MAP_ID_INDEX the level within it: 1-5.
		assertEquals(1, PlayerInfo.getInstance().MAP_ID);
		assertEquals(5, PlayerInfo.getInstance().MAP_ID_INDEX);
		host.finish();
	}
}
