/*
 * Drives the player's car onto a fixed pickup point from a post-draw listener. It then checks that
 * the HUD's pickup slot fills, that tapping the new player's guide uses the item, and that the
 * bought stock is untouched. The listener and the test thread share the slot view, and the
 * listener stops moving the car as soon as the slot shows.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.item.EItemType;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

/**
 * R9: the item pickup on the road of map 1 level 1 (a thunder, city scene): the player's car drives
 * onto it, the thunder shows in the HUD's pickup slot, and using it (through the pickup guide a new
 * player sees) fires the thunder without spending a bought one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PickupTest {

	/** The thunder pickup's place in road/models/scene/city_scene.xml. */
	private static final SimpleVector PICKUP = new SimpleVector(-25.665f, -20f, 391.579f);

	@Test
	public void drivingOntoTheThunderPickupFillsThePickupSlotAndUsesIt() {
		RaceHost host = RaceHost.enter(1, 1);
		Race race = host.race();
		ComModel3D model = RaceSteps.com(host.player(), ComponentType.MODEL3D);
		ComBuff buff = RaceSteps.com(host.player(), ComponentType.BUFF);
		// The bought count is read before the race, so the final check proves the picked-up
		// thunder was used rather than a bought one.
		int thunders = GameInterface.getItemNumber(EItemType.ETHUNDER);
		View slot = host.host.find(R.id.pickup_item);
		// The slot must start hidden, or the wait for it to show would pass at once.
		assertFalse(slot.isShown());

		// the car is driven onto the pickup (as Track.lead moves it), until the slot fills
		race.registerPostDrawListener((world, buffer, frametime) -> {
			if (!slot.isShown()) {
				SimpleVector to = model.position(new SimpleVector());
				to.x = PICKUP.x - to.x;
				// Only x and z change, and y stays 0 so the car keeps its own height. For example,
				// a car at (-20, -18, 380) is moved by (-5.665, 0, 11.579).
				to.y = 0;
				to.z = PICKUP.z - to.z;
				model.translate(to);
			}
		});
		RaceSteps.until(host, () -> slot.isShown(), 30000);
		// The guide is checked only once the race state has reached START.
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.START, 20000);

		// a new player is shown the pickup guide over the slot; tapping it uses the thunder
		View guide = host.host.find(R.id.guide_pickup_item);
		assertTrue(guide.isShown());
		host.click(R.id.guide_pickup_item);
		// The tap empties the slot at once. The buffs awaited next show the thunder's effect while
		// the race goes on.
		assertFalse(slot.isShown());
		host.until(() -> buff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY) && buff.hasBuff(IComBuff.EBuffType.EACCELERATOR), 2000);
		assertEquals(thunders, GameInterface.getItemNumber(EItemType.ETHUNDER));
		// no host.finish(): it interrupts the GL thread before the running race's pause and teardown
		// are queued to it, and they then wait forever; the test's JVM ends the race
	}
}
