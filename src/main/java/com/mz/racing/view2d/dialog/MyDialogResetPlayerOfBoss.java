/*
 * Asks the player during a boss fight whether to pay to be reset, and records the answer on the
 * player car's BossFightPlayerComponent. Confirm starts a payment through Fee and sets the reset
 * flag true only on success; cancel and Back set it false. The dialog is cancelable, so Back also
 * closes it through the platform dialog.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.fee.Fee;
import com.mz.fee.PayResult;
import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;
import com.mz.res.cn.R;

public class MyDialogResetPlayerOfBoss extends MyDialog
{
	public MyDialogResetPlayerOfBoss(Activity context) {
		super(context);
		// Cancelable, so super.onBackPressed() in onBackPressed closes the dialog.
		this.setCancelable(true);
		init();
	}
	
	private void init() {
		RelativeButton viewSure = (RelativeButton)this.findViewById(R.id.reset_player_sure_btn);
		viewSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				// The running activity hosts the payment; the dialog closes from paySuccess, not
				// on the click itself.
				Fee.getSingleton().pay(GameInterface.getInstance().getRunningActivity(), 65, new PayResult() {

					// The player car's AI component must be a BossFightPlayerComponent or the cast
					// throws; success records true.
					@Override
					public void paySuccess() {
						((BossFightPlayerComponent)GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.AI)).setResetPlayerofBoss(true);
						MyDialogResetPlayerOfBoss.this.dismiss();
					}
				}, Fee.PositionType.FAILED);
			}
		});
		
		RelativeButton viewcancel = (RelativeButton)this.findViewById(R.id.reset_player_canle_btn);
		viewcancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Cancel records false before dismissing.
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				((BossFightPlayerComponent)GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.AI)).setResetPlayerofBoss(false);
				MyDialogResetPlayerOfBoss.this.dismiss();
			}
		});
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		this.setContentView(R.layout.player_reset_of_boss);
	}
	
	@Override
	public void onBackPressed() {
		// The false flag is recorded before super.onBackPressed() closes the dialog.
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		((BossFightPlayerComponent)GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.AI)).setResetPlayerofBoss(false);
		super.onBackPressed();
	}
}
