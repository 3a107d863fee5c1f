/*
 * Shows the gold store page. onCreate inflates the store layout into the activity's shared UI
 * container, sets up the twinkling star images and may open a discounted gift offer. onClick
 * routes each tap to one of four places: the back action, a gift purchase, a gift detail dialog,
 * or an ordinary shop item matched by view tag. Purchases go through the Fee singleton with a
 * PayResult whose paySuccess grants the goods. onUpdate accumulates frame time so that about once
 * per interval one random star is made to shine.
 */
package com.mz.racing.view2d.store;

import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.badlogic.gdx.math.MathUtils;
import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PayResult;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.view2d.dialog.MyDialogGiftContent;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.ShopItem;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class StoreBuyGold extends BasePage {
	/**
	 * Static, so code outside this page can read it too; showGiftDialog sets it and onClick checks
	 * it so a second gift detail dialog is not opened.
	 */
	public static boolean mIsGiftDialogShowing = false;
	private View uiLayout;
	private ArrayList<View> mStarViews = new ArrayList<View>();
	/**
	 * Compared against the sum of the deltas passed to onUpdate; once the sum passes it, a star
	 * animation is attempted.
	 */
	private final long STAR_SHINING_TIME = 1000;
	private long mCurrentTime;
	private MainActivity.EPAGE mOriginPage;
	/**
	 * Index into mStarViews of the last star played, paired with mStarAnimId; both start at 0.
	 */
	private int mStoreItemIndex;
	private int mStarAnimId;

	public StoreBuyGold() {
	}

	public static void setTargetPage(int p) {
	}

	/**
	 * Payment callback for ordinary shop items; the amount to grant is captured at construction so
	 * paySuccess only has to apply it.
	 */
	private class BuyRmbItemResult extends PayResult {
		private int mItemId;
		private int mItemAmount;

		public BuyRmbItemResult(int itemId) {
			this.mItemId = itemId;

			// Looks up the pay table entry for this item; its buyNum is how many units one
			// purchase grants.
			ItemPayInfo.PayItem payItem = Item.getInstance().getPayItem(mItemId);
			this.mItemAmount = payItem.buyNum;
		}

		@Override
		public void paySuccess() {

			MainActivity activity = GameInterface.getInstance().getMainActivity();
			// The player is credited and the data saved before any UI work, so the grant is
			// persisted even if the UI update below never runs.
			PlayerInfo.setPlayerInfoByItemId(activity, mItemId, mItemAmount);

			Init.save(activity.getApplicationContext());

			// Posting to the decor view runs the token refresh and toast on the UI thread,
			// whichever thread delivered the payment result.
			activity.getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					MainActivity activity = GameInterface.getInstance().getMainActivity();
					Util.updatePlayerTokens(activity);
					Toast.makeText(activity, activity.getString(R.string.string_des_211), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	public void buyItem(View view) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Scans every shop item and starts a payment for each one whose name equals the clicked
		// view's tag; no match starts nothing, and two items with the same name would start two
		// payments.
		for (int i = 0; i < Init.ALL_SHOP_ITEMS.size(); i++) {
			ShopItem item = Init.ALL_SHOP_ITEMS.get(i);
			if (item.getName().equals(view.getTag())) {
				Fee.getSingleton().pay(activity, item.getItemId(), new BuyRmbItemResult(item.getItemId()), Fee.PositionType.STORE);
			}
		}
	}

	public void back(View view) {
		super.onBackPressed(mOriginPage);
	}

	@Override
	public long switchToCamera() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.mCameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		SimpleVector mCameraDir = SimpleVector.create(1, 0, 0);
		SimpleVector mCameraUp = SimpleVector.create(0, 1, 0);
		SimpleVector mCameraPos = SimpleVector.create(136.4f, 37.5f, 53.1f);
		activity.m3DRenderer.switchToCamera(mCameraDir, mCameraUp, mCameraPos, 1.2f);
		return 1200;
	}

	public void store(View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		mEnableHintDialog = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Turns the money display back on; onCreate made it non-clickable while the store was
		// shown.
		activity.findViewById(R.id.money_layout).setClickable(true);
		super.onDestroy();
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		uiLayout = LayoutInflater.from(activity).inflate(R.layout.store_buy_gold, null);
		// Clears the previous page from the shared container and attaches this layout; this must
		// happen before initGoldStar, which finds the star views through the activity and only
		// sees them once attached.
		activity.mUILayout.removeAllViews();
		activity.mUILayout.addView(uiLayout);
		
		uiLayout.findViewById(R.id.money_layout).setClickable(false);
		initGoldStar();
		playAllStoreStarAnim();
		Util.updatePlayerTokens(activity);
		hide();

		reportClickStore();

		// The tag-9 gift is offered at a discount only if neither the baiHong nor the
		// gift_payItem9 flag is set and pre-unlock progress is on map 1 at index 2 or later; for
		// example, map 1 at index 1 shows nothing.
		if (!PlayerInfo.getInstance().baiHong && !PlayerInfo.getInstance().gift_payItem9) {
			int mapId = PlayerInfo.getInstance().MAP_BEFORE_UNLOCK;
			int mapIndex = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;
			if (mapId == 1 && mapIndex >= 2) {
				Util.isShowGift = true;
				MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(GameInterface.getInstance().getMainActivity(),
						LuckActivity.getContent(LuckActivity.getContentByTag(9)), 9, Fee.PositionType.STORE);
				builder.showDiscount(true);
				builder.create().show();
			}
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// The null-safe back tag is checked first, then the gift buy buttons, then the gift icons;
		// any other clicked view falls through to buyItem.
		if (view.getTag() != null && (view.getTag().equals("back"))) {
			back(view);
		} else if (isGiftBuy(view.getId())) {
			buyGift(view.getId());
		} else if (isGiftContent(view.getId())) {
			if(!mIsGiftDialogShowing) {
				showGiftContent(view.getId());			
			}
		} else {
			buyItem(view);
		}
	}

	private void hide() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.findViewById(R.id.next).setVisibility(View.INVISIBLE);
	}

	private void reportClickStore() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		String eventId = "用户点击商店按钮";
		// Sends the same event to each reporting SDK listed in MarketConfig.REPORT_SDK, with no
		// extra parameters.
		for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++)
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(activity, eventId, null);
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
	protected void onUpdate(long delta) {
		super.onUpdate(delta);
		mCurrentTime += delta;
		// With deltas of 16 the sum first passes the threshold at 1008, on the 63rd update; it is
		// then reset to 0 rather than reduced, so the extra 8 is dropped.
		if (mCurrentTime > STAR_SHINING_TIME) {
			mCurrentTime =0;
			playGoldStarAnim();
		}
	}

	 protected void playGoldStarAnim() {
		 MainActivity activity=GameInterface.getInstance().getMainActivity();
		 if (!mStarViews.isEmpty()) {
			// MathUtils.random(n) returns 0 to n inclusive, so this picks one of the 12 stars (0
			// to 11) and an animation id from 1 to 4.
			int curStoreItemIndex = MathUtils.random(mStarViews.size() - 1);
			int curStarAnimId = MathUtils.random(3) + 1;
			// A pick that repeats the previous star or the previous animation id plays nothing
			// until the next interval; because both fields start at 0, only a first pick of star 0
			// is skipped.
			if(mStoreItemIndex == curStoreItemIndex) {
				return;
			}
			if(mStarAnimId == curStarAnimId) {
				return;
			}
			mStoreItemIndex = curStoreItemIndex;
			mStarAnimId = curStarAnimId;
			ImageView star = (ImageView) mStarViews.get(mStoreItemIndex);
			// findViewById returns null for a star not found in the layout, so such entries are
			// skipped.
			if (star != null) {
				Util.playStarAnim(activity, star, mStarAnimId);
			}
		}
	}

	/**
	 * Adds the two shine images of each of the six store items in order, so entries 2k and 2k+1
	 * belong to item k+1.
	 */
	protected void initGoldStar() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		mStarViews.add(activity.findViewById(R.id.store_item_1_shining_1));
		mStarViews.add(activity.findViewById(R.id.store_item_1_shining_2));
		mStarViews.add(activity.findViewById(R.id.store_item_2_shining_1));
		mStarViews.add(activity.findViewById(R.id.store_item_2_shining_2));
		mStarViews.add(activity.findViewById(R.id.store_item_3_shining_1));
		mStarViews.add(activity.findViewById(R.id.store_item_3_shining_2));
		mStarViews.add(activity.findViewById(R.id.store_item_4_shining_1));
		mStarViews.add(activity.findViewById(R.id.store_item_4_shining_2));
		mStarViews.add(activity.findViewById(R.id.store_item_5_shining_1));
		mStarViews.add(activity.findViewById(R.id.store_item_5_shining_2));
		mStarViews.add(activity.findViewById(R.id.store_item_6_shining_1));
		mStarViews.add(activity.findViewById(R.id.store_item_6_shining_2));

	}

	/**
	 * Starts every star at once, each with its own random animation id, then the hot badge
	 * animation; nothing runs if the list is empty.
	 */
	protected void playAllStoreStarAnim() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (!mStarViews.isEmpty()) {
			for (int i = 0; i < mStarViews.size(); i++) {
				ImageView star = (ImageView) mStarViews.get(i);
				if (star != null) {
					int starAnimId = MathUtils.random(3) + 1;
					Util.playStarAnim(activity, star, starAnimId);
				}
			}
			ImageView shopHot = (ImageView) activity.findViewById(R.id.store_item_hot);
			if(shopHot != null) {
				shopHot.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_shop_hot));
			}
		}
	}

	/**
	 * The buy buttons of items 4 to 6 are gift packs and go to buyGift rather than buyItem.
	 */
	protected boolean isGiftBuy(int id) {
		if (id == R.id.store_item_buy_4 || id == R.id.store_item_buy_5 || id == R.id.store_item_buy_6) {
			return true;
		}
		return false;
	}

	protected boolean isGiftContent(int id) {
		if (id == R.id.store_item_4_icon || id == R.id.store_item_5_icon || id == R.id.store_item_6_icon) {
			return true;
		}
		return false;
	}

	protected void buyGift(int id) {
		// Button 4 buys gift tag 5 and button 5 buys tag 4, the same swap as in showGiftContent;
		// if that gift's gift_payItem flag is already set, the click does nothing.
		if (id == R.id.store_item_buy_4 && !PlayerInfo.getInstance().gift_payItem5) {
			payWithRMB(5);
		} else if (id == R.id.store_item_buy_5 && !PlayerInfo.getInstance().gift_payItem4) {
			payWithRMB(4);
		} else if (id == R.id.store_item_buy_6 && !PlayerInfo.getInstance().gift_payItem9) {
			payWithRMB(9);
		}
	}

	protected void showGiftContent(int id) {
		if (id == R.id.store_item_4_icon) {
			showGiftDialog(5);
		} else if (id == R.id.store_item_5_icon) {
			showGiftDialog(4);
		} else if (id == R.id.store_item_6_icon) {
			showGiftDialog(9);
		}
	}

	protected void showGiftDialog(int tag) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(activity, LuckActivity.getContent(LuckActivity.getContentByTag(tag)),
				tag, Fee.PositionType.STORE);
		builder.create().show();
		// Set after the dialog is shown; onClick checks it before opening another gift dialog.
		mIsGiftDialogShowing = true;
	}

	protected void payWithRMB(final int tag) {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		PayResult pr = new PayResult() {
			@Override
			public void paySuccess() {
				MainActivity activity = GameInterface.getInstance().getMainActivity();
				LuckActivity.giveContent(tag);
				Toast.makeText(activity, activity.getString(R.string.string_des_211), Toast.LENGTH_SHORT).show();
			}
		};
		// LuckActivity maps the gift tag to the pay item id that is charged.
		Fee.getSingleton().pay(activity, LuckActivity.getPayItemByTag(tag), pr, Fee.PositionType.STORE);
	}

	protected void giveContent(int tag) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Tags 1 to 3 unlock every weapon and grant equip amounts of 15, 30 or 88; any other tag
		// grants nothing but still refreshes tokens and saves.
		switch (tag) {
		case 1:
			Util.unlockAllWeapons();
			LuckActivity.giveEquip(15);
			break;
		case 2:
			Util.unlockAllWeapons();
			LuckActivity.giveEquip(30);
			break;
		case 3:
			Util.unlockAllWeapons();
			LuckActivity.giveEquip(88);
			break;

		default:
			break;
		}

		Util.updatePlayerTokens(activity);
		Init.save(activity);
	}
}
