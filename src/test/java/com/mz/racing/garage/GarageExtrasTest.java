/*
 * Enters the garage with INDEX_BEFORE_UNLOCK set, which puts the new-player pack dialog in front
 * of the guide. The pack's buy button is pressed twice. The first press is unpaid and changes
 * nothing. The second, after succeedNextPayForTest, grants 5 gears and sets gift_newPlayer, both
 * live and in the save file. Skipping the guide then sets progress 2000. The VIP dialog's item
 * privilege lines are checked, and its pay button leads to the gold store page.
 */
package com.mz.racing.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.widget.TextView;

import cn.egame.terminal.paysdk.EgamePay;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.MyDialogNewPlayer;
import com.mz.racing.view2d.dialog.MyDialogShowVIP;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** G4: the skipped tutorial's cards, the VIP dialog, the new-player pack (Fee.pay 405). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageExtrasTest {

	@Test
	public void tutorialVipAndNewPlayerPack() {
		GameHost host = GameHost.launch().run(1000);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		info.INDEX_BEFORE_UNLOCK = 1; // as the loadout page records the first map played
		Garage.enter(host);

		// the new-player pack opens in front, the tutorial behind it
		int gears = GameInterface.getItemNumber(EItemType.EGEAR);
		host.click(Garage.shown(MyDialogNewPlayer.class).findViewById(R.id.buy));
		assertEquals("the billing stand-in answers unpaid", gears, GameInterface.getItemNumber(EItemType.EGEAR));
		assertFalse(info.gift_newPlayer);
		EgamePay.succeedNextPayForTest();
		host.click(Garage.shown(MyDialogNewPlayer.class).findViewById(R.id.buy));
		assertEquals(gears + 5, GameInterface.getItemNumber(EItemType.EGEAR));
		assertTrue(info.gift_newPlayer);
		assertTrue(Garage.saved(host).gift_newPlayer);

		Garage.skipGuide(host);
		// Skipping the guide records progress 2000, checked again in the save file after the rent
		// card counts.
		assertEquals(2000, info.mGuideProgress);
		for (EItemType card : new EItemType[] { EItemType.E_A_RENT_CARD, EItemType.E_B_RENT_CARD,
				EItemType.E_C_RENT_CARD }) {
			assertEquals("one from the pack, one from the skipped tutorial", 2, GameInterface.getItemNumber(card));
		}
		assertEquals(2000, Garage.saved(host).mGuideProgress);

		host.click(R.id.vip_btn);
		Garage.shown(MyDialogShowVIP.class);
		assertFalse(((TextView) host.find(R.id.des_0)).getText().toString().isEmpty()); // VIP1's rewards
		// the item privileges with their counts: 5 thunders, 2 gold race tickets (cards)
		String thunders = ((TextView) host.find(R.id.des_1)).getText().toString();
		String tickets = ((TextView) host.find(R.id.des_2)).getText().toString();
		// Each line must end with the item name, the count and the unit string joined with no
		// spaces, for example name + 5 + string_des_32.
		assertTrue(thunders, thunders.endsWith(GameInterface.getItemDefine(EItemType.ETHUNDER).getName() + 5
				+ host.activity.getString(R.string.string_des_32)));
		assertTrue(tickets, tickets.endsWith(GameInterface.getItemDefine(EItemType.EGOLDEN_RACE_TICKET).getName() + 2
				+ host.activity.getString(R.string.string_des_34)));
		host.click(R.id.vip_pay_btn); // to the store to pay for a level
		MainActivity activity = (MainActivity) host.activity;
		host.until(() -> activity.mCurPageId == MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE, 60000);
		host.finish();
	}
}
