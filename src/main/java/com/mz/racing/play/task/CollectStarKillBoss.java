/*
 * Gives three stars once the boss is killed and no stars otherwise. The result is re-checked on
 * every getTaskResult call until the task finishes.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarKillBoss extends CollectStarTask {
	@Override
	public void init(XmlPullParser parser) {
		super.init(parser);
		mName = "killBoss";
		mDescStart = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_11);
	}

	@Override
	public EStar getTaskResult() {
		if (!mFinish) {
			updateTaskResult();
		}
		return mResult;
	}

	@Override
	protected void updateTaskResult() {
		// There is no partial credit: if the boss is not killed, mResult keeps its reset value of
		// EInvalid.
		if (mPlayerScore.isBossKilled()) {
			mResult = EStar.EThree;
		}
	}

	@Override
	public int getTargetId() {
		return R.drawable.race_target_04;
	}

	@Override
	public boolean isFinishing() {
		return false;
	}
}
