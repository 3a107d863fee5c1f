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

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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
 * picked and paid out, all saved; the confirm button goes back to MainActivity on the level page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class FinishTest {

	@Test
	public void finishScreenSavesAndGoesBack() {
		RaceHost host = RaceHost.racing(1, 1);
		assertNull(LevelManager.getInstance().getModelSave(1, 2));
		NormalRace race = (NormalRace) host.race();
		int gold = PlayerInfo.getInstance().getGold();
		NormalRaceTest.Track.lead(race);
		RaceSteps.until(host, () -> race.getCurrentState() == Race.State.FINISH, 100000);

		View door = host.until(() -> shown(host.host.find(R.id.reward_item_fream_01)), 100000)
				.host.find(R.id.reward_item_fream_01);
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
		int won = Integer.parseInt(num.getText().toString().substring(1));
		host.run(4000);
		assertEquals(held + won, holdings());

		host.click(R.id.finish_sure_button);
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
