/*
 * Uses item type 3 with the car as its own target, aiming it at itself with a chance worked out
 * again before every run.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComAI;

public class ActionUseDefense implements Rule.Action {
	private ActionRandomUseItem mAction;
	private ComAI mComAI;

	public ActionUseDefense(GameEntity who){
		mAction = new ActionRandomUseItem(1, 3, who, who);
		mComAI = (ComAI) who.getComponent(Component.ComponentType.AI);
	}
	@Override
	public void run(long delta) {
		mAction.setRand(calcRand());
		mAction.run(delta);
	}
	private float calcRand() {
		float usage = mComAI.getAiAttribute().getLeftItemUsageNums(3);
		int hit = mComAI.getAiAttribute().getLeftItemHitNums(3);
		// Float division of hits left by usages left: 2 of 4 gives a 0.5 chance.
		return hit/usage;
	}
}
