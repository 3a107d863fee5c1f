/*
 * Third stage: the same flight and exit behaviour as stage two, but it enables only the third
 * dialog and runs the exit explosions on the boss's main model rather than an extra stage object.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.game.GameViewManager;

public class FinalBoss_Stage3 extends FinalBoss_Stage2 {
	public FinalBoss_Stage3(){
		mStageModelName="stage_3";
	}

	protected boolean mbShowDialog_3;
	
	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);

		mbShowDialog_1 = false;
		mbShowDialog_2 = false;
		mbShowDialog_3 = true;
		
		// Replaces the extra object super.onInit looked up under stage_3, so the exit sequence
		// explodes and finally hides the boss model itself.
		mStageObj=mBossModel.getObject3d();
	}

	@Override
	public void onEnter() {
		mBossAi.setInAir(true);

		mFlyMode = FLY_MODE.FLY_LOW;
		if (mShowBossfightDialog && mbShowDialog_3 && mStageConversation != null) {
			mCurrentStage = STAGE.NONE;
		
			BossFightSystem.getInstance().pause(true);
			ConversationSystem.getInstance().onDialogFinished(new SimpleEventListener(this) {
						@Override
						public void onTriggered(Object data) {
							BossFightSystem.getInstance().pause(false);

							mCurrentStage = STAGE.RUNNING;
							mRaceData.setUpdateRaceTime(true);
						}
					});

			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = mStageConversation;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
		} else {
			mCurrentStage = STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true);
		}
	}

	@Override
	public void onExit() {
		super.onExit();
	}
}
