/*
 * Collects the systems one race uses. getSystems runs the subclass's build, which calls add for
 * each system it wants, and returns them as an array in add order. The build helpers construct
 * default systems and can be overridden per race type; the two abstract ones must be implemented.
 */
package com.mz.racing.play;

import com.mz.racing.play.ai.AICivilianSystem;
import com.mz.racing.play.camera.CameraSystem;
import com.mz.racing.play.character.attribute.CharacterAttriSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.gameobject.GameObjectSystem;
import com.mz.racing.play.normalrace.BuffSystem;
import com.mz.racing.play.normalrace.DebugSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

/**
 * 系统工厂。
 * 
 * 建造系统。并提供统一的接口。<br>
 * 子类在build函数中决定添加哪些系统。
 */
public abstract class RaceSystemFactory
{
	/**
	 * Never cleared, so a second getSystems call would return the earlier systems plus new ones.
	 * Race calls it once and then drops the factory.
	 */
	private ArrayList<RaceGameSystem> mSystems = new ArrayList<RaceGameSystem>(30);

	public final RaceGameSystem[] getSystems(Race race)
	{
		build(race);
		RaceGameSystem[] ret = new RaceGameSystem[mSystems.size()];
		mSystems.toArray(ret);

		return ret;
	}

	protected final void add(RaceGameSystem obj)
	{
		// Null is ignored, so an overridden helper can return null to leave a system out.
		if (obj == null)
		{
			return;
		}

		mSystems.add(obj);
	}

	// 创建比赛结果系统
	protected abstract RaceGameSystem buildResultSystem(Race race);
	// 创建比赛2D界面系统
	protected abstract RaceGameSystem buildView2DSystem(Race race);

	protected RaceGameSystem buildBarCollisionSystem(Race race)
	{
		return new BarCollisionSystem(race);
	}

	protected RaceGameSystem buildBuffSystem(Race race)
	{
		return new BuffSystem(race);
	}

	// 摄像机系统
	protected RaceGameSystem buildCameraSystem(Race race)
	{
		return new CameraSystem(race);
	}

	/**
	 * Needs a NormalRace, unlike most of the helpers here.
	 */
	protected RaceGameSystem buildWayPointSystem(NormalRace race)
	{
		return new WayPointSystem(race);
	}

	protected RaceGameSystem buildControllSystem(Race race)
	{
		return new ControllSystem(race, PlayerInfo.getInstance().OperationMode);
	}

	protected RaceGameSystem buildEffectSystem(Race race)
	{
		return new CarEffectSystem(race);
	}

	protected RaceGameSystem buildDebugSystem(NormalRace race)
	{
		return new DebugSystem(race);
	}

	protected AICivilianSystem buildAiCivilianSystem(NormalRace race)
	{
		return new AICivilianSystem(race);
	}

	protected CollisionSystem buildCollisionSystem(Race race)
	{
		return new CollisionSystem(race);
	}

	protected RaceGameSystem buildItemSystem(Race race)
	{
		return new ItemSystemBase(race);
	}

	protected RaceGameSystem buildGameObjectSystem(Race race)
	{
		return new GameObjectSystem(race);
	}

	protected RaceGameSystem buildPlayerMovementSystem(Race race)
	{
		// Passes the static way-point version to the createInstance method.
		return PlayerMovementSystem.createInstance(race, RaceManager.sWayPointVersion);
	}

	protected RaceGameSystem buildReportSystem(Race race)
	{
		return new ReportSystem(race);
	}
	/**
	 * 创建粒子系统
	 * @param race
	 * @return
	 */
	protected RaceGameSystem buildParticleSystem(Race race)
	{
		// The instance must be created before getInstance is called, and the returned system is
		// that singleton; the next two helpers follow the same order.
		ParticleSystem.createInstance(race);
		return ParticleSystem.getInstance();
	}

	/**
	 * 创建角色属性系统
	 * @param race
	 * @return
	 */
	protected RaceGameSystem buildCharacterAttriSystem(Race race)
	{
		CharacterAttriSystem.createInstance(race);
		return CharacterAttriSystem.getInstance();
	}
	
	/**
	 * 创建赛车特殊属性系统
	 * @param race
	 * @return
	 */
	protected RaceGameSystem buildCarSpecialSystem(Race race)
	{
		CarSpecialAttrbuteSystem.createInstance(race);
		return CarSpecialAttrbuteSystem.getInstance();
	}

	protected RaceGameSystem buildCharacterSkillSystem(Race race)
	{
		return new CharacterSkillSystem(race);
	}

	protected abstract void build(final Race race);
}
