/*
 * Assembles the systems of a boss-fight race in the order they are added. Boss-fight versions
 * replace the default view, player movement and control builders, and boss, civilian, road, item
 * and stage-camera systems are added to them. One TaskSystem instance is shared with the result
 * system. The conversation singleton is created during build, before any system's update calls
 * ConversationSystem.getInstance.
 */
package com.mz.racing.play.bossfight;

import com.mz.racing.play.AnimationSystem;
import com.mz.racing.play.ControllSystem;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.RaceSystemFactory;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class BossFightSystemFactory extends RaceSystemFactory {

	@Override
	protected void build(Race race) {

		add(buildControllSystem(race));
		add(buildPlayerMovementSystem(race));
		add(buildGameObjectSystem(race));
		add(new AnimationSystem(race));
		add(buildReportSystem(race));
		add(buildCollisionSystem(race));
		add(buildItemSystem(race));
		add(buildBuffSystem(race));
		add(buildView2DSystem(race));
		
		// The same task system is added and passed to the result system so both work on one
		// instance.
		TaskSystem taskSystem = new TaskSystem(race);
		add(taskSystem);
		add(new BossFightResultSystem(race,taskSystem));
		
		add(buildParticleSystem(race));

		add(buildCameraSystem(race));
		add(buildCharacterAttriSystem(race));
		add(buildCharacterSkillSystem(race));
		add(buildCarSpecialSystem(race));
		add(buidBossFightSystem(race));
		add(buildBossFightNpcSystem(race));
		add(buildRoadSystem(race));
		add(buidBossFightItemsSystem(race));
		// 初始化conversationsystem的实例
		ConversationSystem.createInstance();
		add(buildBossStageCameraSystem(race));
	}

	
	@Override
	protected RaceGameSystem buildResultSystem(Race race) {
		return null;
	}

	@Override
	protected RaceGameSystem buildView2DSystem(Race race) {
		return new BossFightView2DSystem(race);
	}


	@Override
	protected RaceGameSystem buildControllSystem(Race race) {
		// The controller takes the player's stored operation mode.
		return new ControllSystem(race,PlayerInfo.getInstance().OperationMode);
	}

	@Override
	protected RaceGameSystem buildPlayerMovementSystem(Race race) {
		return new BossFightPlayerMovementSystem(race);
	}
	
	protected RaceGameSystem buidBossFightSystem(Race race){
		return new BossFightSystem(race);
	}
	
	protected RaceGameSystem buildBossFightNpcSystem(Race race){
		return new BossFightCivilianSystem(race);
	}
	
	protected RaceGameSystem buildRoadSystem(Race race){
		return new BossFightRoadSystem(race);
	}
	
	protected RaceGameSystem buidBossFightItemsSystem(Race race){
		return new BossFightItemsSystem(race);
	}
	
	protected RaceGameSystem buildBossStageCameraSystem(Race race){
		return new BossStageCameraSystem(race);
	}

}
