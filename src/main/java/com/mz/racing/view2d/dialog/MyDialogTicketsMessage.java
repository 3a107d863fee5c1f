/*
 * Shows a one-button message dialog with the ticket notice text and an avatar chosen from the
 * player's character. A click sound plays before it closes, from either the button or the back
 * key. The constructor lets the superclass build the dialog first. Then init fills in views looked
 * up from the layout that onSetContent sets.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class MyDialogTicketsMessage extends MyDialog {
	
	/**
	 * 构造函数，构造一个对话框
	 * @param activity   父类上下文
	 */
	public MyDialogTicketsMessage(Activity activity) {
		super(activity);
		init(activity);
	}

	private void init(final Activity activity) {
		PlayerInfo.Info info = PlayerInfo.getInstance();
		
		//头像显示
		ImageView2 personIcon = (ImageView2) findViewById( R.id.image_person );
		
		TextView2 updateMessage =(TextView2) findViewById(R.id.dailog_map_id_text );
		
		updateMessage.setText( activity.getText(R.string.dialog_tickets ) );
		
		// PERSON_ID values 0, 1 and 2 each pick an avatar drawable; any other value leaves the
		// icon's background as the layout defines it.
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
				dismiss();
			}
		});
		
		
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView( R.layout.dialog_ad_tips );
	}	
	
	/**
	 * The back key behaves like the button: click sound, then dismiss.
	 */
	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		dismiss();
	}
	
}
