/*
 * Starts an exchange-code server on port 80 with two codes before each test, and finishes the host
 * and stops the server after it. Tests work through the settings panel. open taps the exchange
 * entry and returns the newest AlertDialog. enter finds its EditText by a depth-first search of
 * the decor view and presses the positive button. Server replies arrive asynchronously, so results
 * are awaited with until on a dialog, a toast or the server's used flag. The "tries" preferences
 * keep the time of the last try, which the lockout test moves back.
 */
package com.mz.racing.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mz.racing.GameHost;
import com.mz.racing.exchange.ResultUtil;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.MyDialogExchange;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

import exchange.ExchangeServer;

/** M4: exchange codes through the settings panel, against the code server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ExchangeTest {

	private static final String CODE = "GIFT2024";
	private static final String GOLD_CODE = "GOLD2024";

	private ExchangeServer mServer;
	private GameHost mHost;

	@Before
	public void setUp() throws Exception {
		// Awards are lists of {mark:count}, and mark 1001 is gold. The first test shows CODE
		// granting 500 gold, 2 claws and car 1.
		mServer = new ExchangeServer(80).addCode(CODE, "[{1001:500},{1010:2},{1050:1}]")
				.addCode(GOLD_CODE, "[{1001:500}]").start();
		mHost = GameHost.launch().run(500);
	}

	@After
	public void tearDown() {
		mHost.finish();
		mServer.stop();
	}

	@Test
	public void redeemGrantsListsAndSavesThenTheUsedCodeIsRefused() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		int gold = info.getGold();
		int claws = info.getItemDefine(EItemType.ECLAW).getNumber();
		assertFalse(info.isCarOwned(1));

		enter(open(), CODE);
		// Rewards are in place once the result dialog appears, so the assertions below wait for
		// it.
		mHost.until(() -> ShadowDialog.getLatestDialog() instanceof MyDialogExchange, 10000);

		assertEquals(gold + 500, info.getGold());
		assertEquals(claws + 2, info.getItemDefine(EItemType.ECLAW).getNumber());
		assertTrue(info.isCarOwned(1));
		assertEquals(gold + 500, Init.loadFromSavedFile(mHost.activity).getGold());
		// The three awards fill item slots up to 3, while slot 4 stays INVISIBLE.
		assertEquals(View.VISIBLE, mHost.find(R.id.exchange_item_3).getVisibility());
		assertEquals(View.INVISIBLE, mHost.find(R.id.exchange_item_4).getVisibility());
		mHost.until(() -> mServer.isUsed(CODE), 10000);
		mHost.click(R.id.exchange_dialog_ok);

		// Entering the used code again is awaited until the refusal toast string_des_50 appears,
		// and gold stays at +500.
		enter(open(), CODE);
		mHost.until(() -> mHost.activity.getString(R.string.string_des_50).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals(gold + 500, info.getGold());
	}

	@Test
	public void malformedAndUnknownCodesCountAsTriesAndThreeTriesMakeTheGameWaitHalfAnHour() {
		int gold = PlayerInfo.getInstance().getGold();
		AlertDialog input = open();

		// GIFT and GIFT20245 are refused at once with string_des_55, without waiting. NOPE2024 is
		// answered asynchronously with string_des_49.
		enter(input, "GIFT");
		assertEquals(mHost.activity.getString(R.string.string_des_55), ShadowToast.getTextOfLatestToast());
		enter(input, "NOPE2024");
		mHost.until(() -> mHost.activity.getString(R.string.string_des_49).equals(ShadowToast.getTextOfLatestToast()), 10000);
		enter(input, "GIFT20245");
		assertEquals(mHost.activity.getString(R.string.string_des_55), ShadowToast.getTextOfLatestToast());

		// After these three failed tries, even a valid code is refused with a toast starting with
		// string_des_54. The server never marks it used, and gold is unchanged.
		enter(input, GOLD_CODE);
		mHost.run(1000);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith(mHost.activity.getString(R.string.string_des_54)));
		assertFalse(mServer.isUsed(GOLD_CODE));
		assertEquals(gold, PlayerInfo.getInstance().getGold());

		// half an hour later the code is taken again
		SharedPreferences tries = mHost.activity.getSharedPreferences("tries", Context.MODE_PRIVATE);
		// 31 minutes back is just past the half-hour wait, so the next try goes through and grants
		// the 500 gold.
		tries.edit().putLong("LastTryTime", System.currentTimeMillis() - 31 * 60 * 1000).commit();
		enter(open(), GOLD_CODE);
		mHost.until(() -> ShadowDialog.getLatestDialog() instanceof MyDialogExchange, 10000);
		assertEquals(gold + 500, PlayerInfo.getInstance().getGold());
	}

	@Test
	public void awardParsingGrantsKnownMarksAndRefusesAMalformedAwardWhole() {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		int gold = info.getGold();
		// The unknown mark 9999 is passed over while 1001 still adds 50, and item slot 2 becomes
		// visible.
		ResultUtil.give(mHost.activity, "[{1001:50},{9999:7}]");
		assertEquals(gold + 50, info.getGold());
		assertEquals(View.VISIBLE, mHost.find(R.id.exchange_item_2).getVisibility());

		try {
			// {1002} has no count, so give throws and nothing of the list is applied. Gold stays
			// at +50 even though the valid 1001 entry comes first.
			ResultUtil.give(mHost.activity, "[{1001:50},{1002}]");
			fail("a malformed award is refused");
		} catch (RuntimeException expected) {
		}
		assertEquals(gold + 50, info.getGold());
	}

	/** Opens the settings panel and taps its exchange tab; returns the code input dialog. */
	private AlertDialog open() {
		mHost.click(R.id.main_press_square).click(R.id.mainpage_set_exchange_bg);
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(input.isShowing());
		return input;
	}

	/** Types a code into the input dialog and taps its exchange button. */
	private void enter(AlertDialog input, String code) {
		editText(input.getWindow().getDecorView()).setText(code);
		mHost.click(input.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	private static EditText editText(View view) {
		// Returns the first EditText in depth-first order, or null when the tree has none.
		if (view instanceof EditText) {
			return (EditText) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				EditText found = editText(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
