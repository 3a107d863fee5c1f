/*
 * Offers a paid purchase dialog with confirm and cancel buttons and reports the outcome through
 * ExitCallBack. Confirm starts a Fee payment with the value 67 at the SUCCESS position. A
 * successful payment dismisses the dialog and calls onConfirm; a failed one dismisses it and calls
 * onExit. Cancel calls onExit and then dismisses, and each button press plays the click sound.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.fee.Fee;
import com.mz.fee.PayResult;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.main.GameInterface;
import com.mz.res.cn.R;

public class MyDialogGetAll extends MyDialog {

	private ExitCallBack mCallBack;
	
	public interface ExitCallBack {
		void onExit();
		void onConfirm();
	}

	public MyDialogGetAll(Activity activity, ExitCallBack cb) {
		super(activity);
		mCallBack = cb;
		// Because the dialog is cancelable, back closes it through onBackPressed without calling
		// either callback.
		setCancelable(true);
		init();
	}

	private void init() {
		// These lookups rely on the dialog_get_all layout, set in onSetContent, already being in
		// place when the constructor reaches init.
		RelativeButton viewSure = (RelativeButton) findViewById(R.id.add_time_sure_btn);
		viewSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				Fee.getSingleton().pay(GameInterface.getInstance().getRunningActivity(), 67, new PayResult() {
					@Override
					public void paySuccess() {
						MyDialogGetAll.this.dismiss();
						// The callback may be null, in which case the dialog just closes.
						if (mCallBack != null) {
							mCallBack.onConfirm();
						}
					}

					@Override
					public void payFail(Context context, PayResult.PayResultInfo result) {
						MyDialogGetAll.this.dismiss();
						if (mCallBack != null) {
							mCallBack.onExit();
						}
					}
				}, Fee.PositionType.SUCCESS);
			}
		});
		RelativeButton viewcancel = (RelativeButton) findViewById(R.id.add_time_canle_btn);
		viewcancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				if (mCallBack != null) {
					mCallBack.onExit();
				}
				MyDialogGetAll.this.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		super.onBackPressed();
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_get_all);
	}
}
