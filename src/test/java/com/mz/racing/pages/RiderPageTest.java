/*
 * Drives the rider page end to end: two menu clicks reach the rider selection, the owned rider is
 * upgraded with gold, then rider 1 is bought through the gift-pack dialog. Each step is checked
 * against the live PlayerInfo instance and against a fresh Init.loadFromSavedFile read, so a
 * change that stays in memory and never reaches the save file fails the test. The first price
 * click is made with no payment armed and must grant nothing; only the click after
 * EgamePay.succeedNextPayForTest may make the rider owned.
 */
package com.mz.racing.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.egame.terminal.paysdk.EgamePay;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** C1: the rider page upgrades the owned rider with gold and buys a rider through the gift pack. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RiderPageTest {

	@Test
	public void upgradeWithGoldThenBuyRider() {
		GameHost host = Pages.launch();
		Pages.click(host, "selectCar", EPAGE.PAGE_SELECT_CAR);
		Pages.click(host, "selectCharacter", EPAGE.PAGE_SELECT_CHARACTER);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// The page must open on rider 0, or the level and gold checks below would be read off the
		// wrong rider.
		assertEquals(0, info.PERSON_ID);
		int gold = info.getGold();
		int level = info.getCharacterInfo(0).getLevel();

		// With the owned rider shown, next upgrades it by one level for 1000 gold, e.g. level 1
		// with 5000 gold becomes level 2 with 4000.
		Pages.click(host, "next", null);
		assertEquals(level + 1, info.getCharacterInfo(0).getLevel());
		assertEquals(gold - 1000, info.getGold());
		// Reading back from storage proves the upgrade was written out, not only held in memory.
		PlayerInfo.Info saved = Init.loadFromSavedFile(host.activity);
		assertEquals(level + 1, saved.getCharacterInfo(0).getLevel());
		assertEquals(gold - 1000, saved.getGold());

		// rider 1 is sold as a gift pack: unpaid grants nothing, paid makes it owned and saved
		Pages.click(host, "clickRight", null);
		assertEquals(1, info.PERSON_ID);
		Pages.click(host, "next", null);
		// No payment is armed yet, so this price click must leave rider 1 unowned.
		host.click(R.id.gift_dialog_center_item_price);
		assertFalse(info.getCharacterInfo(1).isOwned());
		EgamePay.succeedNextPayForTest();
		Pages.click(host, "next", null);
		host.click(R.id.gift_dialog_center_item_price);
		assertTrue(info.getCharacterInfo(1).isOwned());
		// Ownership is checked in the saved copy too, so the purchase must have been written out.
		assertTrue(Init.loadFromSavedFile(host.activity).getCharacterInfo(1).isOwned());
		host.finish();
	}
}
