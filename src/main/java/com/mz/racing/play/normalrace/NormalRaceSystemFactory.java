/*
 * Builds the systems of a normal race by calling add once for each system in a fixed order. It
 * mixes inherited builders with builders that are overridden or added here. The civilian AI system
 * is added only when the environment enables civilian NPCs. The police manager is added only when
 * the race data holds a police car, so the race data must be initialized before build runs.
 */
package com.mz.racing.play.normalrace;

import com.mz.racing.play.AnimationSystem;
import com.mz.racing.play.ItemUsageRecordSystem;
import com.mz.racing.play.LightPointSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.RaceSystemFactory;
import com.mz.racing.play.ai.AIPoliceManager;
import com.mz.racing.play.ai.AISystem;
import com.mz.racing.play.task.TaskSystem;

public class NormalRaceSystemFactory extends RaceSystemFactory {

	@Override
	protected void build(Race race) {
		// The cast throws ClassCastException for any Race that is not a NormalRace. The result and
		// view builders cast as well.
		NormalRace normalRace = (NormalRace) race;
		add(buildControllSystem(race));
		add(buildWayPointSystem(normalRace));
		add(buildLightPointSystem(normalRace));
		add(buildPlayerMovementSystem(race));
		add(buildGameObjectSystem(race));
		add(new AnimationSystem(race));
		add(buildReportSystem(race));
		add(buildAiSystem(normalRace));
		if(race.getRaceData().env.civilianNPC){
			add(buildAiCivilianSystem(normalRace));
		}
		// policeCar is assigned by createPolice during the race data's init.
		if(race.getRaceData().policeCar != null){
			add(buildPoliceSystem(normalRace));
		}
		add(buildCollisionSystem(normalRace));
		add(buildItemSystem(race));
		add(buildCharacterSkillSystem(race));
		add(buildBuffSystem(race));
		add(buildScoreSystem(normalRace));
		add(buildView2DSystem(race));
		add(buildResultSystem(race));
		add(buildEffectSystem(race));
		add(buildParticleSystem(race));
		add(buildTaskSystem(race));
		add(buildCameraSystem(race));
		add(buildCharacterAttriSystem(race));
		add(buildCarSpecialSystem(normalRace));
		add(new ItemUsageRecordSystem(race));
		
		 
	}
	protected RaceGameSystem buildAiSystem(NormalRace race) {
		return new AISystem(race);
	}
	
	protected RaceGameSystem buildPoliceSystem(NormalRace race) {
		return new AIPoliceManager(race);
	}
	

	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		return new NormalRaceResultSystem((NormalRace) race);
	}

	protected RaceGameSystem buildScoreSystem(NormalRace normalRace) {
		return new ScoreSystem(normalRace);
	}
	
	protected RaceGameSystem buildTaskSystem(Race race) {
		return new TaskSystem(race);
	}

	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		return new View2DSystem((NormalRace) race);
	}

	protected RaceGameSystem buildLightPointSystem(NormalRace race) {
		return new LightPointSystem(race);
	}
}
