/*
 * Shows a guide dialog whose text, visible panel and buttons depend on a tag from 1 to 5, and
 * reports OK or cancel through ResultListener. Builder.create makes the dialog and inflates
 * dialog_guide into it. setContentView then picks the text and whether cancel is offered, and
 * initViews shows one of three panels and wires the buttons. Each button press, and the back key,
 * plays a click sound, dismisses the dialog and then calls the listener. Any other tag makes
 * initViews throw a RuntimeException, so create fails for that tag.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.res.cn.R;

public class MyDialogGuide extends MyDialog {
	// @formatter:off
	public static abstract class ResultListener {
		/**
		 * This is called after OK is pressed and also after the back key, because onBackPressed
		 * reports OK.
		 */
		public abstract void onPressOk();

		public abstract void onPressCancel();
	}

	public static final int DIALOG_GUIDE_NEWPALYER = 1;
	public static final int DIALOG_GUIDE_RENTCAR = 2;
	public static final int DIALOG_GUIDE_UPGRADE = 3;
	public static final int DIALOG_GUIDE_DUOBAO = 4;
	public static final int DIALOG_GUIDE_NEW_PLAYER_SKIP = 5;

	protected ResultListener mListener;

	/**
	 * The constructor sets no content. Builder.create fills it in, which is why onSetContent is
	 * empty.
	 */
	public MyDialogGuide(Activity context, ResultListener listener) {
		super(context);
		this.mListener = listener;
	}

	// @formatter:off
	public static class Builder {
		protected Activity mActivity;
		protected ResultListener mListener;

		protected int mTag;
		/**
		 * There is one panel per guide type. Tags 1 and 4 share the first panel, and tags 3 and 5
		 * share the last one.
		 */
		protected int ViewID[] = { R.id.dialog_guid_duobao,
				R.id.dialog_guid_rent_car, R.id.guide_dialog_upgrade };
		protected View mView[] = new View[ViewID.length];

		protected RelativeButton mOK, mCancel;
		protected TextView2 mContentText;
		protected View mRootView;

		/**
		 * The tag is only read when create runs, and at that point it decides both the text and
		 * the panel.
		 */
		public Builder(Activity context, int tag, ResultListener listener) {
			this.mActivity = context;
			this.mListener = listener;
			this.mTag = tag;
		}

		public MyDialogGuide create() {
			MyDialogGuide dialog = new MyDialogGuide(mActivity, mListener);
			setContentView(dialog);
			return dialog;
		}

		protected void setContentView(Dialog dialog) {
			mRootView = LayoutInflater.from(mActivity).inflate(
					R.layout.dialog_guide, null);
			dialog.setContentView(mRootView);
			String text = mActivity
					.getString(R.string.dialog_guide_text_newplayer);
			// Only the new-player tag keeps cancel visible, and tags 2 to 5 hide it. An unknown
			// tag leaves these defaults in place until initViews throws.
			boolean showCancel = true;

			switch (mTag) {
			case DIALOG_GUIDE_NEWPALYER:
				showCancel = true;
				text = mActivity
						.getString(R.string.dialog_guide_text_newplayer);
				break;
			case DIALOG_GUIDE_RENTCAR:
				showCancel = false;
				text = mActivity.getString(R.string.dialog_guide_text_rentcar);
				break;
			case DIALOG_GUIDE_UPGRADE:
			case DIALOG_GUIDE_NEW_PLAYER_SKIP:
				showCancel = false;
				text = mActivity.getString(R.string.dialog_guide_text_upgrade);
				break;
			case DIALOG_GUIDE_DUOBAO:
				showCancel = false;
				text = mActivity.getString(R.string.dialog_guide_text_duobao);
				break;
			default:
				break;
			}

			initViews(dialog, text, showCancel, mTag);
		}

		/**
		 * Every panel is hidden first, so exactly one panel is visible when a known tag returns.
		 * The text argument only reaches the screen for tags 1 and 4, which write it into the
		 * content view.
		 */
		protected void initViews(final Dialog dialog, String text,
				boolean showCancel, int tag) {
			for (int i = 0; i < ViewID.length; i++) {
				mView[i] = mRootView.findViewById(ViewID[i]);
				mView[i].setVisibility(View.GONE);
			}

			switch (tag) {
			case DIALOG_GUIDE_NEWPALYER:
				mContentText = (TextView2) mRootView.findViewById(R.id.content);
				mContentText.setText(new StringBuilder(String.valueOf(text)).toString());
				for (int i = 0; i < ViewID.length; i++) {
					if (mView[i].getId() == R.id.dialog_guid_duobao) {
						mView[i].setVisibility(View.VISIBLE);
					} else {
						mView[i].setVisibility(View.GONE);
					}
				}
				break;
			case DIALOG_GUIDE_RENTCAR:
				for (int i = 0; i < ViewID.length; i++) {
					if (mView[i].getId() == R.id.dialog_guid_rent_car) {
						mView[i].setVisibility(View.VISIBLE);
					} else {
						mView[i].setVisibility(View.GONE);
					}
				}
				break;
			case DIALOG_GUIDE_UPGRADE:
				for (int i = 0; i < ViewID.length; i++) {
					if (mView[i].getId() == R.id.guide_dialog_upgrade) {
						mView[i].setVisibility(View.VISIBLE);
					} else {
						mView[i].setVisibility(View.GONE);
					}
				}
				break;
			case DIALOG_GUIDE_DUOBAO:
				mContentText = (TextView2) mRootView.findViewById(R.id.content);
				mContentText.setText(new StringBuilder(String.valueOf(text)).toString());
				for (int i = 0; i < ViewID.length; i++) {
					if (mView[i].getId() == R.id.dialog_guid_duobao) {
						mView[i].setVisibility(View.VISIBLE);
					} else {
						mView[i].setVisibility(View.GONE);
					}
				}
				break;
			// The skip guide reuses the upgrade panel but replaces its two texts and four card
			// images. It therefore looks different from tag 3 while sharing the same layout.
			case DIALOG_GUIDE_NEW_PLAYER_SKIP:
				for (int i = 0; i < ViewID.length; i++) {
					if (mView[i].getId() == R.id.guide_dialog_upgrade) {
						mView[i].setVisibility(View.VISIBLE);

						View view = mRootView
								.findViewById(R.id.guide_dialog_upgrade);

						((TextView2) view.findViewById(R.id.text1))
								.setText(mActivity
										.getString(R.string.string_des_106));

						((ImageView2) view.findViewById(R.id.dialog_card_01))
								.setBackgroundResource(R.drawable.game_card_rent_a_small);
						((ImageView2) view.findViewById(R.id.dialog_card_02))
								.setBackgroundResource(R.drawable.game_card_rent_b_small);
						((ImageView2) view.findViewById(R.id.dialog_card_03))
								.setBackgroundResource(R.drawable.game_card_rent_c_small);
						((ImageView2) view.findViewById(R.id.dialog_card_04))
								.setBackgroundResource(R.drawable.game_card_hero_upgrade_cousin_s);

						((TextView2) view.findViewById(R.id.text2))
								.setText(mActivity
										.getString(R.string.string_des_107));

					} else {
						mView[i].setVisibility(View.GONE);
					}

				}
				break;
			default:
				throw new RuntimeException(" null tag:" + tag);
			}
			mOK = (RelativeButton) mRootView.findViewById(R.id.ok);
			// dismiss runs before onPressOk, so the listener sees the dialog already closed. With
			// a null listener, the button just closes the dialog.
			mOK.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
					dialog.dismiss();
					if (mListener != null) {
						mListener.onPressOk();
					}
				}
			});

			mCancel = (RelativeButton) mRootView.findViewById(R.id.cancel);
			if (showCancel) {
				mCancel.setVisibility(View.VISIBLE);
				mCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						SoundPlayer.getSingleton().playSound(
								R.raw.voice_btn_click);
						dialog.dismiss();
						if (mListener != null) {
							mListener.onPressCancel();
						}
					}
				});

			} else {
				mCancel.setVisibility(View.GONE);
				// With cancel hidden, OK gets new wrap-content params with zero margins. This
				// drops any RelativeLayout rules and margins that the layout file gave it.
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.setMargins(0, 0, 0, 0);
				mOK.setLayoutParams(param);
			}

		}
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {

	}

	/**
	 * Back counts as OK, not cancel, even when the cancel button is shown.
	 */
	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		dismiss();
		if (mListener != null) {
			mListener.onPressOk();
		}
	}
}
