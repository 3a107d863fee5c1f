/*
 * Second boss stage: reuses the first stage's running, exiting and hit behaviour with the model
 * name tire_2, but skips the timed entry. onEnter either waits on the stage conversation with the
 * race paused, or goes straight to running; both paths start a looping smoke particle that follows
 * the boss, and reset and destroy stop its loop.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.view2d.game.GameViewManager;

public class PrimaryBoss_Stage2 extends PrimaryBoss_Stage1{
	
	protected Particle particle;
	protected boolean mbShowDialog_2;
	
	public PrimaryBoss_Stage2() {
		mStageModelName = "tire_2";
	}
	
	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		// Turns off the first stage's dialog; this stage checks its own flag on entry.
		mbShowDialog_1 = !true;
		mbShowDialog_2 = true;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// super.onEnter set ENTERING and paused the race; the stage state is set again below.
		mPlayerEffect.showBigItemEffect = 0;
		
		if(mShowBossfightDialog && mbShowDialog_2 && mStageConversation!= null)
		{
			// NONE keeps onUpdate from moving the boss until the conversation callback switches to
			// RUNNING.
			mCurrentStage = STAGE.NONE;
			mRaceData.setPaused(true);
			ConversationSystem.getInstance().onDialogFinished(new SimpleEventListener(this) {
				@Override
				public void onTriggered(Object data) {
					mCurrentStage = STAGE.RUNNING;
					mRaceData.setUpdateRaceTime(true);
					showParticle();
					startRace();
				}
			});
			
			// show the stage conversation
			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = mStageConversation;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
		}		
		else
		{
			mCurrentStage = STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true);
			showParticle();		
			startRace();	
		}
		
	}
	
	@Override
	public void onReset() {
		super.onReset();
		if (particle != null) {
			// Stops the loop and drops the reference, so showParticle creates a new particle next
			// time.
			particle.setLoop(false);
			particle = null;
		}
	}

	protected void showParticle() {
		if (particle == null) {
			// random(1) gives 0 or 1, so right or left smoke is picked with equal odds; a new one
			// is made only while the field is null.
			if (MathUtils.random(1) == 1) {
				particle = ParticleSystem.getInstance().addParticle(mBossModel.getObject3d(), "boss_explode_yanwu_right");
			} else {
				particle = ParticleSystem.getInstance().addParticle(mBossModel.getObject3d(), "boss_explode_yanwu_left");
			}
			particle.setLoop(true);
			particle.setFollow(true);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (particle != null) {
			particle.setLoop(false);
			particle = null;
		}
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
}
