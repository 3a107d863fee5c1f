/*
 * Extends normal race data with the stage durations of an elimination race.
 */
package com.mz.racing.play.EliminateRace;

import com.mz.racing.play.LightPoint;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CivilianAttribute;
import com.mz.racing.play.data.NpcAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.data.PoliceAttribute;
import com.mz.racing.play.normalrace.NormalRaceData;

public class EliminateRaceData extends NormalRaceData {
	/**
	 * EliminateResultSystem reads these entries as consecutive stage lengths and compares them
	 * with summed frame deltas. It reads entry 0 on the first frame, so a null or empty array
	 * fails there.
	 */
	public long[] intervals = null;
	
	public EliminateRaceData(RaceEnv raceEnv, CarAttribute cattri, PersonAttribute personAttri,
			CarAttribute[] npcAttribute, NpcAttribute[] npcAttris, CivilianAttribute[] civilAttributes, PoliceAttribute policeAttri
			, long[] intervals, WayPoint[] wayPoints, LightPoint[] lightPoints) {
		super(raceEnv, cattri, personAttri, npcAttribute,npcAttris, civilAttributes, policeAttri,wayPoints,lightPoints);
		this.intervals = intervals;
	}
}
