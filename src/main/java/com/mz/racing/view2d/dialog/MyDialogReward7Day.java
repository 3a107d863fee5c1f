/*
 * Shows a seven-day login reward dialog that cannot be cancelled. Its Builder inflates the layout,
 * marks the days before the current index as done, animates the current day's marker and then
 * wires up the buttons. The pay button, the ok button and the current day's tile each start a
 * payment through Fee. On success the check-mark animation plays, and only after it ends does the
 * dialog close and call onPressOk; a failed payment or a tap on cancel closes it and calls
 * onPressCancel. setGetReward must be called before create, because buttons get handlers only when
 * a listener is set.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mz.baseutils.BaseLog;
import com.mz.fee.Fee;
import com.mz.fee.Fee.PositionType;
import com.mz.fee.PayResult;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.res.cn.R;

public class MyDialogReward7Day extends Dialog {

	/**
	 * Outside touches and the back key are both turned off, so neither of them closes the dialog.
	 */
	public MyDialogReward7Day(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public static abstract class ResultListener {
		abstract public void onPressOk();

		abstract public void onPressCancel();
	}

	public static class Builder {

		/**
		 * The four id tables run in parallel, with one entry per day from day 1 to day 7, and are
		 * indexed by the zero-based day; rewardDay must be 0 to 6 or the lookups throw.
		 */
		private final static int[] mRLBtnViews = new int[] { R.id.reward_7day_1day_rl,
				R.id.reward_7day_2day_rl, R.id.reward_7day_3day_rl, R.id.reward_7day_4day_rl,
				R.id.reward_7day_5day_rl, R.id.reward_7day_6day_rl, R.id.reward_7day_7day_rl };
		private final static int[] mDoneViews = new int[] { R.id.reward_7day_1day_done,
				R.id.reward_7day_2day_done, R.id.reward_7day_3day_done, R.id.reward_7day_4day_done,
				R.id.reward_7day_5day_done, R.id.reward_7day_6day_done, R.id.reward_7day_7day_done };
		private final static int[] mDoViews = new int[] { R.id.reward_7day_1day_do,
				R.id.reward_7day_2day_do, R.id.reward_7day_3day_do, R.id.reward_7day_4day_do,
				R.id.reward_7day_5day_do, R.id.reward_7day_6day_do, R.id.reward_7day_7day_do };
		private final static int[] mGouViews = new int[] { R.id.reward_7day_1day_gou,
				R.id.reward_7day_2day_gou, R.id.reward_7day_3day_gou, R.id.reward_7day_4day_gou,
				R.id.reward_7day_5day_gou, R.id.reward_7day_6day_gou, R.id.reward_7day_7day_gou };

		protected ImageButton mCancel;
		protected ImageButton mPay;
		protected ImageButton mOk;
		protected RelativeButton mRLPayBtn;
		private Activity mActivity;

		/**
		 * This holds the inflated root view, which setView assigns; create and showAnimation read
		 * it, so neither may run before setView.
		 */
		private View layout_2;
		/**
		 * This is the zero-based index of the day being claimed: days with a lower index show as
		 * done, and this one shows as the active tile.
		 */
		private int rewardDay;
		ResultListener getReward;

		public Builder(Activity activity, int dayRewardIndex) {
			mActivity = activity;
			rewardDay = dayRewardIndex;
		}

		public MyDialogReward7Day create() {
			final MyDialogReward7Day dialog = new MyDialogReward7Day(mActivity, R.style.popup);

			setView(dialog);

			mCancel = (ImageButton) layout_2.findViewById(R.id.reward_7day_cancel);
			mPay = (ImageButton) layout_2.findViewById(R.id.reward_7day_btn);
			mOk = (ImageButton) layout_2.findViewById(R.id.reward_7day_ok);
			// The tile that acts as a pay button is the one for rewardDay, so rewardDay 2 picks
			// the third day's tile, the same one setView animates.
			mRLPayBtn = (RelativeButton) layout_2.findViewById(mRLBtnViews[rewardDay]);

			ImageView price = (ImageView) layout_2.findViewById(R.id.dialog_reward_7day_price);

			mCancel.setVisibility(View.VISIBLE);
			mOk.setVisibility(View.GONE);
			price.setVisibility(View.VISIBLE);
			// When mHasFee is false the price image stays visible but is faded to the configured
			// alpha.
			if (!Fee.mFeeInfo.mHasFee) {
				BaseLog.e("xutao", "每日登陆 Fee.mFeeInfo.mSetAlpha = " + Fee.mFeeInfo.mSetAlpha);
				price.setAlpha(Fee.mFeeInfo.mSetAlpha);
			}

			// With no listener set, none of the buttons gets a handler, and since the dialog is
			// not cancelable, only a caller's dismiss closes it.
			if (getReward != null) {
				mPay.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						SoundPlayer.getSingleton().playSound(R.raw.voice_btn_upgrade);
						payWithRMB(dialog);
					}
				});

				mOk.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						SoundPlayer.getSingleton().playSound(R.raw.voice_btn_upgrade);
						payWithRMB(dialog);
					}
				});

				mRLPayBtn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						SoundPlayer.getSingleton().playSound(R.raw.voice_btn_upgrade);
						payWithRMB(dialog);
					}
				});

				// Cancel dismisses first and then reports, so the listener runs with the dialog
				// already closed.
				mCancel.setOnClickListener(new View.OnClickListener() {

					public void onClick(View view) {
						SoundPlayer.getSingleton().playSound(R.raw.voice_btn_upgrade);
						dialog.dismiss();
						getReward.onPressCancel();
					}
				});
			}
			return dialog;
		}

		/**
		 * The check mark for rewardDay becomes visible when the drop animation starts; the dismiss
		 * and onPressOk wait for the animation's end, so the reward is reported only after it
		 * finishes.
		 */
		protected void showAnimation(final Dialog dialog) {
			final ImageView view = (ImageView) layout_2.findViewById(mGouViews[rewardDay]);
			Animation anim1 = AnimationUtils.loadAnimation(mActivity, R.anim.redraw_7day_down);
			anim1.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
					view.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					dialog.dismiss();
					getReward.onPressOk();
				}
			});
			view.startAnimation(anim1);
		}

		/**
		 * Each tap builds a new PayResult and requests payment with the fixed code 457 and
		 * position type CAR; the outcome comes through the callback, not as a return value.
		 */
		protected void payWithRMB(final Dialog dialog) {
			final PayResult pr = new PayResult() {

				@Override
				public void paySuccess() {
					showAnimation(dialog);
				}

				@Override
				public void payFail(Context paramContext, PayResultInfo paramPayResultInfo) {
					// The base payFail runs first, and then the dialog closes and reports cancel,
					// the same outcome as the cancel button.
					super.payFail(paramContext, paramPayResultInfo);
					dialog.dismiss();
					getReward.onPressCancel();
				}
			};
			Fee.getSingleton().pay(mActivity, 457, pr, PositionType.CAR);
		}

		/**
		 * Returns this so that calls chain, as in new Builder(activity,
		 * day).setGetReward(listener).create().
		 */
		public Builder setGetReward(ResultListener r) {
			getReward = r;
			return this;
		}

		private void setView(MyDialogReward7Day dialog) {
			LayoutInflater inflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout_2 = inflater.inflate(R.layout.dialog_7_day_reward, null);

			// Every marker is hidden first, and then at most one kind is shown per day. For
			// rewardDay 2, days 1 and 2 show done, day 3 shows the circling marker, and days 4 to
			// 7 show nothing. Check marks stay hidden until showAnimation.
			for (int i = 0; i < 7; i++) {
				layout_2.findViewById(mDoneViews[i]).setVisibility(View.INVISIBLE);
				layout_2.findViewById(mDoViews[i]).setVisibility(View.INVISIBLE);
				layout_2.findViewById(mGouViews[i]).setVisibility(View.INVISIBLE);
				if (i < rewardDay) {
					layout_2.findViewById(mDoneViews[i]).setVisibility(View.VISIBLE);
				} else if (i == rewardDay) {
					layout_2.findViewById(mDoViews[i]).setVisibility(View.VISIBLE);
					Animation aniCircle = AnimationUtils.loadAnimation(mActivity,
							R.anim.reward_7days_circle);
					layout_2.findViewById(mDoViews[i]).setAnimation(aniCircle);
				}
			}
			// The content is attached here, so create can look up views in layout_2 right away.
			dialog.setContentView(layout_2);
		}
	}
}
