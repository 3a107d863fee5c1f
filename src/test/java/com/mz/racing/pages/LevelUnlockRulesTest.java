/*
 * Calls LevelManager and MapModel directly on a fresh save, with no clicks, to check level
 * unlocks, when the player's level index moves, and the star bookkeeping. Each step relies on the
 * unlocks made by the steps before it, so their order matters.
 */
package com.mz.racing.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.racing.GameHost;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.PlayerInfo;

/** The unlock rules a race finish and a rider purchase rest on (MapModel.onGoThrough, LevelManager, PlayerInfo). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelUnlockRulesTest {

	@Test
	public void finishingLevelsUnlocksTheNextLevelAndMap() {
		GameHost host = GameHost.launch().run(2000);
		LevelManager levels = LevelManager.getInstance();
		PlayerInfo.Info info = PlayerInfo.getInstance();
		// a new save: map 1 with its first level only
		assertTrue(levels.isMapModelUnlock(1, 1));
		assertFalse(levels.isMapModelUnlock(1, 2));
		// A map not yet unlocked has no save list at all, not an empty one.
		assertNull(levels.getModelSaves(2));
		// a level of a map not yet unlocked is refused
		try {
			levels.unlockSubLevel(2, 2);
			// fail throws an AssertionError, which is not a RuntimeException, so the catch below
			// does not swallow it.
			fail();
		} catch (RuntimeException expected) {
		}

		// the first pass of 1-1 unlocks 1-2 and moves the player on; a replay moves nothing
		levels.getMapModel(1, 1).onGoThrough();
		assertTrue(levels.isMapModelUnlock(1, 2));
		assertEquals(2, info.MAP_ID_INDEX);
		// Reset to 1 so the replay's effect, or lack of one, shows.
		info.MAP_ID_INDEX = 1;
		levels.getMapModel(1, 1).onGoThrough();
		assertEquals(1, info.MAP_ID_INDEX);
		// The replay added no third save to map 1; only 1-1 and 1-2 are there.
		assertEquals(2, levels.getModelSaves(1).size());

		// passing the level before the gold race (1-5) unlocks the level after it too
		levels.getMapModel(1, 2).onGoThrough();
		levels.getMapModel(1, 3).onGoThrough();
		// 1-3 alone does not open the gold race.
		assertFalse(levels.isMapModelUnlock(1, 5));
		levels.getMapModel(1, 4).onGoThrough();
		assertTrue(levels.isMapModelUnlock(1, 5));
		assertTrue(levels.isMapModelUnlock(1, 6));

		// the last level of a map unlocks the next map, at its first level only
		assertNull(levels.getModelSaves(2));
		levels.getMapModel(1, 6).onGoThrough();
		assertTrue(levels.isMapModelUnlock(2, 1));
		assertFalse(levels.isMapModelUnlock(2, 2));
		levels.getMapModel(2, 3).onGoThrough();
		assertTrue(levels.isMapModelUnlock(3, 1));
		// unlocking again adds nothing
		levels.unlockMainLevel(2);
		levels.unlockSubLevel(2, 1);
		// Still one entry, so repeated unlock calls are ignored.
		assertEquals(1, levels.getModelSaves(2).size());

		// stars: the best count stays, the rank follows the best; the total sums the maps
		ModelSave save = levels.getModelSave(1, 1);
		save.updateMaxStar(2);
		save.updateMaxStar(1);
		assertEquals(2, save.getMaxStar());
		// The rank follows the best count, 2, not the later update of 1.
		assertEquals(2, save.getRanking());
		levels.getModelSave(2, 1).updateMaxStar(3);
		// 2 stars on 1-1 plus 3 on 2-1 make 5.
		assertEquals(5, levels.getTotalStar());
		host.finish();
	}
}
