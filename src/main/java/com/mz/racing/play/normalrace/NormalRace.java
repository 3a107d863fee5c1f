/*
 * A race that adds a timed player-guide step on top of the base race update. On each update, after
 * the base logic runs, it reads the saved guide progress. At progress 201, once race time reaches
 * SHOW_GUIDE_CONTROL_TIME, it posts message 23 to the game view handler. Past progress 202 it
 * stops checking for the rest of this race.
 */
package com.mz.racing.play.normalrace;

import android.os.Message;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystemFactory;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class NormalRace extends Race {

	/**
	 * The guide times chain by fixed offsets: control 3000, pause 4000, item 5000 and first weapon
	 * 7000.
	 */
	public static final long SHOW_GUIDE_CONTROL_TIME = 3000L;
	public static final long SHOW_GUIDE_PAUSE_TIME = SHOW_GUIDE_CONTROL_TIME
			+ 1000L;
	public static final long SHOW_GUIDE_ITEM_TIME = SHOW_GUIDE_PAUSE_TIME + 1000L;
	public static final long SHOW_GUIDE_WEAPON_FIRST_TIME = SHOW_GUIDE_ITEM_TIME + 2000L;
	
	private boolean mShowPlayerGuide = true;
    
	public NormalRace(RaceData raceData, RaceSystemFactory systemFactory) {
		super(raceData, systemFactory);
	}
	
	@Override
	public NormalRaceData getRaceData(){
		return (NormalRaceData)super.getRaceData();
	}
	
	@Override
	public void update(long delta) {
		super.update(delta);
		updatePlayerGuide(delta);
	}
	
	protected void updatePlayerGuide(long delta) {
		if(!mShowPlayerGuide){
			return;
		}
		final PlayerInfo.Info p = PlayerInfo.getInstance();
		// A message is sent on each call while the progress is still 201 and the time has been
		// reached. Progress 202 neither sends a message nor turns the check off.
		if(p.mGuideProgress == 201 && mRaceContext.getRaceTime() >= SHOW_GUIDE_CONTROL_TIME){
			Message guideMsg = Message.obtain();
    		guideMsg.what = 23;
    		guideMsg.arg1 = 201;
    		GameViewManager.getInstance().mHandler.sendMessage(guideMsg);
		}else if(p.mGuideProgress > 202){
			mShowPlayerGuide = false;
		}
	}

}
