/*
 * Time-limited finishing task: it keeps the inherited time-based rating, shows laps, marks target
 * and star as the same, and holds the normal race data between initTask and onDestroy.
 */
package com.mz.racing.play.task;

import com.mz.racing.play.Race;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarTimeLimitToFinish extends CollectStarTimeLimited {
	protected NormalRaceData mRaceData;

	@Override
	public int getTargetId() {
		return R.drawable.race_target_05;
	}
	
	@Override
	public void initTask(Race race) {
		super.initTask(race);

		// The cast requires a NormalRace; any other race type throws ClassCastException.
		mRaceData = ((NormalRace) race).getRaceData();
	}

	@Override
	public void init(XmlPullParser parser) {
		super.init(parser);

		mShowLap = true;
		mTargetAndStarSame = true;
		mName = "timeToFinish";
	}

	@Override
	public void onDestroy() {
		// Cleared first, then the parent nulls its own references.
		mRaceData = null;
		super.onDestroy();
	}
}
