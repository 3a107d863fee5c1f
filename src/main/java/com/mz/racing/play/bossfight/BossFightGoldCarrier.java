/*
 * Adapts the shared gold-carrier behaviour to the boss. Both constructors set the boost speed to
 * 500 and the fly scale to 2.5. Gold is scaled by 5, owner speed is read from mPlayerMove, and the
 * drop direction is the reverse of the owner model's heading.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComGoldCarrier;

public class BossFightGoldCarrier extends ComGoldCarrier {

	public BossFightGoldCarrier() {
		GOLD_BOOST_SPEED = 500;
		mFlayScale = 2.5f;
	}
	
	public BossFightGoldCarrier(Race.RaceType raceType) {
		GOLD_BOOST_SPEED = 500;
		mFlayScale = 2.5f;
	}
	
	@Override
	public void onHit(GameEntity entity) {
		// only drop gold on a small fraction of hits
		boolean bTrigger = MathUtils.randomBoolean(0.02f);
		if (bTrigger) {
			super.onHit(entity);
		}
	}
	
	@Override
	protected float getGoldScale() {
		return 5;
	}
	
	@Override
	protected float getOwnerSpeed() {
		return mPlayerMove.getRealSpeed();
	}
	
	@Override
	protected void setDirToTmp0() {
		mOwnerModel.heading(msTmpVec_0);
		msTmpVec_0.scalarMul(-1);
	}
}
