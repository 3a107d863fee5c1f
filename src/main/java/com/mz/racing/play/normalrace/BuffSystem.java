/*
 * Drives the buff components of the player car and every NPC car as one group. The constructor
 * fetches each car's BUFF component once. After that, reset, update and onFinished pass the same
 * call to the player's buff first and then to each NPC's buff in index order. Quitting the race is
 * handled as a plain reset.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComBuff;

public class BuffSystem extends RaceGameSystem{
	private ComBuff mPlayerBuff;
	private ComBuff[] mNpcBuff;
	
	public BuffSystem(Race race){
		super(race.getGameContext());
		RaceData raceData = race.getRaceData();
		mPlayerBuff = (ComBuff)raceData.playerCar.getComponent(Component.ComponentType.BUFF);
		Debug.assertNotNull(mPlayerBuff);
		WLog.d("init buff system");
		// One slot per NPC, filled from npcCars[i], so npcNum must not exceed the length of
		// npcCars.
		mNpcBuff = new ComBuff[raceData.npcNum];
		for(int i=0; i<mNpcBuff.length; i++){
			mNpcBuff[i] = (ComBuff)raceData.npcCars[i].getComponent(Component.ComponentType.BUFF);
			Debug.assertNotNull(mNpcBuff);
		}
	}
	
	@Override
	public void reset() {
		mPlayerBuff.reset();
		for(int i=0; i<mNpcBuff.length; i++){
			mNpcBuff[i].reset();
		}
	}

	@Override
	public void update(long delta) {
		mPlayerBuff.update(delta);
		for(int i=0; i<mNpcBuff.length; i++){
			mNpcBuff[i].update(delta);
		}
	}


	@Override
	protected void onFinished() {
		mPlayerBuff.onFinished();
		for(int i=0; i<mNpcBuff.length; i++){
			mNpcBuff[i].onFinished();
		}
	}


	@Override
	protected void onQuit() {
		reset();
	}

}
