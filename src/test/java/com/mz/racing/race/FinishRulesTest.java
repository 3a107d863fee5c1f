package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.racing.GameHost;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * The rules the finish rests on: a level keeps its best stars (and the place they stand for), and
 * going through a level opens the next one, the one after a gold race too, and after the last
 * level the next map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FinishRulesTest {

	@Test
	public void bestStarsStay() {
		ModelSave save = new ModelSave(1);
		save.updateMaxStar(2);
		save.updateMaxStar(1);
		assertEquals(2, save.getMaxStar());
		assertEquals(2, save.getRanking());
		save.updateMaxStar(3);
		save.updateMaxStar(0);
		assertEquals(3, save.getMaxStar());
		assertEquals(1, save.getRanking());
	}

	@Test
	public void goingThroughOpensTheNext() {
		GameHost host = GameHost.launch().run(500);
		LevelManager levels = LevelManager.getInstance();
		PlayerInfo.Info player = PlayerInfo.getInstance();
		assertTrue(levels.isMapModelUnlock(1, 1));
		assertFalse(levels.isMapModelUnlock(1, 2));

		player.MAP_ID_INDEX = 1;
		levels.getMapModel(1, 1).onGoThrough();
		assertTrue(levels.isMapModelUnlock(1, 2));
		assertEquals(2, player.MAP_ID_INDEX);
		// a replay opens nothing new and leaves the player's place
		player.MAP_ID_INDEX = 1;
		levels.getMapModel(1, 1).onGoThrough();
		assertEquals(1, player.MAP_ID_INDEX);

		// level 5 is a gold race: going through level 4 opens 6 as well
		levels.getMapModel(1, 4).onGoThrough();
		assertTrue(levels.isMapModelUnlock(1, 5));
		assertTrue(levels.isMapModelUnlock(1, 6));
		assertFalse(levels.isMapModelUnlock(2, 1));
		levels.getMapModel(1, 6).onGoThrough();
		assertTrue(levels.isMapModelUnlock(2, 1));
		host.finish();
	}
}
