/*
 * Runs an elimination race as a series of timed stages. Each frame adds the delta to a stage
 * clock. When a stage ends, the last-ranked active NPC is removed, and the race ends instead if
 * the player is in last place or the final stage runs out. Each NPC's AI, 3D object and score are
 * cached in parallel arrays indexed like npcCars. The remaining stage time is published to the
 * race context, where View2DSystemEliminate reads it. reset shows and reactivates every NPC and
 * rewinds the stage index.
 */
package com.mz.racing.play.EliminateRace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.ResultSystem;
import com.mz.racing.util.Handler2D;
import com.threed.jpct.Object3D;

public class EliminateResultSystem extends ResultSystem {
	private long mTime;
	private final int mNpcNum;
	private ComAI[] mComAI;
	private Object3D[] mNpcObject3d;
	private ComScore[] mNpcScore;
	private ComEffect mEffect;
	private long[] mTimeIntervals;
	private boolean mIsFinishing;
	private int currInterval;
	private RaceContext mRaceContext;
	
	/**
	 * Counts the NPCs still racing, so last place overall is mRemainNpc + 1.
	 */
	private int mRemainNpc;

	EliminateResultSystem(NormalRace race) {
		super(race);	
		NormalRaceData raceData = (NormalRaceData) race.getRaceData();
		mNpcNum = raceData.npcNum;
		mRemainNpc = mNpcNum;
		mComAI = new ComAI[mNpcNum];
		mNpcObject3d = new Object3D[mNpcNum];
		mNpcScore = new ComScore[mNpcNum];
		mEffect = (ComEffect) raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
        GameEntity npc;
        for(int i=0; i < mNpcNum; i++) {
            npc = raceData.npcCars[i];
            mComAI[i] = (ComAI) npc.getComponent(Component.ComponentType.AI);
            Debug.assertNotNull(mComAI[i]);
            WLog.d("get npc obj: " + i);
            ComModel3D model3d = (ComModel3D)npc.getComponent(Component.ComponentType.MODEL3D);
            mNpcObject3d[i] = model3d.getObject3d();
            mNpcScore[i] = (ComScore) npc.getComponent(Component.ComponentType.SCORE);
        }    
        mTimeIntervals = ((EliminateRaceData)race.getRaceData()).intervals;
        mRaceContext = race.getRaceContext();
	}
	
	@Override
	public void reset() {
		super.reset();
		mRemainNpc = mNpcNum;
		for(int i=0; i<mNpcNum; i++) {
			mNpcObject3d[i].setVisibility(true);
			mComAI[i].setDeactivate(false);
		}
		Handler2D.updateRankingTotal(mRemainNpc + 1);
		
		mTime = 0;
		currInterval = 0;
		
		mRaceContext.clearRaceLeftTime();
		
		mIsFinishing = false;
	}
	
	@Override
	protected boolean isFinishing(long delta) {
		mTime += delta;
		// Every stage but the last eliminates one car when it ends, and the last stage ends the
		// race. With intervals {30000, 20000}, stage 1 starts after 30000 ms and drops the worst
		// NPC, and 20000 ms later timeOut sets mIsFinishing.
		if(mTime >= mTimeIntervals[currInterval]) {
			mTime = 0;
			if(currInterval < (mTimeIntervals.length - 1)) {
				++currInterval;
				eliminateLast();
			} else {
				timeOut();
			}
		}
		
		// Both the context and its task info get the remaining stage time, clamped at zero.
		long leftTime = mTimeIntervals[currInterval] - mTime;
		mRaceContext.setRaceLeftTime(leftTime >= 0 ? leftTime : 0);
		mRaceContext.mTaskInfo.mRaceLeftTime = leftTime < 0 ? 0 : leftTime;
		return mIsFinishing;
	}
	
	private void eliminateLast() {
		// If the player holds last place among the remaining cars, the player is the one
		// eliminated and the race ends.
		if(mPlayerScore.ranking == mRemainNpc + 1) {
			timeOut();
			return;
		}
		
		// Finds the highest ranking number among active NPCs, and a tie keeps the lower index.
		// maxRanking stays 0 only when no NPC is active, and then nothing is eliminated.
		int maxRanking = 0;
		int lastNpc = 0;
		for(int i=0; i<mNpcNum; i++) {
			if(mComAI[i].isDeactivate()) continue;
			if(mNpcScore[i].ranking > maxRanking) {
				maxRanking = mNpcScore[i].ranking;
				lastNpc = i;
			}
		}
		
		if(maxRanking > 0) {
			Object3D obj = mNpcObject3d[lastNpc];
			obj.setVisibility(false);
	    	// The eliminated car is hidden and moved 500 units down. Its AI is then deactivated so
	    	// later scans skip it.
	    	obj.translate(0, -500, 0);
	    	
	    	Handler2D.updateCountDown(-1);
			Handler2D.updateEliminated(mRemainNpc + 1);
			Handler2D.showOrHideRank(lastNpc, true);
			
			mComAI[lastNpc].setDeactivate(true);
			
			--mRemainNpc;
			Handler2D.updateRankingTotal(mRemainNpc + 1);
		}
	}
	
	/**
	 * Ends the race by clearing the countdown, showing zero time and setting the flag that
	 * isFinishing returns.
	 */
	private void timeOut() {
	    Handler2D.updateCountDown(-1);
	    mEffect.showTimeoutWarning = 1;
	    Handler2D.updateTime(0, 0);
	    mIsFinishing = true;
	}
	
	
}
