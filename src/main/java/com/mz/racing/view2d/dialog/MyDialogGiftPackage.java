/*
 * Shows a gift-package screen with six animated stars and three buy buttons, each with three
 * animated arrows, and opens a content dialog for the package the player picks. Each buy button
 * and its matching gift button pass the same content tag (1, 9 or 10) to showGiftDialog, which
 * keeps at most one live MyDialogGiftContent, built through its Builder. When a purchase succeeds,
 * the callback refreshes the car screen if one was given, sends the player level to each report
 * SDK, updates tokens and saves. Dismissing this dialog also closes the content dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.fee.Fee;
import com.mz.gui.customview.ImageView2;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;
import com.mz.res.cn.R;

public class MyDialogGiftPackage extends MyDialog2 {

	protected Fee.PositionType mPositon;
	private SelectCar mSelectCar;

	/**
	 * mSelectCar may be null, and onSuccess checks for that before refreshing car attributes.
	 * mPositon is passed to every content builder.
	 */
	public MyDialogGiftPackage(Activity context, SelectCar mSelectCar,
			Fee.PositionType activityGift) {

		super(context);

		this.mSelectCar = mSelectCar;

		this.mPositon = activityGift;

		// This runs after super(context) returns, so the view arrays declared at the bottom of the
		// class are already allocated. The findViewById calls here rely on the layout being set
		// before this call.
		initView(context);

	}

	private static final int STAR_NUM = 6;
	private static final int ARROW_NUM = 3;
	private MyDialogGiftContent myDialogGiftContent;

	private void initView(Activity activity) {
		// Star view i is paired with the animation at animStarid[i], so viewStarIds and animStarid
		// must both hold STAR_NUM entries.
		for (int i = 0; i < STAR_NUM; i++) {
			mViewStars[i] = (ImageView2) findViewById(viewStarIds[i]);
			mAnimStar[i] = android.view.animation.AnimationUtils
					.loadAnimation(activity, animStarid[i]);
		}

		// The arrow ids are looked up inside each buy button, so the same three ids resolve to
		// different views for each button.
		for (int i = 0; i < ARROW_NUM; i++) {
			mViewArrows1[i] = (ImageView2) findViewById(
					R.id.gift_package_buy_button1).findViewById(
					viewArrowIds[i]);
		}
		for (int i = 0; i < ARROW_NUM; i++) {
			mViewArrows2[i] = (ImageView2) findViewById(
					R.id.gift_package_buy_button2).findViewById(
					viewArrowIds[i]);
		}
		for (int i = 0; i < ARROW_NUM; i++) {
			mViewArrows3[i] = (ImageView2) findViewById(
					R.id.gift_package_buy_button3).findViewById(
					viewArrowIds[i]);
		}

		for (int i = 0; i < STAR_NUM; i++) {
			mViewStars[i].startAnimation(mAnimStar[i]);
		}

		Animation animArrow[] = new Animation[3];
		animArrow[0] = AnimationUtils.loadAnimation(activity,
				R.anim.gift_package_arrow_anim);
		animArrow[1] = AnimationUtils.loadAnimation(activity,
				R.anim.gift_package_arrow_anim1);
		animArrow[2] = AnimationUtils.loadAnimation(activity,
				R.anim.gift_package_arrow_anim2);

		// Arrow index i reuses one Animation object across all three buttons, so the matching
		// arrows of each button are driven by the same animation instance.
		for (int i = 0; i < ARROW_NUM; i++) {
			mViewArrows1[i].startAnimation(animArrow[i]);
			mViewArrows2[i].startAnimation(animArrow[i]);
			mViewArrows3[i].startAnimation(animArrow[i]);
		}

		// Each package can be opened from two views, its buy button and its gift button, and both
		// must pass the same tag.
		View buyButton1 = findViewById(R.id.gift_package_buy_button1);
		buyButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showGiftDialog(1);
			}
		});

		View giftButton01 = findViewById(R.id.gift_button_01);
		giftButton01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showGiftDialog(1);
			}
		});

		View buyButton2 = findViewById(R.id.gift_package_buy_button2);
		buyButton2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showGiftDialog(9);
			}
		});

		View giftButton02 = findViewById(R.id.gift_button_02);
		giftButton02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showGiftDialog(9);
			}
		});

		View buyButton3 = findViewById(R.id.gift_package_buy_button3);
		buyButton3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showGiftDialog(10);
			}
		});

		View giftButton03 = findViewById(R.id.gift_button_03);
		giftButton03.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showGiftDialog(10);
			}
		});

		View cancelbtn = findViewById(R.id.gift_package_close);
		cancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}

	protected void showGiftDialog(int contentTag) {

		// A content dialog that is still on screen blocks a second one, so repeated taps open
		// nothing new. A dismissed one is dropped and rebuilt.
		if(myDialogGiftContent!=null){
			if (myDialogGiftContent.isShowing()) {
				return;
			}else{
				myDialogGiftContent=null;
			}
		}

		// The content dialog and its callback use the game's main activity, not this dialog's
		// context.
		Activity activity = GameInterface.getInstance().getMainActivity();

		// The click tag is mapped to its content table. The raw contentTag is still
		// passed to the builder alongside that content.
		String[][] content = LuckActivity.getContentByTag(contentTag);

		MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(
				activity, LuckActivity.getContent(content), contentTag, mPositon) {

			// The content dialog calls this after a successful purchase. Init.save runs last,
			// after attributes, report levels and tokens have been updated.
			@Override
			public void onSuccess() {

				MainActivity activity = GameInterface.getInstance()
						.getMainActivity();

				if (mSelectCar != null) {

					mSelectCar.onUpdateCarAttribute();
				}

				// Each entry of REPORT_SDK gets the same level from ReportHelper.getPlayerLV(). If
				// the collection is empty, no level is reported.
				for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).account.setLv(ReportHelper.getPlayerLV());
				}

				Util.updatePlayerTokens(activity);

				Init.save(activity);

			}
		};

		myDialogGiftContent = builder.create();

		myDialogGiftContent.show();

	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {

		setContentView(R.layout.dialog_gift_package);

		mClose = (ImageView2) findViewById(R.id.gift_dialog_top_close);

		// Players whose baiHong is false get the alternate close-button image, and all others keep
		// the layout's default.
		if (!PlayerInfo.getInstance().baiHong) {
			mClose.setBackgroundResource(R.drawable.gift_dialog_top_close_hong);
		}
	}

	@Override
	public void onBackPressed() {

		dismiss();
	}

	/**
	 * The child content dialog is closed together with this one, and the reference is cleared so
	 * the next showGiftDialog builds a fresh one.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		
		if(myDialogGiftContent != null){
			if (myDialogGiftContent.isShowing()) {
				myDialogGiftContent.dismiss();
			}
			myDialogGiftContent = null;
		}
	}

	private ImageView2[] mViewStars = new ImageView2[STAR_NUM];
	private ImageView2[] mViewArrows1 = new ImageView2[ARROW_NUM];
	private ImageView2[] mViewArrows2 = new ImageView2[ARROW_NUM];
	private ImageView2[] mViewArrows3 = new ImageView2[ARROW_NUM];

	private int[] viewStarIds = { R.id.gift_package_star1,
			R.id.gift_package_star2, R.id.gift_package_star3,
			R.id.gift_package_star4, R.id.gift_package_star5,
			R.id.gift_package_star6 };

	private int[] viewArrowIds = { R.id.gift_package_buy_arrow1,
			R.id.gift_package_buy_arrow2, R.id.gift_package_buy_arrow3 };

	Animation[] mAnimStar = new Animation[STAR_NUM];

	/**
	 * Order matters here: entry i animates the star view at viewStarIds[i].
	 */
	private int[] animStarid = new int[] { R.anim.gift_package_star_anim,
			R.anim.gift_package_star2, R.anim.gift_package_star_anim1,
			R.anim.gift_package_star_anim3, R.anim.gift_package_star_anim4,
			R.anim.gift_package_star_anim5 };

	protected ImageView2 mClose;
}
