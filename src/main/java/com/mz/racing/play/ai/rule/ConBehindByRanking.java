/*
 * Compares the car's current ranking field with a fixed threshold on every call.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComScore;

public class ConBehindByRanking implements Rule.Condition {
	private ComScore mSrcScore;
	private int mRanking;
	GameEntity mWho;
	
	public ConBehindByRanking(int ranking,GameEntity who){
		mSrcScore = (ComScore) who.getComponent(Component.ComponentType.SCORE);
		mRanking = ranking;
		mWho = who;
	}
	
	@Override
	public boolean check(long delta) {
		int currentRanking = mSrcScore.ranking;
		// Strictly greater: with a threshold of 3, rankings 4 and above pass.
		return currentRanking>mRanking;
	}
	
	@Override
	public void onAddedToRule(Rule rule) {
	}

}
