package com.mz.racing.pages;

import android.view.View;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowDialog;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.view2d.init2d.PlayerInfo;

/** Test helper for the menu pages: a returning player's launch and clicks on views by their tag. */
final class Pages {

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
			MainActivity main = (MainActivity) host.activity;
			// a page takes clicks a second after it shows
			host.until(() -> main.mCurPageId == page, 30000).run(1500);
		}
	}

	static View byTag(View view, Object tag) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (tag.equals(view.getTag()) && view.hasOnClickListeners()) {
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
