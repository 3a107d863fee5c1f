/*
 * True once the source car has had a larger ranking number than the target car for longer than the
 * given time, with no break.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComScore;

public class ConBehindByTime implements Rule.Condition {
	private ComScore mWho;
	private ComScore mToWho;
	private long mTime;
	private long mBehindTime;
	
	public ConBehindByTime(long time,GameEntity who,GameEntity toWho){
		mWho = (ComScore) who.getComponent(Component.ComponentType.SCORE);
		mToWho = (ComScore) toWho.getComponent(Component.ComponentType.SCORE);
		mTime = time;
	}
	
	@Override
	public boolean check(long delta) {
		if(mWho.ranking > mToWho.ranking){
			// Time builds up only over back-to-back behind checks; with 1000 and 16 ms deltas the
			// 63rd check returns true, and later ones do too while still behind.
			mBehindTime += delta;
			if (mBehindTime>mTime) {
				return true;
			}
		}else{
			// Any check that is not behind starts the count again from zero.
			mBehindTime = 0;
		}
		return false;
	}
	
	@Override
	public void onAddedToRule(Rule rule) {
	}

}
