/*
 * Offers a gold purchase for a given pay item and reports the result to an optional ExitCallBack.
 * Confirm starts payment and, on success, closes and calls onConfirm. Cancel calls onExit, then
 * closes. The description depends on the pay item and PlayerInfo's baiHong flag. Back plays a
 * click and closes without calling either callback.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mz.fee.Fee;
import com.mz.fee.PayResult;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class MyDialogBuyGold extends MyDialog {

	private ExitCallBack mCallBack;
	private int mPayItem;
	/**
	 * Position passed through to Fee.pay; read when confirm is pressed, not at construction.
	 */
	protected Fee.PositionType mPositon;

	public MyDialogBuyGold(Activity activity, int payitem, ExitCallBack cb, Fee.PositionType positon) {
		super(activity);

		// Fields are set only after MyDialog's constructor has run onSetContent, which is why that
		// method touches views only.
		this.mCallBack = cb;

		mPayItem = payitem;
		mPositon = positon;

		setCancelable(true);

		setTextView(payitem);

		init();
	}

	private void init() {

		RelativeButton viewSure = (RelativeButton) findViewById(R.id.reset_player_sure_btn);
		viewSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				Activity activity = GameInterface.getInstance().getRunningActivity();
				// mPayItem and mPositon are read at click time, so they carry the constructor
				// values unless changed since.
				Fee.getSingleton().pay(activity, mPayItem, new PayResult() {
					@Override
					public void paySuccess() {

						dismiss();

						// cb may be null; then success only closes the dialog.
						if (mCallBack != null) {
							mCallBack.onConfirm();
						}

					}
				}, mPositon);

			}
		});

		RelativeButton viewcancel = (RelativeButton) findViewById(R.id.reset_player_canle_btn);
		viewcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);

				if (mCallBack != null) {
					mCallBack.onExit();
				}
				dismiss();
			}
		});

	}

	/**
	 * onConfirm follows a successful payment and onExit a cancel press; back calls neither.
	 */
	public static interface ExitCallBack {
		public void onExit();

		public void onConfirm();
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_buy_gold);

		findViewById(R.id.buy_gold_text).setVisibility(View.VISIBLE);

		findViewById(R.id.reset_player_sure_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.reset_player_canle_btn).setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		super.onBackPressed();
	}

	/**
	 * Item 328 has one text. Items 329 and 330 each choose between two texts by baiHong, and any
	 * other item keeps the layout's text. E.g. payitem 330 with baiHong true shows
	 * string_des_2101.
	 */
	private void setTextView(int payitem) {
		TextView buyGold = (TextView) findViewById(R.id.buy_gold_text);
		// Strings come from the running activity, not from this dialog's context.
		Activity activity = GameInterface.getInstance().getRunningActivity();
		if (buyGold != null) {
			if (payitem == 328) {
				buyGold.setText(activity.getText(R.string.string_des_2077));
			} else if (payitem == 329) {

				if (PlayerInfo.getInstance().baiHong) {
					buyGold.setText(activity.getText(R.string.string_des_2100));
				} else {
					buyGold.setText(activity.getText(R.string.string_des_2088));
				}

			} else if (payitem == 330) {
				if (PlayerInfo.getInstance().baiHong) {
					buyGold.setText(activity.getText(R.string.string_des_2101));
				} else {
					buyGold.setText(activity.getText(R.string.string_des_2099));
				}

			}
		}
	}

}
