/*
 * Drives the player car each frame. Turn input is smoothed into a yaw angle, which assisted
 * driving may pull toward the track's waypoint direction and a drift state machine may offset
 * before the model is rotated. The yaw without the drift offset sets the driving heading. That
 * heading is scaled by speed, blended with the previous frame's step, corrected by ellipsoid
 * collision against the track bars, and then applied to the move component. Fields such as
 * mRotationYOld and mOldStep carry state between updates, reset clears them, and assist tuning
 * lives in static fields shared by all instances.
 */
package com.mz.racing.play;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.config.Console;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

// player movement with assisted driving and drifting
public class PlayerMovementSystem_v0 extends PlayerMovementSystem {

	/**
	 * Track bars used as collision walls; mBarsVisible keeps each bar's visibility from
	 * construction so it can be restored after every collision test.
	 */
	private Object3D[] mBars;
	private boolean[] mBarsVisible;

	/**
	 * Step from the previous frame; null until the first calcCarMoveStep after construction or
	 * reset, which seeds it from the heading and current speed.
	 */
	private SimpleVector mOldStep;

	/**
	 * Turn rate in radians per second that turn eases toward the input target; zeroed when no turn
	 * button is held.
	 */
	private float mRotationSpeed = 0.0f;
	/**
	 * Accumulated yaw, never wrapped; mRotationYOld holds last frame's value so the per-frame
	 * change can drive animation, drift detection and the assist's turnAngle.
	 */
	private float mRotationY = 0.0f;
	private float mRotationYOld = 0.0f;

	private SimpleVector mStep = new SimpleVector();
	/**
	 * One-shot damping set to 0.4 by a bar collision; the next calcCarMoveStep uses it instead of
	 * sMoveStamping and then clears it.
	 */
	private float mCollisionDamping = 0.0f;

	/**
	 * Scratch copy of the collision normal, flattened to the horizontal plane before use.
	 */
	private SimpleVector mNormal = new SimpleVector();

	private ComMove mPlayerMove;
	private ComBuff mPlayerBuff;
	private ComModel3D mComModel;
	private ComAnimationController mComAnimCtr;
	private ComCollision mComCollision;
	private Object3D mPlayerObj;
	private ComEffect mPlayerEffect;
	private ComWayPoint mPlayerWaypoint;

	//AI up
	private SimpleVector mNextWaypoint = new SimpleVector();
	private SimpleVector mLastWaypoint = new SimpleVector();
	/**
	 * Unit direction from the last to the next waypoint; mDeltaAngle is the signed gap in radians
	 * between it and the wrapped yaw.
	 */
	protected SimpleVector mAssistDirection = new SimpleVector();
	protected float mDeltaAngle = 0;
	/**
	 * Fixed reference axis that the waypoint direction's angle is measured against.
	 */
	private SimpleVector mZAxis = SimpleVector.create(0, 0, 1);
	//AI end

	//Assist Drive
	protected final static float TURN_LIMIT = 0.9424778f;
	/**
	 * Defaults only: setAssistDriveParams overwrites all four, and the Boost values apply while
	 * the max speed is above the original max speed.
	 */
	protected static float sAssistDriveLerp = 0.05f;
	protected static float sAssistDriveLerpBoost = 0.15f;
	protected static float sAssistDriveAngle = 0.3f;
	protected static float sAssistDriveAngleBoost = 0.9f;

	/**
	 * Car control divided by 10; it sets the turn-rate target and scales the assist parameters.
	 */
	protected static float sCarControl = 0;
	//Assist Drive end

	//drift
	protected enum DRIFT_STATUS {
		NONE,
		STARTING,
		KEEPING,
		ENDING
	}
	protected final static float DRIFT_END_TIME = 300.0f;
	protected final static float DRIFT_KEEP_TIME = 600.0f;
	protected final static float DRIFT_COOLDOWN_TIME = 500.0f;
	protected final static float DRIFT_CAMERA_ROTATION = 0.2f;
	protected final static float DRIFT_DELTA_ANGLE = 1.4f;
	protected final static float DRIFT_START_ANGLE = 0.05f;
	protected final static float DRIFT_KEEP_ANGLE = 0.02f;
	protected final static float DRIFT_MAX_ANGLE = 0.4f;
	protected final static float DRIFT_START_TIME = 200.0f;

	/**
	 * Drift timers accumulate delta in milliseconds; mDriftDeltaAngle is the visual yaw offset
	 * added to the model's rotation but never to the driving heading.
	 */
	protected DRIFT_STATUS mDriftStatus = DRIFT_STATUS.NONE;
	protected float mDriftAngle = 0;
	protected float mDriftDeltaAngle = 0;
	protected float mDriftStartTime = 0;
	protected float mDriftKeepTime = 0;
	protected float mDriftEndTime = 0;
	protected float mDriftCooldownTime = 0;

	protected SimpleVector mDriveHeading = new SimpleVector();
	//drift end

	private static float sMoveStamping; // stamping up to 1.0f means
	// stamped hard
	private static float sTurnStamping = 30.0f;

	/**
	 * Caches the player car's components and computes car control as the car's base control plus
	 * its control upgrade. That value and the config's assist power and angle set the static
	 * assist parameters, and the initial heading comes from the model's Z axis.
	 */
	public PlayerMovementSystem_v0(Race race) {
		super(race);

		ControlConfig cc = RuntimeGameInfo.getControlConfig();


		GameEntity entity = race.getRaceData().playerCar;

		mPlayerMove = (ComMove) entity.getComponent(Component.ComponentType.MOVE);
		mPlayerBuff = (ComBuff) entity.getComponent(Component.ComponentType.BUFF);
		mComModel = (ComModel3D) entity.getComponent(Component.ComponentType.MODEL3D);
		mComModel.useDefaultShader();
		mComAnimCtr = (ComAnimationController) entity.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
		mComCollision = (ComCollision) entity.getComponent(Component.ComponentType.COLLISION);
		mPlayerObj = mComModel.getObject3d();
		mPlayerEffect = (ComEffect) entity.getComponent(Component.ComponentType.EFFECT);

		sMoveStamping = cc.getMoveDamping();

		float carControl = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).getControl()
				+ Util.getControlStreng(PlayerInfo.getInstance().CAR_ID);

		setAssistDriveParams(cc.getAssistDrivePower(), cc.getAssistDriveAngle(), carControl);

		mBars = race.getRaceData().getBar();
		if (mBars != null) {
			mBarsVisible = new boolean[mBars.length];
			for (int i = 0; i < mBars.length; i++) {
				mBarsVisible[i] = mBars[i].getVisibility();
			}
		}

		mComModel.eulerAngles.set(0, 0, 0);

		mPlayerObj.getZAxis(mDriveHeading);

		//AI
		mPlayerWaypoint = (ComWayPoint) entity.getComponent(Component.ComponentType.WAYPOINT);
	}

	/**
	 * Returns rotation, step, collision and drift state to their starting values and releases the
	 * drift camera rotation; mOldStep becomes null so the first step is reseeded rather than
	 * blended with old motion.
	 */
	@Override
	public void reset() {
		mComCollision.collisionOnLeft = false;
		mRotationY = 0.0f;
		mRotationYOld = 0.0f;
		mOldStep = null;
		mComCollision.normal.set(0, 0, 0);
		mNormal.set(0, 0, 0);
		mRotationSpeed = 0.0f;
		mStep.set(0, 0, 0);
		mCollisionDamping = 0.0f;

		mDriftStatus = DRIFT_STATUS.NONE;
		mDeltaAngle = 0;
		mDriftAngle = 0;
		mDriftDeltaAngle = 0;
		mDriftStartTime = 0;
		mDriftKeepTime = 0;
		mDriftEndTime = 0;
		mDriftCooldownTime = 0;
		JpctlUtils.mainCamera.followMode.ignoreRotation(0);

		mComModel.reset();
		mPlayerMove.reset();

		if (mPlayerObj != null) {
			mPlayerObj.getZAxis(mDriveHeading);
		} else {
			mDriveHeading.set(0, 0, 0);
		}
	}

	/**
	 * Order matters: yaw and drift are settled before the heading and step are built, and
	 * collision corrects the step before it is applied and saved as mOldStep.
	 */
	@Override
	public void update(long delta) {

		if (mPlayerMove.canMove()) {
			mPlayerMove.accelerate(delta);

			calcRotate(delta);

			// update player animation
			if (mComAnimCtr != null) {
				// Delta is in milliseconds, so the factor 1000 gives radians per second, e.g. 0.02
				// rad over 20 ms gives 1.0.
				mComAnimCtr.setRotationSpeed(1000f * (mRotationY-mRotationYOld) / delta);
			}

			mComModel.clearRotation();
			calcDrifting(delta);

			// The model yaw includes the drift offset, so the car visibly slides sideways while
			// the heading below does not.
			mComModel.rotateY(mRotationY + mDriftDeltaAngle);
			mComModel.eulerAngles.y = mRotationY + mDriftDeltaAngle;

			// driving direction follows the rotation without the drift offset
			mDriveHeading.set(0, 0, 1);
			mDriveHeading.rotateY(mRotationY);
			mDriveHeading.x = -mDriveHeading.x;

			calcCarMoveStep(delta);
			checkCollision(delta);

			updateCameraOffset(mPlayerMove.getRealSpeed(),delta);

			mPlayerMove.forwardByStep(mStep);
			mPlayerMove.setMovingStep(mStep);

			// Non-null here because calcCarMoveStep creates it when it is null.
			mOldStep.set(mStep);
			mRotationYOld = mRotationY;
		}


	}

	/**
	 * A collision is detected only by the corrected step differing from mStep; the ellipsoid test
	 * uses recursion depth 2 and runs with every bar made visible.
	 */
	protected void checkCollision(long delta) {
		if (mComCollision.hasCollision) {
			mComCollision.clearCollisionInfo();
		}

		beforeCheckCollision();
		SimpleVector fixedStep = mPlayerObj.checkForCollisionEllipsoid(mStep, mComCollision.ellipsoid, 2);
		afterCheckCollision();

		if (!fixedStep.equals(mStep)) {
			mComCollision.hasCollision = true;
			handleCollision(fixedStep, delta);
		}

	}
	
	protected final ComCollision getPlayerCollision(){
		return mComCollision;
	}
	
	protected final Object3D getPlayerObj(){
		return mPlayerObj;
	}
	
	/**
	 * The original vertical component is kept. With only an NPC hit, the corrected step is used as
	 * is. With a bar hit, the unit step is bent by the flattened unit normal, renormalized and
	 * rescaled, and the cross product's y sign records which side was hit.
	 */
	protected void handleCollision(SimpleVector fixedStep, long delta) {
		fixedStep.y = mStep.y;
		if (!mComCollision.collisionWithBar && mComCollision.collisionWithNpc) { // take the corrected step, if collision with npc only
			mStep.set(fixedStep);
		} else if (mComCollision.collisionWithBar) {
			// pushes the car in the direction of the collision normal
			mNormal.set(mComCollision.normal);
			float len = mStep.length();

			// calculate the new speed.
			mStep.normalize(mStep);
			mNormal.y = 0;
			mNormal.normalize(mNormal);
			SimpleVector s = Util.msGlobalVec_6;
			s.set(mStep);
			s.scalarMul(-1);

			if (s.calcCross(mNormal).y > 0) {
				mComCollision.collisionOnLeft = true;
			} else {
				mComCollision.collisionOnLeft = false;
			}

			mStep.add(mNormal);
			mStep.normalize(mStep);
			// 0.8f is speed damping
			mStep.scalarMul(len * 800f * 0.8f / mPlayerMove.getOriginMaxSpeed());
			mCollisionDamping = 0.4f;

			// Scales speed by 0.9 * delta / 100; at delta 100 ms this is 0.9 and at 20 ms it is
			// 0.18.
			mPlayerMove.setCurrentSpeed(mPlayerMove.getCurrentSpeed() * 0.9f * delta * 0.01f);
			
			if (mPlayerMove.getCurrentSpeed() < 0) {
				WLog.d("error collision speed: " + mPlayerMove.getCurrentSpeed());
				mPlayerMove.setCurrentSpeed(0);
			}
		}
	}

	/**
	 * Hook for subclasses to clamp the yaw after a manual turn; here it returns the angle
	 * unchanged.
	 */
	protected float limitRoate(float srcAngle) {
		return srcAngle;
	}

	/**
	 * Restores each bar's saved visibility, or shows every bar when the console enables collision
	 * wall display, and turns lazy transformations off again.
	 */
	private void afterCheckCollision() {
		mPlayerObj.disableLazyTransformations();

		if (mBars != null) {
			for (int i = 0; i < mBars.length; i++) {
				mBars[i].setVisibility(mBarsVisible[i]);
				if (Console.getInstance().canShowCollisionWall()) {
					mBars[i].setVisibility(true);
				}
			}
		}
	}

	private void beforeCheckCollision() {
		mPlayerObj.enableLazyTransformations();

		if (mBars != null) {
			for (int i = 0; i < mBars.length; i++) {
				mBars[i].setVisibility(true);
			}
		}
	}

	/**
	 * Step = heading * speed * seconds, capped at 180 per frame, then blended as new*(1-d) +
	 * old*d. Example: with d 0.4, a new step of 10 forward and an old step of 10 sideways give 6
	 * forward plus 4 sideways.
	 */
	private void calcCarMoveStep(long delta) {
		if (mOldStep == null) {
			mOldStep = SimpleVector.create(mDriveHeading);
			mOldStep.scalarMul(mPlayerMove.getCurrentSpeed() * delta * 0.001f);
		}
		mStep.set(mDriveHeading);

		//需要先把速度限制在某个范围
		float delta_speed = mPlayerMove.getCurrentSpeed() * delta * 0.001f;
		final float MAX_DERTA_V = 180.0f;
		if(delta_speed >= MAX_DERTA_V) {
			delta_speed = MAX_DERTA_V;
		}
		
		mStep.scalarMul(delta_speed);

		float move_damping = sMoveStamping;
		if (mCollisionDamping != 0) {
			move_damping = mCollisionDamping;
			mCollisionDamping = 0;
		}

		// Blending is skipped at negative speed, so reversing uses the raw step.
		if (mPlayerMove.getCurrentSpeed() >= 0) {
			mStep.scalarMul(1.0f - move_damping);
			mOldStep.scalarMul(move_damping);
			mStep.add(mOldStep);
		}
	}

	/**
	 * Manual turning runs first; the assist may then override mRotationY whenever the car has
	 * waypoints.
	 */
	private void calcRotate(long delta) {
		// Turn the car
		if (mPlayerMove.turnState != 0) {
			// Rotation is updated every frame according to how long the buttons
			// have been pressed
			turn(delta);
			mRotationY = limitRoate(mRotationY);
		} else {
			mRotationSpeed = 0;				// reset the turn speed after the turn button has been released
		}

		//AI **********************************************************************
		if (mPlayerWaypoint.getWayPoints() != null) {
			calcAssistDrive(delta);
		}
		//AI end ******************************************************************
	}

	//AI function
	private void calcAssistDrive(long deltaTime) {
		mNextWaypoint.set(mPlayerWaypoint.getNextWaypoint().getWayPoint());
		mLastWaypoint.set(mPlayerWaypoint.getLastWaypoint().getWayPoint());	
		mAssistDirection.set(mNextWaypoint);
		mAssistDirection.sub(mLastWaypoint);

		mAssistDirection.normalize(mAssistDirection);
		
		float AssistDirectionSign;
		// calcAngle is unsigned, so the sign of the 2D cross product with Z decides on which side
		// of Z the segment points.
		if(mAssistDirection.x * mZAxis.z - mAssistDirection.z *mZAxis.x >= 0.0f){
			AssistDirectionSign = 1.0f;
		}else{
			AssistDirectionSign = -1.0f;
		}

		float AssistDirectionAngle = AssistDirectionSign * mAssistDirection.calcAngle(mZAxis);

		// wrap the rotation into [-PI, PI) and remember the number of full turns
		float _360 =(float) (2.0f * Math.PI);
		float f1 = (float)(mRotationY + Math.PI);
		// Floor division of yaw+PI by 2PI. Example: yaw 7.0 gives f1 10.14 and k1 1, so f2 is
		// about 0.72; yaw -4.0 gives k1 -1 and f2 about 2.28.
		int k1 = f1 >= 0 ? (int)(f1 / _360) : (int)(f1 / _360 - 1);
		float f2 = (float)(f1 - _360 * k1 - Math.PI);
		float AssistDriveAngle = sAssistDriveAngle;
		float AssistDrivePower = sAssistDriveLerp;

		if (mPlayerMove.getMaxSpeed() > mPlayerMove.getOriginMaxSpeed()) {
			AssistDriveAngle = sAssistDriveAngleBoost;
			AssistDrivePower = sAssistDriveLerpBoost;
		}


		mDeltaAngle = Math.abs(AssistDirectionAngle - f2);
		int sign = (AssistDirectionAngle - f2) >= 0.0f ? 1 : -1;
		// Gaps over PI are taken the other way round. Example: target 3.0 and yaw -3.0 give 6.0,
		// which becomes about 0.28 with the sign flipped to -1.
		if(mDeltaAngle > Math.PI){
			mDeltaAngle = _360 - mDeltaAngle;
			sign = -sign;
		}

		mDeltaAngle = sign * mDeltaAngle;

		// The size of the gap is compared, so gaps above the limit on either side skip the
		// assist.
		if (Math.abs(mDeltaAngle) < AssistDriveAngle) {
			// Moves yaw a fraction of the gap per frame. Example: delta 20 ms, power 0.05 and gap
			// 0.2 give 0.03*20*0.05*0.2 = 0.006 rad, after which the full-turn count k1 is
			// restored.
			AssistDirectionAngle = f2 + 0.03f * deltaTime * AssistDrivePower * mDeltaAngle;

			mRotationY = _360 * k1 + AssistDirectionAngle;
		}

		// Set whether or not the assist acted, so turnAngle always holds this frame's total yaw
		// change.
		mPlayerMove.turnAngle = mRotationY - mRotationYOld;
	}
	//AI end


	private void turn(long delta) {
		// -1 when turnState is 2, otherwise 1
		int sign = 1;
		if (mPlayerMove.turnState == 2) sign = -1;

		// The current rate covers sTurnStamping * seconds of the gap to the target each frame,
		// e.g. 60% at delta 20 ms.
		float targetRotationSpeed = controlAttributeToParameter(sCarControl) * sign;

		mRotationSpeed = MathUtils.lerp(mRotationSpeed, targetRotationSpeed, sTurnStamping * delta * 0.001f);

		// Angle turned this frame = seconds * rate * the move component's rotationMulit.
		mPlayerMove.turnAngle = delta * 0.001f * mRotationSpeed * mPlayerMove.rotationMulit;

		mRotationY += mPlayerMove.turnAngle;

	}

	private void calcDrifting(long delta) {
		boolean bCanDrift = canDrift(delta);
		// The maximum offset is 0.4 rad up to speed 1100 and shrinks above it, e.g. 0.2 at speed
		// 2200.
		float maxDriftAngle = 0.4f * Math.min((1100.0f/mPlayerMove.getCurrentSpeed()), 1.0f);
		switch (mDriftStatus) {
			case NONE:
				// A drift can only start once the cooldown exceeds DRIFT_COOLDOWN_TIME; on start,
				// control falls through into STARTING in the same frame.
				if(mDriftCooldownTime <= DRIFT_COOLDOWN_TIME){
					mDriftCooldownTime += (float)delta;
				}
				if (bCanDrift && mDriftCooldownTime > DRIFT_COOLDOWN_TIME) {
					mDriftStatus = DRIFT_STATUS.STARTING;
					mPlayerEffect.showSkidMarkEffect = true;
					mPlayerEffect.skidMarkEffectLength = -1.0f;
					mDriftAngle = mRotationY;
					mDriftStartTime = 0;
					mDriftKeepTime = 0;
					mDriftEndTime = 0;
					mDriftDeltaAngle = 0.0f;
				} else {
					mDriftDeltaAngle = 0.0f;
					break;
				}
			case STARTING:
				JpctlUtils.mainCamera.followMode.ignoreRotation(DRIFT_CAMERA_ROTATION);
				// KEEPING begins only after more than DRIFT_START_TIME ms without drift
				// conditions, because any frame where canDrift holds resets the timer. Until then
				// the offset grows at DRIFT_DELTA_ANGLE rad/s toward this frame's yaw change,
				// bounded by maxDriftAngle.
				if (!bCanDrift && mDriftStartTime > DRIFT_START_TIME) {
					mDriftAngle = mRotationY + mDriftDeltaAngle;
					mDriftStatus = DRIFT_STATUS.KEEPING;
				} else {
					if (mRotationY - mRotationYOld > 0) {
						mDriftDeltaAngle = Math.min(maxDriftAngle, mDriftDeltaAngle + delta * 0.001f * DRIFT_DELTA_ANGLE);
					} else {
						mDriftDeltaAngle = Math.max(-maxDriftAngle, mDriftDeltaAngle - delta * 0.001f * DRIFT_DELTA_ANGLE);
					}

					if (bCanDrift) {
						mDriftStartTime = 0;
					}else{
						mDriftStartTime += (float)delta;
					}
					break;
				}
			case KEEPING:
				// The offset keeps yaw plus offset fixed at mDriftAngle; canDrift restarts the
				// timer, so the hold ends only after more than DRIFT_KEEP_TIME ms without drift
				// conditions, then falls through to ENDING.
				if (mDriftKeepTime <= DRIFT_KEEP_TIME) {
					mDriftDeltaAngle = mDriftAngle - mRotationY;
					if (bCanDrift) {
						mDriftKeepTime = 0;
					}
					mDriftKeepTime += (float)delta;
					break;
				} else {
					mDriftStatus = DRIFT_STATUS.ENDING;
				}
			case ENDING:
				if (mDriftEndTime <= DRIFT_END_TIME) {
					// As t rises from 0 to 1 over DRIFT_END_TIME, mDriftAngle and mRotationY move
					// toward each other by t/2 of their gap while the camera's ignored rotation
					// follows t.
					float t = mDriftEndTime / DRIFT_END_TIME;
					mDriftAngle = Interpolation.linear.apply(mDriftAngle, mRotationY, t / 2);
					mRotationY = Interpolation.linear.apply(mRotationY, mDriftAngle, t / 2);
					JpctlUtils.mainCamera.followMode.ignoreRotation(DRIFT_CAMERA_ROTATION * t);
					mDriftDeltaAngle = mDriftAngle - mRotationY;
					mDriftEndTime += (float)delta;
				} else {
					// Yaw snaps to the drifted visual yaw, so the car leaves the drift facing
					// where it was shown; the skid marks stop and the cooldown restarts.
					mRotationY = mDriftAngle;
					mDriftDeltaAngle = 0;
					JpctlUtils.mainCamera.followMode.ignoreRotation(0);
					mDriftStatus = DRIFT_STATUS.NONE;
					mPlayerEffect.stopSkidMarkEffect = true;
					mDriftCooldownTime = 0;
				}
				break;
			default:
				mDriftStatus = DRIFT_STATUS.NONE;
				break;
		}
	}

	/**
	 * Requires at least 80% of max speed. This frame's yaw change, scaled down above speed 1100,
	 * must exceed DRIFT_START_ANGLE to start a drift while turning inside a bend, or
	 * DRIFT_KEEP_ANGLE to keep STARTING going. A speed buff inside a bend also starts one, and
	 * changes over PI are ignored.
	 */
	private boolean canDrift(long delta) {
		boolean bCanDrift = false;
		if (mPlayerMove.getCurrentSpeed() >= mPlayerMove.getMaxSpeed() * 0.8f) {
			float deltaAngle = mRotationY - mRotationYOld;
			boolean bInBend = isInBend();

			boolean bPlayerTurning = false;
			if ((mPlayerMove.turnState == 1 && deltaAngle > 0) || (mPlayerMove.turnState == 2 && deltaAngle < 0)) {
				bPlayerTurning = true;
			}
			if (Math.abs(deltaAngle) > Math.PI) {
				// illogical angle
			} else {
				deltaAngle*=Math.min((1100.0f/mPlayerMove.getCurrentSpeed()), 1.0f);
				if (mDriftStatus == DRIFT_STATUS.NONE && Math.abs(deltaAngle) > DRIFT_START_ANGLE && bPlayerTurning && bInBend) {
					// user turning
					bCanDrift = true;

				} else if (mDriftStatus == DRIFT_STATUS.NONE && mPlayerBuff.hasBuff(Buff.BuffType.SPEED) && bInBend) {
					// speed buff active inside a bend
					bCanDrift = true;

				} else if (mDriftStatus == DRIFT_STATUS.STARTING && Math.abs(deltaAngle) > DRIFT_KEEP_ANGLE) {
					bCanDrift = true;
				}
			}
		}

		return bCanDrift;
	}

	/**
	 * Measures the angle between the two track segments after the last waypoint, times 1000,
	 * divided by the current segment's length. Example: 0.3 rad over a length of 10000 gives 0.03,
	 * which counts as a bend.
	 */
	private boolean isInBend() {
		boolean bInBend = false;
		if (mPlayerWaypoint.getWayPoints() != null) {
			int idx_0 = mPlayerWaypoint.getLastIndex();
			int idx_1 = WayPoint.getWayPointNextTo(idx_0, mPlayerWaypoint.getLength());
			int idx_2 = WayPoint.getWayPointNextTo(idx_1, mPlayerWaypoint.getLength());

			mLastWaypoint.set(mPlayerWaypoint.getWaypoint(idx_1).getWayPoint());
			mNextWaypoint.set(mPlayerWaypoint.getWaypoint(idx_2).getWayPoint());
			mNextWaypoint.sub(mLastWaypoint);
			mLastWaypoint.sub(mPlayerWaypoint.getWaypoint(idx_0).getWayPoint());
			float fAngle = mLastWaypoint.calcAngleFast(mNextWaypoint);
			float f1 = (mPlayerWaypoint.getLastWaypoint().getWayPoint().distance(mPlayerWaypoint.getNextWaypoint().getWayPoint()));
			f1 = fAngle * 1000 / f1;
			bInBend = f1 > 0.015f;

		}

		return bInBend;
	}

	/**
	 * Example: power 50, angle 20 and control 8 give sCarControl 0.8, lerp 0.4 and an angle of 16
	 * degrees, about 0.279 rad; both boost values are three times these.
	 */
	public static void setAssistDriveParams(float power, float angle, float control) {
		sCarControl = control / 10;
		sAssistDriveLerp = sCarControl * power / 100.0f;
		sAssistDriveLerpBoost = sAssistDriveLerp * 3;
		sAssistDriveAngle = (float) (sCarControl * angle * Math.PI / 180.0f);
		sAssistDriveAngleBoost = sAssistDriveAngle * 3;
	}

	public static float getAssistDrivePower() {
		// Inverts the setter to return the power as given; returns 0 when sCarControl is 0 to
		// avoid dividing by zero.
		return sCarControl != 0 ? (sAssistDriveLerp * 100.0f / sCarControl) : 0;
	}

	public static float getAssistDriveAngle() {
		return sCarControl != 0 ? (float) (sAssistDriveAngle * 180.0f / (Math.PI * sCarControl)) : 0;
	}

	public static float getCarControl() {
		return sCarControl * 10;
	}

	/**
	 * Static, so the new blend weight affects every instance's next step.
	 */
	public static void setStamping(float stamping) {
		sMoveStamping = stamping;
	}

	public static float getStamping() {
		return sMoveStamping;
	}

	/**
	 * Movement updates run during prestart, start and finishing.
	 */
	@Override
	protected boolean canUpdate(Race.State state) {
		return state == Race.State.START || 
				state == Race.State.FINISHING || 
				state == Race.State.PRESTART;
		
	}
	
	@Override
	protected void onPreStart(){
		// After this, the assist getters divide by the new value rather than by the one used in
		// setAssistDriveParams.
		sCarControl = mPlayerMove.getOriginRotationSpeed();
	}
}
