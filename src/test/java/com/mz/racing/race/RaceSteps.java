package com.mz.racing.race;

import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.framework.GameFactory;
import com.mz.racing.GameHost;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.res.cn.R;

/**
 * Steps of the race tests of helper RC beside RaceHost: a save where the levels of a map are
 * open (as finishing the levels before opens them), work done on the game thread, and the story
 * dialogues of a race clicked through.
 */
final class RaceSteps {

	private RaceSteps() {
	}

	/** Opens levels 2..last of the map as passing each level does (MapModel.onGoThrough), saved. */
	static void openLevels(int map, int last) {
		saved(() -> {
			for (int level = 2; level <= last; level++) {
				LevelManager.getInstance().unlockSubLevel(map, level);
			}
		});
	}

	/** Launches the game, lets the player's progress change as the work says, and saves it. */
	static void saved(Runnable progress) {
		GameHost menu = GameHost.launch().run(1000);
		progress.run();
		Init.save(menu.activity);
		menu.finish();
	}

	/** Runs the work on the game thread between two frames (as the game's own messages run) and waits for it. */
	static <T> T onGame(RaceHost host, java.util.function.Supplier<T> work) {
		final AtomicReference<Object> done = new AtomicReference<Object>();
		GameFactory.getGameHandler(RaceActivity.GAME_NAME).post(() -> {
			try {
				done.set(new Object[] { work.get() });
			} catch (RuntimeException e) {
				done.set(e);
			}
		});
		host.until(() -> done.get() != null, 5000);
		if (done.get() instanceof RuntimeException) {
			throw (RuntimeException) done.get();
		}
		@SuppressWarnings("unchecked")
		T result = (T) ((Object[]) done.get())[0];
		return result;
	}

	/**
	 * Hits the boss through the game's damage path (GameEntity.onHitted, as bullets and skills
	 * do), at a moment when it takes damage (not shaking from the last hit).
	 */
	static void hitBoss(RaceHost host, BossAiBase boss, GameEntity by, float damage) {
		for (boolean done = false; !done;) {
			done = onGame(host, () -> {
				if (boss.isInvincible()) {
					return false;
				}
				boss.getParentGameEntity().onHitted(by, damage);
				return true;
			});
		}
	}

	/** A component of an entity. */
	@SuppressWarnings("unchecked")
	static <T> T com(GameEntity entity, Component.ComponentType type) {
		return (T) entity.getComponent(type);
	}

	/** Clicks the story dialogue in front through, if one shows; true if one did. */
	static boolean talk(RaceHost host) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.conv_root) != null) {
			host.host.click(dialog.findViewById(R.id.conv_root));
			return true;
		}
		return false;
	}

	/** Runs the race until the condition holds, clicking story dialogues and guides through on the way. */
	static void until(RaceHost host, java.util.function.BooleanSupplier condition, long maxMs) {
		host.until(() -> {
			talk(host);
			return NormalRaceTest.guided(host, condition);
		}, maxMs);
	}
}
