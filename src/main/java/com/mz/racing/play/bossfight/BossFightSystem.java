/*
 * Runs the boss-fight round each frame. Once the game view is ready, a one-time entry block plays
 * music, caches the boss AI and player effect, holds the boss AI idle and calls the pre-start
 * hook. It then either posts the pregame dialog and waits for it to close before calling
 * startGame, or calls startGame at once. While started, the free-fight stage hands over to the
 * boss-fight stage and enables the boss AI, either on the first frame when no civilians are loaded
 * or when the 35000 countdown drops below zero. It also grants energy points over unpaused time,
 * and reset re-arms the entry block.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.main.ActivityShare;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class BossFightSystem extends RaceGameSystem {

	/**
	 * Set by the constructor and cleared in onDestroy, so getInstance returns null before
	 * construction and after destroy.
	 */
	protected static BossFightSystem msInstance;

	protected ComEffect mPlayerEffect;

	protected BossFightData mRaceData;

	protected boolean mbStarted;

	/**
	 * Guards the entry block so it runs once per reset, even during the frames where mbStarted
	 * stays false while the pregame dialog is open.
	 */
	protected boolean mbEnterMark;
	protected boolean mbPregameDialogShown;

	
	protected long mFreeFightCountdown=0;
	protected static final long FREE_FIGHT_DURATION = 35000;
	
	protected boolean mShowPlayerGuide=false;
	protected static final long SHOW_GUIDE_PAUSE_TIME = 3000; 
	protected static final long SHOW_GUIDE_CONTROL_TIME = 1000; 
	protected long mShowGuideTime;
	
	
	protected BossAiBase mBossAi;
	
	protected final long ENEGY_POINT_TIME=5000;
	protected long mDuringTime =0;
	
	public BossFightSystem(Race race) {
		super(race.getGameContext());
		mRaceData = (BossFightData) race.getRaceData();
		msInstance = this;
	}

	public static BossFightSystem getInstance() {
		return msInstance;
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		return true;
	}

	
	@Override
	public void update(long timeElapsed) {
		
		if (GameViewManager.isOk()) {
			if (!mbStarted) {
				if (!mbEnterMark) {

					mbEnterMark = true;

					ActivityShare.playBGMusic3D();

					mBossAi=(BossAiBase) mRaceData.bossCar.getComponent(Component.ComponentType.AI);
					mPlayerEffect = (ComEffect) mRaceData.playerCar.getComponent(Component.ComponentType.EFFECT);
					// The boss stays inactive until the free-fight stage ends in update.
					mBossAi.setSartPlay(false);
					Handler3D.preStartRace();

					// The dialog is used only when conversations are enabled, it has not been
					// shown since reset, and its text is non-null and non-empty; otherwise the
					// game starts in the same frame.
					if(Util.checkShowConversation()&&!mbPregameDialogShown && mRaceData.env.pregameDialog!=null && !mRaceData.env.pregameDialog.equals("")){
						// startGame is deferred until the conversation system reports the dialog
						// finished.
						ConversationSystem.getInstance().onDialogFinished(new SimpleEventListener(BossFightSystem.this) { //pregame conversation
							@Override
							public void onTriggered(Object data) {
								BossFightSystem owner = (BossFightSystem)super.mOwner;
								startGame();
								mShowPlayerGuide=true;//show player guide
								
							}
						});
						Message msg = Message.obtain();
						msg.what = 18;
						msg.obj = mRaceData.env.pregameDialog;
						GameViewManager.getInstance().mHandler.sendMessage(msg);
						
						mbPregameDialogShown = true;
					}else{
						startGame();
						mShowPlayerGuide=true;//show player guide
					}

				}
			}
		}
			
		// Called every frame, even before the view is ready; this class does nothing here and
		// leaves it to subclasses.
		updatePlayerGuide(timeElapsed);

		if (mbStarted) {
		
			
				// Example: 16 ms frames take the 35000 countdown below zero after 2188 frames.
				// Once the stage becomes BOSS_FIGHT this branch stops, so the countdown is no
				// longer decremented.
				if(mRaceData.getCurrentStage() == BossFightData.FIGHT_STAGES.FREE_FIGHT){
						mFreeFightCountdown -= timeElapsed;
						if(!mRaceData.mLoadCivilian){
							mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.BOSS_FIGHT);
							mBossAi.setSartPlay(true);
						}else if(mFreeFightCountdown<0){
							mFreeFightCountdown = 0;
							mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.BOSS_FIGHT);
							mBossAi.setSartPlay(true);
						}
				}

			// Energy is gained only when the skill system holds exactly three skills.
			if(!mRaceData.isPaused()){//游戏暂停时不加技能点
				if(CharacterSkillSystem.getInstance().getSkillSize()==3)
					typeToEnergyPoint(timeElapsed);
			}
		}
		
	}



	@Override
	public void reset() {

		// NPC and civilian arrays and their entries may be null, so each is checked before
		// onReset.
		mRaceData.bossCar.onReset();
		mRaceData.playerCar.onReset();
		if(mRaceData.npcCars!=null){
			for (GameEntity en : mRaceData.npcCars) {
				if(en!=null){
					en.onReset();
				}
			}
		}
		if(mRaceData.getCivilians()!=null){
			for (GameEntity civilian : mRaceData.getCivilians()) {
				if(civilian!=null){
					civilian.onReset();
				}
			}
		}
		// Clearing these three flags lets the next update that sees a ready view run the entry
		// block and pregame dialog again.
		mbStarted = false;

		mbEnterMark = false;
		mbPregameDialogShown = false;
		
		if(mPlayerEffect!=null)
			mPlayerEffect.showBigItemEffect = 0;
		

		mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.FREE_FIGHT);
		// Restores the free-fight countdown together with the FREE_FIGHT stage.
		mFreeFightCountdown = FREE_FIGHT_DURATION;


		mRaceData.mBossStageCameraStart=false;
		mRaceData.mBossStageCameraTime = false;


	}
	
	protected void updatePlayerGuide(long timeElapsed) {
	}
	
	@Override
	public void onDestroy() {
		// Race-data camera flags and the static instance are cleared before the superclass
		// teardown runs.
		ConversationSystem.getInstance().onDestroy();
		mRaceData.mBossStageCameraStart = false;
		mRaceData.mBossStageCameraTime = false;
		msInstance = null;
		super.onDestroy();
	}
	

	/**
	 * Posts message 8 to pause or 9 to resume on the view handler, then stores the flag that
	 * update reads to stop energy gain.
	 */
	public void pause(boolean pause) {
		Message msg = Message.obtain();
		if (pause) {
			msg.what = 8;

		} else {
			msg.what = 9;
		}
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		mRaceData.setPaused(pause);
	}
	
	/**
	 * Starts the round. It sets the started flag and the FREE_FIGHT stage, unpauses, posts
	 * messages 19 (arg1 1) and 9, and restarts the countdown from this moment rather than from
	 * reset.
	 */
	protected void startGame(){
		mbStarted = true;
		mRaceData.setCurrentStage(BossFightData.FIGHT_STAGES.FREE_FIGHT);
		Handler3D.startRace();
		mRaceData.setPaused(false);
		
		Message msg = Message.obtain();
		msg.what = 19;
		msg.arg1 = 1;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		
		msg = Message.obtain();
		msg.what = 9;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		
		// Message 33 is posted only when both first-boss-challenge flags are false.
		if (!PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS
				&& !GameInterface.getInstance().isFirstChallgeBoss()) {
			msg = Message.obtain();
			msg.what = 33;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
		}
		
		mFreeFightCountdown = FREE_FIGHT_DURATION;
		startShoot();
	}
	
	/**
	 * Starts the gun of the player and of each NPC car that has a GUN component.
	 */
	protected void startShoot(){
		GameEntity player = mRaceData.playerCar;
		MachineGun gun = (MachineGun) player.getComponent(Component.ComponentType.GUN);
		if(gun!=null)
			gun.startShoot();
		
		GameEntity[] npc = mRaceData.npcCars;
		if(npc!=null){
			for (int i = 0; i < npc.length; i++) {
				
				MachineGun npcGun = (MachineGun) npc[i].getComponent(Component.ComponentType.GUN);
				if(npcGun!=null)
					npcGun.startShoot();
				
			}
		}
	}
	/**
	 * Example: with 16 ms frames the total reaches 5008 on the 313th call, one point is added and
	 * the 8 ms leftover is dropped by resetting to zero.
	 */
	protected void typeToEnergyPoint(long timeElapsed){
		mDuringTime +=timeElapsed;
		if(mDuringTime>=ENEGY_POINT_TIME){
			mDuringTime =0;
			CharacterSkillSystem.getInstance().addEnergyPoint(1);
		}
	}
	
}
