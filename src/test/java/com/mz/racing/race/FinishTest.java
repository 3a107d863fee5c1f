package com.mz.racing.race;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.paysdk.EgamePay;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/**
 * R11: a lap race won in first place (map 1 level 1) ends on the finish screen: the three stars
 * are kept, level 2 opens, the gold shown is paid, one reward door is
 * picked and paid out, all saved; the confirm button, tapped as soon as it takes taps while the
 * other doors still open, goes back to MainActivity on the level page. Paid for (take-all), every
 * door's reward is granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FinishTest {

	@Test
	public void finishScreenSavesAndGoesBack() {
		RaceHost host = RaceHost.racing(1, 1);
		assertNull(LevelManager.getInstance().getModelSave(1, 2));
		int gold = PlayerInfo.getInstance().getGold();
		View door = win(host);
		assertEquals(3, LevelManager.getInstance().getModelSave(1, 1).getMaxStar());
		assertNotNull(LevelManager.getInstance().getModelSave(1, 2));
		int paid = Integer.parseInt(((TextView) host.host.find(R.id.change_reward_gold_num)).getText().toString());
		assertTrue(paid > 0);
		// the gold shown is paid
		assertTrue(PlayerInfo.getInstance().getGold() >= gold + paid);

		// one free door: its reward (gold or items) shows and is granted; the other doors are
		// offered for pay (the billing stand-in: unpaid), so they are only shown
		int held = holdings();
		TextView num = (TextView) door.findViewById(R.id.reward_num);
		host.until(() -> { host.host.click(door); return num.isShown() && num.getText().length() > 0; }, 10000);
		confirmAtOnce(host);
		assertEquals(held + reward(door), holdings());

		Intent back = shadowOf(host.activity()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(host.activity().isFinishing());

		PlayerInfo.Info saved = Init.loadFromSavedFile(host.activity());
		assertEquals(PlayerInfo.getInstance().getGold(), saved.getGold());
		assertEquals(3, savedModel(saved.getLevelMapSave(), 1, 1).getMaxStar());
		assertNotNull(savedModel(saved.getLevelMapSave(), 1, 2));
		host.finish();

		GameHost menu = GameHost.start(MainActivity.class, back).run(1000);
		assertEquals(MainActivity.EPAGE.PAGE_SELECT_MAP, ((MainActivity) menu.activity).mCurPageId);
		menu.finish();
	}

	/** All the doors paid for at once (take-all, the billing stand-in told to pay): every reward granted, saved. */
	@Test
	public void paidTakeAllGrantsEveryDoor() {
		RaceHost host = RaceHost.racing(1, 1);
		View door = win(host);
		host.click(R.id.reward_all_take);
		EgamePay.succeedNextPayForTest();
		Dialog getAll = ShadowDialog.getLatestDialog();
		GameHost.touch(host.host.find(R.id.add_time_sure_btn));
		// the tap's click is posted: the main thread runs it, one task at a time, up to the payment
		// that closes the dialog
		for (int i = 0; i < 100 && getAll.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// paid: the doors open from the next turn of the main thread on; the payment has raised
		// the VIP level already, whose privileges are granted at once
		int held = holdings();
		confirmAtOnce(host);
		int won = 0;
		for (int id : new int[] { R.id.reward_item_fream_01, R.id.reward_item_fream_02, R.id.reward_item_fream_03,
				R.id.reward_item_fream_04, R.id.reward_item_fream_05 }) {
			won += reward(door.getRootView().findViewById(id));
		}
		assertEquals(held + won, holdings());
		assertEquals(PlayerInfo.getInstance().getGold(), Init.loadFromSavedFile(host.activity()).getGold());
		host.finish();
	}

	/** Leads the lap race to its end in first place; returns the first reward door once it shows. */
	private static View win(RaceHost host) {
		NormalRace race = (NormalRace) host.race();
		NormalRaceTest.Track.lead(race);
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.FINISH, 100000);
		return host.until(() -> shown(host.host.find(R.id.reward_item_fream_01)), 100000)
				.host.find(R.id.reward_item_fream_01);
	}

	/** Confirm takes taps again once the doors are opened: tapped then, while their opening still plays. */
	private static void confirmAtOnce(RaceHost host) {
		View sure = host.host.find(R.id.finish_sure_button);
		host.until(() -> sure.isClickable(), 10000).tap(R.id.finish_sure_button);
	}

	/** The amount a door shows ("x5"). */
	private static int reward(View door) {
		return Integer.parseInt(((TextView) door.findViewById(R.id.reward_num)).getText().toString().substring(1));
	}

	/** Gold, every item and every car mod card (the mod-card rewards) the player holds. */
	private static int holdings() {
		int all = PlayerInfo.getInstance().getGold();
		for (EItemType type : EItemType.values()) {
			all += GameInterface.getItemNumber(type);
		}
		for (PlayerInfo.Info.UpgradeCard card : PlayerInfo.getInstance().carUpgradeCards) {
			all += card.getAmount();
		}
		return all;
	}

	private static boolean shown(View view) {
		return view != null && view.isShown();
	}

	private static ModelSave savedModel(List<MapSave> maps, int map, int level) {
		for (MapSave m : maps) {
			if (m.getMapid() == map) {
				for (ModelSave s : m.getModelList()) {
					if (s.getModelindex() == level) {
						return s;
					}
				}
			}
		}
		return null;
	}
}
