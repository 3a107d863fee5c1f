/*
 * Builds and drives the NPC AI for a normal race. The constructor splits NPC indices between a
 * NormalRuleSystem and an AIAttack, and makes the cheating and player-win helpers only when NPCs
 * exist, while AIRacerMoving is always made. Each update runs rules first, then cheating if the
 * player-win helper allows it, then attacks, and moves the cars last. Reset, destroy, start and
 * pre-start go to whichever helpers exist.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.NormalRuleSystem;

public class AISystem extends RaceGameSystem{
	/**
	 * How many NPCs, taken from the end of the array, go to the rule system once there are more
	 * NPCs than this.
	 */
	private static final int NUM_SPECIAL_AI = 6;
	private AIRacerMoving mAIMoving;
	private AIAttack mAIAttack;
	private AICheating mAICheating;
	private AIPlayerWin mAIPlayerWin;
	private int[] mSpecialNpcsIdx;
	private int[] mNormalNpcsIdx;
	private NormalRuleSystem mRuleSystem;

	public AISystem(final NormalRace race) {
		super(race.getGameContext());
		final NormalRaceData raceData = race.getRaceData();
		GameEntity[] npc = raceData.npcCars;
		mAIMoving = new AIRacerMoving(npc);
		// Example with 8 NPCs: indices 0 and 1 are normal and go to AIAttack, and 2 to 7 are
		// special; index i goes to slot i+6-8, so index 2 lands in slot 0.
		if(raceData.npcCars.length > NUM_SPECIAL_AI){
			mSpecialNpcsIdx = new int[NUM_SPECIAL_AI];
			mNormalNpcsIdx = new int[raceData.npcCars.length-NUM_SPECIAL_AI];
			for(int i=0;i<raceData.npcCars.length;i++){
				if(i >= raceData.npcCars.length-NUM_SPECIAL_AI){
					mSpecialNpcsIdx[i+NUM_SPECIAL_AI-raceData.npcCars.length] = i;
				}else{
					mNormalNpcsIdx[i] = i;
				}
			}
			mRuleSystem = new NormalRuleSystem(this,race,mSpecialNpcsIdx);
			mRuleSystem.onCreate();
			
			mAIAttack = new AIAttack(race,mNormalNpcsIdx);
		}else if(raceData.npcCars.length > 0){
			mSpecialNpcsIdx = new int[raceData.npcCars.length];
			mNormalNpcsIdx = null;
			for(int i=0;i<raceData.npcCars.length;i++){
				mSpecialNpcsIdx[i] = i;
			}
			mRuleSystem = new NormalRuleSystem(this,race,mSpecialNpcsIdx);
			mRuleSystem.onCreate();
			
			mAIAttack = null;
		}
		if(raceData.npcCars.length > 0){
			mAICheating = new AICheating(npc,raceData.playerCar);
			mAIPlayerWin = new AIPlayerWin(npc,raceData.playerCar,mAICheating);
		}
	}
	
	public AIRacerMoving getMoving(){
		return mAIMoving;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if(mAICheating != null){
			mAICheating.onDestroy();
		}
		if(mRuleSystem != null){
			mRuleSystem.onDestroy();
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		if(mAICheating != null){
			mAICheating.onReset();
		}
		if(mAIMoving != null){
			mAIMoving.onReset();
		}
		if(mAIPlayerWin != null){
			mAIPlayerWin.onReset();
		}
		if(mAIAttack != null){
			mAIAttack.onReset();
		}
		if(mRuleSystem != null){
			mRuleSystem.reset();
		}
	}

	@Override
	public void update(long delta) {
		if(mRuleSystem != null){
			mRuleSystem.update(delta);
		}
		if(mAIPlayerWin != null && mAIPlayerWin.enableCheating()){
			mAICheating.update(delta);
		}
		if(mAIAttack != null){
			mAIAttack.update(delta);
		}
		if(mAIMoving != null){
			mAIMoving.update(delta);
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Pre-start, the race proper and finishing are the only states in which update runs.
		return (state==Race.State.START|| state==Race.State.FINISHING || state==Race.State.PRESTART);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mAIMoving.onStart();
		if(mRuleSystem != null){
			mRuleSystem.onStart();
		}
	}
	
	@Override
	protected void onPreStart() {
		super.onPreStart();
		mAIMoving.onPreStart();
		if(mRuleSystem != null){
			mRuleSystem.onPreStart();
		}
	}

}
