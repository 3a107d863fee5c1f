/*
 * Uses items and the skill button in the map 1 level 1 normal race the way the race HUD does.
 * RaceSteps.saved first sets the default rider to level 10 and adds three thunders. The test
 * checks that the claw weapon strikes and cools down without being spent, and that the active slot
 * spends one thunder for invincibility and speed. It also checks that a full skill gauge fires the
 * third skill and empties the gauge.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.play.item.WeaponBase;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/**
 * R9: items used as the race HUD uses them (ItemLayout -> Handler3D.useItem -> the item system)
 * and the rider's skill button, in the normal race of map 1 level 1 with the loadout's thunder
 * (active item), ridden by the cousin at level 10 (all three skills, and the claw of her skill).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ItemsTest {

	@Test
	public void itemSlotsSpendTheirItemsAndTheSkillButtonFires() {
		// The level and the thunders are set before the race is entered, so the race's loadout has
		// the level-10 rider and the items.
		RaceSteps.saved(() -> {
			PlayerInfo.getInstance().getCharacterInfo(0).setLevel(10);
			// bought in the loadout's store
			GameInterface.addItemNumber(EItemType.ETHUNDER, 3, 0);
		});
		RaceHost host = RaceHost.racing(1, 1);
		GameEntity player = host.player();
		ComBuff buff = RaceSteps.com(player, ComponentType.BUFF);
		// Counts taken at race start: the claw count must not change, and the thunder count must
		// drop by one.
		int claws = GameInterface.getItemNumber(EItemType.ECLAW);
		int thunders = GameInterface.getItemNumber(EItemType.ETHUNDER);
		assertTrue(thunders > 0);
		ComWeapons weapons = RaceSteps.com(player, ComponentType.WEAPON);
		WeaponBase claw = (WeaponBase) weapons.getWeapon(EItemType.ECLAW);

		// the claw the loadout gives the cousin for her skill (hidden from the weapon slot), used as
		// the slot uses it: it strikes and cools down, and a weapon is not spent
		host.run(1000);
		// canUse is waited on because the claw may not be ready in the race's first moments.
		RaceSteps.until(host, () -> claw.canUse(), 10000);
		ItemUsageInfo use = new ItemUsageInfo();
		// useItem is given only the item's id, the way the HUD's slot passes it.
		use.mID = ItemManager.getIDByType(EItemType.ECLAW);
		Handler3D.useItem(use);
		// The claw turning unusable shows it struck and began cooling down.
		host.until(() -> !claw.canUse(), 2000);
		assertEquals(claws, GameInterface.getItemNumber(EItemType.ECLAW));

		// the active slot: thunder gives speed and invincibility
		host.click(R.id.eqiup_item);
		assertEquals(thunders - 1, GameInterface.getItemNumber(EItemType.ETHUNDER));
		host.until(() -> buff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY) && buff.hasBuff(IComBuff.EBuffType.EACCELERATOR), 2000);

		// the skill button with a full gauge: the cousin's third skill (speed, invincibility, claws)
		CharacterSkillSystem skills = CharacterSkillSystem.getInstance();
		assertEquals(3, skills.getSkillSize());
		RaceSteps.onGame(host, () -> {
			// Five energy points fill the gauge; they are added through onGame before the button
			// is clicked.
			skills.addEnergyPoint(5);
			return null;
		});
		host.click(R.id.energy_btn);
		// Firing the skill spends all the energy, leaving 0.
		assertEquals(0, skills.getEnergyPoint());
		PlayerMovementSystem_v1 movement = (PlayerMovementSystem_v1) SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		// The third skill's claws show up as the movement system's cousin claw skill flag.
		assertTrue(movement.isCousinClawUniqueSkill());
		host.finish();
	}
}
