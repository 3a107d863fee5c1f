/*
 * Offers extra time in a timed race for a payment. Confirm pays item 65. Only inside the success
 * callback does it flag that time was added and that the choice was made, post message 3401 to the
 * main-thread handler and close. Cancel and back flag the choice as made with no time added and
 * post the same message. If payment never reports success, the dialog stays open.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.fee.Fee;
import com.mz.fee.PayResult;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.res.cn.R;

public class MyDialogAddTime extends MyDialog {

	public MyDialogAddTime(Activity activity) {
		super(activity);
		// Enables back, so the super call in onBackPressed closes the dialog after the flags are
		// set.
		setCancelable(true);
		init();
	}

	private void init() {

		RelativeButton viewSure = (RelativeButton) findViewById(R.id.add_time_sure_btn);
		viewSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				Activity activity = GameInterface.getInstance().getRunningActivity();

				// The payment goes through the running activity from GameInterface, not this
				// dialog's activity.
				Fee.getSingleton().pay(activity, 65, new PayResult() {
					@Override
					public void paySuccess() {
						// Both flags are set before message 3401 is posted, so its handler sees
						// the final choice.
						GameInterface.getInstance().setAddTimeOfTimeRace(true);
						GameInterface.getInstance().setOnclickAddTime(true);
						JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);
						dismiss();
					}
				}, Fee.PositionType.FAILED);
			}
		});

		RelativeButton viewcancel = (RelativeButton) findViewById(R.id.add_time_canle_btn);
		viewcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				GameInterface.getInstance().setOnclickAddTime(true);
				GameInterface.getInstance().setAddTimeOfTimeRace(false);
				JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);
				dismiss();
			}
		});

	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		GameInterface.getInstance().setOnclickAddTime(true);
		GameInterface.getInstance().setAddTimeOfTimeRace(false);
		JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);
		super.onBackPressed();
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_add_time);
	}

}
