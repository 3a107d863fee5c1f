/*
 * Shows a horizontally scrolling shop of ten gift packs, one card per IITEMS row, and handles
 * viewing, buying and granting them. onCreate builds the cards through setContainer, which moves
 * each card already bought to the end and disables its button. Tapping a card's picture opens a
 * contents dialog built from the Content_* tables. Tapping its button either warns that a one-time
 * pack is owned or starts a payment, whose success callback grants goods through giveContent and
 * then reorders cards through save. Each frame onUpdate rebuilds the cards when isUpdate is set
 * and refreshes the scroll guides.
 */
package com.mz.racing.view2d.luck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mz.fee.Fee;
import com.mz.fee.PayResult;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.LinearLayout2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.dialog.MyDialogGiftContent;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class LuckActivity extends BasePage {
	// tag, title, content, price, discount, hot flag
	public static final int[][] IITEMS = {
			{ 1, R.drawable.gift_classc_1, R.drawable.gift_content_classc_1,
					0, 0, 0 },
			{ 2, R.drawable.gift_classb_3, R.drawable.gift_content_classb_2,
					0, 0, 1 },
			{ 3, R.drawable.gift_classb_2, R.drawable.gift_content_classb_3,
					0, 0, 1 },
			{ 4, R.drawable.gift_rose, R.drawable.gift_content_rose,
					R.drawable.luck_price_18yuan, R.drawable.discount_25, 0 },
			{ 5, R.drawable.gift_tony, R.drawable.gift_content_tony,
					R.drawable.luck_price_20yuan, 0, 0 },
			{ 6, R.drawable.gift_daoju, R.drawable.gift_content_daoju_libao,
					R.drawable.luck_price_20yuan, 0, 0 },
			{ 7, R.drawable.gift_big_daoju_lihe,
					R.drawable.gift_content_daoju_lihe,
					R.drawable.luck_price_50yuan, 0, 1 },
			{ 8, R.drawable.gift_big_daoju_lixiang,
					R.drawable.gift_content_daoju,
					R.drawable.luck_price_100yuan, 0, 0 },
			{ 9, R.drawable.gift_classa, R.drawable.gift_content_classa,
					R.drawable.luck_price_29yuan, 0, 0 },
			{ 10, R.drawable.gift_quanneng, R.drawable.gift_content_quanneng,
					R.drawable.luck_price_150yuan_discount,
					R.drawable.discount_25, 0 }, };

	/**
	 * Read once, when the class is first loaded; the string tables below call getString on it, so
	 * the main activity must already be registered by then.
	 */
	static MainActivity activity = GameInterface.getInstance()
			.getMainActivity();
	/**
	 * Each row is a display name and a count kept as a string; getContent turns these rows into
	 * dialog entries.
	 */
	public static final String[][] Content_LH = { { activity.getString(R.string.string_des_93), "1" },
			{ activity.getString(R.string.string_des_94), "2" } };
	public static final String[][] Content_FL = {
			{ activity.getString(R.string.string_des_58), "3000" },
			{ activity.getString(R.string.string_des_95), "1" } };
	public static final String[][] Content_Lang = {
			{ activity.getString(R.string.string_des_58), "3000" },
			{ activity.getString(R.string.string_des_96), "1" } };
	private static final String[][] Content_Rose = { { activity.getString(R.string.string_des_97), "1" }, // 18yuan
			{ activity.getString(R.string.string_des_98), "1" } };
	private static final String[][] Content_Tony = { { activity.getString(R.string.string_des_99), "1" }, // 20yuan
			{ activity.getString(R.string.string_des_100), "1" } };
	private static final String[][] Content_Daoju = { { activity.getString(R.string.string_des_101), "15" }, // 20yuan
			{ activity.getString(R.string.string_des_102), "15" } };
	private static final String[][] Content_Big_Daoju = { { activity.getString(R.string.string_des_101), "30" }, // 50yuan
			{ activity.getString(R.string.string_des_102), "30" } };
	private static final String[][] Content_Big_Daoju2 = { { activity.getString(R.string.string_des_103), "1" }, // 100yuan
			{ activity.getString(R.string.string_des_101), "88" },
			{ activity.getString(R.string.string_des_102), "88" } };
	private static final String[][] Content_HQS = { { activity.getString(R.string.string_des_58), "15000" }, // 29yuan
			{ activity.getString(R.string.string_des_104), "1" } };;
	private static final String[][] Content_Qn = { { activity.getString(R.string.string_des_97), "1" }, // 150yuan
			{ activity.getString(R.string.string_des_99), "1" },
			{ activity.getString(R.string.string_des_105), "1" },
			{ activity.getString(R.string.string_des_100), "1" },
			{ activity.getString(R.string.string_des_98), "1" },
			{ activity.getString(R.string.string_des_101), "28" },
			{ activity.getString(R.string.string_des_102), "28" } };
	
	
	/**
	 * Set by outside code to ask for a rebuild of the cards on the next onUpdate frame.
	 */
	public static boolean isUpdate = false;
	/**
	 * Guards against opening a second contents dialog; this class only ever sets it to true.
	 */
	public static boolean isShowing = false;

	protected LinearLayout2 mContainer;
	protected View mRootView;
	
	/**
	 * Fixed identity of this page, passed to onSwitch as the page being left.
	 */
	private MainActivity.EPAGE mCurrentPage = MainActivity.EPAGE.PAGE_LUCK;
	/**
	 * Page to return to on back, stored by setOriginPage.
	 */
	private MainActivity.EPAGE mOriginPage;
	
	private HorizontalScrollView mLuckyScrollView;
	/**
	 * Scroll guides toggled by updateScrollGuide; they are found by updateSlide, so onCreate must
	 * run before the first onUpdate.
	 */
	View leftView;
	View rightView;
	ImageView L_1, R_1;

	@Override
	protected void onCreate() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// The layout is inflated without a parent and then added to the shared UI layer, so the
		// page sits on top of the main activity's views.
		mRootView = LayoutInflater.from(activity).inflate(R.layout.luck, null);
		activity.mUILayout.addView(mRootView);

		mContainer = (LinearLayout2) mRootView
				.findViewById(R.id.luck_item_container);
		// mContainer must be assigned before this call, because setContainer and the index helpers
		// all work on its children.
		setContainer();
		
		mLuckyScrollView = (HorizontalScrollView) activity
				.findViewById(R.id.luck_scrollview);

		updateSlide();

		// The shared next button stays hidden while this page is shown.
		activity.findViewById(R.id.next).setVisibility(View.INVISIBLE);
		super.onCreate();
	}
	
	@Override
	protected void onUpdate(long deltaTime) {
		super.onUpdate(deltaTime);
		
		if (isUpdate) {
			setContainer();
			isUpdate = false;
		}
	
		updateScrollGuide();
	}

	/**
	 * Rebuilds every card in table order, then moves each bought pack to the end. For example,
	 * with packs 1 and 4 bought, the order becomes 2,3,5..10,1 and then 2,3,5..10,1,4, because
	 * getCurIndex looks up where card 4 sits after card 1 has moved.
	 */
	private void setContainer() {
		mContainer.removeAllViews();
		for (int i = 0; i < IITEMS.length; i++) {
			mContainer
					.addView(getItemView(IITEMS[i][0], IITEMS[i][1],
							IITEMS[i][2], IITEMS[i][3], IITEMS[i][4], IITEMS[i][5] != 0));
		}

		if (PlayerInfo.getInstance().gift_payItem1)
			updateContainer(getCurIndex(1), 0);

		if (PlayerInfo.getInstance().gift_payItem2)
			updateContainer(getCurIndex(2), 1);

		if (PlayerInfo.getInstance().gift_payItem3)
			updateContainer(getCurIndex(3), 2);

		if (PlayerInfo.getInstance().gift_payItem4)
			updateContainer(getCurIndex(4), 3);
		
		if (PlayerInfo.getInstance().gift_payItem5)
			updateContainer(getCurIndex(5), 4);

		if (PlayerInfo.getInstance().gift_payItem9)
			updateContainer(getCurIndex(9), 8);
		
		if (PlayerInfo.getInstance().gift_payItem10)
			updateContainer(getCurIndex(10), 9);
	}

	/**
	 * Builds one card. Both the picture and the button carry the pack tag, as a boxed Integer,
	 * which the click listeners and getCurIndex read back.
	 */
	private View getItemView(int tag, int title, int content, int price,
			int discount, boolean bOfferlist) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		LayoutInflater inflater = LayoutInflater.from(activity);

		View v = inflater.inflate(R.layout.luck_item_view, null);
		ImageView2 title1 = (ImageView2) v.findViewById(R.id.luck_item_title);
		title1.setBackgroundResource(title);

		ImageView2 content1 = (ImageView2) v
				.findViewById(R.id.luck_item_content);
		content1.setBackgroundResource(content);
		content1.setTag(tag);
		content1.setOnClickListener(new ShowContentListener());

		ImageView2 price1 = (ImageView2) v
				.findViewById(R.id.luck_item_button_price);
		price1.setBackgroundResource(price);

		View button = v.findViewById(R.id.luck_item_button);
		button.setTag(tag);
		button.setOnClickListener(new BuyListener());

		View discount2 = v.findViewById(R.id.luck_item_discount_info);
		// A nonzero discount shows an animated badge; zero removes the badge from the layout.
		if (discount != 0) {
			discount2.setBackgroundResource(discount);
			Animation anmi = AnimationUtils.loadAnimation(activity,
					R.anim.guide_tran_anim_anger);
			discount2.startAnimation(anmi);
		} else {
			discount2.setVisibility(View.GONE);
		}
		
		// The hot badge is shown only when the row's last column is nonzero.
		if (!bOfferlist) {
			View hot = v.findViewById(R.id.luck_item_hot_info);
			hot.setVisibility(View.GONE);
		}

		return v;
	}

	/**
	 * Starts a payment and returns at once. The goods are granted later, in paySuccess, so nothing
	 * changes on failure or cancel.
	 */
	protected void payWithRMB(final int tag) {
		PayResult pr = new PayResult() {
			@Override
			public void paySuccess() {
				MainActivity activity = GameInterface.getInstance()
						.getMainActivity();
				// giveContent sets the purchase flags and saves before save(tag) moves the card,
				// so a rebuild started in between already sees the pack as bought.
				giveContent(tag);
				save(tag);
				Init.save(activity);
				Util.updatePlayerTokens(activity);

				Toast.makeText(activity,
						activity.getString(R.string.string_des_211),
						Toast.LENGTH_SHORT).show();
			}
		};
		
		MainActivity activity = GameInterface.getInstance()
				.getMainActivity();
		Fee.getSingleton().pay(activity, getPayItemByTag(tag), pr, Fee.PositionType.LIBAO);
	}

	/**
	 * Packs 1, 4, 5, 9 and 10 are one-time purchases and show a warning once bought. Packs 2, 3,
	 * 6, 7 and 8 always go to payment.
	 */
	class BuyListener implements View.OnClickListener {

		@Override
		public void onClick(View arg) {
			MainActivity activity = GameInterface.getInstance()
					.getMainActivity();
			int tag = Integer.parseInt(arg.getTag().toString());
			SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);

			if (tag == 1 && PlayerInfo.getInstance().gift_payItem1) {
				Toast.makeText(activity,
						activity.getString(R.string.string_des_212),
						Toast.LENGTH_SHORT).show();
			} else if (tag == 4 && PlayerInfo.getInstance().gift_payItem4) {
				Toast.makeText(activity,
						activity.getString(R.string.string_des_212),
						Toast.LENGTH_SHORT).show();
			} else if (tag == 5 && PlayerInfo.getInstance().gift_payItem5) {
				Toast.makeText(activity,
						activity.getString(R.string.string_des_212),
						Toast.LENGTH_SHORT).show();
			} else if (tag == 9 && PlayerInfo.getInstance().gift_payItem9) {
				Toast.makeText(activity,
						activity.getString(R.string.string_des_212),
						Toast.LENGTH_SHORT).show();
			} else if (tag == 10 && PlayerInfo.getInstance().gift_payItem10) {
				Toast.makeText(activity,
						activity.getString(R.string.string_des_212),
						Toast.LENGTH_SHORT).show();
			} else
				payWithRMB(tag);
		}

	}

	/**
	 * Moves a just-bought card to the end and disables it. Tags 2, 3, 6, 7 and 8 leave the cards
	 * unchanged. The second argument is the IITEMS row, which is always the tag minus one.
	 */
	protected void save(int tag) {
		if (tag == 1)
			updateContainer(getCurIndex(tag), 0);
		else if (tag == 2) {
		} else if (tag == 3) {
		} else if (tag == 4) {
			updateContainer(getCurIndex(tag), 3);
		} else if (tag == 5) {
			updateContainer(getCurIndex(tag), 4);
		} else if (tag == 9) {
			updateContainer(getCurIndex(tag), 8);
		} else if (tag == 10) {
			updateContainer(getCurIndex(tag), 9);
		}
	}

	/**
	 * Maps a pack tag to the payment item id passed to Fee. Several tags share one id, and any tag
	 * outside 1 to 10 gives -1.
	 */
	public static int getPayItemByTag(int tag) {
		int payItem = -1;

		switch (tag) {
		case 1:
			payItem = 342;
			break;
		case 2:
			payItem = 342;
			break;
		case 3:
			payItem = 342;
			break;
		case 4:
			payItem = 337;
			break;
		case 5:
			payItem = 338;
			break;
		case 6:
			payItem = 339;
			break;
		case 7:
			payItem = 342;
			break;
		case 8:
			payItem = 342;
			break;
		case 9:
			payItem = 342;
			break;
		case 10:
			payItem = 342;
			break;
		}
		return payItem;
	}

	protected void showContent(ArrayList<Map<String, String>> result, int tag) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(
				activity, result, tag, Fee.PositionType.LIBAO);
		builder.create().show();
		// The flag is set after show() has returned, and ShowContentListener reads it before it
		// opens another dialog.
		isShowing = true;
	}

	class ShowContentListener implements View.OnClickListener {

		@Override
		public void onClick(View arg) {
			// While a dialog is marked as open, taps on card pictures are ignored, with no sound.
			if (!isShowing) {
				int tag = Integer.parseInt(arg.getTag().toString());
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);

				showContent(getContent(getContentByTag(tag)), tag);
			}
		}

	}

	/**
	 * Linear scan of the cards for the one whose button tag equals the given tag. The boxed
	 * Integer tag equals the autoboxed int, so the match works. Returns -1 when no card has that
	 * tag.
	 */
	protected int getCurIndex(int tag) {
		int index;
		for (index = 0; index < mContainer.getChildCount(); ++index) {
			if (mContainer.getChildAt(index).findViewById(R.id.luck_item_button)
					.getTag().equals(tag))
				return index;
		}
		return -1;
	}

	/**
	 * index is the card's current position, and initIndex is the IITEMS row to rebuild it from.
	 * The card is recreated rather than moved, and it is appended, so it always becomes the last
	 * child.
	 */
	protected void updateContainer(int index, int initIndex) {
		mContainer.removeViewAt(index);
		mContainer.addView(getItemView(IITEMS[initIndex][0],
				IITEMS[initIndex][1], IITEMS[initIndex][2],
				IITEMS[initIndex][3], IITEMS[initIndex][4], IITEMS[initIndex][5] != 0));
		mContainer.requestLayout();

		// The new card is the last child, so its buy button is disabled and its bought mark is
		// shown.
		mContainer.getChildAt(mContainer.getChildCount() - 1)
				.findViewById(R.id.luck_item_button).setClickable(false);
		mContainer.getChildAt(mContainer.getChildCount() - 1)
				.findViewById(R.id.luck_item_button).setEnabled(false);

		mContainer.getChildAt(mContainer.getChildCount() - 1)
				.findViewById(R.id.luck_item_hasBuy).setVisibility(View.VISIBLE);
	}

	/**
	 * Static and driven by the running activity, so it also works when called from outside this
	 * page. Each tag grants its goods and, for tags 1, 2, 3, 4, 5, 9 and 10, sets the matching
	 * one-time flag. Tags 6 and 7 leave the hint array null, and tag 8 fills it only when car 4
	 * was not already owned.
	 */
	public static void giveContent(int tag) {
		Activity activity = GameInterface.getInstance().getRunningActivity();
		HintInfo[] i = null;
		switch (tag) {
		case 1:
			PlayerInfo.getInstance().obtainCar(activity, 2);
			GameInterface.addItemNumber(EItemType.E_C_MOD_CARD, 2, 0);
			i = new HintInfo[1];
			i[0] = new HintInfo(353, 2);
			PlayerInfo.getInstance().gift_payItem1 = true;
			break;
		case 2:
			GameInterface.addGold(3000);
			PlayerInfo.getInstance().obtainCar(activity, 5);
			i = new HintInfo[1];
			i[0] = new HintInfo(353, 5);
			PlayerInfo.getInstance().gift_payItem2 = true;
			break;
		case 3:
			GameInterface.addGold(3000);
			PlayerInfo.getInstance().obtainCar(activity, 6);
			i = new HintInfo[1];
			i[0] = new HintInfo(353, 6);
			PlayerInfo.getInstance().gift_payItem3 = true;
			break;
		case 4: // 18yuan
			PlayerInfo.getInstance().obtainCharacter(1, activity);
			unlockWeapons(EItemType.ECROSSBOW);
			i = new HintInfo[1];
			i[0] = new HintInfo(352, 1);
			PlayerInfo.getInstance().gift_payItem4 = true;
			break;
		case 5: // 20yuan
			PlayerInfo.getInstance().obtainCharacter(2, activity);
			unlockWeapons(EItemType.ECOBWEB);
			i = new HintInfo[1];
			i[0] = new HintInfo(352, 2);
			PlayerInfo.getInstance().gift_payItem5 = true;
			break;
		case 6: // 20yuan
			Util.unlockAllWeapons();
			giveEquip(15);
			break;
		case 7: // 50yuan
			Util.unlockAllWeapons();
			giveEquip(30);
			break;
		case 8: // 100yuan
			if (!PlayerInfo.getInstance().isCarOwned(4)) {
				PlayerInfo.getInstance().obtainCar(activity, 4);
				i = new HintInfo[1];
				i[0] = new HintInfo(353, 4);
			}
			Util.unlockAllWeapons();
			giveEquip(88);
			break;
		case 9:// 29yuan
			GameInterface.addGold(15000);
			PlayerInfo.getInstance().obtainCar(activity, 7);
			i = new HintInfo[1];
			i[0] = new HintInfo(353, 7);
			PlayerInfo.getInstance().gift_payItem9 = true;
			break;
		case 10: // 150yuan
			Util.unlockAllWeapons();
			Util.obtainAllCars(activity);
			Util.gainAllCharacters(activity);
			giveEquip(28);
			i = new HintInfo[1];
			i[0] = new HintInfo(360, -1);
			PlayerInfo.getInstance().gift_payItem10 = true;

			break;
		}
		// Every branch, and an unknown tag, ends here: the hint is queued, progress is saved and
		// the token display is refreshed.
		HintDialogSystem.getInstance().addHintInfo(i);
		Init.save(activity);
		Util.updatePlayerTokens(activity);
	}

	/**
	 * Adds num of each of seven item types. For example, giveEquip(15) adds 15 of each type, 105
	 * items in all.
	 */
	public static void giveEquip(int num) {
		GameInterface.addItemNumber(EItemType.EITEM_KEEP_CARD, num, 0);
		GameInterface.addItemNumber(EItemType.ETHUNDER, num, 0);
		GameInterface.addItemNumber(EItemType.EDEFENSE, num, 0);
		GameInterface.addItemNumber(EItemType.EMICRO_AIR_VEHICLE, num, 0);
		GameInterface.addItemNumber(EItemType.EGEAR, num, 0);
		GameInterface.addItemNumber(EItemType.EARMOR, num, 0);
		GameInterface.addItemNumber(EItemType.ENITROGEN_INTENSIFY, num, 0);
	}

	/**
	 * Unlocks every definition of the given type, not only the first one found. Definitions that
	 * are already unlocked are left untouched.
	 */
	public static void unlockWeapons(EItemType type) { // unlock a particular
														// weapon
		PlayerInfo.Info info = PlayerInfo.getInstance();
		for (int i = 0; i < info.itemDefines.size(); i++) {
			ItemDefine def = info.itemDefines.get(i);
			EItemType itemType = def.getType();

			if (itemType == type) {
				if (def.mLock) {
					def.setLock(false);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onClick(view);
		// Tags are matched as strings: back returns to mOriginPage, both store tags open the gold
		// store, and the arrow tags scroll by one page.
		if (view.getTag().equals("back")) {
			super.onBackPressed(mOriginPage);
		} else if ("store".equals(view.getTag())
				|| "storeBuyGolde".equals(view.getTag())) {
			activity.onSwitch(mCurrentPage,
					MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
		} else if ("clickRight".equals(view.getTag())) {
			clickRight();
		} else if ("clickLeft".equals(view.getTag())) {
			clickLeft();
		}
	}

	@Override
	protected void setOriginPage(MainActivity.EPAGE originPage) {
		mOriginPage = originPage;
	}

	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return mOriginPage;
	}
	
	@Override
	protected void onResume() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Enables hint dialogs again and refreshes the token display each time the page comes
		// back.
		mEnableHintDialog = true;
		Util.updatePlayerTokens(activity);
	}

	/**
	 * Returns the dialog rows for a tag, or null for any tag outside 1 to 10.
	 */
	public static String[][] getContentByTag(int tag) {
		String[][] ret = null;

		switch (tag) {
		case 1:
			ret = Content_LH;
			break;
		case 2:
			ret = Content_FL;
			break;
		case 3:
			ret = Content_Lang;
			break;
		case 4: // 18yuan
			ret = Content_Rose;
			break;
		case 5: // 20yuan
			ret = Content_Tony;
			break;
		case 6: // 20yuan
			ret = Content_Daoju;
			break;
		case 7: // 50yuan
			ret = Content_Big_Daoju;
			break;
		case 8: // 100yuan
			ret = Content_Big_Daoju2;
			break;
		case 9: // 29yuan
			ret = Content_HQS;
			break;
		case 10: // 150yuan
			ret = Content_Qn;
			break;
		}
		return ret;
	}

	/**
	 * content must not be null. Each row becomes a map with name, count and a fixed probability of
	 * "false"; for example, Content_LH gives two maps with counts "1" and "2".
	 */
	public static ArrayList<Map<String, String>> getContent(
			String[][] content) {

		ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();

		for (int i = 0; i < content.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", content[i][0]);
			map.put("count", content[i][1]);
			map.put("probability", "false");
			list.add(map);
		}

		return list;
	}

	/**
	 * nextInt(10) returns a value from 0 to 9, and only 5 passes, so the result is true about one
	 * time in ten.
	 */
	public static boolean canGive() {
		Random r = new Random();
		int i = r.nextInt(10);
		if (i == 5)
			return true;
		return false;
	}

	@SuppressLint("NewApi")
	private void clickRight() {
		if (Build.VERSION.SDK_INT >= 11) {
			mLuckyScrollView.post(new Runnable() {
				@Override
				public void run() {
					int scrollx = mLuckyScrollView.getScrollX()
							+ mLuckyScrollView.getWidth();
					mLuckyScrollView.smoothScrollTo(scrollx, 0);
				}
			});
		} else {
			mLuckyScrollView.post(new Runnable() {
				@Override
				public void run() {
					int scrollx = mLuckyScrollView.getScrollX()
							+ mLuckyScrollView.getWidth();
					mLuckyScrollView.scrollTo(scrollx, 0);
				}
			});
		}
	}

	@SuppressLint("NewApi")
	private void clickLeft() {
		if (Build.VERSION.SDK_INT >= 11) {
			mLuckyScrollView.post(new Runnable() {
				@Override
				public void run() {
					int scrollx = mLuckyScrollView.getScrollX()
							- mLuckyScrollView.getWidth();
					mLuckyScrollView.smoothScrollTo(scrollx, 0);
				}
			});
		} else {
			mLuckyScrollView.post(new Runnable() {
				@Override
				public void run() {
					int scrollx = mLuckyScrollView.getScrollX()
							- mLuckyScrollView.getWidth();
					mLuckyScrollView.scrollTo(scrollx, 0);
				}
			});
		}
	}

	/**
	 * Stores the guide views for updateScrollGuide. Util.updateSlide is called only when both
	 * arrow images are present in the current layout.
	 */
	private void updateSlide() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		leftView = activity.findViewById(R.id.select_luck_left);
		rightView = activity.findViewById(R.id.select_luck_right);
		R_1 = (ImageView) activity.findViewById(R.id.luck_arrow_right);
		L_1 = (ImageView) activity.findViewById(R.id.luck_arrow_left);
		if (R_1 != null && L_1 != null) {
			Util.updateSlide(activity, R_1, L_1);
		}
	}

	@SuppressLint("NewApi")
	private void updateScrollGuide() {
		View childView = mLuckyScrollView.getChildAt(0);
		if (mLuckyScrollView.getScrollX() == 0) {
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.VISIBLE);
		} else if (mLuckyScrollView.getScrollX() == (childView.getWidth() - mLuckyScrollView
				.getWidth())) {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.INVISIBLE);
		} else {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	protected MainActivity.EPAGE getCurrentPage() {
		return mCurrentPage;
	}
}
