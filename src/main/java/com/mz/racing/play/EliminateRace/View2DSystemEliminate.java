/*
 * Drives the 2D overlay for an elimination race. It redraws a car's mini-map progress only when
 * that car's ranking changes. About every 200 ms it refreshes the time display from the left time
 * that the result system stores in the race context. In the last six seconds of a stage it shows a
 * whole-second countdown. During those seconds it flashes a timeout warning while the player is
 * last among the cars still racing. reset seeds the cached rankings with a starting order and
 * redraws the whole map.
 */
package com.mz.racing.play.EliminateRace;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.View2DSystem;
import com.mz.racing.util.Handler2D;

public class View2DSystemEliminate extends View2DSystem {
	private long mPretime = 0;
	private int currTime = -1;
	private boolean showAni = false;
	private ComEffect mEffect;
	private ComAI[] mComAI;
	/**
	 * Holds the number of active NPCs, counted lazily during the final seconds of a stage; 0 means
	 * not yet counted.
	 */
	private int mRemainNpc = 0;
	private boolean isPlayerLast = false;
	private int playerCurrRanking;
	private int[] npcCurrRanking;
	
	View2DSystemEliminate(NormalRace race) {
		super(race);
		NormalRaceData raceData = race.getRaceData();
        mEffect = (ComEffect)raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
        mComAI = new ComAI[raceData.npcNum];
        GameEntity[] npc = raceData.npcCars;
        
        playerCurrRanking = -1;
        npcCurrRanking =new int[raceData.npcNum];
        
        for (int i = 0; i < raceData.npcNum; i++) {
        	mComAI[i] = (ComAI)npc[i].getComponent(Component.ComponentType.AI);
        	npcCurrRanking[i] = -1;
        }
	}

	@Override
	public void reset() {
		super.reset();
		mPretime = 0;
		currTime = -1;
		showAni = false;
		mRemainNpc = 0;
		
		// Seeds the cached order with NPC i at ranking i+1 and the player last, which initSmallMap
		// then draws.
		playerCurrRanking = mNpcNum + 1;
    	for(int i=0; i<mNpcNum; i++) {
    		npcCurrRanking[i] = i+1;
    	}
    	initSmallMap();
    	
		Handler2D.updateCountDown(-1);
		Handler2D.updateFlashTimeout(false, -1.0F);
	}
	
	@Override
    protected void updateSmallMap() {
		// Maps ranking onto a scale of npcNum + 2 so that even last place stays above zero. With 3
		// NPCs the total is 5, so ranking 1 maps to 0.8 and ranking 4 maps to 0.2.
		float total = mNpcNum + 2;
		
	    if(playerCurrRanking != mPlayerScore.ranking) {
	    	Handler2D.updateProgress((total - mPlayerScore.ranking)/total, -1);
	    	playerCurrRanking = mPlayerScore.ranking;
	    }
	    
	    for(int i=0; i<mNpcNum; i++) {
	    	if(npcCurrRanking[i] != mNpcScores[i].ranking) {
	    		float persent = (total - mNpcScores[i].ranking)/total;
				Handler2D.updateProgress(persent,i);
				npcCurrRanking[i] = mNpcScores[i].ranking;
	    	}
	    }
	}
	
	@Override
    protected void updateTime() {
		// An mPretime of 0 marks the first call after reset, which updates at once. After that,
		// updates happen only once more than 200 ms of wall clock has passed.
		if(mPretime == 0) {
			mPretime = System.currentTimeMillis();
			doUpdateTime();
		} else { 
			long pretime = System.currentTimeMillis() - mPretime;
			if(pretime > 200) {
				mPretime = System.currentTimeMillis();
				doUpdateTime();
			}
		}
	}
	
	private void doUpdateTime() {
		long leftTime = mRaceContext.getRaceLeftTime();
		if(leftTime < 0) return;
		
        if (leftTime < 6000) {
        	Handler2D.updateTime(leftTime, 1);
        	
    		// mRemainNpc is counted from the AI deactivate flags only while it is 0. It is set
    		// back to 0 when the time rises above 6000 ms, so it is recounted once in each stage's
    		// final seconds.
    		if(mRemainNpc == 0) {
            	for(int i=0; i<mComAI.length; i++) {
            		if(!mComAI[i].isDeactivate()) ++mRemainNpc;
            	}
    		}
			
			boolean playerRanksLast = false;
    		if(mPlayerScore.ranking == mRemainNpc + 1) {
    			playerRanksLast = true;
    		}
    		
    		// showAni marks that the warning phase is active, so the else branch clears it exactly
    		// once. isPlayerLast follows the player's last-place state.
    		if(!showAni || isPlayerLast != playerRanksLast) {
    			isPlayerLast = playerRanksLast;
    			showAni = true;
    		}
    		
        } else {
        	if(showAni) {
        		Handler2D.updateFlashTimeout(false, -1.0F);
	            mEffect.showTimeoutWarning = 1;
	            mRemainNpc = 0;
	            showAni = false;
            }
            Handler2D.updateTime(leftTime, 0);
        }

        if (leftTime < 6000) {
            // Integer division gives whole seconds, so 4999 ms shows 4. The countdown is sent only
            // when the second changes.
            int num = (int) (leftTime / 1000);
            if(num != currTime) {
            	Handler2D.updateCountDown(num);
            	currTime = num;
            }
            
            // The flash warning stays on while the player ranks last among the remaining cars and
            // is switched off otherwise.
            if(mPlayerScore.ranking == mRemainNpc + 1) {
	            Handler2D.updateFlashTimeout(true, leftTime);
            }
            else {
	            Handler2D.updateFlashTimeout(false, -1.0F);
            }
        }
	}
	
	private void initSmallMap() {
		float total = mNpcNum + 2;
		
		float persent = (total - playerCurrRanking)/total;
		Handler2D.updateRanking(-1, playerCurrRanking);
		Handler2D.updateProgress(persent, -1);
		
		for(int i=0; i<mNpcNum; i++) {
			Handler2D.showOrHideRank(i, false);
			Handler2D.updateRanking(i,npcCurrRanking[i]);
			Handler2D.updateProgress((total - npcCurrRanking[i])/total, i);
		}
	}
}
