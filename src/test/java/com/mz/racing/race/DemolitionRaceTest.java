/*
 * Runs the map 1 level 4 demolition race to its end and checks that destroying all three rivals
 * early earns three stars, both in the task system's result and in the LevelManager save. The
 * thunder item is used first so the player is invincible. Each rival's collision listener is then
 * fired through onGame, as if the player's car had rammed it.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

/**
 * R5: the demolition race of map 1 level 4 (3 rivals, 120 s; stars from timeToDestroy: 3, 2, 1
 * destroyed within 60, 90, 120 s). Invincible under the thunder item, the player rams the rivals
 * and destroys them; the race ends when the time runs out, with the stars saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DemolitionRaceTest {

	@Test
	public void rivalsDestroyedBeforeTheTimeRunsOutGiveThreeStars() {
		RaceSteps.openLevels(1, 4);
		RaceHost host = RaceHost.racing(1, 4);
		Race race = host.race();
		assertEquals(Race.RaceType.DEMOLITION, race.getType());
		GameEntity player = race.getRaceData().playerCar;
		GameEntity[] rivals = race.getRaceData().npcCars;
		assertEquals(3, rivals.length);
		ComScore score = RaceSteps.com(player, ComponentType.SCORE);
		ComBuff buff = RaceSteps.com(player, ComponentType.BUFF);

		// the equipped active item (thunder): speed and invincibility
		host.click(R.id.eqiup_item);
		// The rams are made only once invincibility is on, the state in which the rivals are
		// destroyed here.
		host.until(() -> buff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY), 2000);
		for (GameEntity rival : rivals) {
			// the player's car touches the rival (PlayerMovementSystem_v1.checkCollisionWithNpc)
			RaceSteps.onGame(host, () -> {
				rival.getCollisionListener().collision(null);
				return null;
			});
			// 600 ms between rivals gives each destroy time to be counted before the next
			// collision.
			host.run(600);
		}
		assertEquals(3, score.getTotalDestroys());
		// Three destroys do not end the race; it runs on until its time limit.
		assertEquals(Race.State.START, race.getCurrentState());

		// the race runs until its 120 s are gone (race time at 10 times the clock)
		race.setSlowTimeMulti(10);
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.FINISH, 30000);
		assertTrue(race.getRaceContext().getRaceTime() >= 120000);
		assertFalse(SystemManager.getInstance().isGameOver());
		// Three destroys within 60 s meet the top star rule, e.g. 3 by 60 s.
		assertEquals(LevelManager.EStar.EThree, SystemManager.getInstance().getTaskSystem().getCurrentStarTask().getTaskResult());
		assertEquals(3, LevelManager.getInstance().getModelSave(1, 4).getMaxStar());
		host.finish();
	}
}
