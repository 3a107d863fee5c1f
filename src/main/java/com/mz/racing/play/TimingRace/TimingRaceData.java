/*
 * Race data for the timing mode. It adds a total time limit to the normal race data and builds the
 * NPC cars with the timing-race car type. createNpc sizes the NPC array from the attribute list,
 * sets npcNum to match, names each car "npc" plus its index and hides its "shadow" object and,
 * when present, its "weiyi" object. The total time uses the same units as the frame deltas that
 * TimingResultSystem adds up against it.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.scene.Scene3D;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.LightPoint;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CivilianAttribute;
import com.mz.racing.play.data.NpcAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.data.PoliceAttribute;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.threed.jpct.Object3D;

public class TimingRaceData extends NormalRaceData {

	/** 比赛总时限 */
	private long mTotalTime;
	private int carCount;
	private int barricadeCount;
	private int coneCount;
	private int overTime;

	public TimingRaceData(RaceEnv env, long totalTime, WayPoint[] wayPoints,
			LightPoint[] ceilingPoints,
			CarAttribute playerAttribute, PersonAttribute personAttribute,
			CarAttribute[] npcAttributes, NpcAttribute[] npcAttris,
			CivilianAttribute[] civilianAttributes,
			PoliceAttribute policeAttribute) {
		super(env, playerAttribute, personAttribute, npcAttributes,
				npcAttris, civilianAttributes, policeAttribute,
				wayPoints,ceilingPoints);
		mTotalTime = totalTime;
	}

	public long getTotalTime() {
		return mTotalTime;
	}

	public int getBarricadeCount() {
		return barricadeCount;
	}

	public int getCarCount() {
		return carCount;
	}

	public int getConeCount() {
		return coneCount;
	}

	public int getNpcCount() {
		return npcNum;
	}

	protected void createNpc(Scene3D scene) {
		// npcNum is taken from the attribute count, so TimingAISystem places exactly one car per
		// attribute entry.
		npcCars = new GameEntity[mNpcattributes.length];
		npcNum = npcCars.length;

		for (int i = 0; i < npcNum; i++) {
			npcCars[i] = CarFactory.buildNpc(CarFactory.CarType.NPC_OF_TIMING_RACE,
					mNpcattributes[i], getNpcAttributes(), scene.getGameContext());
			npcCars[i].setName("npc" + i);
			ComModel3D model3d = (ComModel3D) npcCars[i].getComponent(Component.ComponentType.MODEL3D);
			model3d.getExtraObject3d("shadow").setVisibility(false);

			// Not every model has this extra object, so it is checked for null before being
			// hidden.
			Object3D weiyi = model3d.getExtraObject3d("weiyi");
			if (weiyi != null) {
				weiyi.setVisibility(false);
			}
		}
	}

	protected void init(Scene3D scene) {
		super.init(scene);
	}
}
