/*
 * Helpers used alongside RaceHost. openLevels and saved change the player's progress during a
 * short menu run and save it before a race is entered. onGame posts work to the race's game
 * handler and waits for it on the test thread. until polls the race while clicking dialogues and
 * guide steps that would otherwise keep it paused. hitBoss builds on onGame to damage the boss
 * only while its stage runs.
 */
package com.mz.racing.race;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import android.view.View;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.framework.GameFactory;
import com.mz.racing.GameHost;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossStage;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.res.cn.R;

/**
 * Steps shared by the race tests, beside RaceHost: a save where the levels of a map are open (as
 * finishing the levels before opens them), work done on the game thread, and the story dialogues
 * and guides of a race clicked through.
 */
final class RaceSteps {

	private RaceSteps() {
	}

	/** Opens levels 2..last of the map as passing each level does (MapModel.onGoThrough), saved. */
	static void openLevels(int map, int last) {
		saved(() -> {
			// Unlocking starts at level 2, and a last below 2 opens nothing.
			for (int level = 2; level <= last; level++) {
				LevelManager.getInstance().unlockSubLevel(map, level);
			}
		});
	}

	/** Launches the game, lets the player's progress change as the work says, and saves it. */
	static void saved(Runnable progress) {
		GameHost menu = GameHost.launch().run(1000);
		progress.run();
		// Saving before the menu finishes lets the next launch load the changed progress.
		Init.save(menu.activity);
		menu.finish();
	}

	/** Runs the work on the game thread between two frames (as the game's own messages run) and waits for it. */
	static <T> T onGame(RaceHost host, Supplier<T> work) {
		final AtomicReference<Object> done = new AtomicReference<Object>();
		GameFactory.getGameHandler(RaceActivity.GAME_NAME).post(() -> {
			try {
				// The result is wrapped in a one-element array, so even a null result marks the
				// work as done.
				done.set(new Object[] { work.get() });
			} catch (RuntimeException e) {
				// A RuntimeException is kept and thrown again on the test thread. An Error is not
				// caught and leaves done empty, so the wait then fails after 5 s.
				done.set(e);
			}
		});
		// a guide step or a dialogue showing meanwhile pauses the race until the player taps it
		until(host, () -> done.get() != null, 5000);
		if (done.get() instanceof RuntimeException) {
			throw (RuntimeException) done.get();
		}
		@SuppressWarnings("unchecked")
		T result = (T) ((Object[]) done.get())[0];
		return result;
	}

	/**
	 * Hits the boss as the machine gun's bullets do (BossAiBase.loseHPByAlways: the hit shake
	 * does not shield it from them), at a moment when its stage is running.
	 */
	static void hitBoss(RaceHost host, BossAiBase boss, float damage) {
		// Each try is one round trip to the game thread. Tries repeat until one finds a stage that
		// is present and RUNNING, and only that try deals the damage.
		for (boolean done = false; !done;) {
			done = onGame(host, () -> {
				if (boss.getCurrentStage() == null || boss.getCurrentStage().getStage() != BossStage.STAGE.RUNNING) {
					return false;
				}
				boss.loseHPByAlways(damage);
				return true;
			});
		}
	}

	/** A component of an entity. */
	@SuppressWarnings("unchecked")
	static <T> T com(GameEntity entity, Component.ComponentType type) {
		// Unchecked cast: the caller's type must match the stored component, or a
		// ClassCastException comes where the result is used.
		return (T) entity.getComponent(type);
	}

	/** Clicks the story dialogue in front through, if one shows; true if one did. */
	static boolean talk(GameHost host) {
		View talk = host.find(R.id.conv_root);
		if (talk != null) {
			// One click per call, so each line of a dialogue needs its own call.
			host.click(talk);
			return true;
		}
		return false;
	}

	/**
	 * Runs the race until the condition holds, clicking story dialogues through on the way, and
	 * tapping whatever step of the new player's in-race guide shows (it pauses the race until
	 * tapped), as the player does.
	 */
	static void until(RaceHost host, BooleanSupplier condition, long maxMs) {
		host.until(() -> {
			// Each poll clicks at most one dialogue line, then every shown and clickable guide
			// step in GUIDE_STEPS order, and only then reads the condition.
			talk(host.host);
			for (int id : GUIDE_STEPS) {
				View step = host.host.find(id);
				if (step != null && step.isShown() && step.isClickable()) {
					host.host.click(step);
				}
			}
			return condition.getAsBoolean();
		}, maxMs);
	}

	/**
	 * Views of the guide steps that stop the race until tapped. Ids absent from the current window
	 * are skipped by the null check in until.
	 */
	private static final int[] GUIDE_STEPS = { R.id.boss_guide_control_left, R.id.guide_right_item,
			R.id.guide_left_item, R.id.boss_guide_game_pause, R.id.dialog_game_pause_guide,
			R.id.game_guide_dialog_game_continue, R.id.boss_guide_center_item };
}
