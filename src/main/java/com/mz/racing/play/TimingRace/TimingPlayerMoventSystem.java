/*
 * Player movement for the timing race. It adds a random roll shake while the effect flag is set,
 * advances the player's waypoint tracking after each base update, and skips base collision
 * handling while the player touches an NPC.
 */
package com.mz.racing.play.TimingRace;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.PlayerMovementSystem_v0;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComWayPoint;
import com.threed.jpct.SimpleVector;

/**
 * @description 计时赛处理玩家的移动
 */
public class TimingPlayerMoventSystem extends PlayerMovementSystem_v0 {
	private ComWayPoint mPlayerWayPoint;
	private ComEffect mPlayerEffect;
	private float lastAngle;

	public TimingPlayerMoventSystem(Race race) {
		super(race);
		mPlayerEffect = (ComEffect) race.getRaceData().playerCar.getComponent(Component.ComponentType.EFFECT);
		mPlayerWayPoint = (ComWayPoint) race.getRaceData().playerCar.getComponent(Component.ComponentType.WAYPOINT);
		// The waypoint component is initialised once here, and reset only resets it afterwards.
		mPlayerWayPoint.init();
	}

	@Override
	public void reset() {
		super.reset();
		mPlayerWayPoint.reset();
	}

	@Override
	public void update(long delta) {
		super.update(delta);

		// 添加车的震动效果
		if (mPlayerEffect.showClineEffect) {
			// nextInt(4)-2 gives -2 to 1 degrees, which is averaged with the previous angle to
			// smooth the shake. For example, lastAngle 0 with a draw of 0 gives (0-2)/2 = -1
			// degree, converted to radians for rotateZ.
			float angle = MathUtils.random.nextInt(4);
			angle = angle - 2;
			angle = (lastAngle + angle) / 2;
			lastAngle = angle;
			getPlayerObj().rotateZ((float) (angle * Math.PI / 180));
		}

		// Runs after super.update, so waypoint progress sees this frame's movement.
		mPlayerWayPoint.update(delta);
	}

	@Override
	protected void handleCollision(SimpleVector fixedStep, long delta) {
		if (!getPlayerCollision().collisionWithNpc) {
			super.handleCollision(fixedStep, delta);
		}
	}
}
