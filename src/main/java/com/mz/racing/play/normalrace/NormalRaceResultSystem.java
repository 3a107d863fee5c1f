/*
 * Decides when a normal race ends. Each isFinishing call first makes any NPC that has completed
 * totalCircles laps brake, by turning its positive acceleration negative. It then reports the race
 * as finished once the player's lap count equals totalCircles. reset and onFinishing defer to
 * ResultSystem.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.components.ComScore;

public class NormalRaceResultSystem extends ResultSystem {

	private NormalRaceData mRaceData;
	private ComScore[] mNpcScore;
	private ComMove[] mNpcMove;

	public NormalRaceResultSystem(NormalRace race) {
		super(race);
		mRaceData = race.getRaceData();
	
		// The two arrays are parallel to npcCars, one entry per NPC index.
		mNpcScore = new ComScore[mRaceData.npcNum];
		mNpcMove = new ComMove[mRaceData.npcNum];
		
		for(int i=0; i<mRaceData.npcNum; i++){
			mNpcScore[i] = (ComScore)mRaceData.npcCars[i].getComponent(Component.ComponentType.SCORE);
			mNpcMove[i] = (ComMove)mRaceData.npcCars[i].getComponent(Component.ComponentType.MOVE);
		}
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	protected boolean isFinishing(long delta) {
		tryFinishNpc();
		return isPlayerFinish();
	}

	protected boolean isPlayerFinish(){
		// finish once all laps are completed
		return mPlayerScore.getCircle() == mRaceData.totalCircles;
	}

	@Override
	protected void onFinishing() {
		super.onFinishing();
	}
	
	protected boolean tryFinishNpc(){
		boolean ret = false;
		for(int i=0; i<mRaceData.npcNum; i++){
			// Checking for positive acceleration makes the flip happen only once. For example, acc
			// 2.0 becomes -2.0, and later calls skip that NPC.
			if(mNpcMove[i].getAcc() > 0){
				if(mNpcScore[i].getCircle() == mRaceData.totalCircles){
					mNpcMove[i].setAcc(-mNpcMove[i].getAcc());
					ret = true;
				}
			}
		}
		return ret;
	}
}
