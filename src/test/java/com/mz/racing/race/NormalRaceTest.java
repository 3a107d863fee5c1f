/*
 * Runs a full two-lap race from start to finish. RaceHost starts level 1-1 already racing, and
 * Track.lead moves the player's car past one waypoint per frame on the GL thread. RaceSteps.until
 * then runs frames, clicking through any dialogue or guide, until the lap and finish conditions
 * hold. The score component is updated by the race and polled by the test thread, so each check is
 * made only after the awaited state is reached.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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
		// With three rivals a ranking of 4 puts the player last, and the lap count must still be
		// zero before the car is moved.
		host.until(() -> score.ranking == 4, 3000);
		assertEquals(0, score.getCircle());

		// From here on every frame ends with the car past its next waypoint, so it overtakes
		// rivals that drive at their own pace.
		Track.lead(race);
		RaceSteps.until(host, () -> score.getCircle() == 1, 100000);
		// After one of the two laps the race must still be running and the player already first.
		assertEquals(Race.State.START, race.getCurrentState());
		assertEquals(1, score.ranking);
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.FINISH, 100000);
		assertEquals(2, score.getCircle());
		assertEquals(1, score.ranking);
		// The task system grades the finished race, and first place in this task must give three
		// stars.
		assertEquals(LevelManager.EStar.EThree, SystemManager.getInstance().getTaskSystem().getGameResult());
		host.finish();
	}

	/**
	 * Casts the car's SCORE component, and the caller relies on the player's car having one.
	 */
	static ComScore score(GameEntity car) {
		return (ComScore) car.getComponent(Component.ComponentType.SCORE);
	}

	/**
	 * Places the player's car once a frame (after the frame, on the GL thread) through its own
	 * model: lead() just past the next waypoint of its track position, so the car passes one
	 * waypoint a frame; hold() where it stood, so the rivals pass it.
	 */
	static final class Track implements Race.PostDrawListener {
		/**
		 * Read each frame, so the next waypoint follows the car's progress round the track.
		 */
		private final ComWayPoint mWay;
		private final ComModel3D mModel;
		private final SimpleVector mHold;

		private Track(Race race, boolean hold) {
			GameEntity player = race.getRaceData().playerCar;
			mWay = (ComWayPoint) player.getComponent(Component.ComponentType.WAYPOINT);
			mModel = (ComModel3D) player.getComponent(Component.ComponentType.MODEL3D);
			// Hold mode copies the car's position once, here at registration. Lead mode leaves the
			// field null, which is how onPostDraw chooses its branch.
			mHold = hold ? mModel.position(new SimpleVector()) : null;
			// Nothing here unregisters the listener, so it keeps placing the car for the rest of
			// the race.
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
			// Subtracting the current position turns the target into a move. With the waypoint at
			// (0,0,100), normal (0,0,1) and the car at (0,0,90), the target is (0,0,110) and the
			// car is translated by (0,0,20).
			to.sub(mModel.position(new SimpleVector()));
			mModel.translate(to);
		}
	}

	static void assertNear(long expected, long actual, long slack) {
		assertTrue("expected about " + expected + " but was " + actual, Math.abs(expected - actual) <= slack);
	}
}
