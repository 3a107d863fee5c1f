package com.mz.racing.pages;

import java.lang.reflect.Field;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import com.mz.racing.GameHost;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.view2d.init2d.PlayerInfo;

/** Test helper for the menu pages: a returning player's launch, clicks on views by their tag, a page's wait. */
public final class Pages {

	private Pages() {
	}

	/** Launches the game for a player past the first boss race and the guide, on the main menu. */
	static GameHost launch() {
		GameHost host = GameHost.launch().run(2000);
		PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
		PlayerInfo.getInstance().mGuideProgress = 2000;
		return host;
	}

	/** Clicks the shown view with the tag (in the dialog in front first) and waits for the page, if any. */
	static void click(GameHost host, String tag, EPAGE page) {
		View view = null;
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			view = byTag(ShadowDialog.getLatestDialog().getWindow().getDecorView(), tag);
		}
		if (view == null) {
			view = byTag(host.activity.getWindow().getDecorView(), tag);
		}
		if (view == null) {
			throw new AssertionError("no view tagged " + tag);
		}
		host.click(view);
		if (page != null) {
			ready(host, page);
		}
	}

	/** Waits until the page shows and takes clicks. */
	public static GameHost ready(GameHost host, EPAGE page) {
		MainActivity main = (MainActivity) host.activity;
		// a page takes clicks a second after it shows; the garage's second starts after its camera move
		return host.until(() -> main.mCurPageId == page, 30000).run(1500).until(() -> takesClicks(main), 30000);
	}

	/** The page switch has ended and neither the activity nor the page (the garage's first second) drops clicks. */
	static boolean takesClicks(MainActivity main) {
		try {
			Field activityOff = MainActivity.class.getDeclaredField("mDisableOnClick");
			Field pageOff = BasePage.class.getDeclaredField("mDisableOnClick");
			activityOff.setAccessible(true);
			pageOff.setAccessible(true);
			return main.mCurrentPage != null && !activityOff.getBoolean(main) && !pageOff.getBoolean(main.mCurrentPage);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static View byTag(View view, Object tag) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (tag.equals(view.getTag()) && view.isClickable()) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = byTag(group.getChildAt(i), tag);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
