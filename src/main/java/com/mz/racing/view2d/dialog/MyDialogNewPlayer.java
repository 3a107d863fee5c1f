/*
 * Builds a purchase dialog for a starter bundle: the Builder inflates the layout and wires a close
 * button and a buy button, and the buy button starts a payment through Fee. On paySuccess the
 * bundle is added to the inventory, the gift flag is set, progress is saved, the token display is
 * refreshed and the dialog is dismissed.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.mz.fee.Fee;
import com.mz.fee.PayResult;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

public class MyDialogNewPlayer extends MyDialog
{
	public MyDialogNewPlayer(Activity activity) {
		super(activity);
	}

	/**
	 * onSetContent sets nothing, so the layout and buttons come only from create().
	 */
	public static class Builder {
		protected View mRootView;
		protected ImageButton mCancel;
		protected RelativeButton mPay;
		protected View priceNotice;
		protected Activity mActivity;

		public Builder(Activity activity) {
			this.mActivity = activity;
		}

		public MyDialogNewPlayer create() {
			final MyDialogNewPlayer dialog = new MyDialogNewPlayer(mActivity);
			setContentView(dialog);
			return dialog;
		}

		public void onSuccess() {
		}

		protected void setContentView(Dialog dialog) {
			mRootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_newplayer, null);
			dialog.setContentView(mRootView);
			initViews(dialog);
		}

		protected void initViews(final Dialog dialog) {
			// When baiHong is false the price badge is hidden and the close button gets an
			// alternate background; both checks read the same flag.
			if (!PlayerInfo.getInstance().baiHong) {
				// 价格角标
				priceNotice = (ImageView2) mRootView.findViewById(R.id.price_notice);
				priceNotice.setVisibility(View.INVISIBLE);
			}
			
			mCancel = (ImageButton) mRootView.findViewById(R.id.newplayer_dialog_close);
			if (!PlayerInfo.getInstance().baiHong) {
				mCancel.setBackgroundResource(R.drawable.gift_dialog_top_close_hong);
			}
			
			mPay = (RelativeButton) mRootView.findViewById(R.id.buy);

			mCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
					dialog.dismiss();
				}
			});

			mPay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
					payWithRMB(dialog);
				}
			});
		}

		protected void payWithRMB(final Dialog dialog) {
			// Grants happen only inside paySuccess.
			PayResult pr = new PayResult() {

				@Override
				public void paySuccess() {
					// Six consumables are added 5 each and three rent cards 1 each, all with 0 as
					// the third argument.
					GameInterface.addItemNumber(EItemType.ETHUNDER, 5, 0);
					GameInterface.addItemNumber(EItemType.EDEFENSE, 5, 0);
					GameInterface.addItemNumber(EItemType.EMICRO_AIR_VEHICLE, 5, 0);
					GameInterface.addItemNumber(EItemType.EGEAR, 5, 0);
					GameInterface.addItemNumber(EItemType.EARMOR, 5, 0);
					GameInterface.addItemNumber(EItemType.ENITROGEN_INTENSIFY, 5, 0);
					GameInterface.addItemNumber(EItemType.E_A_RENT_CARD, 1, 0);
					GameInterface.addItemNumber(EItemType.E_B_RENT_CARD, 1, 0);
					GameInterface.addItemNumber(EItemType.E_C_RENT_CARD, 1, 0);
					// The flag is set before Init.save, so it is part of that save call.
					PlayerInfo.getInstance().gift_newPlayer = true;

					MainActivity activity = GameInterface.getInstance().getMainActivity();
					Init.save(mActivity);
					Util.updatePlayerTokens(activity);
					dialog.dismiss();
				}
			};
			// 405 and PositionType.CAR are passed to Fee as given; the outcome comes back through
			// pr.
			Fee.getSingleton().pay(mActivity, 405, pr, Fee.PositionType.CAR);
		}
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		
	}
	
	/**
	 * Back plays the click and closes without paying, like the close button.
	 */
	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		dismiss();
	}
}
