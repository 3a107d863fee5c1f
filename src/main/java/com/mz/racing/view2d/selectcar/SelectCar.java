/*
 * Runs the car-selection page of the racing menu: the player flips through the car list, then
 * buys, rents or upgrades the shown car, or continues to map selection. The shown index is kept
 * equal to the player's selected car id, and each change of car calls a set of update methods that
 * redraw bars, labels, buttons and hints. Taps reach onClick, which sends them on by view tag.
 * While a tutorial overlay is visible, only the tap its hint expects is acted on. A per-frame
 * onUpdate runs button animations, enables clicks one second after creation and runs the
 * guide-step logic once. Purchases go through the Fee singleton, and their callbacks change
 * PlayerInfo, refresh the views and save through Init.save.
 */
package com.mz.racing.view2d.selectcar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.advertisement.AdGoogle;
import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.StringUtil;
import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PayResult;
import com.mz.fee.PayResultGold;
import com.mz.fee.PaySdkFactory;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.debug.ZLog;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.main.StaticInit;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.report.MyEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.dialog.MyDialogAdRewardMessage;
import com.mz.racing.view2d.dialog.MyDialogGiftContent;
import com.mz.racing.view2d.dialog.MyDialogGiftPackage;
import com.mz.racing.view2d.dialog.MyDialogGuide;
import com.mz.racing.view2d.dialog.MyDialogNewPlayer;
import com.mz.racing.view2d.dialog.MyDialogUpdateMessage;
import com.mz.racing.view2d.init2d.Car;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.store.StoreBuyGold;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

import java.util.Date;

/**
 * A BasePage driven by MainActivity through onCreate, onResume, onUpdate, onDestroy and onClick.
 * Most views are looked up again through the main activity on each call rather than held, so every
 * update method tolerates a missing view or returns early.
 */
public class SelectCar extends BasePage {
	/**
	 * Bounded to 0..Init.ALL_CAR.size()-1 by clickLeft and clickRight. Because CAR_ID mirrors it,
	 * it also indexes the eight-entry label and name-image arrays.
	 */
	private int mCarIndex;// index of the shown car, kept equal to PlayerInfo CAR_ID
	/**
	 * Car id captured in onCreate at page entry. back() falls back to it when the browsed car is
	 * not owned, and guide progress 6 uses it to decide whether to start on the last car.
	 */
	private int mCarIdOld;
	/**
	 * Set by a successful upgrade in streng. The next updateAttribute call resets it to false and
	 * plays the enhance tip once.
	 */
	private boolean mPlayBarShinning;
	/**
	 * Marked dirty on every flip and on every enhance press so the custom layout redraws. May be
	 * null when the layout lacks that id.
	 */
	private RelativeLayout2 mCarAttriLayout;
	/**
	 * Holds only the dialog shown at guide progress 4, so onDestroy can cancel it. The dialog
	 * listeners and skipGuide set it back to null.
	 */
	private MyDialogGuide mDialogGuide;
	/**
	 * SharedPreferences file name and key that store whether the newbie package dialog has been
	 * shown, read by loadNewbieGift and written by saveNewbieGift.
	 */
	private final String NEWBIE_GIFT = "newbie_gift";
	private final String HAS_SHOW = "has_show";

	/**
	 * Chooses which small card icon getCardTypeImg returns for a grade: the rent card or the free
	 * upgrade card.
	 */
	public enum CardType {
		FREE_UPGRADE, RENT
	}

	/**
	 * Clicks start disabled. onUpdate enables them once more than 1000 ms have passed after
	 * onCreate, so taps during the page entry are ignored.
	 */
	public SelectCar() {
		mDisableOnClick = true;
		mOnlyReplyGuideClick = false;
		mEnableAnimation = true;
	}

	/**
	 * Rounds half away from zero. With density 1.25 and dip 3: 3.75 + 0.5 = 4.25, which casts to
	 * 4. With dip -3: -3.75 - 0.5 = -4.25, which casts to -4.
	 */
	public static int convertdipTopx(Context context, int dipvalue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dipvalue * density + (dipvalue >= 0 ? 0.5f : -0.5f));
	}

	/**
	 * Sends the same event id to each report SDK listed in MarketConfig.REPORT_SDK, walking the
	 * collection by position with valueAt.
	 */
	private void reportSkillEnhance() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		String eventid_build = "点击强化道具按钮";// analysis
		for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(activity, eventid_build, null);
		}

	}

	/**
	 * Returns to the page that opened this one, or to the main page when none was recorded. Before
	 * returning to an origin page, an unowned browsed car is replaced by the entry-time car if
	 * that car is owned, otherwise by car 0.
	 */
	public void back(View v) {

		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (mOriginPage != null) {
			if(!Util.hasCar(PlayerInfo.getInstance().CAR_ID)){
				if(Util.hasCar(mCarIdOld))
					PlayerInfo.getInstance().CAR_ID = mCarIdOld;
				else{
					PlayerInfo.getInstance().CAR_ID = 0;
				}
			}
			activity.onSwitch(null, mOriginPage);
			// Cleared so that a later back or continue does not return to a stale origin.
			mOriginPage = null;
		} else {
			activity.onSwitch(null, MainActivity.EPAGE.PAGE_MAIN);
		}
	}

	/**
	 * v may be null, because onFlipLeft calls this directly. Does nothing while flipping is locked
	 * by a tutorial step.
	 */
	public void clickLeft(View v) {
		if (!mCanFlip) {
			return;
		}
		// The attribute layout is marked dirty before the car changes so its bars repaint for the
		// new car.
		if (mCarAttriLayout != null) {
			mCarAttriLayout.setDirtyControl(true);
			mCarAttriLayout.setDirty(true);
		}
		// At guide progress 6 any flip jumps to the last car and opens the rent guide instead of
		// moving one step.
		if (PlayerInfo.getInstance().mGuideProgress == 6) {
			showSelectCarA();
		} else {
			// Stops at the first car. At index 0 a left flip changes nothing and triggers no
			// refresh.
			if (mCarIndex > 0) {
				updateAllAttributes(--mCarIndex);
			}
		}
	}

	/**
	 * time is the frame's elapsed milliseconds. Random-enemy, duobao and click-delay timers all
	 * accumulate it here, and the guide-step check runs every frame until it has fired once.
	 */
	@Override
	protected void onUpdate(long time) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onUpdate(time);
		Util.setRandomDoubleRewardMap(activity);
		// While Util reports the random-enemy timer active, the button is shown and its pulse
		// restarts every 4000 ms. The countdown starts at 0, so the first active frame plays the
		// pulse at once and then reloads 4000.
		if(Util.countTimeRandomEnemies()){
			mRandonEnemiesBtn.setVisibility(View.VISIBLE);
			mCurrentTimeRandomEnemy -= time;
			if(mCurrentTimeRandomEnemy <= 0){
				mCurrentTimeRandomEnemy = RANDOM_ENEMIES_ANIM_TIME;
				mRandonEnemiesBtn.startAnimation(mRandomAnim);
			}
		}else{
			// Leaving the active state stops any running pulse and hides the button.
			mRandonEnemiesBtn.clearAnimation();
			mRandonEnemiesBtn.setVisibility(View.INVISIBLE);
		}
		playDuobaoAnim(time);
		mTime += time;
		// Opens clicks only once, after creation and after more than 1000 ms of accumulated frame
		// time. mOnClickDelay then stays false, so later frames skip this.
		if (mCreate && mOnClickDelay && mTime > 1000) {
			mDisableOnClick = false;
			mOnClickDelay = false;
		}
		// Safe to call every frame, because the method checks mbPlayerGuideUpdated and runs its
		// body only once per page creation.
		updateDialogFinishedActions();
	}
	private Animation mRandomAnim;
	private long mCurrentTimeRandomEnemy;
	/**
	 * Interval between pulses of the random-enemy button, in milliseconds: 4 * 1000 = 4000.
	 */
	private final long RANDOM_ENEMIES_ANIM_TIME = 4 * 1000;
	private View mRandonEnemiesBtn;
	/**
	 * Passed as the source page to every onSwitch call made from this page.
	 */
	private MainActivity.EPAGE mCurrentPage = MainActivity.EPAGE.PAGE_SELECT_CAR;
	private boolean mIsPlayerRandomEnemies = true;
	/**
	 * Installs the click listener on the random-enemy button. A tap starts the random-enemy timer
	 * with the current wall-clock milliseconds. onCreate instead passes 0 when the player's
	 * random-enemy flag is set.
	 */
	public void onClickRandomEnemies(){
		mRandonEnemiesBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MainActivity activity = GameInterface.getInstance().getMainActivity();
				mIsPlayerRandomEnemies = true;
				long CurrentTime = new Date().getTime();
				Util.startRandomEnemies(CurrentTime, activity);
			}
		});
	}

	// 左右滑动提示动画
	private void updateSlide(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
	
		ImageView R_1 = (ImageView)activity.findViewById(R.id.select_car_right_1);
		ImageView R_2 = (ImageView)activity.findViewById(R.id.select_car_right_2);
		
		ImageView L_1 = (ImageView)activity.findViewById(R.id.select_car_left_1);
		ImageView L_2 = (ImageView)activity.findViewById(R.id.select_car_left_2);

		if(R_1 != null && L_1 != null && R_2 != null && L_2 != null){
			startRLAnim(activity, R_1, R_2);
			// The left pair is passed in reverse order, so its blink runs from L_2 to L_1,
			// mirroring the right side.
			startRLAnim(activity, L_2, L_1);
		}
		
	}
	
	/**
	 * The two views get separate instances of the same alpha animation. When either one ends it
	 * starts the other, so view_1 and view_2 blink alternately without end until their animations
	 * are cleared.
	 */
	private void startRLAnim(Activity activity, ImageView view_1, ImageView view_2){
	
		Animation animation_2 = AnimationUtils.loadAnimation(activity, R.anim.select_car_slide_alpha);
		Animation animation_1 = AnimationUtils.loadAnimation(activity, R.anim.select_car_slide_alpha);

		// When view_2's pass ends, control returns to view_1, which closes the loop.
		animation_2.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {		
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {			
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(view_1 != null)
					view_1.startAnimation(animation_1);
				
			}
		});
		
		animation_1.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(view_2 != null)
					view_2.startAnimation(animation_2);
				
			}
			
		});		

		// Starts the loop on view_1. view_1 must not be null here, although the listeners check
		// for null.
		view_1.startAnimation(animation_1);
	}
	
	/**
	 * Called from onDestroy to clear the animations on the four page arrows. It does nothing if
	 * there is no activity or any arrow is missing.
	 */
	private void stopRLAnim(){
		Activity activity = GameInterface.getInstance().getMainActivity();
		if(activity != null){
			ImageView R_1 = (ImageView)activity.findViewById(R.id.select_car_right_1);
			ImageView R_2 = (ImageView)activity.findViewById(R.id.select_car_right_2);
			
			ImageView L_1 = (ImageView)activity.findViewById(R.id.select_car_left_1);
			ImageView L_2 = (ImageView)activity.findViewById(R.id.select_car_left_2);

			if(R_1 != null && R_2 != null && L_1 != null && L_2 != null){
				R_1.clearAnimation();
				R_2.clearAnimation();
				L_1.clearAnimation();
				L_2.clearAnimation();
			}
		}
	}


	/**
	 * Mirror of clickLeft, stopping at the last car. With 8 cars, index 7 ignores a right flip.
	 */
	public void clickRight(View v) {
		if (!mCanFlip) {
			return;
		}
		if (mCarAttriLayout != null) {
			mCarAttriLayout.setDirtyControl(true);
			mCarAttriLayout.setDirty(true);
		}
		if (PlayerInfo.getInstance().mGuideProgress == 6) {//用户引导，给一个租赁A车
			showSelectCarA();
		} else {
			if (mCarIndex < Init.ALL_CAR.size() - 1) {
				updateAllAttributes(++mCarIndex);
			}
		}
	}

	/**
	 * Jumps straight to the last car. When the right-arrow tutorial exists, it hides the flip
	 * hints and overlay, locks flipping and shows guide dialog 2, whose OK opens the rent guide.
	 * Without that view, only the jump happens.
	 */
	private void showSelectCarA() {
		mCarIndex = Init.ALL_CAR.size() - 1;
		updateAllAttributes(mCarIndex);
		Activity activity = GameInterface.getInstance().getMainActivity();
		if (activity.findViewById(R.id.select_car_tutorial_right) != null) {
			activity.findViewById(R.id.select_car_tutorial_right)
					.setVisibility(View.GONE);
			activity.findViewById(R.id.select_car_tutorial_right_1).clearAnimation();
			activity.findViewById(R.id.select_car_tutorial_right_2).clearAnimation();

			activity.findViewById(R.id.select_car_tutorial_18).clearAnimation();
			activity.findViewById(R.id.select_car_tutorial_18).setVisibility(
					View.GONE);
			// Flipping stays locked so the player cannot leave the last car while the rent guide
			// runs.
			mCanFlip = false;
			activity.findViewById(R.id.tutorial_layout).setVisibility(
					View.GONE);
			MyDialogGuide.Builder builder = new MyDialogGuide.Builder(activity, 
					2, new MyDialogGuide.ResultListener() {

				@Override
				public void onPressOk() {
					showGuidRentCar();
				}
				@Override
				public void onPressCancel() {
				}

			});
			builder.create().show();
		}
	}

	private void showGuidRentCar(){
		Activity activity = GameInterface.getInstance().getMainActivity();
		showTutorialRent(activity);
	}

	/**
	 * Handler of the main action button, disabled while it runs and re-enabled at the end. An
	 * owned car continues to map selection. For an unowned car, the code either starts a purchase,
	 * picks a gift tag, or sends the player to the gold store.
	 */
	public void next(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		v.setEnabled(false);
		// Read before the branch. The unowned paths call carInfo methods without a null check.
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance()
				.getSelectedCarInfo();
		int giftTag = -1;
		boolean needToBugGold = false;
		if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {

			// The music flag is set before switching pages.
			Init.DontPauseBGMusic = true;
			entrySelectMap();
		} else {
			
			// Cars that cannot be bought get a gift tag from their id: 4 gives 10, 5 gives 2, 6
			// gives 3 and 7 gives 9. Every tag except 9 also shows a toast.
			if (!carInfo.buyable()) {
				if (carInfo.getId() == 4) {
					giftTag = 10;
				} else if (carInfo.getId() == 5) {
					giftTag = 2;
				} else if (carInfo.getId() == 6) {
					giftTag = 3;
				} else if (carInfo.getId() == 7) {
					giftTag = 9;
				}
				if (giftTag != 9)
					Toast.makeText(
							activity,
							activity.getString(R.string.string_des_207), 0)
							.show();
			} else {
				// canBuyCar is asked again here, and BuyCar asks it once more with the same id
				// before acting.
				Util.CAN_BUY buyResult = Util
						.canBuyCar(PlayerInfo.getInstance().CAR_ID);
				if (Util.CAN_BUY.YES_WITH_GOLD == buyResult ||
						Util.CAN_BUY.YES_WITH_MONEY == buyResult ||
						Util.CAN_BUY.YES_WITH_DIAMOND == buyResult) {
					BuyCar(PlayerInfo.getInstance().CAR_ID);
				} else if (Util.CAN_BUY.NEED_GOLD == buyResult) {
					if (carInfo.getId() == 2) {
						giftTag = 1;
						needToBugGold = true;
					} else if (carInfo.getId() == 7) {
						giftTag = 9;
					} else {
						needToBugGold = true;
					}
				}
			}
		}

		// Only tag 9 opens a dialog here, and only once guide progress has reached 2000. Example:
		// an unbuyable car 7 at progress 100 gets tag 9, no toast and no dialog, so the tap does
		// nothing visible.
		if (giftTag == 9
				&& PlayerInfo.getInstance().mGuideProgress >= 2000) {
			MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(activity , 
					LuckActivity.getContent(LuckActivity.getContentByTag(giftTag)), giftTag , Fee.PositionType.CAR) {

				// After the gift is granted, the page redraws for the current car, the player
				// level is pushed to every report SDK, the tokens are refreshed and the game is
				// saved.
				@Override
				public void onSuccess() {
					MainActivity activity = GameInterface.getInstance()
							.getMainActivity();
					updateAllAttributes(PlayerInfo.getInstance().CAR_ID);
					for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
						Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i))
								.account.setLv(ReportHelper.getPlayerLV());
					}
					Util.updatePlayerTokens(activity);

					Init.save(activity);
				}

			};

			builder.create().show();
		}
		else if (needToBugGold) {
			// Tags 1, 2, 3 and 10 fall through to this check, so they only lead to the store when
			// the gold-shortage flag was also set.
			Toast.makeText(activity, "金币不足，请在商店购买！", Toast.LENGTH_LONG).show();
			activity.onSwitch(mCurrentPage,
					MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
		}
		v.setEnabled(true);
	}

	/**
	 * Records the new index and runs the same redraws as updateAllAttributes, in a different order
	 * and without the token and duobao-button refresh.
	 */
	public void OnViewChange(int idx) {
		recordIndex(idx);
		updateSlide();
		updateEnhanceButton();
		updateScrollGuide();
		updateAttribute();
		updateName_level_light();
		updateNextButton();

		updateCarLabels();
		updateCharacterAvatar();
	}

	/**
	 * Switches to the skill-upgrade page, then reports the click and sets the music flag.
	 */
	public void toolsEnhance(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_UPGRADE_SKILLS);
		reportSkillEnhance();// analysis
		Init.DontPauseBGMusic = true;
	}

	public void dummy(View v) {

	}
	
	public void showNewPlayerGuide(View v){
		try{
		Integer.parseInt((String)v.getTag());
		
		}catch(NumberFormatException e){
		}
		
	}

	public void enterSelectCharacterPage(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_SELECT_CHARACTER);
	}

	/**
	 * Does nothing unless an ad SDK is configured and the ad tips are shown. On a first visit with
	 * no tips, clicks or rewards, it marks the tips as shown and opens the reward message dialog.
	 * Otherwise it pays, explains or hides, comparing ad clicks with rewards already paid.
	 */
	public void adTips(Activity activity) {
		if (MarketConfig.AD_SDK != AdSdkFactory.AdSdkType.NONE)
			if (Advertisement.mAdTipsInfo.mIsShow) {
				boolean has_tips = Advertisement.mAdTipsInfo.mhasTips;
				if (!has_tips
						&& Advertisement.mAdTipsInfo.mAdClickedTimes == 0
						&& Advertisement.mAdTipsInfo.mAdRewardTimes == 0) {
					Advertisement.mAdTipsInfo.mhasTips = true;
					MyDialogAdRewardMessage dialog = new MyDialogAdRewardMessage(
							activity);
					dialog.show();
				} else if (Advertisement.mAdTipsInfo.mAdClickedTimes > Advertisement.mAdTipsInfo.mAdRewardTimes
						&& Advertisement.mAdTipsInfo.mAdRewardTimes <= 3) {
					Advertisement.mAdTipsInfo.mAdRewardTimes++;
					Advertisement.mAdTipsInfo.mAdRewardTimes = Advertisement.mAdTipsInfo.mAdRewardTimes;
					int coin_num = 500;
					if (Advertisement.mAdTipsInfo.mAdRewardTimes == 3)
						coin_num = 1000;
					GameInterface.addGold(coin_num, null);
					HintDialogSystem.getInstance().addHintInfo(
							new HintInfo[]{new HintInfo(358,
									coin_num)});
					Util.updatePlayerTokens(activity);
					Init.save(activity);
					updateAdTipsButton();
					Advertisement.saveAdTipsInfo(activity);
				} else if (Advertisement.mAdTipsInfo.mAdClickedTimes == Advertisement.mAdTipsInfo.mAdRewardTimes) {

					Toast.makeText(
							activity,
							activity.getString(R.string.string_des_215),
							Toast.LENGTH_SHORT).show();
				} else {
					Advertisement.mAdTipsInfo.mIsShow = false;
					Toast.makeText(
							activity,
							activity.getString(R.string.string_des_216),
							Toast.LENGTH_SHORT).show();
				}
			}
	}

	/**
	 * Enhance button for the car in CAR_ID. An unowned car is rented by spending one rent card of
	 * its grade. An owned car below its level cap gains one level, paid with an upgrade card of
	 * its grade if one is held, otherwise with discounted gold, otherwise through a paid gold
	 * pack. At the level cap nothing happens.
	 */
	public void streng(View v) {

		if (mCarAttriLayout != null) {
			mCarAttriLayout.setDirtyControl(true);
			mCarAttriLayout.setDirty(true);
		}
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		int carId = PlayerInfo.getInstance().CAR_ID;
		Car car = Init.ALL_CAR.get(carId);
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().getCarInfo(car);
		// The rent branch spends a card without checking the count here. updateEnhanceButton shows
		// the rent button only when getRentMotoCardNumber is above 0.
		if (carInfo.isOwned() == false) {
		// 若是租赁
			mBtnClickSound = R.raw.voice_btn_upgrade;
			carInfo.setRentState(true);
			GameInterface.addItemNumber(ItemManager.convertRentCardType(car.grade), -1,
					0);
			Toast.makeText(activity, activity.getString(R.string.string_des_217),
					0).show();
			updateNextButton();
			updateEnhanceButton();
			Init.save(activity);
		} else {// 已拥有该车辆
			PlayerInfo.Info.UpgradeCard carUpgrade = getCarUpgradeCard(car.grade);
			if (carInfo.getLevel() < car.mEnCostLevels.size()) {
				mBtnClickSound = R.raw.voice_btn_upgrade;
				// An upgrade card of the car's grade is used before gold. getCarUpgradeCard
				// returns null when the player holds none of that grade.
				if (carUpgrade != null && carUpgrade.getAmount() != 0) {
					mPlayBarShinning = true;
					// 消耗一张升级卡
					carUpgrade.setAmount(carUpgrade.getAmount() - 1);
					carInfo.setLevel(carInfo.getLevel() + 1);
					ReportHelper.onEvent(activity,
							MyEvent.EventCarStatistic.Upgrade(carInfo.getId(),
									carInfo.getLevel()));
					Util.updatePlayerTokens(activity);
					updateEnhanceButton();
					updateAttribute();
					Init.save(activity);
				} else {
					// The price is the cost entry at the current level, scaled by the upgrade
					// discount percent and truncated. Example: cost 1999 at 90 percent gives
					// 1799.1, which truncates to 1799.
					int enhancePrice = car.mEnCostLevels.get(carInfo.getLevel()).intValue();
					final float discount = GameInterface
							.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR) / 100f;
					enhancePrice = (int) (enhancePrice * discount);
					if (enhancePrice <= PlayerInfo.getInstance().getGold()) {
						mPlayBarShinning = true;
						GameInterface.addGold(-enhancePrice);
						carInfo.setLevel(carInfo.getLevel() + 1);
						String itemName = String.format("车辆升级：%s",
								Util.getCarName(carInfo.getId()));
						for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
							Report.getSingleton(
									MarketConfig.REPORT_SDK.valueAt(i)).item
									.onPurchaseItem(itemName, 1, enhancePrice);
						}
						ReportHelper.onEvent(activity,
								MyEvent.EventCarStatistic.Upgrade(
										carInfo.getId(), carInfo.getLevel()));
						Util.updatePlayerTokens(activity);
						updateEnhanceButton();
						updateAttribute();
						Init.save(activity);
					} else {

						// The shortfall picks the gold pack to buy: above 10000 gives item 330,
						// above 6000 gives 329, anything else gives 328. Example: price 9000 with
						// 2000 gold is a 7000 shortfall, which gives 329.
						int itemId = enhancePrice
								- PlayerInfo.getInstance().getGold();
						if (itemId > 10000)
							itemId = 330;
						else if (itemId > 6000)
							itemId = 329;
						else
							itemId = 328;
						final int finalId = itemId;
						final int price = enhancePrice;
						// With the PlayerInfo baiHong flag set, the player is sent to the gold
						// store instead of the payment flow.
						if (PlayerInfo.getInstance().baiHong) {
							Toast.makeText(activity, "金币不足，请在商店购买！",
									Toast.LENGTH_LONG).show();
							activity.onSwitch(mCurrentPage,
									MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
						} else {
							// On success the pack's gold is added first and the upgrade price then
							// deducted. The car is looked up again from CAR_ID when the callback
							// runs, so the level goes to whichever car is selected at that moment.
							Fee.getSingleton().pay(activity, finalId,
									new PayResult() {

										public void paySuccess() {
											mPlayBarShinning = true;
											MainActivity activity = GameInterface
													.getInstance()
													.getMainActivity();
											// give gold
											ItemPayInfo.PayItem payItem = Item
													.getInstance().getPayItem(
															finalId);
											GameInterface
													.addGold(payItem.giveGold);

											Car car = Init.ALL_CAR
													.get(PlayerInfo
															.getInstance().CAR_ID);
											PlayerInfo.Info.CarInfo carInfo = PlayerInfo
													.getInstance()
													.getCarInfo(car);
											GameInterface.addGold(-price);
											carInfo.setLevel(carInfo.getLevel() + 1);

											String itemName = String.format(
													"车辆升级：%s",
													Util.getCarName(carInfo
															.getId()));
											for (int i = 0; i < MarketConfig.REPORT_SDK
													.size(); i++) {
												Report.getSingleton(
														MarketConfig.REPORT_SDK
																.valueAt(i)).item
														.onPurchaseItem(
																itemName, 1,
																price);
											}
											ReportHelper
													.onEvent(
															activity,
															MyEvent.EventCarStatistic
																	.Upgrade(
																			carInfo.getId(),
																			carInfo.getLevel()));
									
											Util.updatePlayerTokens(activity);
											updateEnhanceButton();
											updateAttribute();
											Init.save(activity);
											Toast.makeText(
													activity,
													activity.getString(R.string.string_des_211),
													0).show();
										}

									}, Fee.PositionType.CAR);
						}
					}
				}
			}
		}

	}

	public void onLuckDrawPressed(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Init.DontPauseBGMusic = true;
		activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_LUCK);

	}

	/**
	 * Builds the page. The layout must be inflated and installed before any findViewById. Car and
	 * person data are loaded if absent before updateAllAttributes indexes Init.ALL_CAR. The saved
	 * newbie flag is loaded before showNewPlayerGift reads it. mCreate and mOnClickDelay start the
	 * one-second click delay that onUpdate ends. super.onCreate runs last.
	 */
	@Override
	protected void onCreate() {
		// Cleared on each creation, so the guide-step logic in updateDialogFinishedActions can
		// fire once for this page instance.
		mbPlayerGuideUpdated = false;
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View ui = LayoutInflater.from(activity).inflate(R.layout.select_car,
				null);	
		activity.resetView(ui);
		
		mAttribarLightAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_full_star);

		mCarAttriLayout = (RelativeLayout2) activity.findViewById(R.id.car_attribute_layout_occupying);
		
		
		
		activity.findViewById(R.id.car_attribute_layout).startAnimation(AnimationUtils.loadAnimation(activity,R.anim.fly_in_from_bottom));
		
	
		// The duobao and ad zoom animations are loaded only when absent, so a page object reused
		// across creations keeps them.
		if(mAnimation == null){
			mAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_img_zoom);
		}
		if(mAdAnimation == null){
			mAdAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_img_zoom);
		}
		//init random enemies button
		mRandonEnemiesBtn = activity.findViewById(R.id.random_enemies_button);
		mRandomAnim= AnimationUtils.loadAnimation(activity, R.anim.random_enemies_anim);
		onClickRandomEnemies();
		// The screen is kept on while this page is active. This step adds the flag and does not
		// remove it.
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		if(PlayerInfo.getInstance().mIsRandomEnimes){
			Util.startRandomEnemies(0, activity);
		}
		
		if (Init.ALL_CAR == null) {
			Init.ReadCar(activity.getApplicationContext());
		}
		if (Init.ALL_PERSON == null) {
			Init.ReadPerson(activity.getApplicationContext());
		}
		updateAllAttributes(PlayerInfo.getInstance().CAR_ID);
		activity.findViewById(R.id.gift_entry_light).startAnimation((AnimationUtils.loadAnimation(activity, R.anim.gift_anim)));
		activity.findViewById(R.id.imageView_left).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.imageView_right).setVisibility(View.VISIBLE);
		// Captured after updateAllAttributes has written CAR_ID back with the same value, so it is
		// the car selected on entry.
		this.mCarIdOld = PlayerInfo.getInstance().CAR_ID;
		updateDialogFinishedActions();
		loadNewbieGift(activity);
		showNewPlayerGift(activity);
		mCreate = true;
		mOnClickDelay = true;
		updateAdTipsButton();		
		// The reward button is shown only for the DIANXIN pay SDK type.
		if(MarketConfig.FEE_SDK == PaySdkFactory.PaySdkType.DIANXIN)
			initRewordButton();
		super.onCreate();
	}

	/**
	 * Reveals the reward button if the layout has one. The button is then handled by the "reword"
	 * tag in onClick.
	 */
	private void initRewordButton(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		RelativeButton reword = (RelativeButton)activity.findViewById(R.id.reword_btn);
		if(reword != null){
			reword.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Opens the gift content dialog for tag 6 with discount display on. Both callbacks are empty,
	 * so closing the dialog needs no page update.
	 */
	private void showRewordGift(Activity activity){
		MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(
				activity, new MyDialogGiftContent.ExitCallBack() {

					@Override
					public void onExit() {
						
						
					}

					@Override
					public void onConfirm() {
						
					}
				}, LuckActivity.getContent(LuckActivity
						.getContentByTag(6)), 6 , Fee.PositionType.CAR);
		builder.showDiscount(true);
		builder.create().show();
	}
	
	/**
	 * Used when the player cancels guide dialog 1. It grants one C, B and A rent card plus a
	 * character upgrade card for character 0, saves, then shows guide dialog 5.
	 */
	private void skipGuide(Activity activity){
		GameInterface.addItemNumber(EItemType.E_C_RENT_CARD, 1, 0);
		GameInterface.addItemNumber(EItemType.E_B_RENT_CARD, 1, 0);
		GameInterface.addItemNumber(EItemType.E_A_RENT_CARD, 1, 0);
		PlayerInfo.getInstance().addCharacterUpgradeCard(0);
		Init.save(activity);
		MyDialogGuide.Builder builder = new MyDialogGuide.Builder(activity, 
				5, new MyDialogGuide.ResultListener(){
			@Override
			public void onPressOk() {
				mDialogGuide = null;
				
			}
			@Override
			public void onPressCancel() {
				mDialogGuide = null;
				
			}
		}
		);
		builder.create().show();
	}

	/**
	 * Runs its body once per creation, on the first call where the plot dialog has finished and
	 * the store gift dialog is not showing. showCarStrengGuide runs first and may raise progress
	 * 240 to 7. The progress is then read once, and every branch below tests that single read.
	 */
	private void updateDialogFinishedActions() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(!mbPlayerGuideUpdated && activity.mPlotDialogFinished == true && !StoreBuyGold.mIsGiftDialogShowing){//剧情结束和礼包更新结束

			// Show the car upgrade guide.
			this.showCarStrengGuide();
			
			int  guideProgress = PlayerInfo.getInstance().mGuideProgress;
			// Progress 6 passes through both this block and the last else-if below. This block
			// starts on index 0 with the flip hint unless the entry car was already last. The
			// later branch then moves to the last car and opens the rent guide.
			if (guideProgress == 6) {
				if(this.mCarIdOld == Init.ALL_CAR.size() - 1)
					mCarIndex = this.mCarIdOld;
				else{
					mCarIndex = 0;
					showTutorialFlip(activity);
				}
				updateAllAttributes(mCarIndex);
			}
			
			// Progress 4 offers guide dialog 1 and restricts clicks to guide taps. OK shows the
			// next-button hint. Cancel skips the guide: progress becomes 2000, the weapon and
			// pickup flags are set to true, the boss flags to false, and skipGuide grants its
			// cards.
			if (guideProgress == 4) {
				mOnlyReplyGuideClick = true;
				MyDialogGuide.Builder builder = new MyDialogGuide.Builder(activity, 
						1, new MyDialogGuide.ResultListener() {

					@Override
					public void onPressOk() {
						mDialogGuide = null;
						showGuidNext();
					}
					@Override
					public void onPressCancel() {
						MainActivity activity = GameInterface.getInstance().getMainActivity();
						mDialogGuide = null;
						mOnlyReplyGuideClick = false;
						PlayerInfo.getInstance().mGuideProgress = 2000;
						PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
						PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
						PlayerInfo.getInstance().mGuideProgress_PickupItem = true;
						PlayerInfo.getInstance().mGuidBossBullet = false;
						PlayerInfo.getInstance().mGuidBossSkill = false;
						Init.save(activity);
						skipGuide(activity);
						
					}

				});
				
				mDialogGuide = builder.create();
				mDialogGuide.show();
			}
			
			// Progress 9 or 402 offers guide dialog 4, whose OK opens the duobao hint.
			if (guideProgress == 9 || guideProgress == 402) {
				mOnlyReplyGuideClick = true;
				 MyDialogGuide.Builder builder = new MyDialogGuide.Builder(activity, 
						4, new MyDialogGuide.ResultListener() {

					@Override
					public void onPressOk() {
						showDuobao();
					}
					@Override
					public void onPressCancel() {}

				});
				builder.create().show();
			}
			// Covers progress 202 through 208 and progress 5, but only after level (1, 1) has at
			// least one star. Progress then becomes 6, one A rent card is granted and the flip
			// hint is shown. Example: 201 is skipped, while 208 with a starred level advances.
			if((guideProgress > 201 && guideProgress <= 208)
					|| guideProgress == 5){
			
			
				ModelSave modelsave = LevelManager.getInstance().getModelSave(1, 1);
				int maxstar = 0;
				if (modelsave != null)
					maxstar = modelsave.getMaxStar();
				if(maxstar > 0){
					mOnlyReplyGuideClick = true;
					PlayerInfo.getInstance().mGuideProgress = 6;
					GameInterface.addItemNumber(EItemType.E_A_RENT_CARD, 1, 0);
					showTutorialFlip(activity);
				}
				
			}
			else if(guideProgress == 23){
				mOnlyReplyGuideClick = true;
				showTutorialFlip(activity);
			}else if(guideProgress == 6){
				mOnlyReplyGuideClick = true;

				mCarIndex = Init.ALL_CAR.size() - 1;
				updateAllAttributes(mCarIndex);
				showTutorialRent(activity);
			}
			// Set even when no branch matched, so this check does not run again until the next
			// onCreate.
			mbPlayerGuideUpdated = true;
		}
		
	}
	
	/**
	 * Locks flipping and shows the overlay with the duobao hint. updateDuobaoButton then sees the
	 * hint visible, hides the real button and animates the hint instead.
	 */
	private void showDuobao(){
		Activity activity = GameInterface.getInstance().getMainActivity();
		mCanFlip = false;
		activity.findViewById(R.id.tutorial_layout).setVisibility(
				View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_duobao).setVisibility(
				View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_2).setVisibility(
				View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_2).startAnimation(AnimationUtils.loadAnimation(activity,// 引导层设定动画
				R.anim.guide_tran_anim));
		updateDuobaoButton();
		
	}
	
	/**
	 * Shows the overlay with the next-button hint. onClick accepts only the "next" tag while it is
	 * visible, setting progress 101 and calling next.
	 */
	private void showGuidNext(){
		mCanFlip = false;

		Activity activity = GameInterface.getInstance().getMainActivity();
		activity.findViewById(R.id.tutorial_layout).setVisibility(
				View.VISIBLE);
		activity.findViewById(R.id.tutorial_next_button).setVisibility(
				View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_1).setVisibility(
				View.VISIBLE);
		activity.findViewById(R.id.select_car_tutorial_1).startAnimation(AnimationUtils.loadAnimation(activity,// 引导层设定动画
				R.anim.guide_tran_anim_anger));
	
	}
	

	/**
	 * Hides the gift entry before the first unlock index reaches 1, or once the newbie gift is
	 * taken. Otherwise it shows the newbie dialog only while the static shown flag is false, then
	 * sets the flag and persists it. The "luck" tap clears the flag to reopen the dialog.
	 */
	public void showNewPlayerGift(Activity activity) {
		int mapId = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;
		if(mapId < 1){
			activity.findViewById(R.id.gift_entry).setVisibility(View.GONE);
		}else if(PlayerInfo.getInstance().gift_newPlayer){
			activity.findViewById(R.id.gift_entry).setVisibility(View.GONE);
		}else{
			if(!StaticInit.mShowNovicePackage){
			MyDialogNewPlayer.Builder builder = new MyDialogNewPlayer.Builder(activity);
			builder.create().show();
			StaticInit.mShowNovicePackage = true;
			saveNewbieGift(activity);
			}
		}

	}

	/**
	 * Returns true only when no car with id from ID to 7 inclusive is owned. Example: for ID 2 it
	 * is true only if cars 2, 3, 4, 5, 6 and 7 are all unowned.
	 */
	private boolean hasSomeCar(int ID) {
		boolean exist = false;
		for (int i = ID; i <= 7; i++) {
			if (PlayerInfo.getInstance().isCarOwned(i)) {
				exist = true;
				break;
			}
		}
		return !exist;
	}

	/**
	 * Makes position the current car, both index and CAR_ID, then refreshes every section of the
	 * page. position must index Init.ALL_CAR and the eight-entry arrays, or the later steps fail.
	 */
	protected void updateAllAttributes(int position) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		recordIndex(position);
		Util.updatePlayerTokens(activity);
	
		updateDuobaoButton();
		updateCharacterAvatar();
		updateSlide();
		updateScrollGuide();
		updateCarLabels();
		updateAttribute();
		updateName_level_light();
		updateEnhanceButton();
		updateNextButton();
	}

	/**
	 * Enables the hint dialogs and refreshes the ad counters. When an ad SDK is configured and the
	 * ad info holds a non-blank download url, the update dialog opens on each resume.
	 */
	@Override
	protected void onResume() {
		this.mEnableHintDialog = true;
		updateAdTipsButton();
		
		if (MarketConfig.AD_SDK != AdSdkFactory.AdSdkType.NONE) {
			if (!StringUtil.IsBlank(AdGoogle.mAdInfo.mDlUrl))
			{
				MainActivity activity = GameInterface.getInstance().getMainActivity();		
				new MyDialogUpdateMessage(activity).show();
			}
				
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	/**
	 * Restores the constructor's click lock, closes a pending guide dialog and stops the arrow
	 * blinks. checkCarId makes sure the page is not left with an unowned car selected.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.mDisableOnClick = true;
		this.mOnlyReplyGuideClick = false;
		if(mDialogGuide != null){
			mDialogGuide.cancel();
			mDialogGuide = null;
		}
		checkCarId();
		stopRLAnim();
	}

	/**
	 * Deducts the discounted price of the car in CAR_ID, not of a passed id, and reports the
	 * purchase to every report SDK.
	 */
	private void costMoney() {
		int enhancePrice = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID)
				.getPrice();
		final float discount = GameInterface
				.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100f;
		enhancePrice = (int) (enhancePrice * discount);
		GameInterface.addGold(-enhancePrice);
		String itemName = String.format("车辆购买：%s",
				Util.getCarName(PlayerInfo.getInstance().CAR_ID));
		for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item
					.onPurchaseItem(itemName, 1, enhancePrice);
		}
	}

	/**
	 * Computes the discounted gold price for the Fee gold payment. hasEnoughGold always reports
	 * true. On success the car is granted first, then costMoney takes the gold, and a hint with id
	 * 353 and the car id is queued before saving.
	 */
	private void buyCarWithGold(
			final int car_num) {
		final MainActivity activity = GameInterface.getInstance()
				.getMainActivity();
		int enhancePrice = Init.ALL_CAR.get(car_num).getPrice();
		final float discount = GameInterface
				.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100f;
		enhancePrice = (int) (enhancePrice * discount);
		Fee.getSingleton().payWithGold(activity, Util.carIdToItemId(car_num), 1,
				enhancePrice, new PayResultGold() {

					@Override
					public boolean hasEnoughGold() {
						return true;
					}

					@Override
					public void paySuccess() {
						MainActivity activity = GameInterface.getInstance()
								.getMainActivity();
						openCar(car_num);
						costMoney();
						Util.updatePlayerTokens(activity);
						HintDialogSystem.getInstance().addHintInfo(
								new HintInfo[]{new HintInfo(353, car_num)});
						Init.save(activity);
					}

				});

	}

	/**
	 * Pays through Fee with the car's item id. On success the car is granted and saved and a toast
	 * is shown. No gold is deducted on this path.
	 */
	private void buyCarWithRmb(final int car_num) {
		PayResult pr = new PayResult() {

			public void paySuccess() {
				MainActivity activity = GameInterface.getInstance()
						.getMainActivity();
				openCar(car_num);
				Init.save(activity);
				Toast.makeText(activity,
						activity.getString(R.string.string_des_211), 0).show();
			}

		};
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Fee.getSingleton().pay(activity, Util.carIdToItemId(car_num), pr,
				Fee.PositionType.CAR);
	}

	/**
	 * A page opened from the main page, or with no recorded origin, continues to map selection.
	 * Any other origin is returned to directly. The origin is cleared in both cases.
	 */
	private void entrySelectMap() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
			if (mOriginPage != null) {
				if (mOriginPage == MainActivity.EPAGE.PAGE_MAIN) {
					activity.onSwitch(mCurrentPage,
							MainActivity.EPAGE.PAGE_SELECT_MAP);
					mOriginPage = null;
				} else {
					activity.onSwitch(null, mOriginPage);
					mOriginPage = null;
				}

			} else {
				activity.onSwitch(mCurrentPage,
						MainActivity.EPAGE.PAGE_SELECT_MAP);
			}
	}

	/**
	 * Grants and saves the car. The full redraw is posted to the decor view's message queue, so it
	 * runs on the UI thread after the current call returns. The player level is then pushed to
	 * every report SDK.
	 */
	private void openCar(final int id) {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		PlayerInfo.getInstance().obtainCar(activity, id);
		Init.save(activity);
		activity.getWindow().getDecorView().post(new Runnable() {

			@Override
			public void run() {
				updateAllAttributes(PlayerInfo.getInstance().CAR_ID);
			}

		});

		for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).account
					.setLv(ReportHelper.getPlayerLV());
		}
	}

	/**
	 * The single place that keeps mCarIndex and CAR_ID equal. Every change of car goes through it.
	 */
	private void recordIndex(int value) {
		mCarIndex = value;
		PlayerInfo.getInstance().CAR_ID = mCarIndex;
	}

	/**
	 * All eight indicators are reset to the down image, then only the one at CAR_ID gets the up
	 * image. A CAR_ID outside 0..7 would throw here.
	 */
	private void updateCarLabels() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		final int[] TAGS = { R.id.select_car_idx_1, R.id.select_car_idx_2,
				R.id.select_car_idx_3, R.id.select_car_idx_4,
				R.id.select_car_idx_5, R.id.select_car_idx_6,
				R.id.select_car_idx_7, R.id.select_car_idx_8 };
		for (int i = 0; i < TAGS.length; ++i) {
			if (activity.findViewById(TAGS[i]) != null) {
				activity.findViewById(TAGS[i]).setBackgroundResource(
						R.drawable.select_car_top_down);
			}
		}
		if (activity.findViewById(TAGS[PlayerInfo.getInstance().CAR_ID]) != null) {
			activity.findViewById(TAGS[PlayerInfo.getInstance().CAR_ID])
					.setBackgroundResource(R.drawable.select_car_top_up);
		}
	}

	/**
	 * Draws one attribute bar on a scale of 15 units mapped to 137 pixels. currentLevel is the
	 * car's base value for this attribute. The grey bar shows the base plus every enhance level,
	 * and the filled bar shows the base plus the owned level.
	 */
	private void setBar(ViewGroup mImg_View, int currentLevel,
			ViewGroup mImg_view_max, ViewGroup mImg_lightLayout) {
		int carid = PlayerInfo.getInstance().CAR_ID;
		Car car = Init.ALL_CAR.get(carid);
		PlayerInfo.Info.CarInfo carinfo = PlayerInfo.getInstance().getCarInfo(car);

		int curLv = 0;
		if(carinfo != null){
			curLv = carinfo.getLevel();
		}
		ImageView2 attri_bar_view = (ImageView2) mImg_view_max
				.findViewById(R.id.select_car_attri_length_center_alpha);
		// Example: base 6 with 5 enhance levels gives 11 / 15 * 137 = 100.46, which truncates to
		// 100 pixels.
		int attri_off = (int) (((car.mEnCostLevels.size() + currentLevel * 1.0f) / 15f) * 137f);
		attri_bar_view.getLayoutParams().width = attri_off;
		ImageView2 car_attri_length_center = (ImageView2) mImg_View
				.findViewById(R.id.select_car_attri_length_center);

		// Example: base 6 at owned level 2 gives 8 / 15 * 137 = 73.06, which truncates to 73
		// pixels. An unowned car, with no car info, counts as level 0.
		attri_off = (int) (((curLv + currentLevel * 1.0f) / 15.0f) * 137f);
		ImageView2 image_right = (ImageView2) mImg_View
				.findViewById(R.id.select_car_attri_length_right);
		// The right end cap appears only when the filled width is exactly 137, that is when base
		// plus level equals 15.
		if (attri_off == 137) {
			image_right.setVisibility(View.VISIBLE);
		} else {
			image_right.setVisibility(View.GONE);
		}
		car_attri_length_center.getLayoutParams().width = attri_off;
		// car level bar light
		this.attriBarLightShinning(mImg_lightLayout, curLv, car,
				carinfo.isOwned());
	}

	/**
	 * Acts only on YES_WITH_GOLD, and on YES_WITH_MONEY when the car has a positive RMB price. Any
	 * other canBuyCar result does nothing here.
	 */
	private void BuyCar(int car_num) {
		Util.CAN_BUY buyResult = Util.canBuyCar(car_num);
		if (Util.CAN_BUY.YES_WITH_GOLD == buyResult) {
			buyCarWithGold(car_num);
		} else if (Util.CAN_BUY.YES_WITH_MONEY == buyResult) {
			if (Init.ALL_CAR.get(car_num).getPriceRmb() > 0) {
				buyCarWithRmb(car_num);
			}
		}
	}

	/**
	 * Redraws the three attribute bars, the special-attribute panel and the level text for CAR_ID.
	 * It returns before any drawing if one of the six bar views is missing. A pending enhance tip
	 * is played first and its flag cleared.
	 */
	private void updateAttribute() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		PlayerInfo.Info info = PlayerInfo.getInstance();
		ViewGroup mImg_View1 = (ViewGroup) activity
				.findViewById(R.id.select_car_bar1);
		ViewGroup mImg_View2 = (ViewGroup) activity
				.findViewById(R.id.select_car_bar2);
		ViewGroup mImg_View3 = (ViewGroup) activity
				.findViewById(R.id.select_car_bar3);

		ViewGroup mImg_light1 = (ViewGroup) activity
				.findViewById(R.id.select_car_attri1_light);
		ViewGroup mImg_light2 = (ViewGroup) activity
				.findViewById(R.id.select_car_attri2_light);
		ViewGroup mImg_light3 = (ViewGroup) activity
				.findViewById(R.id.select_car_attri3_light);

		ViewGroup mImg_view1_max = (ViewGroup) activity
				.findViewById(R.id.select_car_bar1_bg);
		ViewGroup mImg_view2_max = (ViewGroup) activity
				.findViewById(R.id.select_car_bar2_bg);
		ViewGroup mImg_view3_max = (ViewGroup) activity
				.findViewById(R.id.select_car_bar3_bg);
		if (mImg_View1 == null || mImg_View2 == null || mImg_View3 == null
				|| mImg_view1_max == null || mImg_view2_max == null
				|| mImg_view3_max == null) {
			return;

		}

		if (mPlayBarShinning) {
			mPlayBarShinning = false;
			this.carAttriEnhanceTip(PlayerInfo.getInstance().getCarInfo(PlayerInfo.getInstance().CAR_ID));
		}
		
		// The three bars use max speed, acceleration and control, each truncated to int before
		// scaling in setBar.
		setBar(mImg_View1, (int) Init.ALL_CAR.get(info.CAR_ID).getMax_speed(),
				mImg_view1_max, mImg_light1);
		setBar(mImg_View2,
				(int) Init.ALL_CAR.get(info.CAR_ID).getAcceleration(),
				mImg_view2_max, mImg_light2);
		setBar(mImg_View3, (int) Init.ALL_CAR.get(info.CAR_ID).getControl(),
				mImg_view3_max, mImg_light3);

		ImageView attributeIcon_1 = (ImageView) activity.findViewById(R.id.select_car_attribute_icon_1);
		TextView attributeDesc_1 = (TextView) activity.findViewById(R.id.select_car_attribute_desc_1);
		View attributeBg_1 = (View) activity.findViewById(R.id.select_car_attribute_bg_1);
		ImageView attributeIcon_2 = (ImageView) activity.findViewById(R.id.select_car_attribute_icon_2);
		TextView attributeDesc_2 = (TextView) activity.findViewById(R.id.select_car_attribute_desc_2);
		View attributeBg_2 = (View) activity.findViewById(R.id.select_car_attribute_bg_2);

		if(attributeBg_1 != null && attributeBg_2 != null && attributeIcon_1 != null &&  attributeDesc_1 != null && attributeIcon_2 != null &&attributeDesc_2 != null){
			// Util fills both special-attribute icons and descriptions and returns whether the car
			// has any special attribute. Each star pair below follows the visibility of its icon.
			boolean hasAttri = Util.updateSpecialCarAttribute(attributeIcon_1, attributeDesc_1, attributeIcon_2, attributeDesc_2, info.CAR_ID);
			
			ImageView star11 = (ImageView) activity.findViewById(R.id.select_car_attribute_star_1_1);
			ImageView star12 = (ImageView) activity.findViewById(R.id.select_car_attribute_star_1_2);
			ImageView star21 = (ImageView) activity.findViewById(R.id.select_car_attribute_star_2_1);
			ImageView star22 = (ImageView) activity.findViewById(R.id.select_car_attribute_star_2_2);
			
			if(star11 != null && star12 != null && star21 != null && star22 != null){
				if(attributeIcon_1.getVisibility() == View.VISIBLE){
					star11.setVisibility(View.VISIBLE);
					star12.setVisibility(View.VISIBLE);
					Util.playStarAnim(activity, star11, 1);
					Util.playStarAnim(activity, star12, 2);
					attributeBg_1.setVisibility(View.VISIBLE);
				}else{
					star11.clearAnimation();
					star12.clearAnimation();
					star11.setVisibility(View.INVISIBLE);
					star12.setVisibility(View.INVISIBLE);
					attributeBg_1.setVisibility(View.INVISIBLE);
				}
				if(attributeIcon_2.getVisibility() == View.VISIBLE){
					star21.setVisibility(View.VISIBLE);
					star22.setVisibility(View.VISIBLE);
					Util.playStarAnim(activity, star21, 3);
					Util.playStarAnim(activity, star22, 4);
					attributeBg_2.setVisibility(View.VISIBLE);
				}else{
					// The animation listeners of the second star pair are removed before the
					// animations are cleared. The first pair is cleared without this step.
					Animation anim = star21.getAnimation();
					if(anim != null)
						anim.setAnimationListener(null);
					anim = star22.getAnimation();
					if(anim != null)
						anim.setAnimationListener(null);
					star21.clearAnimation();
					star22.clearAnimation();
					star21.setVisibility(View.INVISIBLE);
					star22.setVisibility(View.INVISIBLE);
					attributeBg_2.setVisibility(View.INVISIBLE);
				}
			if(activity.findViewById(R.id.special_attribute)!= null){
				if(hasAttri)
					activity.findViewById(R.id.special_attribute).setVisibility(View.VISIBLE);
				else
					activity.findViewById(R.id.special_attribute).setVisibility(View.INVISIBLE);
				// The level text is "Lv: (6 - enhance levels + current level) / 6". Example: a car
				// with 5 enhance levels at level 2 shows "Lv: 3 / 6". The enhance level count
				// stays 0 if no car in Init.ALL_CAR has id CAR_ID.
				int level_curent = Util.getCarLevel(info.CAR_ID);
				int level_max = 0;
				if (activity.findViewById(R.id.car_level_layout) != null) {
					activity.findViewById(R.id.car_level_layout)
							.setVisibility(View.VISIBLE);
					for (int i = 0; i < Init.ALL_CAR.size(); i++) {
						Car car;
						car = Init.ALL_CAR.get(i);
						if (car.getId() == info.CAR_ID) {
							level_max = car.mEnCostLevels.size();
							break;
						}
					}
					TextView car_level = (TextView) activity
							.findViewById(R.id.car_level_text);
					if (car_level != null) {
						car_level.setText("Lv: "
								+ (6
										- level_max + level_curent)
								+ " / 6");
					}					
				}
			}
			}
		}
	}

	/**
	 * Sets the name image from an eight-entry array indexed by CAR_ID, then replays the fly-in and
	 * the light flash on every call, so each flip animates the name again.
	 */
	private void updateName_level_light() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		ImageView carNameLevel = (ImageView) activity
				.findViewById(R.id.car_name_level);
		if (carNameLevel != null) {
			PlayerInfo.Info info = PlayerInfo.getInstance();
			final int[] CAR_NAME_LEVEl = { R.drawable.car_1_name_level,
					R.drawable.car_2_name_level, R.drawable.car_3_name_level,
					R.drawable.car_4_name_level, R.drawable.car_5_name_level,
					R.drawable.car_6_name_level, R.drawable.car_7_name_level,
					R.drawable.car_8_name_level, };
			carNameLevel.setBackgroundResource(CAR_NAME_LEVEl[info.CAR_ID]);
			Animation anim = AnimationUtils.loadAnimation(activity,
					R.anim.fly_in_from_left);
			if (anim != null) {
				carNameLevel.startAnimation(anim);
			}
			anim = AnimationUtils.loadAnimation(activity, R.anim.quick_flash);
			if (anim != null) {
				View mCarNameLevelLight = activity
						.findViewById(R.id.car_name_level_light);
				if (mCarNameLevelLight != null)
					mCarNameLevelLight.startAnimation(anim);
			}

		}
	}

	/**
	 * Shows exactly one state of the enhance area after hiding all its parts. Returns early if the
	 * car definition or any of these views is missing. An unowned car shows the rented marker, the
	 * rent button with the card count, or nothing. An owned car shows the greyed maxed button, the
	 * free-upgrade card count, or the discounted gold price.
	 */
	private void updateEnhanceButton() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		final int carId = PlayerInfo.getInstance().CAR_ID;
		final Car car = Init.getCarDefine(carId);
		if( car == null)return ;
		Util.checkStreng(carId);
		boolean bCarOwned = PlayerInfo.getInstance().isCarOwned(carId);
		
		View carAttributeBG = activity.findViewById(R.id.car_streng_bg);

		RelativeButton mImg_BuyButton = (RelativeButton) activity
				.findViewById(R.id.select_car_streng);
		TextView mText_BuyPrice = (TextView) activity
				.findViewById(R.id.car_streng_price);

		View upgradeCarFreeBg = activity
				.findViewById(R.id.select_car_streng_free);
		ImageView upgradeImg = (ImageView) activity
				.findViewById(R.id.select_car_streng_free_func);
		TextView cardAmount = (TextView) activity
				.findViewById(R.id.car_card_amount);
		RelativeLayout cardAmountBg = (RelativeLayout) activity
				.findViewById(R.id.card_amount_layout);

		RelativeButton mImg_StrengedButton = (RelativeButton) activity
				.findViewById(R.id.select_car_strenged);

		ImageView cardType = (ImageView) activity
				.findViewById(R.id.card_type);

		final View buyCarNumView = activity
				.findViewById(R.id.car_streng_gold_layout);

		View upgradeRented = activity
				.findViewById(R.id.select_car_rented);

		if (carAttributeBG == null || mImg_BuyButton == null
				|| mText_BuyPrice == null || upgradeCarFreeBg == null|| upgradeImg == null
				|| cardAmount == null || cardAmountBg == null || mImg_StrengedButton == null
				|| cardType == null || buyCarNumView == null
				|| upgradeRented == null
				) return;
		
		carAttributeBG.setVisibility(View.INVISIBLE);
		buyCarNumView.setVisibility(View.INVISIBLE);

		mImg_BuyButton.setVisibility(View.INVISIBLE);
		upgradeCarFreeBg.setVisibility(View.INVISIBLE);
		cardType.setVisibility(View.INVISIBLE);
		mImg_StrengedButton.setVisibility(View.INVISIBLE);
		cardAmountBg.setVisibility(View.INVISIBLE);
		upgradeRented.setVisibility(View.INVISIBLE);

		if(bCarOwned == false){
			if (Util.isCarRentState(carId)) {
				carAttributeBG.setVisibility(View.VISIBLE);
				upgradeRented.setVisibility(View.VISIBLE);
				upgradeRented.setClickable(false);
				upgradeRented.setFocusable(false);
			} else {
				// Counts the rent cards for the car's grade. With none left, an unowned and
				// unrented car shows no enhance control at all.
				int remainTime = PlayerInfo.getInstance().getRentMotoCardNumber(
						car.grade);
				if (remainTime > 0) {
					carAttributeBG.setVisibility(View.VISIBLE);
					ZLog.d("XZhJ",String.format("Log.拥有租车卡%s%s张", car.grade,remainTime));
					mImg_BuyButton.setVisibility(View.VISIBLE);
					upgradeCarFreeBg.setVisibility(View.VISIBLE);
					upgradeImg
							.setBackgroundResource(R.drawable.button_text_rent_car);
					mImg_BuyButton
							.setBackgroundResource(R.drawable.select_car_streng_rent);
					cardAmountBg.setVisibility(View.VISIBLE);
					cardAmount.setText(remainTime + "");
					int drawableId = this
							.getCardTypeImg(CardType.RENT, car.grade);
					if (drawableId > 0) {
						cardType.setVisibility(View.VISIBLE);
						cardType.setBackgroundResource(drawableId);
					}
				}
			}
		}else{
			carAttributeBG.setVisibility(View.VISIBLE);
			PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance()
					.getCarInfo(carId);
			if (carInfo != null) {
				if (carInfo.getLevel() >= car.mEnCostLevels.size()) {
					// 强化完毕,显示已强化按钮
					mImg_StrengedButton.setVisibility(View.VISIBLE);
					Drawable bg = mImg_StrengedButton.getBackground();
					if (bg != null) {
						// Multiplying by mid grey scales each colour channel by 128/255, about one
						// half, which dims the maxed button. The filter is set on the button's
						// background drawable.
						int FULL_COLOR = 0xFF808080;
						bg.setColorFilter(FULL_COLOR, PorterDuff.Mode.MULTIPLY);
					}
				} else {
					mImg_BuyButton.setVisibility(View.VISIBLE);
					mImg_BuyButton
							.setBackgroundResource(R.drawable.select_car_streng);
					upgradeImg
							.setBackgroundResource(R.drawable.button_text_enhance);

					PlayerInfo.Info.UpgradeCard carUpgrade = getCarUpgradeCard(car.grade);

					// The gold price uses the same cost entry and discount as streng, so the shown
					// number matches what a tap charges.
					if (carUpgrade == null || carUpgrade.getAmount() == 0) {
						int enhancePrice = car.mEnCostLevels.get(carInfo
								.getLevel()).intValue();
						upgradeImg
								.setBackgroundResource(R.drawable.button_text_enhance);
						final float discount = GameInterface
								.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR) / 100f;
						enhancePrice = (int) (enhancePrice * discount);
						mText_BuyPrice.setText(new StringBuilder().append(
								enhancePrice).toString());
						buyCarNumView.setVisibility(View.VISIBLE);
					} else {
						upgradeCarFreeBg.setVisibility(View.VISIBLE);
						upgradeImg
								.setBackgroundResource(R.drawable.button_text_enhance);

						cardAmountBg.setVisibility(View.VISIBLE);
						cardAmount.setText("" + carUpgrade.getAmount());
						int drawableId = this.getCardTypeImg(
								CardType.FREE_UPGRADE, carUpgrade.getGrade());
						if (drawableId > 0) {
							cardType.setVisibility(View.VISIBLE);
							cardType.setBackgroundResource(drawableId);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows either the real duobao button or its tutorial hint, never both. Whichever is visible
	 * has its frame animation started when its background is an AnimationDrawable. Nothing happens
	 * if either view is missing.
	 */
	private void updateDuobaoButton() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		RelativeButton duobao = (RelativeButton)activity.findViewById(R.id.duobao);
		View viewGuide = activity.findViewById(R.id.select_car_tutorial_duobao);
		if(duobao != null && viewGuide != null){
			View anim = null;
			if(viewGuide.getVisibility() == View.VISIBLE){
				duobao.setVisibility(View.INVISIBLE);
				anim = viewGuide;
			}else{
				duobao.setVisibility(View.VISIBLE);
				anim = duobao;
			}
			if(anim.getBackground() instanceof AnimationDrawable){
				AnimationDrawable animationDrawable = (AnimationDrawable)anim.getBackground();  
				animationDrawable.start();           
			}
		}
	}
	
	/**
	 * Once three rewards are paid, mIsShow is cleared first. The digits then show clicks against
	 * the target. With equal counts they show rewards and rewards + 1, and with pending clicks
	 * both show rewards + 1, capped at 3 either way. Example: clicks 2 and rewards 1 show 2 and 2.
	 */
	private void updateAdTipsButton() {
		if (MarketConfig.AD_SDK != AdSdkFactory.AdSdkType.NONE) {

			if (Advertisement.mAdTipsInfo.mAdRewardTimes >= 3)
				Advertisement.mAdTipsInfo.mIsShow = false;
			boolean mIsShow = Advertisement.mAdTipsInfo.mIsShow;
			MainActivity activity = GameInterface.getInstance()
					.getMainActivity();
			ImageView2 ad_clicked = (ImageView2) activity
					.findViewById(R.id.ad_clicked);
			ImageView2 ad_mission = (ImageView2) activity
					.findViewById(R.id.ad_mission);
			ImageView2 ad_reward_num1 = (ImageView2) activity
					.findViewById(R.id.ad_reward_num1);
			ImageView2 ad_reward_num4 = (ImageView2) activity
					.findViewById(R.id.ad_reward_num4);

			ImageView2 ad_anim_num1 = (ImageView2) activity
					.findViewById(R.id.ad_anim_num1);
			ImageView2 ad_anim_num4 = (ImageView2) activity
					.findViewById(R.id.ad_anim_num4);

			if (Advertisement.mAdTipsInfo.mAdClickedTimes == Advertisement.mAdTipsInfo.mAdRewardTimes) {
				if (Advertisement.mAdTipsInfo.mAdRewardTimes == 0) {
					ad_clicked.setBackgroundResource(R.drawable.num_yellow_0);
					ad_mission.setBackgroundResource(R.drawable.num_yellow_1);
					ad_reward_num1.setBackgroundResource(R.drawable.ad_5);
					ad_reward_num4.setVisibility(View.GONE);

					ad_anim_num1.setBackgroundResource(R.drawable.ad_5);
					ad_anim_num4.setVisibility(View.GONE);
				} else if (Advertisement.mAdTipsInfo.mAdRewardTimes == 1) {
					ad_clicked.setBackgroundResource(R.drawable.num_yellow_1);
					ad_mission.setBackgroundResource(R.drawable.num_yellow_2);
					ad_reward_num1.setBackgroundResource(R.drawable.ad_5);
					ad_reward_num4.setVisibility(View.GONE);

					ad_anim_num1.setBackgroundResource(R.drawable.ad_5);
					ad_anim_num4.setVisibility(View.GONE);
				} else if (Advertisement.mAdTipsInfo.mAdRewardTimes == 2) {
					ad_clicked.setBackgroundResource(R.drawable.num_yellow_2);
					ad_mission.setBackgroundResource(R.drawable.num_yellow_3);
					// From the second paid reward on, the reward image switches to the two-part
					// form with ad_0 as its high digit. adTips pays 1000 instead of 500 on the
					// third reward.
					ad_reward_num1.setBackgroundResource(R.drawable.ad_1);
					ad_reward_num4.setBackgroundResource(R.drawable.ad_0);
					ad_reward_num4.setVisibility(View.VISIBLE);// 高位0

					ad_anim_num1.setBackgroundResource(R.drawable.ad_1);
					ad_anim_num4.setBackgroundResource(R.drawable.ad_0);
					ad_anim_num4.setVisibility(View.VISIBLE);
				} else if (Advertisement.mAdTipsInfo.mAdRewardTimes >= 3) {
					ad_clicked.setBackgroundResource(R.drawable.num_yellow_3);
					ad_mission.setBackgroundResource(R.drawable.num_yellow_3);
					ad_reward_num1.setBackgroundResource(R.drawable.ad_1);
					ad_reward_num4.setBackgroundResource(R.drawable.ad_0);
					ad_reward_num4.setVisibility(View.VISIBLE);// 高位0

					ad_anim_num1.setBackgroundResource(R.drawable.ad_1);
					ad_anim_num4.setBackgroundResource(R.drawable.ad_0);
					ad_anim_num4.setVisibility(View.VISIBLE);
				}

			} else if (Advertisement.mAdTipsInfo.mAdClickedTimes > Advertisement.mAdTipsInfo.mAdRewardTimes) {
				if (Advertisement.mAdTipsInfo.mAdRewardTimes == 0) {
					ad_clicked.setBackgroundResource(R.drawable.num_yellow_1);
					ad_mission.setBackgroundResource(R.drawable.num_yellow_1);
					ad_reward_num1.setBackgroundResource(R.drawable.ad_5);
					ad_reward_num4.setVisibility(View.GONE);

					ad_anim_num1.setBackgroundResource(R.drawable.ad_5);
					ad_anim_num4.setVisibility(View.GONE);
				} else if (Advertisement.mAdTipsInfo.mAdRewardTimes == 1) {
					ad_clicked.setBackgroundResource(R.drawable.num_yellow_2);
					ad_mission.setBackgroundResource(R.drawable.num_yellow_2);
					ad_reward_num1.setBackgroundResource(R.drawable.ad_5);
					ad_reward_num4.setVisibility(View.GONE);

					ad_anim_num1.setBackgroundResource(R.drawable.ad_5);
					ad_anim_num4.setVisibility(View.GONE);
				} else if (Advertisement.mAdTipsInfo.mAdRewardTimes == 2) {
					ad_clicked.setBackgroundResource(R.drawable.num_yellow_3);
					ad_mission.setBackgroundResource(R.drawable.num_yellow_3);
					ad_reward_num1.setBackgroundResource(R.drawable.ad_1);
					ad_reward_num4.setBackgroundResource(R.drawable.ad_0);
					ad_reward_num4.setVisibility(View.VISIBLE);// 高位0

					ad_anim_num1.setBackgroundResource(R.drawable.ad_1);
					ad_anim_num4.setBackgroundResource(R.drawable.ad_0);
					ad_anim_num4.setVisibility(View.VISIBLE);
				} else if (Advertisement.mAdTipsInfo.mAdRewardTimes >= 3) {
					ad_clicked.setBackgroundResource(R.drawable.num_yellow_3);
					ad_mission.setBackgroundResource(R.drawable.num_yellow_3);
					ad_reward_num1.setBackgroundResource(R.drawable.ad_1);
					ad_reward_num4.setBackgroundResource(R.drawable.ad_0);
					ad_reward_num4.setVisibility(View.VISIBLE);// 高位0

					ad_anim_num1.setBackgroundResource(R.drawable.ad_1);
					ad_anim_num4.setBackgroundResource(R.drawable.ad_0);
					ad_anim_num4.setVisibility(View.VISIBLE);
				}
			}
		}

	}
	/**
	 * Resets the 3D shader, then sets the action button. An owned car shows continue without a
	 * cost. An unowned car shows buy with the discounted gold price, and car 7 shows a text
	 * resource instead. The lock panel is shown only for a car that is neither buyable nor owned.
	 */
	private void updateNextButton() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		activity.m3DRenderer.setGlobalShaderType(UI3DRenderer.SHADER_TYPE.NORMAL);
		
		ImageView2 next_button_text_img = (ImageView2) activity
				.findViewById(R.id.button_text);
		ImageView2 next_button_gold = (ImageView2) activity
				.findViewById(R.id.cost_img);
		TextView2 next_button_gold_num = (TextView2) activity
				.findViewById(R.id.cost_text);

		RelativeLayout imgLock = (RelativeLayout) activity
				.findViewById(R.id.select_car_lock);

		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance()
				.getSelectedCarInfo();
		if (carInfo != null) {
			int state = View.INVISIBLE;
			// The lock is first set visible for any unbuyable car. The owned branch below clears
			// it again.
			if (carInfo.buyable() == false) {
				state = View.VISIBLE;
			}
			
			if(carInfo.getRentState()){
				
			}
			if(Util.hasCar(PlayerInfo.getInstance().CAR_ID)){
				if (next_button_text_img != null) {
					next_button_text_img
							.setBackgroundResource(R.drawable.button_text_continue);
				}
				if (next_button_gold != null) {
					next_button_gold.setVisibility(View.INVISIBLE);
				}
				if (next_button_gold_num != null) {
					next_button_gold_num.setVisibility(View.INVISIBLE);
				}
				state = View.INVISIBLE;
			}else{
				if (next_button_text_img != null) {
					next_button_text_img
							.setBackgroundResource(R.drawable.button_text_buy);
				}
				int price = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID)
						.getPrice();
				final float discount = GameInterface
						.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR) / 100f;
				// Same discount rule as costMoney and buyCarWithGold, so the shown price matches
				// the charged one. Example: price 5000 at 80 percent shows "x4000".
				price = (int) (price * discount);
				if (next_button_gold_num != null) {

					next_button_gold_num.setVisibility(View.VISIBLE);

					if(PlayerInfo.getInstance().CAR_ID == 7){
						next_button_gold_num.setText(activity.getText(R.string.string_des_2102));

					}else{
						next_button_gold_num.setText("x" + price);	
					}
				}

				if (next_button_gold != null) {
					next_button_gold.setVisibility(View.VISIBLE);
				}
			}
			
			if (imgLock != null) {
				imgLock.setVisibility(state);
				if (imgLock.getVisibility() == View.VISIBLE) {
					Car car;
					// A locked car unlocks either through a map or through cups. The map case
					// shows that map's name image from LevelManager, and the cups case shows the
					// required cup count.
					boolean isUnlockofMaps = Init.ALL_CAR
							.get(PlayerInfo.getInstance().CAR_ID)
							.getUnlockCarOfmap();
					if (activity.findViewById(R.id.unlock_car_map) != null)
						activity.findViewById(R.id.unlock_car_map)
								.setVisibility(
										isUnlockofMaps ? View.VISIBLE
												: View.INVISIBLE);
					if (activity.findViewById(R.id.unlock_car_star) != null)
						activity.findViewById(R.id.unlock_car_star)
								.setVisibility(
										isUnlockofMaps ? View.INVISIBLE
												: View.VISIBLE);

					// 各车辆购买信息界面
					car = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID);

					if (isUnlockofMaps) {
						int carUnlockMapImgId = LevelManager.getInstance()
								.getMapModel(car.getUnlockMapid(),
										car.getUnlockMapindex())
								.getModelNameImg();
						if (activity.findViewById(R.id.unlock_car_map_img) != null)
							activity.findViewById(R.id.unlock_car_map_img)
									.setBackgroundResource(carUnlockMapImgId);
					} else {
						int carUnlockStarAmount = car.getUnlockCups();
						if (activity
								.findViewById(R.id.unlock_car_star_amount) != null)
							((TextView) activity
									.findViewById(R.id.unlock_car_star_amount))
									.setText("x" + carUnlockStarAmount);
					}
				}
			}

		}

	}
	
	 
	/**
	 * Hides the left arrow on the first car and the right arrow on the last, and shows both in
	 * between. The first-car test wins, so a single-car list still shows the right arrow.
	 */
	private void updateScrollGuide() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		View leftView = activity.findViewById(R.id.select_car_left);
		View rightView = activity.findViewById(R.id.select_car_right);
		if (leftView != null && rightView != null) {
			if (mCarIndex == 0) {
				leftView.setVisibility(View.INVISIBLE);
				rightView.setVisibility(View.VISIBLE);
			} else if (mCarIndex == Init.ALL_CAR.size() - 1) {
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.INVISIBLE);
			} else {
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Central tap dispatcher, ignored while clicks are disabled. A visible tutorial overlay
	 * accepts only the tap whose hint is showing, and each accepted tap advances guide progress.
	 * The car-attribute guide handles the rent and upgrade steps. Only when neither guide is up,
	 * and guide-only mode is off, do normal tags run and reach super.onClick.
	 */
	@Override
	public void onClick(View v) {
		if (mDisableOnClick == true)
			return;
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View mViewGuide = activity.findViewById(R.id.tutorial_layout);
		// The guide branches never call super.onClick, so a tap handled as a tutorial step gets
		// none of the base handling.
		if (mViewGuide.getVisibility() == View.VISIBLE) {

			if (activity.findViewById(R.id.select_car_tutorial_1)
					.getVisibility() == View.VISIBLE
					&& v.getTag().equals("next")) {
				mViewGuide.setVisibility(View.GONE);
				activity.findViewById(R.id.tutorial_next_button).setVisibility(
				View.GONE);
				activity.findViewById(R.id.select_car_tutorial_1).clearAnimation();
				activity.findViewById(R.id.select_car_tutorial_1).setVisibility(
						View.GONE);
				// Progress 101 is saved before next runs, so the step counts as done even if next
				// leaves the page.
				PlayerInfo.getInstance().mGuideProgress = 101;
				Init.save(activity);
				next(v);
			} else if (activity.findViewById(R.id.select_car_tutorial_duobao)
					.getVisibility() == View.VISIBLE
					&& v.getTag().equals("duobao")) {
				mViewGuide.setVisibility(View.GONE);
				activity.findViewById(R.id.select_car_tutorial_duobao)
						.setVisibility(View.GONE);
				activity.findViewById(R.id.select_car_tutorial_2).clearAnimation();
				activity.findViewById(R.id.select_car_tutorial_2).setVisibility(
						View.GONE);
				// Progress 501 is saved after the switch to the duobao page, and flipping is
				// unlocked again.
				activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_DUOBAO);
				PlayerInfo.getInstance().mGuideProgress = 501;
				Init.save(activity);
				this.mCanFlip = true;

			} else if (activity.findViewById(R.id.select_car_tutorial_right)
					.getVisibility() == View.VISIBLE
					&& v.getTag().equals("clickRight")) {
				clickRight(v);
			} else if (activity.findViewById(R.id.select_car_tutorial_20)
							.getVisibility() == View.VISIBLE
							&& v.getTag().equals("next")) {
						mViewGuide.setVisibility(View.GONE);
						activity.findViewById(R.id.tutorial_next_button).setVisibility(
						View.GONE);
						activity.findViewById(R.id.select_car_tutorial_20).clearAnimation();
						activity.findViewById(R.id.select_car_tutorial_20).setVisibility(
								View.GONE);
						PlayerInfo.getInstance().mGuideProgress = 102;
						Init.save(activity);
						next(v);
				
			}else if (activity.findViewById(R.id.select_car_tutorial_25)
					.getVisibility() == View.VISIBLE
					&& v.getTag().equals("selectCharacter")) {
						PlayerInfo.getInstance().mGuideProgress = 401;
						Init.save(activity);
						enterSelectCharacterPage(v);
		
			}
		} else if (activity.findViewById(R.id.tutorial_car_attribute_bg)
				.getVisibility() == View.VISIBLE) {//租赁A 
			// Outside progress 7, this guide is the rent step, and only the "streng" tap with the
			// rent hint visible is accepted. It rents the car, then shows the continue hint.
			if (PlayerInfo.getInstance().mGuideProgress != 7) {
				if (activity.findViewById(R.id.select_car_tutorial_19)
						.getVisibility() == View.VISIBLE
						&& v.getTag().equals("streng")) {
					PlayerInfo.getInstance().mIsGuideRentRace = true;
					streng(v);
					
					showTutorialEnter(activity);
				}
				}
			else {//强化A
				if(activity.findViewById(R.id.tutorial_car_attribute_1)!= null){
					activity.findViewById(R.id.tutorial_car_attribute_1).clearAnimation();
					activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(
						View.GONE);
				}
				// Progress 7 is the car-upgrade step: any tap clears the hint, saves progress 8,
				// upgrades once, then moves to the character guide.
				PlayerInfo.getInstance().mGuideProgress = 8;
				Init.save(activity);
				streng(v);
				showGuideCharacerStreng();
				}
		} else if (this.mOnlyReplyGuideClick == false) {
			// A tag of null would throw in the equals calls below. Only the "streng",
			// "onObtainCupsClick" and "store" tests compare from the literal.
			if (v.getTag().equals("next")) {
				next(v);
			}else if (v.getTag().equals("back")) {
				back(v);
			}else if (v.getTag().equals("clickRight")) {
				clickRight(v);
			}else if (v.getTag().equals("clickLeft")) {
				clickLeft(v);
			}else if (v.getTag().equals("toolsEnhance")) {
				toolsEnhance(v);
			}else if (v.getTag().equals("selectCharacter")) {
				enterSelectCharacterPage(v);
			}else if ("streng".equals(v.getTag())) {
				streng(v);
			}else if ("onObtainCupsClick".equals(v.getTag())) {
			}else if ("store".equals(v.getTag())
					|| "storeBuyGolde".equals(v.getTag())) {
				activity.onSwitch(mCurrentPage,
						MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
			}else if (v.getTag().equals("duobao")) {
				activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_DUOBAO);
				}
			else if (v.getTag().equals("adbtn")) {
				adTips(activity);
			}
			else if(v.getTag().equals("luck")){
				// Clearing the static flag lets showNewPlayerGift open the newbie dialog again.
				StaticInit.mShowNovicePackage = false;
				showNewPlayerGift(activity);
			}
			else if(v.getTag().equals("reword")){
				showRewordGift(activity);
			}
			
			super.onClick(v);
		}

	}

	/**
	 * Linear scan of the player's upgrade cards, returning the first card whose grade matches.
	 * Returns null when none matches, and callers treat null like an amount of 0.
	 */
	private PlayerInfo.Info.UpgradeCard getCarUpgradeCard(CarAttribute.EGrade grade) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		for (PlayerInfo.Info.UpgradeCard card : info.carUpgradeCards) {
			if (grade == card.getGrade()) {
				return card;
			}
		}

		return null;
	}

	/**
	 * PERSON_ID indexes a three-entry array, so it must be 0, 1 or 2.
	 */
	private void updateCharacterAvatar() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		final RelativeButton avatar = (RelativeButton) activity
				.findViewById(R.id.select_character_entry);
		int[] entry_characters = new int[]{R.drawable.select_character_entry_cousin,
				R.drawable.select_character_entry_rose,
				R.drawable.select_character_entry_tony};
		int CHARACTER = PlayerInfo.getInstance().PERSON_ID;
		if(avatar != null)
		avatar.setBackgroundResource(entry_characters[CHARACTER]);
	}
	

	/**
	 * Reads a float from the "menuCamera" preferences, where mode 0 is private, and returns
	 * defValue when the key is absent.
	 */
	protected float getShared(String key, float defValue) {
		SharedPreferences shared = GameInterface.getInstance().getMainActivity()
				.getSharedPreferences("menuCamera", 0);
		return shared.getFloat(key, defValue);
	}

	/**
	 * A stored camera_debug value of exactly 1.0 takes every camera vector from preferences, with
	 * the fixed values as defaults. The default position z is 81.341, while the fixed path uses
	 * 96.341. Both paths pass 1.2f to the renderer and return 1200.
	 */
	@Override
	protected long switchToCamera() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.mCameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		if (this.getShared("camera_debug", 0.0f) == 1.0f) {
			SimpleVector mCameraDir = SimpleVector.create(
					this.getShared("car_stop_dir_x", 0.25f),
					this.getShared("car_stop_dir_y", 0.0f),
					this.getShared("car_stop_dir_z", -0.8f));
			SimpleVector mCameraUp = SimpleVector.create(
					this.getShared("car_stop_up_x", 0.0f),
					this.getShared("car_stop_up_y", 1.0f),
					this.getShared("car_stop_up_z", 0.0f));
			SimpleVector mCameraPos = SimpleVector.create(
					this.getShared("car_stop_pos_x", -25.0f),
					this.getShared("car_stop_pos_y", 18.1f),
					this.getShared("car_stop_pos_z", 81.341f));
			activity.m3DRenderer.switchToCamera(mCameraDir, mCameraUp, mCameraPos, 1.2f);
		} else {
			SimpleVector mCameraDir = SimpleVector.create(0.25f, 0.0f, -0.8f);
			SimpleVector mCameraUp = SimpleVector.create(0.0f, 1.0f, 0.0f);
			SimpleVector mCameraPos = SimpleVector.create(-25.0f, 18.1f, 96.341f);
			activity.m3DRenderer.switchToCamera(mCameraDir, mCameraUp, mCameraPos, 1.2f);
		}
		return 1200L;
	}

	/**
	 * The page that opened this one, set through setOriginPage. back and entrySelectMap read it
	 * and then clear it.
	 */
	private MainActivity.EPAGE mOriginPage;

	@Override
	protected void setOriginPage(MainActivity.EPAGE originPage) {
		mOriginPage = originPage;
	}

	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return mOriginPage;
	}

	/**
	 * Returns 0 for any grade other than A to D. Callers test for a value above 0 before setting
	 * the icon.
	 */
	protected int getCardTypeImg(CardType type, CarAttribute.EGrade grade) {
		int drawableId = 0;
		switch (grade) {
		case A:
			if (type == CardType.RENT) {
				drawableId = R.drawable.game_card_rent_a_small;
			} else if (type == CardType.FREE_UPGRADE) {
				drawableId = R.drawable.game_card_moto_upgrade_a_small;
			}
			break;
		case B:
			if (type == CardType.RENT) {
				drawableId = R.drawable.game_card_rent_b_small;
			} else if (type == CardType.FREE_UPGRADE) {
				drawableId = R.drawable.game_card_moto_upgrade_b_small;
			}
			break;
		case C:
			if (type == CardType.RENT) {
				drawableId = R.drawable.game_card_rent_c_small;
			} else if (type == CardType.FREE_UPGRADE) {
				drawableId = R.drawable.game_card_moto_upgrade_c_small;
			}
			break;
		case D:
			if (type == CardType.RENT) {
				drawableId = R.drawable.game_card_rent_d_small;
			} else if (type == CardType.FREE_UPGRADE) {
				drawableId = R.drawable.game_card_moto_upgrade_d_small;
			}
			break;
		}

		return drawableId;
	}

	/**
	 * Swipes are ignored while flipping is locked, clicks are disabled or guide-only mode is on.
	 * Otherwise the base flip runs first, then clickLeft with a null view, which it does not use.
	 */
	@Override
	public void onFlipLeft() {
		if (this.mCanFlip == true && mDisableOnClick == false
				&& this.mOnlyReplyGuideClick == false) {
			super.onFlipLeft();
			this.clickLeft(null);
		}
	}

	@Override
	public void onFlipRight() {
		if (this.mCanFlip == true && mDisableOnClick == false
				&& this.mOnlyReplyGuideClick == false) {
			super.onFlipRight();
			this.clickRight(null);
		}
	}
	
	/**
	 * Cleared by tutorial steps that need a tap on one element. showTutorialFlip and the duobao
	 * step set it again.
	 */
	private boolean mCanFlip = true;
	private boolean mbPlayerGuideUpdated = false;
	/**
	 * Every 2000 ms of accumulated frame time, plays the zoom on the duobao hint's animation view
	 * while the hint is visible, otherwise on the real duobao animation view. The timer resets
	 * even when neither view is found. Example: 16 ms frames fire every 125 frames.
	 */
	protected void playDuobaoAnim(long updateTime ) {
		
		final long time = 2000;
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		mCurrentTime += updateTime;
			if(mCurrentTime >= time){
				if (mAnimation != null && activity.findViewById(R.id.select_car_tutorial_duobao) != null &&
						activity.findViewById(R.id.select_car_tutorial_duobao).getVisibility() == View.VISIBLE
						) {
						activity.findViewById(R.id.select_car_tutorial_duobao_anim).startAnimation(mAnimation);	
		
				} else if (mAnimation != null && activity.findViewById(R.id.duobao_anim) != null) {
					activity.findViewById(R.id.duobao_anim).startAnimation(mAnimation);
				}
				mCurrentTime = 0;				
			}
		
		}
	/**
	 * Same 2000 ms cadence for the ad tips animation, counting time only while the tips are shown.
	 */
	protected void playAdTipsAnim(long updateTime ) {
		if (Advertisement.mAdTipsInfo.mIsShow) {
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			final long time = 2000;
			mAdCurrentTime += updateTime;
			if(mAdCurrentTime >= time){
				if (mAdAnimation != null && activity.findViewById(R.id.ad_anim) != null) {
					activity.findViewById(R.id.ad_anim).startAnimation(mAdAnimation);
				}
					mAdCurrentTime = 0;
			}
			}
	}
	private long mCurrentTime;
	private long mAdCurrentTime;
	private Animation mAnimation;
	private Animation mAdAnimation;
	private Animation mAttribarLightAnim;

	/**
	 * Replaces an unowned CAR_ID with the id that Util.getAvailableMaxCarId returns.
	 */
	protected void checkCarId(){
		if(!Util.hasCar(PlayerInfo.getInstance().CAR_ID)){
			PlayerInfo.getInstance().CAR_ID = Util.getAvailableMaxCarId();
		}
	}
	/**
	 * Plays both halves of the enhance feedback: the floating value gains and the bar light flash.
	 */
	protected void carAttriEnhanceTip(PlayerInfo.Info.CarInfo carInfo) {
		attriBarValueAnim(carInfo);
		attriBarLightAnim();
	}
	/**
	 * Shows the gain from the previous level to the current one for speed, acceleration and
	 * rotation. Example: speed levels 100, 104, 110 at level 2 show "+6". It is reached only after
	 * a level increase, so level is at least 1 and index level - 1 exists.
	 */
	protected void attriBarValueAnim(PlayerInfo.Info.CarInfo carInfo){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int curLevel = carInfo.getLevel();
		final TextView attriValue1 = (TextView)activity.findViewById(R.id.tip_enhance_max_speed);
		final TextView attriValue2 = (TextView)activity.findViewById(R.id.tip_enhance_acc);
		final TextView attriValue3 = (TextView)activity.findViewById(R.id.tip_enhance_control);
		Car car = Util.getCarDataById(carInfo.getId());
		attriValue1.setText("+" + (int)(car.mEnMaxSpeedLevels.get(curLevel) -
				car.mEnMaxSpeedLevels.get(curLevel - 1)));
		attriValue2.setText("+" + (int)(car.mEnAccLevels.get(curLevel) -
				car.mEnAccLevels.get(curLevel - 1)));
		attriValue3.setText("+" + (int)(car.mEnRotateSpeedLevels.get(curLevel) -
				car.mEnRotateSpeedLevels.get(curLevel - 1)));
		attriValue1.setVisibility(View.VISIBLE);
		attriValue2.setVisibility(View.VISIBLE);
		attriValue3.setVisibility(View.VISIBLE);
		// One animation instance is shared by the three texts. Its end listener, attached after
		// starting, hides all three together.
		final Animation attriAlpha = AnimationUtils.loadAnimation(activity, R.anim.anim_carattri_enhance);
		attriValue1.startAnimation(attriAlpha);
		attriValue2.startAnimation(attriAlpha);
		attriValue3.startAnimation(attriAlpha);
		attriAlpha.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationStart(Animation arg0) {					
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {					
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					attriValue1.setVisibility(View.INVISIBLE);
					attriValue2.setVisibility(View.INVISIBLE);
					attriValue3.setVisibility(View.INVISIBLE);
				}				
			});
	}
	/**
	 * Flashes the three bar lights with one shared animation and hides them when it ends. Assumes
	 * all three light views exist.
	 */
	protected void attriBarLightAnim(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		final ImageView lightMaxSpeed = (ImageView)activity.findViewById(R.id.enhance_max_speed_light);
		final ImageView lightAcc = (ImageView)activity.findViewById(R.id.enhance_acc_light);
		final ImageView lightControl = (ImageView)activity.findViewById(R.id.enhance_control_light);
		lightMaxSpeed.setVisibility(View.VISIBLE);
		lightAcc.setVisibility(View.VISIBLE);
		lightControl.setVisibility(View.VISIBLE);

		final Animation attriLight = AnimationUtils.loadAnimation(activity, R.anim.attribar_light_shinning);
		lightMaxSpeed.startAnimation(attriLight);
		lightAcc.startAnimation(attriLight);
		lightControl.startAnimation(attriLight);		
		attriLight.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationStart(Animation arg0) {					
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {					
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					lightMaxSpeed.setVisibility(View.INVISIBLE);
					lightAcc.setVisibility(View.INVISIBLE);
					lightControl.setVisibility(View.INVISIBLE);
				}				
			});
	}

	/**
	 * Returns from the car-attribute guide to the flip guide: it hides that guide, shows the
	 * overlay with the right-arrow hint and unlocks flipping. The hint's blink chains run on the
	 * tutorial right arrows and the page's left arrows. Nothing happens if the attribute guide
	 * view is missing.
	 */
	private void showTutorialFlip(Activity activity){
		View view = activity.findViewById(R.id.tutorial_car_attribute_bg);
		if (view != null) {
			view.setVisibility(View.GONE);
			activity.findViewById(R.id.tutorial_car_attribute_1).clearAnimation();
			activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(
					View.GONE);
			view = activity.findViewById(R.id.tutorial_layout);
			if(view != null){	
				this.mCanFlip = true;
				view.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.select_car_tutorial_right).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.select_car_tutorial_18).setVisibility(
						View.VISIBLE);
				activity.findViewById(R.id.select_car_tutorial_18).startAnimation(AnimationUtils.loadAnimation(activity,// 引导层设定动画
						R.anim.guide_tran_anim));
				ImageView R_1 = (ImageView)activity.findViewById(R.id.select_car_tutorial_right_1);
				ImageView R_2 = (ImageView)activity.findViewById(R.id.select_car_tutorial_right_2);

				ImageView L_1 = (ImageView)activity.findViewById(R.id.select_car_left_1);
				ImageView L_2 = (ImageView)activity.findViewById(R.id.select_car_left_2);

				if(R_1 != null && L_1 != null && R_2 != null && L_2 != null){
					startRLAnim(activity, R_1, R_2);
					startRLAnim(activity, L_2, L_1);
				}
			}
		}
	}
	
	/**
	 * Acts only while the last car is shown. It shows the rent hint. If that car is already owned
	 * or rented, the rent step is skipped: the rent-race flag is set, progress becomes 102 and the
	 * continue hint follows.
	 */
	private void showTutorialRent(Activity activity){
		if (mCarIndex == Init.ALL_CAR.size() - 1) {
			activity.findViewById(R.id.tutorial_car_attribute_bg)
					.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_19).setVisibility(
					View.VISIBLE);// 引导层设定可见
			activity.findViewById(R.id.select_car_tutorial_19).startAnimation(
					AnimationUtils.loadAnimation(activity,
							R.anim.guide_tran_anim_anger));// 引导层设定动画
			boolean bCarOwned = PlayerInfo.getInstance().isCarOwned(mCarIndex);
			if(bCarOwned || Util.isCarRentState(mCarIndex)){
				PlayerInfo.getInstance().mIsGuideRentRace = true;
				PlayerInfo.getInstance().mGuideProgress = 102;
				showTutorialEnter(activity);
			}
		}
	}
	
	/**
	 * Locks flipping and swaps the rent hint for the continue hint. onClick then accepts "next",
	 * saves progress 102 and calls next.
	 */
	private void showTutorialEnter(Activity activity) {
		mCanFlip = false;
		View view = activity.findViewById(R.id.tutorial_car_attribute_bg);
		if (view != null) {
			view.setVisibility(View.GONE);
			activity.findViewById(R.id.select_car_tutorial_19).clearAnimation();
			activity.findViewById(R.id.select_car_tutorial_19).setVisibility(
					View.GONE);
			activity.findViewById(R.id.tutorial_layout).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.tutorial_next_button).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_20).setVisibility(
					View.VISIBLE);
			activity.findViewById(R.id.select_car_tutorial_20).startAnimation(
					AnimationUtils.loadAnimation(activity,
							R.anim.guide_tran_anim));
		}
				
	}
	
	
	/**
	 * Public hook that redraws the page for the currently selected car.
	 */
	public void onUpdateCarAttribute() {
		updateAllAttributes(PlayerInfo.getInstance().CAR_ID);
	}
	
	/**
	 * Promotes progress 240 to 7 once level (1, 2) has a star. At 7, guide dialog 3 is offered,
	 * and its OK starts the upgrade hint. At 8, the guide goes straight to the character step.
	 */
	public void showCarStrengGuide() {
		if(PlayerInfo.getInstance().mGuideProgress == 240){
			ModelSave modelsave = LevelManager.getInstance().getModelSave(
					1, 2);
			int maxstar = 0;
			if (modelsave != null)
				maxstar = modelsave.getMaxStar();
			if(maxstar > 0){
				PlayerInfo.getInstance().mGuideProgress = 7;		
			}
		}
		if(PlayerInfo.getInstance().mGuideProgress == 7){
			Activity activity = GameInterface.getInstance().getMainActivity();
		MyDialogGuide.Builder buidler = new MyDialogGuide.Builder(activity, 3,
				new MyDialogGuide.ResultListener() {		
			public void onPressOk() {
				triggerGuidDialog();
			}
			public void onPressCancel() {
			}
		});		
		buidler.create().show();
		}
		else if(PlayerInfo.getInstance().mGuideProgress == 8)
		{
			showGuideCharacerStreng();
		}
	}
	
	/**
	 * Works on car 0. At its level cap the upgrade step is skipped for the character step.
	 * Otherwise the upgrade hint is shown, one D upgrade card is granted when the player holds
	 * none of car 0's grade, and the page shows car 0 with flipping left locked.
	 */
	public void triggerGuidDialog(){
		int carId = 0;
		final Car car = Init.getCarDefine(carId);
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().getCarInfo(carId);
		if (carInfo != null) {
			if (carInfo.getLevel() >= car.mEnCostLevels.size()) {
				showGuideCharacerStreng();
			}
			else{
				
				Activity activity = GameInterface.getInstance().getMainActivity();
				activity.findViewById(R.id.tutorial_car_attribute_bg).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.tutorial_car_attribute_1).setVisibility(View.VISIBLE);
				
				activity.findViewById(R.id.tutorial_car_attribute_1).startAnimation(AnimationUtils.loadAnimation(activity,// 引导层设定动画
						R.anim.guide_tran_anim_anger));
				final PlayerInfo.Info.UpgradeCard carUpgrade = getCarUpgradeCard(car.grade);
				if (carUpgrade == null || carUpgrade.getAmount() == 0) {
					GameInterface.addItemNumber(EItemType.E_D_MOD_CARD, 1, 0);					
				}
				mCanFlip = true;
				updateAllAttributes(carId);
				mCanFlip = false;		
				
			}
		}
		
	}
	
	/**
	 * After a character-upgrade guide: if character 0 is at level 15 or above, progress becomes 9
	 * and guide dialog 4 leads to the duobao hint. Otherwise the overlay shows the
	 * select-character hint, which onClick turns into progress 401 and a page switch.
	 */
	private void showGuideCharacerStreng(){
		Activity activity = GameInterface.getInstance().getMainActivity();
	PlayerInfo.Info.CharacterInfo chaInfo = PlayerInfo.getInstance().getCharacterInfo(0);
		if (activity != null) {
			if(activity.findViewById(R.id.tutorial_car_attribute_bg) != null){		

				activity.findViewById(R.id.tutorial_car_attribute_bg).setVisibility(View.GONE);
				if(chaInfo.getLevel() >= 15){
					PlayerInfo.getInstance().mGuideProgress = 9;
					Init.save(activity);
					 MyDialogGuide.Builder builder = new MyDialogGuide.Builder(activity, 
								4, new MyDialogGuide.ResultListener() {
			
							@Override
							public void onPressOk() {
								showDuobao();
							}
							@Override
							public void onPressCancel() {}
			
						});
						builder.create().show();
				}else{
					activity.findViewById(R.id.tutorial_layout).setVisibility(
							View.VISIBLE);
					activity.findViewById(R.id.select_car_tutorial_25).setVisibility(
							View.VISIBLE);
					Animation animation = AnimationUtils.loadAnimation(activity,R.anim.guide_tran_anim);
					activity.findViewById(R.id.select_car_tutorial_25).startAnimation(animation);
					activity.findViewById(R.id.select_car_tutoial_character).setVisibility(View.VISIBLE);			
				}
			
		}
	}
	}
	
	/**
	 * Consumes the plot-finished flag by setting it false. It opens the gift package dialog once
	 * when cars 2 to 7 are all unowned and the Util gift flag is still set, then clears that flag.
	 */
	protected void triggerGiftPackage(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();		
		if(activity.mPlotDialogFinished == true){	
			activity.mPlotDialogFinished = false;
			
			if(hasSomeCar(2) && Util.mIsGiftPackage){
				Util.mIsGiftPackage = false;
				new MyDialogGiftPackage(activity, this, Fee.PositionType.CAR).show();
			}
		}
	}
	
	/**
	 * Always hides and stops the light first. It returns only for an owned car below its level
	 * cap, with a 14-pixel left piece and the shared light animation.
	 */
	protected void attriBarLightShinning(ViewGroup mImg_lightLayout, int currentLevel, Car car, boolean isOwn) {
		mImg_lightLayout.clearAnimation();
		mImg_lightLayout.setVisibility(View.INVISIBLE);
		if(isOwn && currentLevel < car.mEnCostLevels.size()){
			ImageView2 leftAttrBg = (ImageView2) mImg_lightLayout.findViewById(R.id.attri_light_left)   ;
			mImg_lightLayout.setVisibility(View.VISIBLE);
			
			int attri_off = 14 ;
			leftAttrBg.getLayoutParams().width = attri_off;
			mImg_lightLayout.startAnimation(mAttribarLightAnim);
		}
	}
	
	/**
	 * commit writes synchronously, so the flag is stored before this returns.
	 */
	private void saveNewbieGift(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEWBIE_GIFT, 
		Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(HAS_SHOW, StaticInit.mShowNovicePackage);
		editor.commit();
	}
	/**
	 * On first run the key is absent, so the current static value is written to create it. Later
	 * runs load the stored value into the static flag.
	 */
	private void loadNewbieGift(Context context){
		SharedPreferences sharedPreferences = context.getSharedPreferences(NEWBIE_GIFT, 
		Context.MODE_PRIVATE);
		if(sharedPreferences.contains(HAS_SHOW)){
			StaticInit.mShowNovicePackage = sharedPreferences.getBoolean(HAS_SHOW, false);
		}else{
			saveNewbieGift(context);
		}
	}
}
