/*
 * Runs the map 1 level 5 gold race from entry to payout. It checks that entering spends a ticket,
 * waits for the gold carrier to start, and lets the self-firing machine gun bring it to four
 * fifths of its HP. It then checks that gold was picked up and paid at the finish. Race time runs
 * at 5 times the clock once the race is in START.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.goldrace.GoldRaceAiBase;
import com.mz.racing.play.goldrace.GoldRaceData;
import com.mz.racing.play.item.EItemType;

/**
 * R6: the gold race of map 1 level 5. Entering it spends a ticket; the player's machine gun fires
 * by itself and hits the gold carrier, which drops its gold at each fifth of its HP; the race
 * ends when its time is gone, and the gold collected is paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GoldRaceTest {

	@Test
	public void ticketSpentGunHitsTheCarrierGoldCollected() {
		RaceSteps.openLevels(1, 5);
		// a new player holds a ticket
		int tickets = GameInterface.getItemNumber(EItemType.EGOLDEN_RACE_TICKET);
		// The test needs a ticket to enter, and relies on a new player holding one.
		assertTrue(tickets > 0);
		RaceHost host = RaceHost.enter(1, 5);
		Race race = host.race();
		assertEquals(Race.RaceType.GOLD, race.getType());
		assertEquals(tickets - 1, GameInterface.getItemNumber(EItemType.EGOLDEN_RACE_TICKET));
		GoldRaceData data = (GoldRaceData) race.getRaceData();
		GoldRaceAiBase carrier = RaceSteps.com(data.bigCar, ComponentType.AI);
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.START, 20000);
		// Picked gold starts at zero, so any later count comes from this race.
		assertEquals(0, GameInterface.getCurrentPickedCount(PICKABLE_ITEM_TYPE.Gold));
		// Gold is read before the race so the payout can be seen as a rise.
		int gold = GameInterface.getGold();

		// the carrier comes after 30 % of the race time (race time at 5 times the clock)
		race.setSlowTimeMulti(5);
		RaceSteps.until(host, () -> carrier.getIsStartPlay(), 15000);
		float full = carrier.getFullHp();
		RaceSteps.until(host, () -> carrier.getHp() < full, 10000);
		// Four fifths of full HP is the first drop point, e.g. 800 for a full 1000.
		RaceSteps.until(host, () -> carrier.getHp() <= full * 4 / 5, 20000);
		assertTrue(GameInterface.getCurrentPickedCount(PICKABLE_ITEM_TYPE.Gold) > 0);

		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.FINISH, 20000);
		// the finish pays the gold collected
		host.until(() -> GameInterface.getGold() > gold, 5000);
		host.finish();
	}
}
