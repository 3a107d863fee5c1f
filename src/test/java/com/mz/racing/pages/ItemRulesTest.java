/*
 * Walks from the main menu to the loadout page and checks buying and weapon synthesis against gold
 * and fragment counts. Items are bought at a discount of 80, a claw with five fragments shows no
 * synthesis button, and with six fragments but only 1000 gold its synthesis sends the player to
 * the gold store. Last, it checks that a fresh EquipItemInfo has nothing selected.
 */
package com.mz.racing.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** The loadout's buying and synthesis rules: discounts, locked weapons, fragments, gold. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ItemRulesTest {

	@Test
	public void buyingAndSynthesisRules() {
		GameHost host = Pages.launch();
		MainActivity main = (MainActivity) host.activity;
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// Five fragments: one short of the six the synthesis needs.
		info.addWeaponFragmentNum(EItemType.ECLAW_FRAGMENT, 5);
		GameInterface.setDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM, 80);
		Pages.click(host, "selectCar", EPAGE.PAGE_SELECT_CAR);
		Pages.click(host, "next", EPAGE.PAGE_SELECT_MAP);
		Pages.click(host, "next", EPAGE.PAGE_TASKS_AND_TOOLS);

		// a bought item costs its price less the discount
		int gold = info.getGold();
		int thunders = GameInterface.getItemNumber(EItemType.ETHUNDER);
		Pages.click(host, "button 1", null);
		assertEquals(gold - 160, info.getGold());
		// The bought thunder goes into the player's stock as well as costing gold.
		assertEquals(thunders + 1, GameInterface.getItemNumber(EItemType.ETHUNDER));

		// a locked weapon short of fragments: not equipped, nothing to synthesize
		View weapons = host.find(R.id.item_category_weapon).findViewById(R.id.page_bg);
		// The weapon tab is clicked through its page_bg child, the view that takes the click.
		host.click(weapons);
		View claw = host.find(R.id.layout_item_detail_0);
		Pages.click(host, "item 0", null);
		// assertNotEquals lets both GONE and INVISIBLE pass.
		assertNotEquals(View.VISIBLE, claw.findViewById(R.id.item_equiped_text).getVisibility());
		// byTag finds only visible views with click listeners, so null means no synthesis button
		// is offered.
		assertNull(Pages.byTag(claw, "button 0"));

		// all six fragments but too little gold: the synthesis leads to the store, the weapon stays locked
		info.addWeaponFragmentNum(EItemType.ECLAW_FRAGMENT, 1);
		host.click(host.find(R.id.item_category_initiative).findViewById(R.id.page_bg));
		host.click(weapons);
		// Below the claw's 1500-gold synthesis cost.
		info.setGold(1000);
		Pages.click(host, "button 0", null);
		host.click(R.id.weapon_synthesize_sure_btn);
		assertTrue(info.getItemDefine(EItemType.ECLAW).mLock);
		// The failed synthesis took no gold.
		assertEquals(1000, info.getGold());
		// The store page opens with a delay, so the test waits up to 30 seconds of run time for
		// it.
		host.until(() -> main.mCurPageId == EPAGE.PAGE_STORE_BUY_GOLDE, 30000);

		// a race entered with nothing equipped (a gold race through "next") finds no item selected
		assertFalse(new EquipItemInfo().hasSelectedItem(EItemType.ECLAW));
		host.finish();
	}
}
