package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.view.View;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * R2: a lap race on map 1 level 1 (task byRanking, 2 laps, 3 rivals). The player starts behind the
 * rivals, is carried round the waypoints lap by lap, overtakes them, and the race ends on the last
 * lap with the stars the task gives for first place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class NormalRaceTest {

	@Test
	public void lapsRankAndStars() {
		RaceHost host = RaceHost.racing(1, 1);
		NormalRace race = (NormalRace) host.race();
		ComScore score = score(race.getRaceData().playerCar);
		assertEquals(2, race.getRaceData().totalCircles);
		host.until(() -> score.ranking == 4, 3000);
		assertEquals(0, score.getCircle());

		Track.lead(race);
		host.until(() -> guided(host, () -> score.getCircle() == 1), 100000);
		assertEquals(Race.State.START, race.getCurrentState());
		assertEquals(1, score.ranking);
		host.until(() -> guided(host, () -> race.getCurrentState() == Race.State.FINISH), 100000);
		assertEquals(2, score.getCircle());
		assertEquals(1, score.ranking);
		assertEquals(LevelManager.EStar.EThree, SystemManager.getInstance().getTaskSystem().getGameResult());
		host.finish();
	}

	static ComScore score(GameEntity car) {
		return (ComScore) car.getComponent(Component.ComponentType.SCORE);
	}

	/**
	 * Places the player's car once a frame (after the frame, on the GL thread) through its own
	 * model: lead() just past the next waypoint of its track position, so the car passes one
	 * waypoint a frame; hold() where it stood, so the rivals pass it.
	 */
	static final class Track implements Race.PostDrawListener {
		private final ComWayPoint mWay;
		private final ComModel3D mModel;
		private final SimpleVector mHold;

		private Track(Race race, boolean hold) {
			GameEntity player = race.getRaceData().playerCar;
			mWay = (ComWayPoint) player.getComponent(Component.ComponentType.WAYPOINT);
			mModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
			mHold = hold ? mModel.position(new SimpleVector()) : null;
			race.registerPostDrawListener(this);
		}

		static Track lead(Race race) {
			return new Track(race, false);
		}

		static Track hold(Race race) {
			return new Track(race, true);
		}

		@Override
		public void onPostDraw(World world, FrameBuffer buffer, long frametime) {
			SimpleVector to;
			if (mHold != null) {
				to = new SimpleVector(mHold);
			} else {
				// just past the next waypoint's plane, as a car driving through it
				WayPoint next = mWay.getNextWaypoint();
				to = new SimpleVector(next.getPlanNormal());
				to.scalarMul(10f);
				to.add(next.getWayPoint());
			}
			to.sub(mModel.position(new SimpleVector()));
			mModel.translate(to);
		}
	}

	/**
	 * Taps whatever step of the new player's in-race guide is showing (it pauses the race until
	 * tapped), as the player does; returns the condition, for until().
	 */
	static boolean guided(RaceHost host, BooleanSupplier condition) {
		for (int id : GUIDE_STEPS) {
			View step = host.host.find(id);
			if (step != null && step.isShown() && step.isClickable()) {
				host.host.click(step);
			}
		}
		return condition.getAsBoolean();
	}

	private static final int[] GUIDE_STEPS = { R.id.boss_guide_control_left, R.id.guide_right_item,
			R.id.guide_left_item, R.id.boss_guide_game_pause, R.id.dialog_game_pause_guide,
			R.id.game_guide_dialog_game_continue, R.id.boss_guide_center_item };

	static void assertNear(long expected, long actual, long slack) {
		assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= slack);
	}
}
