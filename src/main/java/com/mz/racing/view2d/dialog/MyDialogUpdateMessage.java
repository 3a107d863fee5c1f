/*
 * Shows a message dialog with the update notice text and the player's avatar, using the same
 * layout and avatar choice as the tickets message dialog. Its single button opens the download
 * address held in AdGoogle.mAdInfo.mDlUrl in an outside viewer, then closes the dialog, finishes
 * the activity and exits the process. The back key is ignored.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.advertisement.AdGoogle;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class MyDialogUpdateMessage extends MyDialog {
	
	/**
	 * 构造函数，构造一个对话框
	 * @param activity   父类上下文
	 */
	public MyDialogUpdateMessage(Activity activity) {
		super(activity);
		init(activity);
	}

	private void init(final Activity activity) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		
		//头像显示
		ImageView2 personIcon = (ImageView2) findViewById( R.id.image_person );
		
		TextView2 updateMessage = (TextView2) findViewById(R.id.dailog_map_id_text );
		
		updateMessage.setText( activity.getText(R.string.dialog_update ) );
		
		switch (info.PERSON_ID) {
		case 0 :
			personIcon.setBackgroundResource(R.drawable.conv_avatar_cousin);
			break;
		case 1 :
			personIcon.setBackgroundResource(R.drawable.conv_avatar_rose);
            break;
		//托尼
		case 2 :
			personIcon.setBackgroundResource(R.drawable.conv_avatar_tony);
            break;
		}			

		
		View dialogButton = findViewById( R.id.dialog_message_button );
		
		dialogButton.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				
				// The viewer activity is started before dismiss, finish and System.exit, so the
				// launch request is made while this process is still running.
				final Intent intent = new Intent( Intent.ACTION_VIEW,Uri.parse(AdGoogle.mAdInfo.mDlUrl));
		        activity.startActivity(intent);
		        dismiss();
		        activity.finish();
		        System.exit(0);
			}
		});
		
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView( R.layout.dialog_ad_tips );
	}	
	
	/**
	 * Left empty so the back key cannot close this dialog.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
}
