/*
 * Adapts the base player movement to the boss arena: a straight road of fixed width, a narrower
 * steering limit, a fixed camera distance and a wider collision reach while invincible. Each
 * override is a hook the base system calls; checkCollision sets the shared hasCollision flag, and
 * civilian hits are forwarded to the civilian entities.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class BossFightPlayerMovementSystem extends PlayerMovementSystem_v1 {

	protected static final float TURN_LIMIT = 0.9424778f;

	public BossFightPlayerMovementSystem(Race race) {
		super(race);
	}

	@Override
	protected float limitRoate(float srcAngle) {
		// Clamps steering to plus or minus TURN_LIMIT radians; for example, 1.2 becomes 0.9424778
		// and -1.2 becomes -0.9424778.
		if (srcAngle > TURN_LIMIT) {
			srcAngle = TURN_LIMIT;
		} else if (srcAngle < -TURN_LIMIT) {
			srcAngle = -TURN_LIMIT;
		}
		return srcAngle;
	}

	@Override
	protected void checkCollision(long delta) {
		// check curve
		SimpleVector playerPos = mComModel.position(Util.msGlobalVec_0);

		float roadHalfWidth = 275.0f;
		// Tests the position after this frame's step against plus or minus 275; for example, x 270
		// with a step of 10 gives 280, so sideways motion is cancelled and a hit particle is
		// spawned on that side.
		if (playerPos.x + mStep.x < -roadHalfWidth) {
			// 到达边界
			mStep.x = 0;
			ParticleSystem.getInstance().addParticle(
					1, mComModel.getObject3d(), "hit");

		} else if (playerPos.x + mStep.x > roadHalfWidth) {
			// 右转到边界的情况
			mStep.x = 0;
			ParticleSystem.getInstance().addParticle(-1,
					mComModel.getObject3d(), "hit");

		}
		// A flag left over from the previous frame is cleared so that it reports only collisions
		// found in this frame.
		if (mComCollision.hasCollision) {
			// 第二次碰撞，清零碰撞信息
			mComCollision.clearCollisionInfo();
		}

		boolean isInvincibility = this.mPlayerBuff
				.hasBuff(IComBuff.EBuffType.EINVINCIBILITY);
		float radius = 20;
		// Invincibility widens the sweep radius from 20 to 30 but also keeps the collision flag
		// from being raised.
		if (isInvincibility) {
			radius *= 1.5f;
		}
		SimpleVector fixedStep = this.checkForCollisionRound(mStep, radius,
				false, true);
		// A step changed by the collision sweep means something was in the way.
		if (!fixedStep.equals(mStep) && !isInvincibility) {
			mComCollision.hasCollision = true;
		}

	}

	/**
	 * Ignores speed and delta and holds the follow distance at -50 on every frame.
	 */
	@Override
	protected void updateCameraOffset(float speed, long delta) {
		// 摄像机距离稍远一点
		JpctlUtils.mainCamera.followMode.setDirOffset(-50);
	}

	@Override
	protected void checkCollisionWithCivilians(SimpleVector targetPos,
			float boundingScale, boolean callPlayerListener,
			boolean callNpcListener, ArrayList<Object3D> collidingObjs) {
		if (mCivilianEntities == null) {
			return;
		}
		boolean isInvincibility = this.mPlayerBuff
				.hasBuff(IComBuff.EBuffType.EINVINCIBILITY);
		float invincibilityMulti = 1.0f;
		// Invincibility triples the scale of the sphere test, so civilians are struck from farther
		// away.
		if (isInvincibility) {
			invincibilityMulti = 3.0f;
		}
		
		for (int i = 0; i < mCivilianEntities.length; i++) {
			// Hidden civilians are skipped.
			if (!mCivilianModels[i].getObject3d().getVisibility()) {
				continue;
			}
			SimpleVector civPos = mCivilianModels[i].position(Util.msGlobalVec_0);
			if (checkForSpheresCollision(mCivilianModels[i], civPos,
					invincibilityMulti) > 0) {
				mCivilianEntities[i].onHitted(mPlayerEntity);
				shakeScreen();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ViewModeFollow viewMode = JpctlUtils.mainCamera.followMode;
		if (viewMode != null) {
			// Turns off the follow camera's distance limit for this mode, and does nothing when no
			// follow mode exists.
			viewMode.setLimitCameraDistance(false);
		}
	}
}
