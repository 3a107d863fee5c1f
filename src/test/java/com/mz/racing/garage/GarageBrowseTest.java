/*
 * Checks car browsing in the garage. Each left or right click steps CAR_ID by one. A synthetic
 * down-move-up swipe delivered straight to the activity steps it too, in the direction opposite to
 * the finger's travel. Leaving with an unowned car selected resets CAR_ID to car 0.
 */
package com.mz.racing.garage;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.mz.racing.GameHost;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** G1: the garage's left/right buttons and a fling across the screen change the shown car. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GarageBrowseTest {

	@Test
	public void buttonsAndFlingChangeCar() {
		GameHost host = Garage.skipGuide(Garage.open());
		assertEquals(0, PlayerInfo.getInstance().CAR_ID);

		host.click(R.id.select_car_right).click(R.id.select_car_right);
		assertEquals(2, PlayerInfo.getInstance().CAR_ID);
		host.click(R.id.select_car_left);
		assertEquals(1, PlayerInfo.getInstance().CAR_ID);

		fling(host, 600, 200); // finger moves left: next car
		assertEquals(2, PlayerInfo.getInstance().CAR_ID);
		fling(host, 200, 600); // finger moves right: previous car
		assertEquals(1, PlayerInfo.getInstance().CAR_ID);

		// leaving with a car not owned falls back to the owned one
		host.click(R.id.back);
		assertEquals(0, PlayerInfo.getInstance().CAR_ID);
		host.finish();
	}

	private static void fling(GameHost host, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		// All three events share the start time and y = 240, mid-height of the 480 screen. The
		// move sits halfway along, and the whole 400 px travel takes 40 ms.
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 240, 0);
		MotionEvent move = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 240, 0);
		MotionEvent up = MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 240, 0);
		host.activity.onTouchEvent(down);
		host.activity.onTouchEvent(move);
		host.activity.onTouchEvent(up);
		// Runs the host after the up event so that anything the gesture posted is handled before
		// the caller asserts.
		host.run(300);
	}
}
