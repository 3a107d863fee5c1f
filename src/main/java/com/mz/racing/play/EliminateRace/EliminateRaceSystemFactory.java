/*
 * Builds an elimination race by replacing the 2D view and result systems of the normal race
 * factory with the elimination versions. Both casts require the race to be a NormalRace.
 */
package com.mz.racing.play.EliminateRace;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceSystemFactory;
import com.mz.racing.play.normalrace.ResultSystem;

public class EliminateRaceSystemFactory extends NormalRaceSystemFactory {

	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		RaceGameSystem rs = new View2DSystemEliminate((NormalRace) race);
		return rs;
	}

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		ResultSystem rs = new EliminateResultSystem((NormalRace) race);
		return rs;
	}

}
