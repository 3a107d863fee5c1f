/*
 * Slows a car by cutting its current speed by a tenth on every run.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;

/**
 * 让AI减速
 */
public class ActionSlowDown implements Rule.Action {
	private ComMove mMove;

	public ActionSlowDown(GameEntity who) {
		mMove = (ComMove) who.getComponent(Component.ComponentType.MOVE);
	}
	
	@Override
	public void run(long delta) {
		// The cut is per call and not scaled by delta: 100 becomes 90, then 81.
		mMove.setCurrentSpeed(mMove.getCurrentSpeed()*0.9f);
	}
}
