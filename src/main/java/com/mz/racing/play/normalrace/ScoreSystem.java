/*
 * Each frame, reads the 3D positions of the player and every NPC and lets each car's ComScore
 * update circles and score from the waypoints. It then ranks all cars by score and writes the rank
 * back into each ComScore. update keeps this order because scores need fresh positions and
 * circles, and rankings need scores. Internally the player is car number mTotalCars and the NPCs
 * are cars 1 to mNpcNum.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.components.ComScore;
import com.threed.jpct.SimpleVector;

public class ScoreSystem extends RaceGameSystem {
	
	private static final float MIN_FLY_TIME = 0;
	
	private int mNpcNum;
	private int mTotalCars;
	
	private NormalRaceData mRaceData;
    private ComModel3D mPlayerModel;
	private ComScore mPlayerScore;
	private ComScore[] mNpcScores;
	private ComModel3D[] mNpcModels;
	
	private WayPoint[] mWayPoints;
	private SimpleVector[] mNpcPos;
	/**
	 * Reused vectors that position() fills each frame, so update allocates nothing.
	 */
	private SimpleVector mPlayerPos = SimpleVector.create();
	private float CurrentTime;

	private boolean isFlyLast = false;
	private boolean isFlyCurrent = false;
	
	//SORT
	private int[] mRankings;
	
	private float[] mScores;
	
	public ScoreSystem(NormalRace race) {
		super(race.getGameContext());
		
		mRaceData = race.getRaceData();
		Debug.assertNotNull(mRaceData);
		
		mNpcNum = mRaceData.npcNum;
		mTotalCars = mNpcNum + 1;
		
		mWayPoints = race.getRaceData().getWayPoints();
		
		mPlayerScore = (ComScore) mRaceData.playerCar
				.getComponent(Component.ComponentType.SCORE);
		mPlayerScore.init(mRaceData.totalCircles);
		// The player starts ranked last until the first calcRanking runs.
		mPlayerScore.ranking = mTotalCars;
		mPlayerModel = (ComModel3D) mRaceData.playerCar
		        .getComponent(Component.ComponentType.MODEL3D);
		
		mNpcModels = new ComModel3D[mNpcNum];
		mNpcScores = new ComScore[mNpcNum];
		mNpcPos = new SimpleVector[mNpcNum];
		for(int i=0;i<mNpcNum;i++){
			mNpcScores[i] = (ComScore) mRaceData.npcCars[i]
					.getComponent(Component.ComponentType.SCORE);
			mNpcModels[i] = (ComModel3D) mRaceData.npcCars[i]
			        .getComponent(Component.ComponentType.MODEL3D);
			mNpcScores[i].init(mRaceData.totalCircles);
			mNpcPos[i] = SimpleVector.create();
		}
		mRankings = new int[mTotalCars];
		mScores = new float[mTotalCars];
	}
	
	@Override
	public void reset() {
		this.enable();
		mPlayerScore.reset();
		for (ComScore npcScore : mNpcScores) {
			npcScore.reset();
		}
	}

	@Override
	protected void onStart() {
		mPlayerScore.onStart();
		for (int i=0; i<mNpcNum; i++) {
			mNpcScores[i].onStart();
		}
	}

    @Override
    public void update(long delta) {
		// A disabled system skips every step; reset enables it again.
		if (this.isEnable()){

            // update position
			calcCurrentPos();
			
			// record circle
			calcCircle();

			// calc score
			calcCarScore();
			
			// calc ranking
			calcRanking();
			
			// update time state
			updateTimeState(delta);
		}
	}
	
	private void updateTimeState(long delta) {
		mPlayerScore.update(delta);
		for (int i=0; i<mNpcNum; i++) {
			mNpcScores[i].update(delta);
		}
	}
	
	private void calcCarScore() {
		mPlayerScore.calcScore(mPlayerPos, mWayPoints);
		for (int i=0; i<mNpcNum; i++) {
			mNpcScores[i].calcScore(mNpcPos[i], mWayPoints);
		}
	}

	private void calcCircle() {

		mPlayerScore.calcCircle(mRaceData.mStartPos,
				mWayPoints, mPlayerPos);
		for (int i=0; i<mNpcNum; i++) {
			mNpcScores[i].calcCircle(mRaceData.mStartPos,
					mWayPoints, mNpcPos[i]);
		}
	}

	private void calcCurrentPos() {
		mPlayerModel.position(mPlayerPos);
		
		for (int i=0; i<mNpcNum; i++) {
		    mNpcModels[i].position(mNpcPos[i]);
		}
	}
	
	private void calcRanking() {
		
		// filling array
		int i=0;
		for (i=0; i<mNpcNum; i++) {
			mRankings[i] = i+1;
			mScores[i] = mNpcScores[i].getScore();
		}
		mScores[i] = mPlayerScore.getScore();
		mRankings[i] = mTotalCars;;
		
		// sort	
		
		for (int m=0;m<mNpcNum;m++) {  
			for (int n=0;n<mNpcNum-m;n++) {  
				if (mScores[n]<mScores[n+1]) {
                    // sort scores
					float tmp = mScores[n];  
					mScores[n] = mScores[n+1];  
					mScores[n+1] = tmp; 
					
					// sort mRankings as scores
					int tmpRanking = mRankings[n];  
					mRankings[n] = mRankings[n+1];  
					mRankings[n+1] = tmpRanking; 
				}  
			}  
		}  

		// Sorted position m gives rank m+1; the id minus one selects the NPC slot, and mNpcNum
		// marks the player. With 2 NPCs scoring 5 and 9 and the player 7, the sorted ids are
		// [2,3,1], so NPC 2 ranks 1, the player 2 and NPC 1 3.
		for (int m=0; m<mTotalCars; m++) {
			int index = mRankings[m]-1;
			int ranking = m+1;

			if (index == mNpcNum) {
				mPlayerScore.ranking = ranking;
			}
			else {
				mNpcScores[index].ranking = ranking;
			}
		}
	}
}
