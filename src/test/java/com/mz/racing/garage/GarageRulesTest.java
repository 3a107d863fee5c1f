/*
 * Checks the rules the garage's prices depend on. It reads car 0's upgrade cost table and car 1's
 * price from Init. A payment of 3000 is expected to raise the VIP level to 4 and give its discount
 * percentages, also in the save file. Util.canBuyCar is tested at the edge of the discounted
 * price. Finally, the garage's upgrade and buy buttons must charge the discounted amounts. setGold
 * sets gold to an exact value through addGold.
 */
package com.mz.racing.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.racing.GameHost;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.vip.VIPRewardManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.EDISCOUNT;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

/** Rules the garage's prices rest on: VIP discounts, the gold check, upgrade costs per level. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageRulesTest {

	@Test
	public void discountsAndCosts() {
		GameHost host = GameHost.launch().run(1000);
		PlayerInfo.Info info = PlayerInfo.getInstance();

		// upgrade costs per level come from the car's en_cost table in record/car.xml
		assertEquals("[1000.0, 2000.0, 3000.0, 4000.0, 5000.0]", Init.ALL_CAR.get(0).mEnCostLevels.toString());
		assertEquals(3000, Init.ALL_CAR.get(1).getPrice());

		// 30 yuan paid: VIP 1 to 4 unlock one after another; VIP3 and VIP4 bring the motor discounts
		VIPRewardManager.getInstance().onPaySuccess(3000);
		assertEquals(4, GameInterface.getVIPLevel());
		assertEquals(80, info.getDiscountPercent(EDISCOUNT.EDISCOUNT_BUY_MOTOR));
		assertEquals(80, info.getDiscountPercent(EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR));
		assertEquals(100, info.getDiscountPercent(EDISCOUNT.EDISCOUNT_BUY_ITEM));
		assertEquals(80, Garage.saved(host).getDiscountPercent(EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR));

		// Car 1 costs 3000 at 80 %, so 3000 * 80 / 100 = 2400. A balance of 2399 is one short and
		// 2400 is exactly enough.
		setGold(2399);
		assertEquals(Util.CAN_BUY.NEED_GOLD, Util.canBuyCar(1));
		setGold(2400); // 3000 at 80 %
		assertEquals(Util.CAN_BUY.YES_WITH_GOLD, Util.canBuyCar(1));
		assertEquals(Util.CAN_BUY.ALREADY_HAVE, Util.canBuyCar(0));

		Garage.skipGuide(Garage.enter(host));
		setGold(800);
		// The level-0 upgrade costs 1000 at 80 %, which is 800, so it empties the gold.
		host.click(R.id.select_car_streng); // 1000 at 80 %
		assertEquals(1, info.getCarInfo(0).getLevel());
		assertEquals(0, info.getGold());

		setGold(2400);
		host.click(R.id.select_car_right).click(R.id.next_btn);
		assertTrue(info.isCarOwned(1));
		assertEquals(0, info.getGold());
		host.finish();
	}

	private static void setGold(int gold) {
		// Adds the difference, which is negative when lowering gold; going from 2000 to 800 adds
		// -1200.
		GameInterface.addGold(gold - PlayerInfo.getInstance().getGold());
	}
}
