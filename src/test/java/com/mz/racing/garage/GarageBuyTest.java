/*
 * Walks the garage purchase paths and checks both live PlayerInfo state and the save file after
 * each step. Car 1 is bought with gold. Car 3 cannot be bought. Car 7 is sold only for money: the
 * first attempt goes through the gift dialog and is refused unpaid. After updateCarState, next_btn
 * pays directly; it is refused once more, then succeeds after EgamePay.succeedNextPayForTest arms
 * a successful payment.
 */
package com.mz.racing.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.widget.TextView;

import cn.egame.terminal.paysdk.EgamePay;

import com.mz.racing.GameHost;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.MyDialogHint;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** G2: buying a car with gold, and with money through the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageBuyTest {

	@Test
	public void buyWithGoldThenWithMoney() {
		GameHost host = Garage.skipGuide(Garage.open());
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// Car 1 at 3000 leaves 7000 - 3000 = 4000, the figure checked both live and saved.
		GameInterface.addGold(5000); // as a race win would; 7000 in all

		host.click(R.id.select_car_right); // car 1: 3000 gold
		host.click(R.id.next_btn);
		assertTrue(info.isCarOwned(1));
		assertEquals(4000, info.getGold());
		assertTrue(Garage.saved(host).isCarOwned(1));
		assertEquals(4000, Garage.saved(host).getGold());
		Dialog hint = Garage.shown(MyDialogHint.class); // the car obtained, by name
		String name = host.activity.getString(Init.ALL_CAR.get(1).getName());
		// The hint text must end with the car's name as read from its string resource.
		assertTrue(((TextView) hint.findViewById(R.id.dialog_hint_desc)).getText().toString().endsWith(name));
		host.click(hint.findViewById(R.id.dialog_hint_dismiss));
		assertFalse(hint.isShowing());

		host.click(R.id.select_car_right).click(R.id.select_car_right);
		host.click(R.id.next_btn); // car 3 is not for sale: only a word about it
		assertFalse(info.isCarOwned(3));
		assertEquals(4000, info.getGold());
		// Four more steps from car 3 reach car 7.
		for (int i = 0; i < 4; i++) {
			host.click(R.id.select_car_right);
		}
		assertEquals(7, info.CAR_ID); // sold for money, as gift pack 9 until a level is finished
		host.click(R.id.next_btn);
		host.click(R.id.gift_dialog_center_item_price);
		assertFalse("the billing stand-in answers unpaid", info.isCarOwned(7));
		assertEquals(4000, info.getGold());

		info.updateCarState(host.activity); // as every finished level does: car 7 is for sale
		host.click(R.id.next_btn);
		assertFalse("the billing stand-in answers unpaid", info.isCarOwned(7));
		// Arms a successful payment, so the following next_btn click completes the purchase.
		EgamePay.succeedNextPayForTest();
		host.click(R.id.next_btn);
		assertTrue(info.isCarOwned(7));
		assertEquals(4000, info.getGold());
		// A money purchase leaves gold at 4000, and the confirmation arrives as the latest toast.
		assertEquals(host.activity.getString(R.string.string_des_211), ShadowToast.getTextOfLatestToast());
		assertTrue(Garage.saved(host).isCarOwned(7));
		host.finish();
	}
}
