/*
 * Runs the first boss stage as a state machine driven by onEnter, onUpdate, onExit and onReset.
 * Entering pauses the race and moves the boss along z for four seconds, shows a one-time bullet
 * guide, and then either posts the stage conversation and starts the race when it ends or starts
 * it at once. Running sways the boss sideways on a sine wave and sets left, right or idle turning
 * from its x movement. Exiting fires twelve timed explosions at offsets rolled in onInit, then
 * hides every boss part on the final stage.
 */
package com.mz.racing.play.bossfight;

import android.app.Activity;
import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Iterator;
import java.util.Map;

public class PrimaryBoss_Stage1 extends BossStage{
	
	/**
	 * Peak sideways sway of the sine offset while running.
	 */
	protected static final float FREE_TRANS_X = 200f;
	/**
	 * Sway angle speed in radians per second, so one full swing takes about 6.28 seconds.
	 */
	protected static final double FREE_TRANS_X_SPEED = 1.f;
	
	/**
	 * Milliseconds into entering when the bullet guide is shown.
	 */
	protected static final long NEW_PLAYER_GUID_TIME = 2600;
	
	protected static final float ENTER_DISTANCE = 1000.0f;
	protected static final long ENTER_TIME = 4000;
	
	protected static final int EXPLOSIVE_COUNT = 12;
	/**
	 * Explosion k fires once k * 500 ms have passed, so the twelfth (k = 11) waits until 5500 ms.
	 */
	protected static final long EXIT_EXPLOSIVE_DURATION = 500;
	protected String mStageModelName = "tire_1";
	protected double mFreeTransXAngle;
	protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
	protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];

	protected int mCurrentExplosiveId;
	protected float mTotalTransWidth;
	protected float mGap;
	protected float mBossCurrentX;
	protected float mBossLastX;
	protected float mBossWidth;
	/**
	 * Last sway offset; it is applied again every running frame, even while the angle is frozen.
	 */
	protected SimpleVector mTransOffset;
	protected ComEffect mPlayerEffect;
	
	//boss parts, including the main body
	protected Map<String, Object3D> mBossPartsMap;
	
	//stage conversation dialog flag
	protected boolean mbShowDialog_1;
	
	public PrimaryBoss_Stage1() {
		mTransOffset = SimpleVector.create();
		// marks that no previous x position is known yet
		mBossLastX = 9.99E30f;
	}
	
	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		mPlayerEffect = (ComEffect) raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
		
		initPrimaryBossParts();
		
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			// Offsets from the boss: x in [-200, 200), y in [-12, 48), z in [-10, 40), since
			// MathUtils.random() is in [0, 1).
			mExplosivePoses[i] = SimpleVector.create((MathUtils.random() - 0.5f)*400.0f, (MathUtils.random() - 0.2f) * 60.0f, (MathUtils.random() - 0.2f) * 50.0f);
			mExplosived[i] = false;
		}
		
		mTotalTransWidth = 550.0f - mBossWidth;
		mGap = mTotalTransWidth / 2.0f;
		mBossWidth = mBossModel.widthX;
		
		mbShowDialog_1 = true;
	}

	@Override
	public void onEnter() {
		mCurrentStage = STAGE.ENTERING;
		mCurrentTime = 0;
		mPlayerEffect.showBigItemEffect = 2;
		mRaceData.setPaused(true);
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
	}
	
	@Override
	public void onUpdate(long delta) {
		
		// While this flag is set the whole update returns early, including the stage timers and
		// super.onUpdate.
		if(mRaceData.mBossStageCameraTime)
			return;
		
		// Once 2000 ms have passed, the camera start flag is raised.
		if(mCurrentTime >= 2000 && !mRaceData.mBossStageCameraStart)
		{
			mRaceData.mBossStageCameraStart = true;
		}
		
		float deltaInSecond = delta * 0.001f;
		SimpleVector tmpVec_0 = BossAiBase.msTmpVec_0;
		if (mCurrentStage == STAGE.ENTERING) {
			// entering
			mCurrentTime += delta;
			// The guide flag is cleared before the guide is shown and saved, so it shows only
			// once.
			if (mCurrentTime >= NEW_PLAYER_GUID_TIME && PlayerInfo.getInstance().mGuidBossBullet) {
				final Activity raceActivity = GameInterface.getInstance().getRaceActivity();
				PlayerInfo.getInstance().mGuidBossBullet = false;
				guidPlayerBullet();
				if (raceActivity != null)
					Init.save(raceActivity);
			}
			if (mCurrentTime >= ENTER_TIME) {
				mPlayerEffect.showBigItemEffect = 0;
				mCurrentStage = STAGE.RUNNING;
				
				
				// With the dialog the race starts from the conversation callback; without it the
				// race starts at once.
				if(mShowBossfightDialog && mbShowDialog_1 && mStageConversation!= null)
				{
					ConversationSystem.getInstance().onDialogFinished(new SimpleEventListener(this)
					{
						@Override
						public void onTriggered(Object data)
						{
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
					startRace();					
				}
			} else {
				// The z step shrinks linearly: at 1000 ms it is 1000 * 3000 / 4000 = 750, and it
				// nears 0 as the time nears 4000 ms.
				tmpVec_0.set(0, 0, ENTER_DISTANCE * (ENTER_TIME - mCurrentTime) / (float)ENTER_TIME);
				mBossModel.translate(tmpVec_0);
			}
		} else if (mCurrentStage == STAGE.RUNNING) {
			// While a skill runs or the race is paused the angle stops, so the last offset keeps
			// being applied unchanged.
			if (!isUsingSkill() && !mRaceData.isPaused()) {
				final double PI_2 = (double)Math.PI * 2.0;
				mFreeTransXAngle += FREE_TRANS_X_SPEED * (double)deltaInSecond;
				// Wraps the angle back by 2π so it stays bounded.
				if (mFreeTransXAngle > PI_2)
					mFreeTransXAngle -= 2 * Math.PI;
				// x offset = sin(angle) * 200, e.g. an angle of π/2 gives 200.
				mTransOffset.set((float) (Math.sin(mFreeTransXAngle) * FREE_TRANS_X), 0, 0);
			}
			mBossModel.translate(mTransOffset);
			
			//set boss turn state
			setBossTurnState();
		} else if (mCurrentStage == STAGE.EXITING) {
			mCurrentTime += delta;
			
			// All twelve have fired: the boss is hidden only if this is the final stage, then the
			// stage waits to exit.
			if (mCurrentExplosiveId >= mExplosivePoses.length) {
				
				if(mBossAi.mCurrentStage.isFinalStage())
				{
					setPrimaryBossVisiable(false);
				}
				
				mCurrentStage = STAGE.READY_TO_EXIT;
				mPlayerEffect.showBigItemEffect = 0;
			} else {
				// At most one explosion per update; explosion 3 waits until 1500 ms.
				if (!mExplosived[mCurrentExplosiveId] && mCurrentTime >= (mCurrentExplosiveId ) * EXIT_EXPLOSIVE_DURATION) {
					Particle particle = ParticleSystem.getInstance().addParticle(mBossModel.getObject3d(), "boss_explode_more");
					particle.addOffset(mExplosivePoses[mCurrentExplosiveId]);
					mExplosived[mCurrentExplosiveId] = true;
					mCurrentExplosiveId++;
					Util.randomExploreVoice();
				}
			}
		}
		super.onUpdate(delta);
	}
	
	private void guidPlayerBullet() {
		Message msg = Message.obtain();
		msg.what = 100;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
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
		mCurrentStage = STAGE.NONE;
		mCurrentTime = 0;
		mCurrentExplosiveId = 0;
		mPlayerEffect.showBigItemEffect = 0;
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosived[i] = false;
		}
		mTransOffset.set(0, 0, 0);
		mFreeTransXAngle = 0;
		setPrimaryBossVisiable(true);
	}
	
	/**
	 * Turn state comes from the change in x since the last call, with a dead zone of ±0.000001;
	 * the first call only stores x.
	 */
	protected void setBossTurnState()
	{
		mBossCurrentX = mBossModel.position(Util.msGlobalVec_0).x;

		if(mBossLastX != 9.99E30f)
		{
            if((mBossCurrentX -  mBossLastX) > 0.000001f)
            {
            	mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ERIGHT;
            }
            else if((mBossCurrentX -  mBossLastX) < -0.000001f)
            {
            	mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ELEFT;
            }
            else
            {
            	mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
            }
		}
		mBossLastX = mBossCurrentX;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	protected void initPrimaryBossParts()
	{
		mBossPartsMap = mBossModel.getExtraObject3ds();

		Object3D primaryBoss = mBossModel.getObject3d();
		// Adding the body to the extra-object map lets visibility changes reach it too; with no
		// map, nothing is added and nothing is hidden later.
		if(mBossPartsMap != null)
			mBossPartsMap.put("mainPart", primaryBoss);
	}
	
	protected void setPrimaryBossVisiable(boolean vis)
	{
		if(mBossPartsMap != null)
		{
			Iterator<Map.Entry<String, Object3D>> iter = mBossPartsMap.entrySet().iterator(); 

			while (iter.hasNext()) 
			{
			    Map.Entry<String, Object3D> entry =  iter.next();  
			    if(entry.getValue() != null)
			    	entry.getValue().setVisibility(vis);
			}
		}
	}

	/**
	 * Used by both the dialog callback and the no-dialog path: starts the race, resumes race time,
	 * posts message 9 to the view handler and unpauses.
	 */
	protected void startRace()
	{
		Handler3D.startRace();

		mRaceData.setUpdateRaceTime(true);
		final Message msg = Message.obtain();
		msg.what = 9;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		mRaceData.setPaused(false);
	}
	
	@Override
	public void onHit() {
		
		// About a 5% chance per hit; pos is drawn from 0 to 11, since MathUtils.random(int)
		// includes its bound.
		boolean bHitted = MathUtils.random(100.0f) < 5.0f;
		if ( bHitted ) {
			final int pos = MathUtils.random(mExplosivePoses.length - 1);
			Particle particle = ParticleSystem.getInstance().addParticle(mBossModel.getObject3d(), "boss_explode_more");
			particle.addOffset(mExplosivePoses[pos]);
			Util.randomExploreVoice();
		}
	}
}
