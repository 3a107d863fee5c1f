/*
 * Controls the race pause button found in the given root view. It starts hidden and disabled. A
 * touch-down opens the pause dialog and pauses the game without the menu, but only when no race
 * activity exists or back press is enabled. The listener returns false, so the touch is not
 * consumed.
 */
package com.mz.racing.view2d.game;

import android.view.MotionEvent;
import android.view.View;

import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.util.Handler3D;
import com.mz.res.cn.R;

public class PauseLayout {
	private View mPause; // 暂停按钮
	

	PauseLayout(View rootView) {
		mPause = rootView.findViewById(R.id.game_pause);
		setHUDShowState(false);
		mPause.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					RaceActivity raceAy = (RaceActivity) GameInterface.getInstance()
							.getRaceActivity();
					if (raceAy == null || raceAy.isEnableBackPress())
					{
						GameViewManager.getInstance().showPauseDialog();
						Handler3D.pauseGameWithoutMenu();
					}
				}
				return false;
			}
		});
	}

	public void setHUDShowState(boolean show) {
		// Hidden uses INVISIBLE, so the button keeps its space in the layout.
		mPause.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
		if (show)
			enableButton();
		else
			disableButton();
	}

	public void disableButton() {
		mPause.setEnabled(false);
		mPause.setClickable(false);
	}

	public void enableButton() {
		mPause.setEnabled(true);
		mPause.setClickable(true);
	}



}
