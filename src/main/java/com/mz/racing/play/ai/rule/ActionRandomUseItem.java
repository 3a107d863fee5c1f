/*
 * Uses an item on each run, aiming at the fixed target with probability mRand and otherwise
 * passing a null target, which ActionUseItem turns into auto-aim.
 */
package com.mz.racing.play.ai.rule;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.GameEntity;

public class ActionRandomUseItem implements Rule.Action {
	private float mRand;
	private GameEntity mDst;
	private ActionUseItem mActionUseItem;

	public ActionRandomUseItem(float rand,int type,GameEntity who,GameEntity dst){
		mDst = dst;
		mActionUseItem = new ActionUseItem(type, who, dst);
		mRand = rand;
	}
	
	@Override
	public void run(long delta) {
		// A rand of 1 always picks the target and 0 never does.
		boolean canHitDst = MathUtils.randomBoolean(mRand);
		GameEntity dst = null;
		if(canHitDst){
			dst = mDst;
		}
		mActionUseItem.setDst(dst);
		mActionUseItem.run(delta);
	}

	public void setRand(float rand) {
		mRand = rand;
	}

}
