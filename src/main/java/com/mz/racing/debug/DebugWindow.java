/*
 * Subclasses supply only getInfo. The static enable and disable keep at most one live instance per
 * subclass in a shared map; enable creates it by reflection through its no-argument constructor
 * and attaches a TextView to the activity's content. A main-looper Runnable rewrites the text each
 * second until disable removes both the callback and the view.
 */
package com.mz.racing.debug;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mz.jpctl.debug.WLog;

import java.util.HashMap;
import java.util.Map;

/**
 * A text overlay on an activity that refreshes its info every second; one window per class, turned
 * on and off from the debug menu or the race.
 */
public abstract class DebugWindow {
	/**
	 * Refresh period in milliseconds.
	 */
	private static final long REFRESH_TIME = 1000;
	/**
	 * An entry means the window is shown; disable removes the entry before hiding the window.
	 */
	private static final Map<Class<?>, DebugWindow> mWindows = new HashMap<Class<?>, DebugWindow>();

	private TextView mTextView;
	private Handler mHandler;
	/**
	 * Reschedules itself after each update, so the single post in show starts a 1 s loop that only
	 * removeCallbacks in hide ends.
	 */
	private final Runnable mRefresh = new Runnable() {
		@Override
		public void run() {
			mTextView.setText(getInfo());
			mHandler.postDelayed(this, REFRESH_TIME);
		}
	};

	/**
	 * The text shown, read again on every refresh.
	 */
	protected abstract String getInfo();

	/**
	 * Shows the window of the given class over the activity; does nothing if it is already shown or
	 * the context is not an activity.
	 */
	public static void enable(Context context, Class<? extends DebugWindow> windowClass) {
		if (mWindows.containsKey(windowClass) || !(context instanceof Activity)) {
			return;
		}
		try {
			// Needs an accessible no-argument constructor; without one, newInstance throws and the
			// error is only logged.
			DebugWindow window = windowClass.newInstance();
			window.show((Activity) context);
			// Stored only after show succeeds, so a failed creation leaves no entry and a later
			// enable tries again.
			mWindows.put(windowClass, window);
		} catch (Exception e) {
			WLog.d("cannot open debug window " + windowClass.getSimpleName() + ": " + e);
		}
	}

	/**
	 * Does nothing if the class is not shown; the context is not used.
	 */
	public static void disable(Context context, Class<? extends DebugWindow> windowClass) {
		DebugWindow window = mWindows.remove(windowClass);
		if (window != null) {
			window.hide();
		}
	}

	private void show(Activity activity) {
		mTextView = new TextView(activity);
		mTextView.setTextColor(Color.GREEN);
		mTextView.setBackgroundColor(0x80000000);
		activity.addContentView(mTextView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The main looper, because the TextView may only be changed on the UI thread.
		mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(mRefresh);
	}

	private void hide() {
		mHandler.removeCallbacks(mRefresh);
		// The view may already have left its window, in which case removal is skipped.
		ViewGroup parent = (ViewGroup) mTextView.getParent();
		if (parent != null) {
			parent.removeView(mTextView);
		}
	}
}
