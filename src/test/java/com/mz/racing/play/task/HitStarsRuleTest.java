package com.mz.racing.play.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.rule.FrontCarRuleTest;
import com.mz.racing.scene.level.LevelManager.EStar;

/**
 * The stars for hits taken (beingHit, count="1,3,5"): fewer hits than a limit give its stars, and
 * the stars fall as the hits come, down to none at the loosest limit.
 */
@RunWith(RobolectricTestRunner.class)
public class HitStarsRuleTest {

	@Test
	public void starsFallWithEachLimitReached() {
		GameInterface.createInstance();
		Race race = FrontCarRuleTest.race();
		GameInterface.getInstance().setRace(race);
		CollectStarAccordingPlayerBeHitted task = new CollectStarAccordingPlayerBeHitted();
		task.mHitted = new int[] { 1, 3, 5 };
		task.mTaskInfo = race.getRaceContext().mTaskInfo;

		assertEquals(EStar.EThree, task.getTaskResult());
		hits(task, 2);
		assertEquals(EStar.ETwo, task.getTaskResult());
		// the star shown so far is lost at the loosest limit
		hits(task, 3);
		assertEquals(EStar.EInvalid, task.getTaskResult());
	}

	private static void hits(CollectStarAccordingPlayerBeHitted task, int n) {
		for (int i = 0; i < n; i++) {
			task.onPlayerHitted();
		}
	}
}
