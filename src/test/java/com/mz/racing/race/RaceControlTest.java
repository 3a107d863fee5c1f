/*
 * Tests the car's controls in two ways. The first drives a bare ComMove by hand. The second races
 * level 1-1 and feeds touches, a pause-dialog choice and accelerometer events through the race
 * activity, reading the player's MOVE turn state after each one. Every input helper runs 100 ms
 * afterwards so the game has handled the event before the assertion.
 */
package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/**
 * R8: the car speeds up by itself; touching a screen half steers to that side; in the pause dialog
 * the player switches to tilt (saved), and then tilting the device steers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RaceControlTest {

	/** Standing still on a flat road, the car gathers speed at its own acceleration, not all at once. */
	@Test
	public void standstillSpeedsUpAtItsAcceleration() {
		ComMove move = new ComMove();
		move.init(10f, 200f, 1f, 0.015f);
		move.setCurrentSpeed(0f);
		// A zero slope with no compensation leaves only the acceleration to change the speed.
		move.handleSpeedCompensationOnSlope(0f, false);
		move.accelerate(16);
		// One accelerate step of 16 from a standstill must give 0.16, within 1e-4, rather than a
		// large jump.
		assertEquals(0.16f, move.getCurrentSpeed(), 1e-4f);
	}

	@Test
	public void touchHalvesThenTiltSteer() {
		RaceHost race = RaceHost.racing(1, 1);
		ComMove move = (ComMove) race.player().getComponent(Component.ComponentType.MOVE);
		race.run(1000);
		assertTrue(move.getCurrentSpeed() > 0);
		// Mode 0 is checked before switching; after the pause dialog the mode must be 1, both in
		// memory and in the saved file.
		assertEquals(0, PlayerInfo.getInstance().OperationMode);

		// The screen is 800 wide, so x 100 lies in the left half and 700 in the right. Moving the
		// same finger across the middle switches the turn.
		touch(race, MotionEvent.ACTION_DOWN, 100);
		assertEquals(ComMove.TURN_LEFT, move.turnState);
		touch(race, MotionEvent.ACTION_MOVE, 700);
		assertEquals(ComMove.TURN_RIGHT, move.turnState);
		touch(race, MotionEvent.ACTION_UP, 700);
		assertEquals(ComMove.TURN_NONE, move.turnState);

		// the pause dialog switches to tilt; continuing applies and saves it
		race.activity().onBackPressed();
		race.run(300);
		race.tap(R.id.game_pause_gravity);
		race.click(R.id.dialog_game_continue);
		race.run(1000);
		assertEquals(1, PlayerInfo.getInstance().OperationMode);
		assertEquals(1, Init.loadFromSavedFile(race.activity()).OperationMode);

		// Continue restarts the countdown, so the race must be racing again before tilt is tried.
		race.counted();
		tilt(race, -5f);
		assertEquals(ComMove.TURN_LEFT, move.turnState);
		tilt(race, 5f);
		assertEquals(ComMove.TURN_RIGHT, move.turnState);
		tilt(race, 0f);
		assertEquals(ComMove.TURN_NONE, move.turnState);
		// touches no longer steer
		touch(race, MotionEvent.ACTION_DOWN, 100);
		assertEquals(ComMove.TURN_NONE, move.turnState);
		race.finish();
	}

	private static void touch(RaceHost race, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y 240 is the middle of the 480-high screen, and the event's down time and event time are
		// both now.
		race.activity().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 240, 0));
		race.run(100);
	}

	/** The accelerometer's y axis, as a device held in landscape reports it when tilted. */
	private static void tilt(RaceHost race, float y) {
		SensorManager sensors = (SensorManager) race.activity().getSystemService(Context.SENSOR_SERVICE);
		// z 9.8 is gravity with the device lying flat, so y alone carries the tilt. A negative y
		// turns left, a positive y turns right and zero steers straight.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] { 0, y, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
		race.run(100);
	}
}
