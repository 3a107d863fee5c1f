/*
 * Unit-tests CollectStarAccordingDestroyInLimitTime without Android: the task's fields are filled
 * by hand with the thresholds 3, 2, 1 destroys within 60000, 90000, 120000 ms, a fresh
 * RaceContext's task info, and a ComScore whose destroys are triggered directly. The at helper
 * sets the race time and then updates the task, so each result reflects the destroys counted by
 * that time.
 */
package com.mz.racing.play.task;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.mz.racing.play.RaceContext;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.scene.level.LevelManager.EStar;

/**
 * The demolition race's stars (timeToDestroy, count="3,2,1" time="60,90,120"): a star level is
 * reached by destroying its count within its time, and the stars reached never fall back.
 */
public class DestroyStarsRuleTest {

	@Test
	public void starsFollowDestroysWithinTheirTimesAndOnlyRise() {
		CollectStarAccordingDestroyInLimitTime task = new CollectStarAccordingDestroyInLimitTime();
		task.mDestroyed = new int[] { 3, 2, 1 };
		task.mTimes = new int[] { 60000, 90000, 120000 };
		task.mTaskInfo = new RaceContext().mTaskInfo;
		ComScore score = new ComScore();
		task.mPlayerScore = score;

		at(task, 10000);
		// At 10 s with no destroys, no star level is met.
		assertEquals(EStar.EInvalid, task.getTaskResult());
		score.onTriggerDestroy();
		at(task, 20000);
		// One destroy by 20 s meets the one-star rule of 1 destroy within 120 s.
		assertEquals(EStar.EOne, task.getTaskResult());
		// the second destroy after 90 s: still one star
		score.onTriggerDestroy();
		at(task, 95000);
		// Two destroys, but only by 95 s, past the 90 s limit for two, so the result stays at one
		// star.
		assertEquals(EStar.EOne, task.getTaskResult());
		assertEquals(1, task.getStar());

		// A second task with its own ComScore and task info, sharing only the threshold arrays
		// with the first.
		CollectStarAccordingDestroyInLimitTime quick = new CollectStarAccordingDestroyInLimitTime();
		quick.mDestroyed = task.mDestroyed;
		quick.mTimes = task.mTimes;
		quick.mTaskInfo = new RaceContext().mTaskInfo;
		ComScore three = new ComScore();
		quick.mPlayerScore = three;
		three.onTriggerDestroy();
		three.onTriggerDestroy();
		three.onTriggerDestroy();
		// all three within 60 s: three stars at once, kept when the time runs on
		at(quick, 59000);
		assertEquals(EStar.EThree, quick.getTaskResult());
		// At 121 s every time limit has passed, yet the three stars stand because reached stars
		// never fall back.
		at(quick, 121000);
		assertEquals(EStar.EThree, quick.getTaskResult());
		assertEquals(3, quick.getStar());
	}

	private static void at(CollectStarAccordingDestroyInLimitTime task, long raceTime) {
		// The race time is set before update(16) so the update sees the new time; 16 is the frame
		// time passed to update.
		task.mTaskInfo.mRaceTime = raceTime;
		task.update(16);
	}
}
