/*
 * Runs a two-step tutorial over the pause screen. The constructor sets the dialog_game_pause_guide
 * layout and highlights the current control mode. show() starts step one, which reveals the
 * control-mode hints with an animated pointer. Either a tap on the guide area or the end of that
 * animation moves to step two, which hides those hints and points at a continue button. Pressing
 * continue records guide progress, saves, resumes the game and dismisses the dialog. One second
 * later it posts the next guide step to the game view handler.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.mz.gui.customview.ImageButton2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class MyDialogGamePauseGuide extends MyDialog {
	private Activity mActivity;

	public MyDialogGamePauseGuide(Activity activity) {
		super(activity);
		mActivity = activity;
		// The layout must be in place before setOperateImg runs below, because that method looks
		// up the two mode buttons in it.
		createDialog();

		initTask();

		// operation mode 1 is gravity
		if (PlayerInfo.getInstance().OperationMode == 1) {
			setOperateImg(true);
		} else {
			setOperateImg(false);
		}
	}

	protected void setOperateImg(boolean isGravity) {

		if (isGravity) {
			((ImageButton2) findViewById(R.id.game_pause_gravity))
					.setImageResource(R.drawable.game_pause_touch_gravity_bg);
			((ImageButton2) findViewById(R.id.game_pause_touch)).setImageResource(0);
		} else {
			((ImageButton2) findViewById(R.id.game_pause_touch))
					.setImageResource(R.drawable.game_pause_touch_gravity_bg);
			((ImageButton2) findViewById(R.id.game_pause_gravity)).setImageResource(0);
		}
	}

	private void createDialog() {
		setContentView(R.layout.dialog_game_pause_guide);
	}

	protected void initTask() {
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {

	}

	@Override
	public void show() {
		super.show();
		showGuideControl();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		mActivity = null;
	}

	private void showGuideControl() {
		// Step one runs only if the layout contains the guide root view.
		if (findViewById(R.id.dialog_game_pause_guide) != null) {
			findViewById(R.id.dialog_game_pause_guide).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
					findViewById(R.id.game_guide_control_guide).setVisibility(View.INVISIBLE);
					findViewById(R.id.game_guide_control_guide).clearAnimation();
					showGuideContinue();
					// After the first tap the guide area stops taking clicks, so it can trigger
					// step two only once.
					v.setFocusable(false);
					v.setClickable(false);
				}
			});
			findViewById(R.id.game_guide_game_pause_gravity).setVisibility(View.VISIBLE);
			findViewById(R.id.game_guide_game_pause_touch).setVisibility(View.VISIBLE);
			findViewById(R.id.game_guide_dialog_center_text).setVisibility(View.VISIBLE);

			findViewById(R.id.game_guide_control_guide).setVisibility(View.VISIBLE);
			Animation anim_touch;
			anim_touch = AnimationUtils.loadAnimation(mActivity, R.anim.guide_tran_anim_times_verticle);
			anim_touch.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				// The end of the animation also advances to step two, after checking that the
				// pointer view can still be found.
				@Override
				public void onAnimationEnd(Animation animation) {
					if (findViewById(R.id.game_guide_control_guide) != null) {
						findViewById(R.id.game_guide_control_guide).setVisibility(View.INVISIBLE);
						findViewById(R.id.game_guide_control_guide).clearAnimation();
						showGuideContinue();
					}
				}
			});
			findViewById(R.id.game_guide_control_guide).startAnimation(anim_touch);
		}
	}

	private void showGuideContinue() {
		// This check makes the step run once: whichever of the tap or the animation end arrives
		// second finds the continue pointer already visible and does nothing.
		if (findViewById(R.id.game_guide_continue_guide).getVisibility() != View.VISIBLE) {
			findViewById(R.id.game_guide_game_pause_gravity).setVisibility(View.INVISIBLE);
			findViewById(R.id.game_guide_game_pause_touch).setVisibility(View.INVISIBLE);
			findViewById(R.id.game_guide_dialog_center_text).setVisibility(View.INVISIBLE);

			findViewById(R.id.game_guide_dialog_game_continue).setVisibility(View.VISIBLE);
			findViewById(R.id.game_guide_continue_guide).setVisibility(View.VISIBLE);
			Animation anim_touch = AnimationUtils.loadAnimation(mActivity, R.anim.guide_tran_anim_anger);
			findViewById(R.id.game_guide_continue_guide).startAnimation(anim_touch);

			findViewById(R.id.game_guide_dialog_game_continue).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					GameInterface.getInstance().getRaceActivity().setBackPress(true);
					if (findViewById(R.id.game_guide_continue_guide) != null) {
						SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
						findViewById(R.id.game_guide_continue_guide).setVisibility(View.INVISIBLE);
						findViewById(R.id.game_guide_continue_guide).clearAnimation();
						// The progress value 206 is set before Init.save is called with the race
						// activity, and the game is then resumed through Handler3D.
						PlayerInfo.getInstance().mGuideProgress = 206;
						RaceActivity raceActivity = GameInterface.getInstance().getRaceActivity();
						Init.save(raceActivity);
						Handler3D.resumeGame();
						dismiss();
						// One second after dismissal, a message with what 23 and arg1 207 goes to
						// the game view handler, and the guide-in-progress flag on
						// PlayerMovementSystem_v1 is cleared.
						GameViewManager.getInstance().mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								Message guideMsg = Message.obtain();
								// show the next guide step
								guideMsg.what = 23;
								guideMsg.arg1 = 207;
								GameViewManager.getInstance().mHandler.sendMessage(guideMsg);
								PlayerMovementSystem_v1.mShowGuideProgressing = false;
							}
						}, 1000);
					}
				}
			});

		}
	}
}
