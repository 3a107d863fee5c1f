/*
 * Builds the subsystems of a timing race and registers them in a fixed sequence. Civilian and
 * police systems are added only when the race environment enables civilians or a police car
 * exists. The mode-specific parts are TimingScoreSystem, View2DSystemTiming and
 * TimingResultSystem, which receives the total time limit from TimingRaceData.
 */
package com.mz.racing.play.TimingRace;

import com.mz.racing.play.AnimationSystem;
import com.mz.racing.play.ItemSystemBase;
import com.mz.racing.play.ItemUsageRecordSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.RaceSystemFactory;
import com.mz.racing.play.ai.AIPoliceManager;
import com.mz.racing.play.ai.AISystem;
import com.mz.racing.play.normalrace.BuffSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.task.TaskSystem;

/**
 * 计时赛系统工厂 ，负责创建本模式下的各个子系统
 */
public class TimingRaceSystemFactory extends RaceSystemFactory {

	protected void build(Race race) {
		NormalRace normalRace = (NormalRace) race;
		add(buildControllSystem(race));
		// The downcast to NormalRace selects the NormalRace overloads, so
		// buildView2DSystem(normalRace) resolves at compile time to View2DSystemTiming and not to
		// the Race override returning null.
		add(buildWayPointSystem(normalRace));
		add(buildPlayerMovementSystem(race));
		add(buildGameObjectSystem(race));
		add(new AnimationSystem(race));
		add(buildReportSystem(race));
		if (race.getRaceData().env.civilianNPC)
			add(buildAiCivilianSystem(normalRace));
		if (race.getRaceData().policeCar != null)
			add(buildPoliceSystem(normalRace));
		add(buildAISystem(normalRace));
		add(buildCollisionSystem(normalRace));
		add(buildItemSystem(race));
		add(buildCharacterSkillSystem(race));
		add(buildBuffSystem(race));
		add(buildScoreSystem(normalRace));
		add(buildView2DSystem(normalRace));
		add(buildResultSystem(race));
		add(buildEffectSystem(race));
		add(buildCameraSystem(race));
		add(buildTaskSystem(race));
		add(new ItemUsageRecordSystem(race));
		add(buildParticleSystem(race));
		add(buildCharacterAttriSystem(race));
		add(buildCarSpecialSystem(race));
	}

	protected RaceGameSystem buildAISystem(NormalRace race) {
		return new AISystem(race);
	}

	@Override
	protected RaceGameSystem buildBuffSystem(Race race) {
		return new BuffSystem(race);
	}

	@Override
	protected RaceGameSystem buildItemSystem(Race race) {
		return new ItemSystemBase(race);
	}

	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		// Returns null. build does not reach this overload because it passes a NormalRace.
		return null;
	}

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		// The time limit is read once here, so changing it later in the race data does not reach
		// the result system.
		return new TimingResultSystem((NormalRace) race,
				((TimingRaceData) race.getRaceData()).getTotalTime());
	}

	protected RaceGameSystem buildScoreSystem(NormalRace race) {
		return new TimingScoreSystem(race);
	}

	protected RaceGameSystem buildTaskSystem(Race race) {
		return new TaskSystem(race);
	}

	protected RaceGameSystem buildView2DSystem(NormalRace race) {
		return new View2DSystemTiming(race);
	}

	protected RaceGameSystem buildPoliceSystem(NormalRace race) {
		return new AIPoliceManager(race);
	}

}
