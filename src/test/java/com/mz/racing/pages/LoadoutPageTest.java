/*
 * Sets up one race end to end through the menus: level 1-2 chosen, the shield equipped and one
 * bought, the claw synthesized from six fragments and equipped, then the story dialogue clicked
 * through. The race intent is then read for its cup and race indices and its equipped item types,
 * and the save for the player's level index.
 */
package com.mz.racing.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/**
 * T1: the loadout page equips and buys items, synthesizes a weapon from its fragments, then the
 * story dialogue plays and the race activity starts on the chosen level with that loadout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LoadoutPageTest {

	@Test
	public void equipBuySynthesizeAndStartRace() {
		GameHost host = Pages.launch();
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// level 1-1 was passed and the claw's six fragments were collected
		LevelManager.getInstance().getMapModel(1, 1).onGoThrough();
		info.addWeaponFragmentNum(EItemType.ECLAW_FRAGMENT, 6);

		Pages.click(host, "selectCar", EPAGE.PAGE_SELECT_CAR);
		Pages.click(host, "next", EPAGE.PAGE_SELECT_MAP);
		Pages.click(host, "onClickMapModel_2", null);
		Pages.click(host, "next", EPAGE.PAGE_TASKS_AND_TOOLS);
		int gold = info.getGold();
		int shields = GameInterface.getItemNumber(EItemType.EDEFENSE);

		// active items are shown: equip the shield and buy one more
		Pages.click(host, "item 0", null);
		Pages.click(host, "button 0", null);
		assertEquals(shields + 1, GameInterface.getItemNumber(EItemType.EDEFENSE));
		assertEquals(gold - 200, info.getGold());
		// The purchase is written to the save at once, as the file read shows.
		assertEquals(gold - 200, Init.loadFromSavedFile(host.activity).getGold());

		// weapons: the claw is synthesized from its fragments for gold, then equipped
		host.click(host.find(R.id.item_category_weapon).findViewById(R.id.page_bg));
		// With six fragments the synthesis button is shown this time.
		Pages.click(host, "button 0", null);
		host.click(R.id.weapon_synthesize_sure_btn);
		assertFalse(info.getItemDefine(EItemType.ECLAW).mLock);
		// The synthesis costs 1500 on top of the earlier 200.
		assertEquals(gold - 200 - 1500, info.getGold());
		// Equips the newly unlocked claw.
		Pages.click(host, "item 0", null);

		// start: the story dialogue, then the race activity on level 1-2
		Pages.click(host, "next", null);
		assertNotNull(host.find(R.id.conv_root));
		// No race starts while the dialogue is open.
		assertNull(shadowOf(host.activity).getNextStartedActivity());
		// Each click moves the dialogue on until its root view is gone; the loop has no cap.
		while (host.find(R.id.conv_root) != null) {
			host.click(R.id.conv_root);
		}
		// The dialogue advanced the conversation progress by one step.
		assertEquals(1, info.conversationProgress);
		Intent race = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(RaceActivity.class.getName(), race.getComponent().getClassName());
		GameData data = race.getParcelableExtra(GameData.NAME);
		assertEquals(1, data.getRaceDescriptor().cupIndex);
		assertEquals(2, data.getRaceDescriptor().raceIndex);
		Set<EItemType> items = new HashSet<EItemType>();
		for (EquipItemInfo.EquipItem item : data.getPlayerData().getEquipItemInfo().getEquipItems()) {
			items.add(item.mType);
		}
		assertTrue(items.contains(EItemType.EDEFENSE));
		assertTrue(items.contains(EItemType.ECLAW));
		// The thunder was never equipped, so it does not go to the race.
		assertFalse(items.contains(EItemType.ETHUNDER));
		// The chosen level index 2 is saved by the start.
		assertEquals(2, Init.loadFromSavedFile(host.activity).MAP_ID_INDEX);
		host.finish();
	}
}
