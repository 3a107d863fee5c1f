/*
 * Runs the first final-boss stage: an entry where the boss model slides in, triggers the boss
 * camera and then starts the race, and an exit where twelve explosions go off on the stage model
 * before it is hidden. onUpdate does nothing while mBossStageCameraTime is set, so the entry clock
 * stops during the camera sequence it triggers at 2000 ms and resumes afterwards. The race starts
 * either directly or when the stage conversation, sent as message 18, finishes. Subclasses reuse
 * this flow by changing mStageModelName and the dialog flags.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class FinalBoss_Stage1 extends BossStage {

	protected static final long EXIT_EXPLOSIVE_DURATION = 500;

	protected static final float ENTER_DISTANCE = 1500;

	protected static final long ENTER_TIME = 4000;

	protected static final int EXPLOSIVE_COUNT = 12;

	protected String mStageModelName = "stage_1";

	protected Object3D mStageObj;

	protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];

	protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];

	protected int mCurrentExplosiveId;

	protected ComEffect mPlayerEffect;
	protected Particle particle;
	protected boolean mbShowDialog_1;

	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		mPlayerEffect = (ComEffect) raceData.playerCar
				.getComponent(Component.ComponentType.EFFECT);
		mStageObj = mBossModel.getExtraObject3d(mStageModelName);

		// Each offset is random around the stage model: x in [-200, 200), y in [-12, 48), z in
		// [-10, 40).
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosivePoses[i] = SimpleVector.create(
					(MathUtils.random() - 0.5f) * 400,
					(MathUtils.random() - 0.2f) * 60,
					(MathUtils.random() - 0.2f) * 50);
			mExplosived[i] = false;
		}
		mbShowDialog_1 = true;
	}

	@Override
	public void onEnter() {
		mCurrentStage = STAGE.ENTERING;
		mCurrentTime = 0;

		mPlayerEffect.showBigItemEffect = 2;

		// The race stays paused through the entry until startRace unpauses it.
		mRaceData.setPaused(true);
		mBossAi.setInAir(false);
	}

	@Override
	public void onUpdate(long delta) {
		if(!mRaceData.mBossStageCameraTime) {
			final SimpleVector tmpVec0 = BossAiBase.msTmpVec_0;
			if (mCurrentStage == STAGE.ENTERING) {
				// The camera system picks this flag up and then sets mBossStageCameraTime, which
				// halts this method until the camera finishes.
				if (mCurrentTime >= 2000	&& !mRaceData.mBossStageCameraStart) {
					mRaceData.mBossStageCameraStart = true;
				}
	
				mCurrentTime += delta;
	
				if (mCurrentTime >= ENTER_TIME) {
					mRaceData.setPaused(true);
					mCurrentStage = STAGE.RUNNING;
	
					mPlayerEffect.showBigItemEffect = 0;
	
					if (mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null) {
						ConversationSystem.getInstance().onDialogFinished(new SimpleEventListener(this) {
							@Override
							public void onTriggered(Object data) {
								startRace();
							}
						});
	
						Message msg = Message.obtain();
						msg.what = 18;
						msg.obj = mStageConversation;
						GameViewManager.getInstance().mHandler.sendMessage(msg);
					} else {
						startRace();
					}
				} else {
					// The offset shrinks linearly to zero; at 1000 ms the boss is translated 1500
					// * 3000 / 4000 = 1125 along z.
					float distance = ENTER_DISTANCE * (ENTER_TIME - mCurrentTime)
							/ ENTER_TIME;
					tmpVec0.set(0, 0, distance);
					mBossModel.translate(tmpVec0);
				}
			} else if (mCurrentStage == STAGE.EXITING) {
				if(particle==null){
					// libGDX random(1) returns 0 or 1, so each side's smoke is chosen half the
					// time; it loops until the explosions end.
					if(MathUtils.random(1)==1)
						particle=ParticleSystem.getInstance().addParticle(mStageObj, "boss_explode_yanwu_right");
					else
						particle=ParticleSystem.getInstance().addParticle(mStageObj, "boss_explode_yanwu_left");
					particle.setLoop(true);
				}
				mCurrentTime += delta;
	
				// Explosion i fires once mCurrentTime reaches i * 500 ms, at most one per update,
				// so the twelfth goes at 5500 ms and the model is hidden on the following update.
				if (mCurrentExplosiveId >= mExplosivePoses.length) {
					mStageObj.setVisibility(false);
	
					mCurrentStage = STAGE.READY_TO_EXIT;
					particle.setLoop(false);
					particle=null;
					mPlayerEffect.showBigItemEffect = 0;
				} else if (!mExplosived[mCurrentExplosiveId]
						&& mCurrentTime >= mCurrentExplosiveId * EXIT_EXPLOSIVE_DURATION) {
					Particle explosive = ParticleSystem.getInstance().addParticle(
							mStageObj, "boss_explode_more");
					explosive.addOffset(mExplosivePoses[mCurrentExplosiveId]);
	
					mExplosived[mCurrentExplosiveId] = true;
					mCurrentExplosiveId++;
	
					Util.randomExploreVoice();
				}
	
			}
			
			super.onUpdate(delta);
		}
	}

	@Override
	public void onExit() {
		mRaceData.setUpdateRaceTime(false);

		mCurrentStage = STAGE.EXITING;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;

		mPlayerEffect.showBigItemEffect = 2;
	}

	@Override
	public void onReset() {
		super.onReset();
		// Detaches a leftover smoke particle so it no longer follows the stage model.
		if(particle!=null){
			particle.setFollow(false);
			particle=null;
		}

		mCurrentStage = STAGE.NONE;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;

		mPlayerEffect.showBigItemEffect = 0;
		if (mStageObj != null)
			mStageObj.setVisibility(true);

		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosived[i] = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Re-enables race time, starts the race through Handler3D, posts message 9 and unpauses; runs
	 * as the dialog callback or directly.
	 */
	protected void startRace() {
		mRaceData.setUpdateRaceTime(true);
		Handler3D.startRace();	
		Message msg = Message.obtain();
		msg.what = 9;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		mRaceData.setPaused(false);
	}

	@Override
	public void onHit() {
		if (mRaceData.mStage == BossFightData.FIGHT_STAGES.BOSS_FIGHT) {
			// About a 5% chance per hit, only in the BOSS_FIGHT stage; libGDX random picks an
			// index from 0 to length - 1 inclusive.
			boolean add = (MathUtils.random(100f) < 5);
			if (add) {
				int pos = MathUtils.random(mExplosivePoses.length - 1);
				Particle explosive = ParticleSystem.getInstance().addParticle(
						mStageObj, "boss_explode_more");
				explosive.addOffset(mExplosivePoses[pos]);
				
				Util.randomExploreVoice();
			}
		}
	}
}
