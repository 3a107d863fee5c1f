/*
 * Elimination-race version of the rank-based star task, changing only its name, start description,
 * target icon and failure text.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarEliminateRace extends CollectStarAccordingRank {
	@Override
	public int getTargetId() {
		return R.drawable.race_target_13;
	}

	@Override
	public void init(XmlPullParser parser) {
		super.init(parser);
		mName = "byEliminate";
		mDescStart = GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_14);
	}

	@Override
	protected String getFailedDescription() {
		// The localized format gets mOldCount as its only argument.
		return String.format(GameInterface.getInstance().getRunningActivity()
				.getString(R.string.string_des_15), mOldCount);
	}

}
