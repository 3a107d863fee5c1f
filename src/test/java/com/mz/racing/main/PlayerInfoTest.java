/*
 * Checks that PlayerInfo's values, including the encoded ones, survive Init.save and Init.reload,
 * and that saving leaves the live object unchanged. A second test overwrites the save with a file
 * that cannot be loaded and checks that reload falls back to the seeded new player, both in memory
 * and on disk.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Context;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.GameHost;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.skill.Skill;

/** The rules of the player's data: encoded values, and save + load. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PlayerInfoTest {

	@Test
	public void encodedValuesSurviveSavingAndLoading() {
		GameHost host = GameHost.launch().run(300);
		PlayerInfo.Info info = PlayerInfo.getInstance();
		info.setGold(12345);
		// 12345 less 45 gives the 12300 checked after saving and after reloading.
		info.addGold(-45);
		info.setDiamond(77);
		info.setCup(9);
		info.setVIPLevel(3);
		info.addTotalPaid(30);
		info.setLuckDrawLucky(5);
		info.setBuyNewPlayerGift(2);
		info.setDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM, 80);
		info.setUsedFreeSnatchTimes(1);
		info.setLastSnatchDate(20000);
		info.getCarInfo(0).setLevel(4);
		info.getCharacterInfo(0).setLevel(2);
		info.skillTree.addSkillLv(Skill.MISSILE_POWER, 3);
		info.getItemDefine(EItemType.ETHUNDER).setNumber(6);
		// Two B upgrade cards, granted directly.
		info.addCarUpgradeCard(CarAttribute.EGrade.B, 2);
		// a race's pickups are granted by count
		PlayerInfo.resetPickedObjects();
		PlayerInfo.addPickedObjects(RandomCreateObjects.PICKABLE_ITEM_TYPE.CarUpgrade_B, 3);
		// Turns the counted pickups into player items: three more B cards, so the first card entry
		// holds 2 + 3 = 5 after reload.
		PlayerInfo.addPickedObjectToPlayer();
		info.mBossFightGuide = true;
		info.mHasRandomEnemy = true;
		info.mIsRandomEnimes = true;
		info.pkGiftLostCount = 2;

		// saving works on a copy: the live values stay as they were, however often it runs
		Init.save(host.activity);
		// Saving twice and then checking the live gold and skill level would catch a save that
		// alters the values it encodes.
		Init.save(host.activity);
		assertEquals(12300, info.getGold());
		assertEquals(3, info.skillTree.getSkillLV(Skill.MISSILE_POWER));

		// Reload reads only the file, so every value below had to pass through the save.
		Init.reload(host.activity);
		PlayerInfo.Info loaded = PlayerInfo.getInstance();
		assertEquals(12300, loaded.getGold());
		assertEquals(77, loaded.getDiamond());
		assertEquals(9, loaded.getCup());
		assertEquals(3, loaded.getVIPLevel());
		assertEquals(30, loaded.getTotalPaid());
		assertEquals(5, loaded.getLuckDrawLucky());
		assertEquals(2, loaded.getBuyNewPlayerGift());
		assertEquals(80, loaded.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM));
		assertEquals(1, loaded.getUsedFreeSnatchTimes());
		assertEquals(20000, loaded.getLastSnatchDate());
		assertEquals(4, loaded.getCarInfo(0).getLevel());
		assertEquals(2, loaded.getCharacterInfo(0).getLevel());
		assertEquals(3, loaded.skillTree.getSkillLV(Skill.MISSILE_POWER));
		assertEquals(6, loaded.getItemDefine(EItemType.ETHUNDER).getNumber());
		assertEquals(5, loaded.carUpgradeCards.get(0).getAmount());
		assertTrue(loaded.mBossFightGuide && loaded.mHasRandomEnemy && loaded.mIsRandomEnimes);
		assertEquals(2, loaded.pkGiftLostCount);
		host.finish();
	}

	@Test
	public void aBrokenSaveIsReplacedByTheSeed() throws Exception {
		GameHost host = GameHost.launch().run(300);
		PlayerInfo.getInstance().setGold(1);
		// Overwrites the save with bytes the loader cannot read as a save.
		FileOutputStream out = host.activity.openFileOutput(Init.RECORD_SAVING_FILE, Context.MODE_PRIVATE);
		out.write(new byte[] { 0, 0, 0, 0, 'b', 'r', 'o', 'k', 'e', 'n' });
		out.close();

		Init.reload(host.activity);
		// The seed's 2000 gold replaces the 1 set above.
		assertEquals(2000, PlayerInfo.getInstance().getGold());
		// The seed is also written back, so the next load reads it instead of the broken file.
		assertEquals(2000, Init.loadFromSavedFile(host.activity).getGold());
		host.finish();
	}
}
