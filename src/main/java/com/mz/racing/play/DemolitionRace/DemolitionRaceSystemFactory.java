/*
 * Reuses the timing race factory and replaces only the result system with the demolition one.
 */
package com.mz.racing.play.DemolitionRace;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.TimingRace.TimingRaceSystemFactory;
import com.mz.racing.play.normalrace.NormalRace;

public class DemolitionRaceSystemFactory extends TimingRaceSystemFactory {
	
	@Override
	protected RaceGameSystem buildResultSystem(Race race) {		
		// The race must be a NormalRace holding DemolitionRaceData, or these casts throw
		// ClassCastException. The race's total time becomes the expected time.
		DemolitionRaceData raceData = (DemolitionRaceData)race.getRaceData() ; 
		RaceGameSystem rs = new DemolitionResultSystem((NormalRace)race, raceData.getTotalTime());
		return rs;
	}

}
