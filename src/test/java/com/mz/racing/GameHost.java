package com.mz.racing;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * The host's part that Robolectric leaves to a test: starts an activity as the system would
 * (lifecycle to resumed, window focus), keeps a GL thread for its GL views (GLHost), and lets the
 * main looper and the game's own threads run for a while.
 */
public class GameHost {

	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	public final ActivityController<? extends Activity> controller;
	public final Activity activity;
	private final GLHost.GLThread mGL;

	private GameHost(ActivityController<? extends Activity> controller) {
		ShadowChoreographer.setPaused(true);
		this.controller = controller;
		this.activity = controller.get();
		mGL = GLHost.start(activity, WIDTH, HEIGHT);
		controller.setup();
		activity.onWindowFocusChanged(true);
	}

	/** Starts the launcher activity of the manifest, as the launcher does. */
	@SuppressWarnings("unchecked")
	public static GameHost launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		try {
			return start((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts the given activity with the given intent (null for a plain one). */
	public static GameHost start(Class<? extends Activity> activity, Intent intent) {
		if (intent == null) {
			intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		}
		return new GameHost(Robolectric.buildActivity(activity, intent));
	}

	/**
	 * Lets ms of game time pass: the main looper's clock, and as much real time for the game's own
	 * threads and the clock it reads.
	 */
	public GameHost run(long ms) {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(50);
			failIfGLFailed();
		}
		return this;
	}

	/** Runs until the condition holds; fails after maxMs of game time. */
	public GameHost until(BooleanSupplier condition, long maxMs) {
		for (long t = 0; !condition.getAsBoolean(); t += 50) {
			if (t > maxMs) {
				throw new AssertionError("the game did not get there in " + maxMs + " ms");
			}
			run(50);
		}
		return this;
	}

	/** A view of the activity's window, or of the dialog in front when the window lacks it. */
	public View find(int id) {
		View view = activity.findViewById(id);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (view == null && dialog != null && dialog.isShowing()) {
			view = dialog.findViewById(id);
		}
		return view;
	}

	/** Clicks a view as a finger would, then lets the game answer. */
	public GameHost click(int id) {
		View view = find(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		return click(view);
	}

	public GameHost click(View view) {
		touch(view);
		return run(300);
	}

	/** A finger's tap on the middle of a view, down then up, before the game answers. */
	public static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Ends the activity as the system does: once it stops, its window's surface goes and no frame
	 * is drawn, but its GL thread still runs what it queues; then ends the GL thread.
	 */
	public void finish() {
		try {
			if (!activity.isDestroyed()) {
				controller.pause().stop();
				mGL.surfaceDestroyed();
				controller.destroy();
			}
			mGL.interrupt();
			mGL.join(5000);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		failIfGLFailed();
	}

	/** Throws on the test's thread what a renderer threw on the GL thread. */
	private static void failIfGLFailed() {
		if (GLHost.failure != null) {
			throw new AssertionError("the GL thread failed", GLHost.failure);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
