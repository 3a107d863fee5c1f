/*
 * Builds the in-race pause dialog: continue, restart and exit buttons, a gravity/touch control
 * toggle, and the current level's star-task image. The caller sets the three button listeners on
 * the Builder, then calls create(). create() stores the race info, fills the dialog through
 * setView and attaches those listeners to views found under the decor view kept in layout_2. The
 * toggle writes PlayerInfo.OperationMode (1 gravity, 0 touch) and sets the flag read by
 * isOperateChanged(). Showing the dialog first asks the advertisement singleton to display a pause
 * ad and reports the ad load.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.advertisement.Advertisement;
import com.mz.gui.customview.ImageButton2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelMap;
import com.mz.racing.scene.level.MapModel;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class MyDialogGamePause extends MyDialog {

	private Activity mActivity;

	public MyDialogGamePause(Activity activity) {
		super(activity);
		mActivity = activity;
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
	}

	@Override
	public void show() {
		Advertisement.getSingleton().display(mActivity, Advertisement.AdPositionType.GAME_PAUSE);
		ReportHelper.reportLoadAd(mActivity);
		super.show();
	}

	public static class Builder {
		protected RaceInfo mRaceInfo;
		private View.OnClickListener exitButtonOnClickListener;
		private View.OnClickListener againButtonClickListener;
		private View.OnClickListener continueButtonClickListener;
		protected View layout_2;
		private boolean mbOperateChanged = false;

		public Builder() {
		}

		public MyDialogGamePause create(RaceInfo raceInfo, Activity activity) {
			mRaceInfo = raceInfo;
			MyDialogGamePause dialog = new MyDialogGamePause(activity);
			setView(dialog);

			// Listeners are attached only if they were set before create(); setting one afterwards
			// does not reach this dialog.
			if (continueButtonClickListener != null) {
				layout_2.findViewById(R.id.dialog_game_continue).setOnClickListener(continueButtonClickListener);
				dialog.dismiss();
			}
			if (againButtonClickListener != null) {
				layout_2.findViewById(R.id.dialog_game_again).setOnClickListener(againButtonClickListener);
				dialog.dismiss();
			}
			if (exitButtonOnClickListener != null) {
				layout_2.findViewById(R.id.dialog_game_exit).setOnClickListener(exitButtonOnClickListener);
			}

			// One listener instance serves both toggle buttons and tells them apart by view id.
			OperateButtonOnClickListener operateButtonOnClickListener = new OperateButtonOnClickListener();
			layout_2.findViewById(R.id.game_pause_gravity).setOnClickListener(operateButtonOnClickListener);
			layout_2.findViewById(R.id.game_pause_touch).setOnClickListener(operateButtonOnClickListener);

			return dialog;
		}

		public View getView() {
			return layout_2;
		}

		public Builder setAgainButton(View.OnClickListener listener) {
			againButtonClickListener = listener;
			return this;
		}

		public Builder setContinueButton(View.OnClickListener listener) {
			continueButtonClickListener = listener;
			return this;
		}

		public Builder setExitButton(View.OnClickListener listener) {
			exitButtonOnClickListener = listener;
			return this;
		}

		public boolean isOperateChanged() {
			return mbOperateChanged;
		}

		/**
		 * Highlights the chosen mode's button with the shared background drawable and clears the
		 * other button's image with resource 0.
		 */
		protected void setOperateImg(boolean isGravity) {
			if (isGravity) {
				((ImageButton2) layout_2.findViewById(R.id.game_pause_gravity))
						.setImageResource(R.drawable.game_pause_touch_gravity_bg);
				((ImageButton2) layout_2.findViewById(R.id.game_pause_touch)).setImageResource(0);
			} else {
				((ImageButton2) layout_2.findViewById(R.id.game_pause_touch))
						.setImageResource(R.drawable.game_pause_touch_gravity_bg);
				((ImageButton2) layout_2.findViewById(R.id.game_pause_gravity)).setImageResource(0);
			}
			// setView calls this method while building, so isOperateChanged() already returns true
			// right after create().
			mbOperateChanged = true;
		}

		// operation mode: 1 = gravity, 0 = touch
		protected void operate(boolean isGravity) {
			if (isGravity) {
				setOperateImg(true);
				PlayerInfo.getInstance().OperationMode = 1;
			} else {
				setOperateImg(false);
				PlayerInfo.getInstance().OperationMode = 0;
			}
		}

		protected void initTask() {
			LevelMap levelMap = GameInterface.getInstance().getLevelMap(PlayerInfo.getInstance().MAP_ID);
			// The model is looked up only when MAP_ID_INDEX is at most the number of map models.
			// The centre text view's background becomes the star task's target resource id.
			if (PlayerInfo.getInstance().MAP_ID_INDEX <= levelMap.getMapModels().size()) {
				MapModel model = levelMap.getMapModel(PlayerInfo.getInstance().MAP_ID_INDEX);
				View viewText = layout_2.findViewById(R.id.dialog_center_text);
				int targetId = model.getStarTask().getTargetId();
				viewText.setBackgroundResource(targetId);
			}
		}

		protected void setView(Dialog dialog) {
			// Only SINGLE race mode is handled; any other mode throws, so create() fails for those
			// races.
			switch (mRaceInfo.getRaceDescriptor().mode) {
			case SINGLE:
				int layoutId = R.layout.dialog_game_pause;
				dialog.setContentView(layoutId);
				// The decor view is the root that holds the set layout, so later lookups through
				// layout_2 reach every button.
				layout_2 = dialog.getWindow().getDecorView();
				initTask();
				// The initial highlight mirrors the stored mode: 1 is gravity and any other value
				// is touch.
				if (PlayerInfo.getInstance().OperationMode == 1) {
					setOperateImg(true);
				} else {
					setOperateImg(false);
				}
				break;
			default:
				throw new RuntimeException("not find the kind of gameType");
			}
		}

		class OperateButtonOnClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				if (v.getId() == R.id.game_pause_gravity) {
					operate(true);
				} else if (v.getId() == R.id.game_pause_touch) {
					operate(false);
				}
			}
		}
	}

}
