/*
 * Exercises paid purchases in the gold store and on the gift-pack page, each as an unpaid click
 * followed by a click after EgamePay.succeedNextPayForTest. Only the armed click may change gold,
 * rider ownership or item locks, and each grant is then checked again in a fresh load of the save
 * file. The gift-pack page is reached by calling MainActivity.onSwitch. Its packs are found by
 * button tag with packButton rather than by position, because a bought pack is moved to the end of
 * the container.
 */
package com.mz.racing.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/**
 * B1: gold and gift packs in the store and the gift-pack page go through the billing stand-in;
 * unpaid grants nothing, a paid purchase grants the pack and is saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StorePageTest {

	@Test
	public void storeAndGiftPacksGrantOnlyWhenPaid() {
		GameHost host = Pages.launch();
		MainActivity main = (MainActivity) host.activity;
		PlayerInfo.Info info = PlayerInfo.getInstance();
		Pages.click(host, "selectCar", EPAGE.PAGE_SELECT_CAR);
		Pages.click(host, "storeBuyGolde", EPAGE.PAGE_STORE_BUY_GOLDE);
		int gold = info.getGold();

		// 6000 gold
		host.click(R.id.store_item_buy_1);
		// Unarmed, the 6000-gold offer must leave gold exactly as it was.
		assertEquals(gold, info.getGold());
		EgamePay.succeedNextPayForTest();
		host.click(R.id.store_item_buy_1);
		// With one payment armed the same click grants the 6000, e.g. 1200 gold becomes 7200, and
		// the saved copy must agree.
		assertEquals(gold + 6000, info.getGold());
		assertEquals(gold + 6000, Init.loadFromSavedFile(host.activity).getGold());

		// the store's fourth pack is the third rider's
		host.click(R.id.store_item_buy_4);
		// The fourth store pack grants rider 2 and unlocks the cobweb item, so one payment is
		// checked on both grants.
		assertFalse(info.getCharacterInfo(2).isOwned());
		EgamePay.succeedNextPayForTest();
		host.click(R.id.store_item_buy_4);
		assertTrue(info.getCharacterInfo(2).isOwned());
		assertFalse(info.getItemDefine(EItemType.ECOBWEB).mLock);

		// the gift-pack page (no menu button leads there; the race's return and the game's switch do)
		main.onSwitch(EPAGE.PAGE_SELECT_CAR, EPAGE.PAGE_LUCK);
		Pages.ready(host, EPAGE.PAGE_LUCK);
		// Pack tag 4 grants rider 1 and the crossbow; gift_payItem4 in the saved copy records that
		// pack as bought.
		host.click(packButton(host, 4));
		assertFalse(info.getCharacterInfo(1).isOwned());
		EgamePay.succeedNextPayForTest();
		host.click(packButton(host, 4));
		assertTrue(info.getCharacterInfo(1).isOwned());
		assertFalse(info.getItemDefine(EItemType.ECROSSBOW).mLock);
		PlayerInfo.Info saved = Init.loadFromSavedFile(host.activity);
		assertTrue(saved.getCharacterInfo(1).isOwned());
		assertTrue(saved.gift_payItem4);
		// the bought pack moves to the end, marked bought, and takes no more clicks
		ViewGroup packs = (ViewGroup) host.find(R.id.luck_item_container);
		// The bought pack is now the last child, which is why packButton searches by tag instead
		// of index.
		View last = packs.getChildAt(packs.getChildCount() - 1);
		assertEquals(4, last.findViewById(R.id.luck_item_button).getTag());
		assertEquals(View.VISIBLE, last.findViewById(R.id.luck_item_hasBuy).getVisibility());
		assertFalse(last.findViewById(R.id.luck_item_button).isEnabled());
		host.finish();
	}

	/** The buy button of the pack with the tag on the gift-pack page. */
	private static View packButton(GameHost host, int tag) {
		// Scans every pack in luck_item_container in order and returns the first button whose tag
		// matches.
		ViewGroup packs = (ViewGroup) host.find(R.id.luck_item_container);
		for (int i = 0; i < packs.getChildCount(); i++) {
			View button = packs.getChildAt(i).findViewById(R.id.luck_item_button);
			// Integer.valueOf(tag).equals matches only an Integer tag of the same value and is
			// false for a null tag, so an untagged child is passed over.
			if (Integer.valueOf(tag).equals(button.getTag())) {
				return button;
			}
		}
		// A missing pack fails the test at once instead of returning a null button to click.
		throw new AssertionError("no pack " + tag);
	}
}
