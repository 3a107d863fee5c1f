/*
 * Launches the game, walks every map model of every level map that LevelManager holds, and checks
 * that the race types they name cover the whole Race.RaceType enum.
 */
package com.mz.racing.scene.level;

import static org.junit.Assert.assertEquals;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.racing.GameHost;
import com.mz.racing.play.Race;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class LevelManagerTest {

	/** define/level_def.xml, as the launch reads it, holds a level of every race type. */
	@Test
	public void levelDefineHoldsEveryRaceType() {
		GameHost host = GameHost.launch();
		EnumSet<Race.RaceType> types = EnumSet.noneOf(Race.RaceType.class);
		LevelManager levels = LevelManager.getInstance();
		for (LevelMap map : levels.getAllLevelMaps()) {
			for (MapModel model : map.getMapModels()) {
				types.add(levels.getRaceType(map.getId(), model.getId()));
			}
		}
		// EnumSet equality needs each constant at least once; repeats collapse, so several levels
		// of one type change nothing, but a type with no level fails.
		assertEquals(EnumSet.allOf(Race.RaceType.class), types);
		host.finish();
	}
}
