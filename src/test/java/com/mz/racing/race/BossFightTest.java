/*
 * Plays the map 1 level 6 boss fight inside RaceHost and drives it by race time and by direct
 * calls on the car entities, made through RaceSteps.onGame. The first test follows the fight
 * through the free fight and both boss stages to a win and three saved stars. The second brings
 * the player to zero HP twice to check the paid revive and the loss once it is declined. Race time
 * is sped up with setSlowTimeMulti only while waiting for the boss, and set back to 1 before the
 * boss and the player exchange hits.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.egame.terminal.paysdk.EgamePay;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.bossfight.BossStage;
import com.mz.racing.play.components.ComGun;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.MyDialogResetPlayerOfBoss;
import com.mz.res.cn.R;

/**
 * R7: the boss fight of map 1 level 6 (PrimaryBoss, 1000 HP, stage 1 down to 500, stage 2 to 0).
 * A free fight with civilians comes first, then the boss with its stages; the fight is won when
 * the boss dies, and lost when the player's 5 HP are gone and the paid revive is not bought.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BossFightTest {

	@Test
	public void freeFightThenBossStagesWonOnTheBossDeath() {
		RaceSteps.openLevels(1, 6);
		RaceHost host = RaceHost.enter(1, 6);
		Race race = host.race();
		BossFightData data = (BossFightData) race.getRaceData();
		BossAiBase boss = RaceSteps.com(data.bossCar, ComponentType.AI);
		// The stage and the boss are read only once the race is in START; during the free fight
		// the boss has not begun to play.
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.START, 20000);
		assertEquals(BossFightData.FIGHT_STAGES.FREE_FIGHT, data.getCurrentStage());
		assertFalse(boss.getIsStartPlay());
		assertTrue(data.getCivilians() != null && data.getCivilians().length > 0);

		// the free fight lasts 35 s of race time; race time at 5 times the clock
		race.setSlowTimeMulti(5);
		// 35 s of race time at 5 times the clock is about 7 s of clock time, inside the 15000
		// bound.
		RaceSteps.until(host, () -> data.getCurrentStage() == BossFightData.FIGHT_STAGES.BOSS_FIGHT, 15000);
		// back to the clock's pace, or the boss's attacks come 5 times as often as the player's hits
		race.setSlowTimeMulti(1);
		assertTrue(boss.getIsStartPlay());
		BossStage first = boss.getCurrentStage();
		assertEquals(1, first.getId());
		// Stage 1 must be RUNNING before the machine gun's damage is waited for.
		RaceSteps.until(host, () -> first.getStage() == BossStage.STAGE.RUNNING, 20000);
		// the player's machine gun fires by itself at the boss
		RaceSteps.until(host, () -> boss.getHp() < 1000, 10000);

		// a hit shakes the boss, and it takes no damage while it shakes (the machine gun held
		// meanwhile, as the boss's camera holds it: its bullets shake the boss too)
		ComGun gun = RaceSteps.com(data.playerCar, ComponentType.GUN);
		// The gun is stopped so its own bullets cannot start a shake between the two test hits
		// below.
		RaceSteps.onGame(host, () -> {
			gun.stopShoot();
			return null;
		});
		float[] hp = null;
		// Repeats until a frame in which the boss is not invincible, returning null while it
		// shakes, so both hits start from a boss that can take damage.
		while (hp == null) {
			hp = RaceSteps.onGame(host, () -> {
				if (boss.isInvincible()) {
					return null;
				}
				float before = boss.getHp();
				data.bossCar.onHitted(data.playerCar, 10);
				data.bossCar.onHitted(data.playerCar, 100);
				return new float[] { before, boss.getHp() };
			});
		}
		// Only the first hit lands: it starts the shake, and the 100-point hit in the same frame
		// is ignored, e.g. 990 becomes 980, not 880.
		assertEquals(hp[0] - 10, hp[1], 0.01);
		RaceSteps.onGame(host, () -> {
			gun.startShoot();
			return null;
		});
		// Half a second with the gun firing again lets the shake pass before the staged hits.
		host.run(500);

		// down to the first stage's floor: the boss leaves stage 1 for stage 2
		RaceSteps.hitBoss(host, boss, boss.getHp() - 499);
		RaceSteps.until(host, () -> boss.getCurrentStage() != first, 20000);
		assertEquals(2, boss.getCurrentStage().getId());
		assertTrue(boss.getCurrentStage().isFinalStage());

		// Hits worth full HP are enough to end stage 2 whatever HP it has left.
		RaceSteps.hitBoss(host, boss, boss.getFullHp());
		assertTrue(boss.isKilled());
		ComScore score = RaceSteps.com(data.playerCar, ComponentType.SCORE);
		assertTrue(score.isBossKilled());
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.FINISH, 30000);
		assertFalse(SystemManager.getInstance().isGameOver());
		// A boss kill gives the level three stars in the saved level data.
		assertEquals(3, LevelManager.getInstance().getModelSave(1, 6).getMaxStar());
		host.finish();
	}

	@Test
	public void zeroHpOffersAPaidReviveUnpaidLoses() {
		RaceSteps.openLevels(1, 6);
		RaceHost host = RaceHost.enter(1, 6);
		Race race = host.race();
		BossFightData data = (BossFightData) race.getRaceData();
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.START, 20000);

		// the boss's hits: 5 HP, each hit followed by 2 s without damage
		hitPlayer(host, data, 4);
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialogResetPlayerOfBoss);
		hitPlayer(host, data, 1);
		host.until(() -> ShadowDialog.getLatestDialog() instanceof MyDialogResetPlayerOfBoss
				&& ShadowDialog.getLatestDialog().isShowing(), 3000);
		MyDialogResetPlayerOfBoss revive = (MyDialogResetPlayerOfBoss) ShadowDialog.getLatestDialog();

		// bought: the player comes back with full HP, and is safe for 3 s
		EgamePay.succeedNextPayForTest();
		// With one payment armed, confirming revives the player and closes the dialog, and the
		// race stays in START.
		host.click(R.id.reset_player_sure_btn);
		assertFalse(revive.isShowing());
		host.run(500);
		assertEquals(Race.State.START, race.getCurrentState());
		hitPlayer(host, data, 4);
		// The first dialog can still be the latest one, so only a different instance counts as a
		// new revive offer.
		assertFalse(ShadowDialog.getLatestDialog() != revive && ShadowDialog.getLatestDialog() instanceof MyDialogResetPlayerOfBoss);
		hitPlayer(host, data, 1);
		host.until(() -> ShadowDialog.getLatestDialog() != revive && ShadowDialog.getLatestDialog() instanceof MyDialogResetPlayerOfBoss
				&& ShadowDialog.getLatestDialog().isShowing(), 3000);
		MyDialogResetPlayerOfBoss again = (MyDialogResetPlayerOfBoss) ShadowDialog.getLatestDialog();

		// not bought (the billing stand-in answers unpaid): the offer stays until declined
		host.click(R.id.reset_player_sure_btn);
		assertTrue(again.isShowing());
		host.click(R.id.reset_player_canle_btn);
		assertFalse(again.isShowing());
		host.until(() -> race.getCurrentState() == Race.State.FINISH, 15000);
		assertTrue(SystemManager.getInstance().isGameOver());
		host.finish();
	}

	/** The boss hits the player n times, each once the 2 s after the last hit have passed. */
	private static void hitPlayer(RaceHost host, BossFightData data, int n) {
		for (int i = 0; i < n; i++) {
			// 3500 ms is longer than the 2 s without damage after a hit and the 3 s of safety
			// after a revive, so no hit is absorbed.
			host.run(3500);
			RaceSteps.onGame(host, () -> {
				// The hit comes from the boss car onto the player car and is dealt through onGame,
				// like the other direct entity calls.
				data.playerCar.onHitted(data.bossCar);
				return null;
			});
		}
	}
}
