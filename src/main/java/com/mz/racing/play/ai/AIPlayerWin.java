/*
 * Stops the NPC cheating once the player's lap count rises above zero, calling
 * resumeAllNpcToNormal once, then on each udpate eases the race leader while the player ranks
 * third to seventh. onReset re-enables cheating.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComScore;

public class AIPlayerWin{
	private ComMove[] mMoves;
	//player's score
	private ComScore mPlayerScore;
	//npc scores
	private ComScore mNpcScores[];
	private int mNpcNum;
	
	private boolean disableCheating;
	
	private AICheating mAICheating;
	
	public AIPlayerWin(final GameEntity npc[], final GameEntity player, final AICheating theAiController){
		mAICheating = theAiController;
		mNpcNum = npc.length;
		mNpcScores = new ComScore[mNpcNum];
		mMoves = new ComMove[mNpcNum];
		for(int i=0; i<mNpcNum; ++i){
			mNpcScores[i] = (ComScore) npc[i].getComponent(Component.ComponentType.SCORE);
			mMoves[i] = (ComMove) npc[i].getComponent(Component.ComponentType.MOVE);
		}
		mPlayerScore = (ComScore) player.getComponent(Component.ComponentType.SCORE);
	}
	
	public boolean enableCheating(){
		return !disableCheating;
	}
	
	public void onReset(){
		disableCheating = false;
	}
	
	public void udpate(long delta){
		if(!disableCheating){
			if(mPlayerScore.getCircle() > 0){
				mAICheating.resumeAllNpcToNormal();
				disableCheating = true;
			}
		}
		
		if(disableCheating){
			letPlayerWin(delta);
		}
	}

	/**
	 * The break inside the loop only leaves the loop, so just the first NPC ranked 1 is slowed.
	 */
	private void letPlayerWin(long delta) {
		switch(mPlayerScore.ranking){
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:{
			//to provide a cozy enviorment for palyer,sigh :)
			for(int i=0; i<mNpcNum; ++i){
				if(mNpcScores[i].ranking == 1){
					// Max speed drops by 0.1 per ms, 1.6 for a 16 ms frame, and is pinned at 200
					// once at or below it.
					if(mMoves[i].getMaxSpeed() > 200.0f){
						mMoves[i].setMaxSpeed(mMoves[i].getMaxSpeed() - 0.1f * delta);
					}
					else{
						mMoves[i].setMaxSpeed(200.0f);
					}
					break;
				}
			}
		}break;
		}
	}
}
