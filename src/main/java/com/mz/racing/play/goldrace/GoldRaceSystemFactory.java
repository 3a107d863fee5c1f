/*
 * Assembles the systems for a gold race by adding them in a fixed order. It swaps in gold-race
 * versions for the result, 2D view, player movement, civilian, road and race-control systems, and
 * a plain ItemSystemBase for items. It then creates the conversation singleton and adds the task
 * system last.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.AnimationSystem;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ItemSystemBase;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.RaceSystemFactory;
import com.mz.racing.play.task.TaskSystem;

public class GoldRaceSystemFactory extends RaceSystemFactory {
	
	@Override
	protected void build(Race race) {
		add(buildControllSystem(race));
		add(buildPlayerMovementSystem(race));
		add(buildGameObjectSystem(race));
		add(new AnimationSystem(race));
		add(this.buildReportSystem(race));
		add(buildCollisionSystem(race));
		add(buildItemSystem(race));
		add(buildCharacterSkillSystem(race));
		add(buildBuffSystem(race));
		add(buildView2DSystem(race));
		add(buildResultSystem(race));
		add(buildParticleSystem(race));
		add(buildCameraSystem(race));
		add(buildCharacterAttriSystem(race));
		add(buildCarSpecialSystem(race));
		// GoldRaceSystem is constructed before ConversationSystem.createInstance runs below; it
		// reaches that singleton only in update and onDestroy.
		add(buildGoldRaceSystem(race));
		
		//怪物
		add(buildGoldRaceNpcSystem(race));
		//怪物结束
		
		add(buildRoadSystem(race));
		
		//语音系统
		ConversationSystem.createInstance();
		
		//任务系统
		add(buildTaskSystem(race));
	}

	final protected RaceGameSystem buildGoldGenSystem(GoldRace race){
		return new GoldGenSystem(race);
	}
	
	final protected RaceGameSystem buildGoldCollisionSystem(Race race) {
		return new GoldCollisionSystem(race);
	}
	
	final protected RaceGameSystem buildPrizeSystem(GoldRace race) {
		return new GoldPrizeSystem(race);
	}
	
	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		return new GoldResultSystem(race);
	}
	
	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		// The race passed in must be a GoldRace, or this cast throws a ClassCastException.
		return new GoldView2DSystem((GoldRace) race);
	}
	
	@Override
	protected RaceGameSystem buildPlayerMovementSystem(Race race) {
		return new GoldPlayerMovementSystem(race);
	}
	
	@Override
	protected RaceGameSystem buildItemSystem(Race race) {
		return new ItemSystemBase(race);
	}
	
	protected RaceGameSystem buildGoldRaceNpcSystem(Race race) {
		// Civilians are driven by this system, which build adds after GoldRaceSystem and before
		// the road system.
		return new GoldCivilianSystem(race);
	}
	
	protected RaceGameSystem buildRoadSystem(Race race) {
		return new GoldRoadSystem(race);
	}
	
	protected RaceGameSystem buildGoldRaceSystem(Race race) {
		return new GoldRaceSystem(race);
	}
	
	//任务系统
	protected RaceGameSystem buildTaskSystem(Race race) {
		return new TaskSystem(race);
	}
}
