/*
 * Drives the treasure lottery reached from the garage and checks gold, gears, armors and the saved
 * status across two draws. draw presses start, waits until the button is clickable again, then
 * reads the newest prize index from the first duobao status entry of the live PlayerInfo. gold
 * maps a 1-based prize index to its gold amount through DuobaoConstants.GOODS. The test expects
 * 2000 gold before the first draw.
 */
package com.mz.racing.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.mz.racing.GameHost;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.duobao.DuobaoConstants;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

/** G5: the treasure lottery page from the garage: the first draw free, the next for gold, prizes granted and saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class DuobaoTest {

	@Test
	public void drawsGrantPrizes() {
		GameHost host = Garage.skipGuide(Garage.open());
		MainActivity activity = (MainActivity) host.activity;
		PlayerInfo.Info info = PlayerInfo.getInstance();
		host.click(R.id.duobao);
		// Waits for both the page id and its start button, then runs a further 2000 before the
		// first press so the page finishes setting up.
		host.until(() -> activity.mCurPageId == MainActivity.EPAGE.PAGE_DUOBAO
				&& activity.findViewById(R.id.start) != null, 60000).run(2000);

		int gear = GameInterface.getItemNumber(EItemType.EGEAR);
		int armor = GameInterface.getItemNumber(EItemType.EARMOR);
		int prize = draw(host, 1);
		// the first draw is free and lands on a free-listed prize: 100/200/500 gold, 2 gears or 3 armors
		assertEquals(2000 + gold(prize), info.getGold());
		// Prize 7 adds 2 gears and prize 8 adds 3 armors; any other prize leaves both counts as
		// they were.
		assertEquals(gear + (prize == 7 ? 2 : 0), GameInterface.getItemNumber(EItemType.EGEAR));
		assertEquals(armor + (prize == 8 ? 3 : 0), GameInterface.getItemNumber(EItemType.EARMOR));

		int before = info.getGold();
		prize = draw(host, 2); // the second costs 500 (DuobaoConstants.PRICE)
		// Example: with 2100 gold after a 100-gold first prize and a non-gold second prize, the
		// expected total is 2100 - 500 + 0 = 1600.
		assertEquals(before - 500 + gold(prize), info.getGold());
		assertEquals(info.getGold(), Garage.saved(host).getGold());
		// Both draws are appended to the first status entry's choose list, so the list read back
		// from the save file holds exactly 2 indices.
		assertEquals(2, Garage.saved(host).getDuobaoStatus().get(0).getChooseIndex().size());
		host.finish();
	}

	/** Presses start and lets the marquee run out; returns the prize the saved status records. */
	private static int draw(GameHost host, int nth) {
		host.click(R.id.start);
		// the start button is locked while the marquee runs
		host.until(() -> host.find(R.id.start).isClickable(), 120000).run(500);
		// Each press must append exactly one index. chosen() reads the live singleton on every
		// call, so the second call sees the same list.
		assertEquals(nth, chosen().size());
		return chosen().get(nth - 1);
	}

	private static List<Integer> chosen() {
		return PlayerInfo.getInstance().getDuobaoStatus().get(0).getChooseIndex();
	}

	private static int gold(int prize) {
		// Indices 2, 3, 6 and 12 to 20 are gold prizes. GOODS is indexed at prize - 1, with column
		// 1 holding the amount, so prize 3 reads GOODS[2][1]. Every other index counts as 0 gold.
		boolean isGold = prize == 2 || prize == 3 || prize == 6 || (prize >= 12 && prize <= 20);
		assertTrue(prize >= 1 && prize <= 37);
		return isGold ? DuobaoConstants.GOODS[prize - 1][1] : 0;
	}
}
