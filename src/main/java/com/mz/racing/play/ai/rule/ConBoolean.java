/*
 * Condition that returns the fixed value given at construction and ignores delta.
 */
package com.mz.racing.play.ai.rule;

public class ConBoolean implements Rule.Condition {
	private boolean mResult;
	
	public ConBoolean(boolean result){
		mResult = result;
	}
	
	@Override
	public boolean check(long delta) {
		return mResult;
	}
	
	@Override
	public void onAddedToRule(Rule rule) {
	}
	
}
