/*
 * Shows a VIP panel that pages through levels 1 to 7. It displays the reward tooltips for each
 * level, the player's own VIP badge, and a bar of total spending toward the threshold of the
 * displayed level. The Builder sets the layout, binds the views into the dialog's fields, attaches
 * one shared click listener and calls initView. show then refreshes the level, the badge and the
 * spending before the dialog appears. Paging by arrow button or horizontal fling changes mLevel
 * and calls onViewChange, which redraws only when mLevel differs from mLastLevel.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.vip.VIPReward;
import com.mz.racing.play.vip.VIPRewardManager;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

import java.util.ArrayList;

/**
 * 显示VIP
 */
public class MyDialogShowVIP extends MyDialog implements OnGestureListener {
	/**
	 * One instance serves the hide, left, right and buy views and tells them apart by view id.
	 */
	protected VIPOnClickListener mListener;
	/**
	 * 当前显示的VIP等级
	 */
	protected View mCurrentVIPLevel;
	/**
	 * 玩家的总消费
	 */
	protected TextView2 mPaidText;
	/**
	 * 玩家的VIP等级
	 */
	protected View mPlayerVIPLevel;
	/**
	 * 距离升级所剩余的消费
	 */
	protected TextView2 mRemindText;
	/**
	 * 隐藏VIP界面
	 */
	protected View mBtn;
	/**
	 * 充值
	 */
	protected View mBuy;
	/**
	 * 向左翻页
	 */
	protected View mLeft;
	/**
	 * 向右翻页
	 */
	protected View mRight;
	/**
	 * 左箭头
	 */
	protected ImageView mLeftArrow;
	/**
	 * 右箭头
	 */
	protected ImageView mRightArrow;
	/**
	 * VIP等级描述文字
	 */
	protected TextView2[] mTexts;
	/**
	 * 进度条
	 */
	protected ImageView2 mProgressBar;
	/**
	 * 进度条布局参数
	 */
	protected LayoutParams mProgressParams;

	/**
	 * This is filled with total spending and the displayed level's threshold; 30 and 60 give
	 * "￥30/60".
	 */
	protected final String PAID_TEXT_FORMAT = "￥%s/%s";
	/**
	 * 提示语
	 */
	protected String mRemind;

	/**
	 * 最大详情条目数
	 */
	protected static final int MAX_DETAIL_NUMBER = 5;

	/**
	 * 详情文字控件ID
	 */
	protected static final int[] TEXT_ID = new int[] { R.id.des_0, R.id.des_1,
			R.id.des_2, R.id.des_3, R.id.des_4 };

	/**
	 * This is the level being displayed, kept between 1 and 7 by the paging methods.
	 */
	protected int mLevel = -1;
	/**
	 * 玩家花费
	 */
	protected int mPaid = -1;
	/**
	 * 上一个等级
	 */
	protected int mLastLevel = -1;

	/**
	 * 滑动手势
	 */
	protected GestureDetector mGestureDetector;

	/**
	 * 最大等级
	 */
	protected int mMaxLevel = 7;

	/**
	 * The reward list is read once in the constructor; onViewChange searches it for the entry
	 * whose getLevel equals mLevel.
	 */
	ArrayList<VIPReward> mVIPRewards = null;

	/**
	 * The first level shown is one above the player's VIP level, capped at mMaxLevel, so a VIP0
	 * player opens on level 1 and a VIP7 player on level 7. The detector takes this dialog as its
	 * listener so that onTouchEvent can feed it.
	 */
	public MyDialogShowVIP(Activity activity) {
		super(activity);
		mVIPRewards = VIPRewardManager.getInstance().getRewards();
		mLevel = GameInterface.getVIPLevel();
		if (mLevel < mMaxLevel) {
			++mLevel;
		}

		mGestureDetector = new GestureDetector(this);
	}

	/**
	 * Nothing happens when the list is null or the level has not changed since the last draw.
	 * mLastLevel is updated only when an entry for mLevel is found, so a level with no entry is
	 * retried on the next call.
	 */
	public void onViewChange() {
		if (mVIPRewards != null && mLastLevel != mLevel) {
			updateScrollGuide();

			VIPReward rewards = null;
			for (VIPReward item : mVIPRewards) {
				if (item.getLevel() == mLevel) {
					rewards = item;
					break;
				}
			}
			if (rewards != null) {
				// The index is mLevel minus one because the title table starts at level 1, so
				// level 3 uses its third image.
				int index = mLevel - 1;
				if (index >= 0 && index < mLevelTitleNumImageID.length && mCurrentVIPLevel != null) {
					mCurrentVIPLevel.setBackgroundResource(mLevelTitleNumImageID[index]);
				}
				mLastLevel = mLevel;

				ArrayList<String> tooltips = rewards.getTooltips();
				Spanned spanned = null;
				int i;
				// Up to five tooltips are rendered as HTML, and the slots left over are hidden;
				// with three tooltips, des_0 to des_2 are filled and des_3 and des_4 are hidden.
				for (i = 0; i < tooltips.size() && i < MAX_DETAIL_NUMBER; ++i) {
					spanned = Html.fromHtml(tooltips.get(i));
					mTexts[i].setText(spanned);
					mTexts[i].setVisibility(View.VISIBLE);
				}
				for (; i < MAX_DETAIL_NUMBER; ++i) {
					mTexts[i].setVisibility(View.INVISIBLE);
				}

			}
		}
	}

	/**
	 * The left control is hidden at level 1 and the right one at level 7, matching the bounds
	 * checked in onClickLeft and onClickRight.
	 */
	protected void updateScrollGuide() {
		if (mLevel == 1) {
			mLeft.setVisibility((View.INVISIBLE));
			mRight.setVisibility((View.VISIBLE));
		}
		else if (mLevel == 7) {
			mLeft.setVisibility((View.VISIBLE));
			mRight.setVisibility((View.INVISIBLE));
		}
		else {
			mLeft.setVisibility((View.VISIBLE));
			mRight.setVisibility((View.VISIBLE));
		}
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {

	}

	/**
	 * At level 1 this does nothing, so no redraw happens.
	 */
	public void onClickLeft(View view) {
		if (mLevel > 1) {
			--mLevel;
			onViewChange();
		}
	}

	public void onClickRight(View view) {
		if (mLevel < 7) {
			++mLevel;
			onViewChange();
		}
	}

	/**
	 * The dialog always closes; the switch to the gold store page happens only when a main
	 * activity exists.
	 */
	public void gotoShop(View view) {
		dismiss();
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		if (mainActivity != null) {
			mainActivity.onSwitch(mainActivity.mCurPageId, EPAGE.PAGE_STORE_BUY_GOLDE);
		}
	}

	/**
	 * The badge uses the player's real level, 0 to 7, while the title uses the displayed level.
	 * With 30 paid against a threshold of 60, curProgress is 30 * 100 / 60 = 50.
	 */
	protected void initView() {
		int index = mLevel - 1;
		int playerLevel = GameInterface.getVIPLevel();
		if (playerLevel >= 0 && playerLevel < mLevelNumImageID.length && mPlayerVIPLevel != null) {
			mPlayerVIPLevel.setBackgroundResource(mLevelNumImageID[playerLevel]);
		}
		if (index >= 0 && index < mLevelTitleNumImageID.length && mCurrentVIPLevel != null) {
			mCurrentVIPLevel.setBackgroundResource(mLevelTitleNumImageID[index]);
		}

		mPaid = GameInterface.getTotalPaidYuan();
		VIPReward vipReward = VIPRewardManager.getInstance().getVipReward(mLevel);
		int curProgress = mPaid * 100 / vipReward.getPaid();

		setProgress(curProgress);
		setRemindText(vipReward.getPaid());
		if (mPaidText != null) {
			mPaidText.setText(String.format(PAID_TEXT_FORMAT, mPaid, vipReward.getPaid()));
			mPaidText.setVisibility(View.VISIBLE);
		}
		// Setting mLastLevel one below mLevel makes the first onViewChange, called from show, see
		// a change and fill in the tooltips.
		mLastLevel = mLevel - 1;
	}

	@Override
	public void show() {
		// The displayed level is reset from the player's current VIP level on every show, so any
		// paging done before the dialog was last hidden is dropped.
		int tempLevel = GameInterface.getVIPLevel();
		if (tempLevel < mMaxLevel) {
			++tempLevel;
		}

		if (tempLevel != mLevel) {
			mLevel = tempLevel;
		}
		// The player's badge is set on every show: a rise from VIP6 to VIP7 leaves mLevel at 7.
		int index = GameInterface.getVIPLevel();
		if (index >= 0 && index < mLevelNumImageID.length) {
			mPlayerVIPLevel.setBackgroundResource(mLevelNumImageID[index]);
		}

		// Progress, reminder and paid text are recomputed only when total spending differs from
		// the value stored by initView or an earlier show.
		if (mPaid != GameInterface.getTotalPaidYuan()) {
			mPaid = GameInterface.getTotalPaidYuan();
			VIPReward vipReward = VIPRewardManager.getInstance().getVipReward(mLevel);
			int curProgress = mPaid * 100 / vipReward.getPaid();

			setProgress(curProgress);
			setRemindText(vipReward.getPaid());

			if (mPaidText != null) {
				mPaidText.setText(String.format(PAID_TEXT_FORMAT, mPaid, vipReward.getPaid()));
			}
		}

		// The content is filled in before super.show, so the dialog appears already up to date.
		onViewChange();
		Util.updateSlide(GameInterface.getInstance().getMainActivity(), mRightArrow, mLeftArrow);
		super.show();
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		// Every touch passes through the gesture detector first so that flings are seen; the
		// return value still comes from the base class.
		this.mGestureDetector.onTouchEvent(me);
		return super.onTouchEvent(me);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		// A swipe from x 100 to x 150 travels +50, more than 30, so it pages down a level; a swipe
		// left by more than 30 pages up. Shorter flings only play the click sound.
		if (e2.getX() - e1.getX() > 30) {
			onClickLeft(null);
		}
		else if (e2.getX() - e1.getX() < -30) {
			onClickRight(null);
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		this.dismiss();
	}

	/**
	 * Values above 100 are clamped, and the width scales against 282, so 50 gives 141. Only the
	 * stored LayoutParams object is changed here.
	 */
	protected void setProgress(int progress) {
		if (progress > 100) {
			progress = 100;
		}

		int width = 282;
		mProgressParams.width = (int) (progress * width * 0.01f);
	}

	/**
	 * When the player's VIP level is at least the number of reward entries, the top-level text is
	 * used. Otherwise the text holds the amount still to spend and the displayed level; with a
	 * threshold of 100 and mPaid 30, it shows 70.
	 */
	protected void setRemindText(int paid) {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		if (GameInterface.getVIPLevel() >= VIPRewardManager.getInstance().getRewards().size()) {
			mRemind = mainActivity.getString(R.string.string_des_123);
		} else {
			mRemind = mainActivity.getString(R.string.string_des_124) + (paid - mPaid)
					+ mainActivity.getString(R.string.string_des_125) + mLevel;
		}

		mRemindText.setText(mRemind);
	}

	/**
	 * Clicks are matched against mBtn, mLeft, mRight and mBuy in that order; any other id is only
	 * logged.
	 */
	private static class VIPOnClickListener implements View.OnClickListener {
		private MyDialogShowVIP mParent;

		public VIPOnClickListener(MyDialogShowVIP parent) {
			mParent = parent;
		}

		@Override
		public void onClick(View view) {
			SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
			int id = view.getId();
			String log = "Log.onClick." + id;

			if (mParent.mBtn.getId() == id) {
				mParent.dismiss();
			} else if (mParent.mLeft.getId() == id) {
				log = log + " , left!";
				mParent.onClickLeft(view);
			} else if (mParent.mRight.getId() == id) {
				log = log + " , right!";
				mParent.onClickRight(view);
			} else if (mParent.mBuy.getId() == id) {
				mParent.gotoShop(view);
			}

			ZLog.d("XZhJ", log);
		}
	}

	public static class Builder {

		/**
		 * Order matters here: the layout is set before any lookup, and mTexts and mProgressParams
		 * must be filled before initView, which writes the bar width and the reminder text.
		 */
		public MyDialogShowVIP create(Activity context) {
			MyDialogShowVIP dialog = new MyDialogShowVIP(context);

			setContentView(dialog);

			dialog.mPlayerVIPLevel = dialog.findViewById(R.id.vip_level_num);
			dialog.mProgressBar = (ImageView2) dialog
					.findViewById(R.id.vip_level_progress_front_center);
			dialog.mPaidText = (TextView2) dialog.findViewById(R.id.vip_pay_detail);
			dialog.mRemindText = (TextView2) dialog.findViewById(R.id.vip_dialog_center_remind);
			dialog.mCurrentVIPLevel = dialog.findViewById(R.id.vip_level_title_num);
			dialog.mBtn = dialog.findViewById(R.id.hide_vip);

			dialog.mLeft = dialog.findViewById(R.id.left);
			dialog.mRight = dialog.findViewById(R.id.right);
			dialog.mLeftArrow = (ImageView) dialog.findViewById(R.id.left_arrow);
			dialog.mRightArrow = (ImageView) dialog.findViewById(R.id.right_arrow);

			dialog.mBuy = dialog.findViewById(R.id.vip_pay_btn);

			dialog.mListener = new VIPOnClickListener(dialog);
			dialog.mBtn.setOnClickListener(dialog.mListener);

			dialog.mLeft.setOnClickListener(dialog.mListener);
			dialog.mRight.setOnClickListener(dialog.mListener);
			dialog.mBuy.setOnClickListener(dialog.mListener);

			dialog.mTexts = new TextView2[MAX_DETAIL_NUMBER];
			// The loop reads TEXT_ID by MAX_DETAIL_NUMBER, so the two must match.
			Debug.assertTrue(TEXT_ID.length == MAX_DETAIL_NUMBER);
			for (int i = 0; i < MAX_DETAIL_NUMBER; ++i) {
				dialog.mTexts[i] = (TextView2) dialog.findViewById(TEXT_ID[i]);
			}

			dialog.mProgressParams = dialog.mProgressBar.getLayoutParams();

			dialog.initView();
			return dialog;
		}

		private void setContentView(Dialog dlg) {
			dlg.setContentView(R.layout.vip);
		}
	}

	/**
	 * VIP等级
	 */
	protected int[] mLevelNumImageID = new int[] { R.drawable.vip_0, R.drawable.vip_1,
			R.drawable.vip_2, R.drawable.vip_3, R.drawable.vip_4, R.drawable.vip_5,
			R.drawable.vip_6, R.drawable.vip_7, };
	/**
	 * VIP标题等级
	 */
	protected int[] mLevelTitleNumImageID = new int[] { R.drawable.vip_1, R.drawable.vip_2,
			R.drawable.vip_3, R.drawable.vip_4, R.drawable.vip_5, R.drawable.vip_6, R.drawable.vip_7, };
}
