/*
 * Builds a prize popup that shows one image and one line of text and is closed by a single button.
 * The Builder holds the context, image resource id and prize text. create() makes the dialog with
 * the mydialog_duobao style, inflates the duobao_dialog layout into it, fills in the image and
 * text, and then wires the button to play the click sound and dismiss.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.res.cn.R;

public class MyDialogDuobao extends Dialog {

	public MyDialogDuobao(Context context) {
		super(context, R.style.mydialog_duobao);
	}
	
	public static class Builder{
		private String mPrize;
		private Context mContext;
		private int mImgId;
		public Builder(Context context, int ImgId, String prize){
			mContext = context;
			mImgId = ImgId;
			mPrize = prize;
			
		}
		
		public MyDialogDuobao create(){
			
			final MyDialogDuobao dialog = new MyDialogDuobao(mContext);
			// The content view has to be set first, because the button lookup on the next line
			// goes through the dialog and needs the inflated layout already in place.
			setContentView(dialog, mImgId, mPrize);
			dialog.findViewById(R.id.duobao_dialog_frame_btn).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
					dialog.dismiss();
				}
			});
	        return dialog;
		}
		
		private void setContentView(Dialog dialog, int ImgId, String prize){
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			View view = layoutInflater.inflate(R.layout.duobao_dialog, null);
			dialog.setContentView(view);

			ImageView2 imageView = (ImageView2) view.findViewById(R.id.duobao_dialog_frame_img);
			imageView.setImageResource(ImgId);
			
			TextView2 viewText = (TextView2) view.findViewById(R.id.duobao_dialog_frame_text);
			viewText.setText(prize);
			
		}
		
	}

}
