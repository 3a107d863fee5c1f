/*
 * Checks the rider rules in PlayerInfo and LevelManager directly rather than through the purchase
 * dialog: the tutorial's free upgrade card, the gap between unlocked and owned, and the map a
 * bought rider opens. The tutorial fields are set on the shared PlayerInfo instance before the
 * rider page is opened, so the page starts at the tutorial's rider step.
 */
package com.mz.racing.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

/** The rider rules the rider page, its tutorial, gift packs and VIP rewards rest on (SelectCharacter, PlayerInfo). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RiderRulesTest {

	@Test
	public void tutorialCardUnlockAndPurchase() {
		GameHost host = GameHost.launch().run(2000);
		LevelManager levels = LevelManager.getInstance();
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// the garage tutorial's rider step: the page hands the first rider a card and "next" spends it
		info.IS_FIRST_CHALLGE_BOSS = false;
		// 401 is the rider step of the tutorial, and the saved 402 below is the step after it.
		info.mGuideProgress = 401;
		Pages.click(host, "selectCar", EPAGE.PAGE_SELECT_CAR);
		Pages.click(host, "selectCharacter", EPAGE.PAGE_SELECT_CHARACTER);
		int gold = info.getGold();
		Pages.click(host, "next", null);
		assertEquals(2, info.getCharacterInfo(0).getLevel());
		// Gold is unchanged because the level came from the tutorial card, not from the 1000-gold
		// upgrade.
		assertEquals(gold, info.getGold());
		assertEquals(402, Init.loadFromSavedFile(host.activity).mGuideProgress);

		// an unlocked rider (VIP reward, level event) is for sale, not locked
		info.unlockCharacter(1);
		assertTrue(info.getCharacterInfo(1).buyable());
		assertFalse(info.getCharacterInfo(1).isOwned());
		// a bought rider opens the map it belongs to (map 3 is rider 2's)
		assertNull(levels.getModelSaves(3));
		info.obtainCharacter(2, host.activity);
		assertTrue(info.getCharacterInfo(2).isOwned());
		assertTrue(levels.isMapModelUnlock(3, 1));
		// Map 2 stays without saves, so obtaining rider 2 opened only its own map.
		assertNull(levels.getModelSaves(2));
		host.finish();
	}
}
