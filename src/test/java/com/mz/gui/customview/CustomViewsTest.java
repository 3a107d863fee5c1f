package com.mz.gui.customview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.mz.racing.GameHost;

/** The game's own views: the menus' buttons and the list's size. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class CustomViewsTest {

	/** A RelativeButton's listener runs once a tap, and when the button is triggered. */
	@Test
	public void relativeButtonRunsItsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RelativeButton button = new RelativeButton(activity);
		activity.setContentView(button);
		int[] clicks = { 0 };
		button.setOnClickListener(v -> clicks[0]++);
		shadowOf(Looper.getMainLooper()).idle();
		GameHost.touch(button);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, clicks[0]);
		button.trigger();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, clicks[0]);
	}

	/** A ListView2 that matches its parent takes the parent's size. */
	@Test
	public void listView2MatchesItsParent() {
		ListView2 list = new ListView2(RuntimeEnvironment.getApplication(), null);
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
		assertEquals(800, list.getMeasuredWidth());
		assertEquals(480, list.getMeasuredHeight());
	}
}
