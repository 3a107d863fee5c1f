package com.mz.racing.play.normalrace;

import com.mz.racing.play.RaceGameSystem;
import com.threed.jpct.Object3D;

public class InfoSystem extends RaceGameSystem {

	private Object3D[] mAccTriggers;
	private Object3D[] mTips;
	private boolean mIsUp = true;

	public InfoSystem(NormalRace race) {
		super(race.getGameContext());
		createTip();
	}

	@Override
	public void update(long delta) {
	}

	@Override
	public void onDestroy() {
		// mTips is never assigned here, so the loop runs only when it has been set.
		for (int i = 0; mTips != null && i < mTips.length; i++) {
			getGameContext().getWorld().removeObject(mTips[i]);
		}
		super.onDestroy();
	}

	private void createTip() {
	}


}
