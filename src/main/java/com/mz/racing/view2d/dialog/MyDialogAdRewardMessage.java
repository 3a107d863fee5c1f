/*
 * Tells the player about an ad reward and shows the avatar for the current PERSON_ID. Ids 0, 1 and
 * 2 have avatars; other ids keep the layout's default. The button closes the dialog, displays an
 * ad with no position type and reports the ad load. Back only closes, without showing an ad.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.advertisement.Advertisement;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class MyDialogAdRewardMessage extends MyDialog {

	public MyDialogAdRewardMessage(Activity activity) {
		super(activity);

		init(activity);

	}

	private void init(final Activity activity) {

		PlayerInfo.Info info = PlayerInfo.getInstance();

		// findViewById already works here because MyDialog's constructor set the content. The cast
		// expects an ImageView2 with this id.
		ImageView2 personIcon = (ImageView2) findViewById(R.id.image_person);

		switch (info.PERSON_ID) {
		case 0:
			personIcon.setBackgroundResource(R.drawable.conv_avatar_cousin);
			break;
		case 1:
			personIcon.setBackgroundResource(R.drawable.conv_avatar_rose);
			break;
		case 2:
			personIcon.setBackgroundResource(R.drawable.conv_avatar_tony);
			break;
		default:
			break;
		}

		// The dialog is dismissed before the ad is displayed on the activity passed to the
		// constructor.
		findViewById(R.id.dialog_message_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				dismiss();
				Advertisement.getSingleton().display(activity, Advertisement.AdPositionType.NONE);
				//广告记录
				ReportHelper.reportLoadAd(activity);
			}
		});
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_ad_tips);
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		dismiss();
	}
}
