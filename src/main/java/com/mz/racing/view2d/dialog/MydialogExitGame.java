/*
 * Confirms that the player wants to leave the game. The sure button calls MainActivity.onExitGame
 * and the other button only closes the dialog; both play a click sound. Showing the dialog first
 * asks Advertisement to display its exit-position ad and reports the ad load.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.advertisement.Advertisement;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.report.ReportHelper;
import com.mz.res.cn.R;

/**
 * 这个是退出游戏时使用的对话框
 */
public class MydialogExitGame extends MyDialog{
	
	/**
	 * Kept so show can pass the activity to the ad and report calls; it is set after init, which
	 * only uses the constructor argument.
	 */
	private Activity mActivity;
	
	/**
	 * 构造函数，构造一个对话框
	 * @param activity   父类上下文
	 */
	public MydialogExitGame(Activity activity) {
		super( activity );
		init(activity);
		
		
		mActivity = activity;
	}

	private void init(final Activity activity) {
		View btnExit = findViewById( R.id.exit_game_sure_btn );
		btnExit.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				((MainActivity)activity).onExitGame();
				dismiss();
			}
		});
		
		View btnCancel = findViewById( R.id.exit_game_no_btn );
		btnCancel.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				dismiss();
			}
		});
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView( R.layout.dialog_exit_game );
	}	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		dismiss();
	}
	
	
	@Override
	public void show() {
		
		//应用退出页
		Advertisement.getSingleton().display(mActivity,Advertisement.AdPositionType.APP_EXIT);
		ReportHelper.reportLoadAd(mActivity);
				
		super.show();
	}
}
