/*
 * Holds the setup for a timed race that also carries a required destroy count, and builds its NPC
 * cars as the demolition NPC car type. Every other setting goes to the timing race data
 * constructor. The destroy count is set once at construction and read back through a protected
 * getter.
 */
package com.mz.racing.play.DemolitionRace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.scene.Scene3D;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.LightPoint;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.TimingRace.TimingRaceData;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CivilianAttribute;
import com.mz.racing.play.data.NpcAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.data.PoliceAttribute;

public class DemolitionRaceData extends TimingRaceData {

	private int mDestroyRequire = 0;
	
	public DemolitionRaceData(RaceEnv raceEnv, long time, int destroyReq, WayPoint[] wayPoints, LightPoint[] lightPoints
			, CarAttribute cattri, PersonAttribute personAttri
			, CarAttribute[] npcAttribute, NpcAttribute[] npcAttris, CivilianAttribute[] civilAttributes, PoliceAttribute policeAttri) {
		super(raceEnv, time, wayPoints, lightPoints, cattri,personAttri, npcAttribute,npcAttris, civilAttributes, policeAttri);
		mDestroyRequire = destroyReq;
	}

	@Override
	protected void createNpc(Scene3D scene) {
		// The NPC count follows the number of per-car attributes, and every car is built with the
		// same shared mNpcAttris array. Each car is named "npc" plus its index, so the first is
		// "npc0".
		npcCars = new GameEntity[mNpcattributes.length];
		npcNum = npcCars.length;
		for (int i = 0; i < npcNum; i++) {
			npcCars[i] = CarFactory.buildNpc(CarFactory.CarType.NPC_OF_DEMOLITION_RACE, mNpcattributes[i],mNpcAttris, scene.getGameContext());
			npcCars[i].setName("npc" + i);
			Debug.assertNotNull(npcCars[i]);
		}
	}
	
	protected int getRaceDestroyRequireNum() {
		return mDestroyRequire;
	}
}
