/*
 * Drives a timing race of map 1, level 3 through its first timeout, then answers the add-time
 * offer two ways. The shared timeout helper keeps the player at the start and speeds up race time
 * until the offer dialog shows, with the race paused. The first test pays without arming EgamePay,
 * so the pay fails and the dialog stays; it then declines and checks that the race was lost. The
 * second test arms one successful pay and checks that the clock restarts with the whole 90000 ms
 * budget. Both tests end with host.finish().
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

import android.app.Dialog;

import cn.egame.terminal.paysdk.EgamePay;

import com.mz.jpctl.system.GameSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.TimingRace.TimingRaceData;
import com.mz.racing.play.normalrace.BuffSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.MyDialogAddTime;
import com.mz.res.cn.R;

/**
 * R4: the timing race of map 1 level 3 (2 laps in 90 s). A player who can't make the laps in time
 * is offered paid extra time at the first timeout; unpaid (the billing stand-in) and declined, the
 * race is lost. Paid, the clock starts again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TimingRaceTest {

	@Test
	public void firstTimeoutOffersExtraTimeUnpaidLoses() {
		RaceHost host = RaceHost.racing(1, 3);
		NormalRace race = (NormalRace) host.race();
		// getTotalTime is in milliseconds here, so 90000 is the level's 90 s limit.
		assertEquals(90000, ((TimingRaceData) race.getRaceData()).getTotalTime());
		// buffs are ticked by one buff system, so they last as long as in the other races
		int buffSystems = 0;
		for (GameSystem system : SystemManager.getInstance().getSystems()) {
			buffSystems += system instanceof BuffSystem ? 1 : 0;
		}
		assertEquals(1, buffSystems);
		Dialog offer = timeout(host, race);

		host.click(R.id.add_time_sure_btn);
		// the billing stand-in answers unpaid: the offer stays, the race waits
		assertTrue(offer.isShowing());
		// The race stays paused, so the clock does not run while the offer waits for another
		// answer.
		assertEquals(Race.State.PAUSE, race.getCurrentState());

		// Declining closes the offer, and only then does the race go on to FINISH, which the wait
		// below checks.
		host.click(R.id.add_time_canle_btn);
		assertFalse(offer.isShowing());
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.FINISH, 10000);
		// Ranking 0 and the EInvalid star result are the values checked for a lost race.
		assertEquals(0, NormalRaceTest.score(race.getRaceData().playerCar).ranking);
		assertEquals(LevelManager.EStar.EInvalid, SystemManager.getInstance().getTaskSystem().getGameResult());
		host.finish();
	}

	@Test
	public void paidExtraTimeStartsTheClockAgain() {
		RaceHost host = RaceHost.racing(1, 3);
		NormalRace race = (NormalRace) host.race();
		Dialog offer = timeout(host, race);

		// Arms exactly one successful pay, which the sure button's pay call uses up, so any later
		// pay fails again.
		EgamePay.succeedNextPayForTest();
		host.click(R.id.add_time_sure_btn);
		// A successful pay closes the offer at once, unlike the unpaid case in the first test.
		assertFalse(offer.isShowing());
		host.run(2000);
		// racing again; a guide step that shows meanwhile (a rider passing by) is tapped, as the player does
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.START, 5000);
		// the clock started again from 0 with the whole 90 s left
		// both read between two frames of the game
		long[] clock = RaceSteps.onGame(host, () -> new long[] { race.getRaceContext().getRaceTime(), race.getRaceContext().getRaceLeftTime() });
		// Before the payment, race time stood near 90000, so a value above 0 and below 45000 shows
		// that it was reset rather than carried on.
		assertTrue("race time " + clock[0], clock[0] > 0 && clock[0] < 45000);
		// Elapsed plus remaining time within 500 of 90000 means the whole budget was granted
		// again: for example, 2500 elapsed and 87500 left.
		NormalRaceTest.assertNear(90000, clock[0] + clock[1], 500);
		host.finish();
	}

	/**
	 * Keeps the player at the start until the time runs out (race time at 5 times the clock);
	 * returns the extra-time offer.
	 */
	private static Dialog timeout(RaceHost host, NormalRace race) {
		NormalRaceTest.Track.hold(race);
		// With race time at 5 times the clock, the 90 s budget runs out after about 18 s of clock
		// time.
		race.setSlowTimeMulti(5);
		RaceSteps.until(host, () -> ShadowDialog.getLatestDialog() instanceof MyDialogAddTime
				&& ShadowDialog.getLatestDialog().isShowing(), 150000);
		NormalRaceTest.assertNear(90000, race.getRaceContext().getRaceTime(), 2500); // up to a slow frame late, at 5 times the clock
		// The race pauses while the offer is shown, and both tests rely on this state when they
		// answer it.
		assertEquals(Race.State.PAUSE, race.getCurrentState());
		return ShadowDialog.getLatestDialog();
	}
}
