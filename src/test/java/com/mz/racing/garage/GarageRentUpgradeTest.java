/*
 * Rents car 3 with the C rent card from the skipped guide. Then it upgrades car 0 three times:
 * with a D upgrade card, with 2000 gold, and with too little gold, which switches to the gold
 * store page instead. After each change the live level and gold are compared with the save file.
 */
package com.mz.racing.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

/** G3: upgrading a car with a card, with gold, else the store; renting a car with a rent card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageRentUpgradeTest {

	@Test
	public void rentThenUpgrade() {
		GameHost host = Garage.skipGuide(Garage.open());
		PlayerInfo.Info info = PlayerInfo.getInstance();

		host.click(R.id.select_car_right).click(R.id.select_car_right).click(R.id.select_car_right);
		assertEquals(3, info.CAR_ID); // grade C, not for sale
		assertEquals(1, GameInterface.getItemNumber(EItemType.E_C_RENT_CARD)); // from the skipped guide
		host.click(R.id.select_car_streng);
		// Renting counts as having the car. Util.hasCar turns true, the only C card is used up,
		// and the saved car info records the rent state.
		assertTrue(Util.hasCar(3));
		assertEquals(0, GameInterface.getItemNumber(EItemType.E_C_RENT_CARD));
		assertTrue(Garage.saved(host).getCarInfo(3).getRentState());

		host.click(R.id.select_car_left).click(R.id.select_car_left).click(R.id.select_car_left);
		info.addCarUpgradeCard(CarAttribute.EGrade.D, 1); // as a race's reward pick grants it
		host.click(R.id.select_car_streng); // the card goes first
		assertEquals(1, info.getCarInfo(0).getLevel());
		// The card upgrade leaves the 2000 gold untouched; the next press then spends all of it.
		assertEquals(2000, info.getGold());
		host.click(R.id.select_car_streng); // level 1 costs 2000 (record/car.xml)
		assertEquals(2, info.getCarInfo(0).getLevel());
		assertEquals(0, info.getGold());
		assertEquals(2, Garage.saved(host).getCarInfo(0).getLevel());

		// The en_cost table [1000, 2000, 3000, ...] is indexed by the current level. At level 2
		// the price is 3000, so with 0 gold neither level nor gold changes.
		host.click(R.id.select_car_streng); // 3000 short: off to the store
		MainActivity activity = (MainActivity) host.activity;
		host.until(() -> activity.mCurPageId == MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE, 60000);
		assertEquals(2, info.getCarInfo(0).getLevel());
		assertEquals(0, info.getGold());
		host.finish();
	}
}
