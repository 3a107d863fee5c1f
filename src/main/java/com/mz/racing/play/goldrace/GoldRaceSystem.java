/*
 * Controls the start, big-car activation and reset of a gold race. On the first update after the
 * game view is ready, it either shows the pregame dialog and waits for its finish callback, or
 * starts at once. startGame marks the race started, unpauses, notifies the 2D view and starts the
 * player's gun. Once started, update accumulates time and turns the big car's AI on only after 30%
 * of env.raceTime. reset returns the entities and flags to the pre-start state.
 */
package com.mz.racing.play.goldrace;

import android.os.Message;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

/**
 * 黄金赛的开局、大车启动和复位控制
 *
 */
public class GoldRaceSystem extends RaceGameSystem {
	
	protected static final long BIGCAR_START_TIME = 6000;
	
	protected boolean mbStarted;
	protected boolean mbPregameDialogShown = false;
	/**
	 * Counts up from zero by deltaTime once the race has started; reset sets it back to 0.
	 */
	protected long mBigcarStartCountdown = 0;
	protected GoldRaceAiBase mBigcarAi;
	protected ComEffect mPlayerEffect;
	
	protected GoldRaceData mRaceData;
	
	/**
	 * Building this system spends one golden race ticket if the player has any and clears the
	 * first-gold-race flag.
	 */
	public GoldRaceSystem(Race race) {
		super(race.getGameContext());
		mRaceData = (GoldRaceData)race.getRaceData();
		
		//使用门票
		if (GameInterface.getItemNumber(EItemType.EGOLDEN_RACE_TICKET)>0){
			GameInterface.addItemNumber(EItemType.EGOLDEN_RACE_TICKET, -1, 0);
		}
		
		if(PlayerInfo.getInstance().mIsFirstGoldRace) {
			PlayerInfo.getInstance().mIsFirstGoldRace = false;
		}
	}

	@Override
	protected boolean canUpdate(Race.State raceState) {
		return true;
	}
	
	@Override
	protected void onFinished() {
		
	}
	
	@Override
	public void update(long deltaTime) {
		// Runs until the race has started or the dialog has been requested; setting
		// mbPregameDialogShown stops the dialog being posted again while the callback is pending.
		if (GameViewManager.isOk() && !mbStarted && !mbPregameDialogShown) {
			this.mBigcarAi = (GoldRaceAiBase) mRaceData.bigCar.getComponent(Component.ComponentType.AI);
			mPlayerEffect = (ComEffect) mRaceData.playerCar.getComponent(Component.ComponentType.EFFECT);
			
			mBigcarAi.setStartPlay(false);
			
			Handler3D.preStartRace();
			
			// The dialog is shown only when the conversation check passes and env.pregameDialog is
			// non-empty; otherwise the game starts within this same update.
			if((Util.checkShowConversation() && !mbPregameDialogShown 
					&& mRaceData.env.pregameDialog!=null
					&& !mRaceData.env.pregameDialog.equals(""))) {
				ConversationSystem.getInstance().onDialogFinished(new SimpleEventListener(this) {
					@Override
					public void onTriggered(Object data) {
						((GoldRaceSystem)mOwner).startGame();
					}});
				
				// Message code 18 carries the dialog text to the 2D view's handler.
				Message msg = Message.obtain();
				msg.what = 18;
				msg.obj = mRaceData.env.pregameDialog;
				GameViewManager.getInstance().mHandler.sendMessage(msg);
				
				mbPregameDialogShown = true;
			}else{
				startGame();
			}
		}
		if(mbStarted) {
			// With a raceTime of 40000, the count must exceed 12000 before the big car starts;
			// until then setStartPlay(false) is applied on every update.
			if(mBigcarStartCountdown > mRaceData.env.raceTime  * (0.3)) {
				if(!mBigcarAi.getIsStartPlay())
					mBigcarAi.setStartPlay(true);
			}else{
				mBigcarAi.setStartPlay(false);
			}
			mBigcarStartCountdown += deltaTime;
		}
	}
	
	@Override
	public void reset() {
		//将所有player,boss复位
		mRaceData.bigCar.onReset();
		
		// The big car, the player and each non-null civilian are reset, then the start flags are
		// cleared so the next update runs the start sequence again.
		mRaceData.playerCar.onReset();
		
		if (mRaceData.getCivilians() != null) {
			for(GameEntity civilian : mRaceData.getCivilians()) {
				if (civilian != null) {
					civilian.onReset();
				}
			}
		}
		
		mbStarted = false;
		mbPregameDialogShown = false;
		
		if (mPlayerEffect != null)
			mPlayerEffect.showBigItemEffect = 0;
		mBigcarStartCountdown = 0;
	}

	@Override
	public void onDestroy() {
		ConversationSystem.getInstance().onDestroy();
	}
	
	/**
	 * Sends message code 8 when pausing and 9 when resuming, then stores the flag in the race
	 * data.
	 */
	public void pause(boolean b) {
		Message msg = Message.obtain();
		if (b) {
			msg.what = 8;
		} else {
			msg.what = 9;
		}
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		mRaceData.setPaused(b);
	}
	
	protected void startGame() {
		mbStarted = true;
		Handler3D.startRace();
		mRaceData.setPaused(false);
		Message msg;
		
		//黄金赛 主界面进入界面
		msg = Message.obtain();
		// Code 19 with arg1 1 is sent first, then the same code 9 that pause uses for resuming.
		msg.what = 19;
		msg.arg1 = 1;
		GameViewManager.getInstance().mHandler.sendMessage(msg);

		//开始游戏
		msg = Message.obtain();
		msg.what = 9;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		
		//开枪
		startShoot();
	}
	
	protected void startShoot() {
		GameEntity player = mRaceData.playerCar;
		MachineGun gun = (MachineGun) player.getComponent(Component.ComponentType.GUN);
		if (gun != null) {
			gun.startShoot();
		}
	}
}
