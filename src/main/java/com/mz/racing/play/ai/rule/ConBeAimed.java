/*
 * Asks the query handler, with request code 131 and the car as its only argument, whether the
 * condition holds.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.QueryHandler;

public class ConBeAimed implements Rule.Condition {
	private Object[] mData;
	private QueryHandler mHandler;
	
	public ConBeAimed(GameEntity who,QueryHandler handler){
		mData = new Object[]{who};
		mHandler = handler;
	}
	
	@Override
	public boolean check(long delta) {
		// The answer is cast to Boolean and unboxed, so the handler must return a non-null
		// Boolean.
		return (Boolean) mHandler.query(131, mData);
	}
	
	@Override
	public void onAddedToRule(Rule rule) {
	}
	
}
