/*
 * Drives the player's car one frame at a time while a race is in its pre-start, running or
 * finishing state. Each update runs in a fixed order: count down timers, accelerate, measure how
 * far the heading is off the track direction, turn by input or by assisted steering, build the
 * rotation and match the roll to the ground, compute the frame step, then push that step out of
 * nearby cars. Only after that is the car moved by the step plus the gravity it has built up.
 * Collision events from the registered listener go to doCollision, which changes yaw and speed.
 * Scratch vectors, both the fields and the shared Util.msGlobalVec_* ones, are reused between
 * helpers, so calls that read them must not be reordered.
 */
package com.mz.racing.play;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.SimpleCollisionEvent;
import com.mz.jpctl.entity.SimpleCollisionListener;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.ExtraSpeedBuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComGun;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class PlayerMovementSystem_v1 extends PlayerMovementSystem {

	protected static final long INTERNAL_COLD_DOWN = 300;

	/** 空气阻力 */
	protected static final float AIR_RESISTANCE = 0.8f;

	/** 空气旋转减速 */
	protected static final float ROTATION_DAMPING_IN_AIR = 0.1f;

	/** 车相对赛道方向的转向上限 */
	protected static final float TURN_LIMIT = 0.9424778f;

	/** 赛车转向的阻力值 */
	protected static float sTurnStamping = 30.0f;

	/**
	 * Milliseconds left during which doCollision ignores hits; update counts it down and clamps it
	 * at zero.
	 */
	protected long mCurrentColdDown;

	protected final float DEFAULT_BOUNDING_RADIUS = 20.0f;

	/**
	 * Race time after which the second weapon guide may be shown; zero means it has not been armed
	 * yet.
	 */
	protected long mShowGuideWeaponTime = 0;
	/**
	 * Race time after which guide step 205 may be sent; zero means step 204 has not been sent.
	 */
	protected long mShowGuidePauseTime = 0;

	/**
	 * Being static, these guide flags are shared by every instance; the weapon flag blocks the
	 * 204/205 steps, and the progressing flag blocks the weapon steps.
	 */
	public static boolean mShowGuideIsWeapon = false;
	public static boolean mShowGuideProgressing = false;

	/** 当前转速 */
	protected float mRotationSpeed = 0;
	/**
	 * Euler angles for the current frame: x tilts about the local X axis, y is yaw about Y, and z
	 * is roll about the local Z axis.
	 */
	protected SimpleVector mRotation = new SimpleVector();
	/**
	 * Signed angle in radians from the track direction to the car heading, from -PI to PI, set by
	 * calcDeltaAngle; calcAssistDrive then replaces it with the correction it applies.
	 */
	protected float mDeltaAngle;
	/**
	 * Rotation from the previous frame; update compares yaw against it to get the turning rate
	 * passed to the animation controller.
	 */
	protected SimpleVector mRotationOld = new SimpleVector();
	/**
	 * Stays null until calcCarMoveStep first creates it; after that, update copies each frame's
	 * final step into it.
	 */
	protected SimpleVector mOldStep;
	/**
	 * Displacement for this frame: first the unit heading (or the decayed step while airborne),
	 * then scaled by distance and corrected by collisions.
	 */
	protected SimpleVector mStep = new SimpleVector();
	/**
	 * Gravity displacement that grows each frame while the car is off the ground and resets to
	 * zero when it lands.
	 */
	protected SimpleVector mGravity = new SimpleVector();

	// show warning
	private Object3D mAttackWaring;
	/**
	 * Milliseconds the attack warning should stay up; it can go below zero, which counts as
	 * expired.
	 */
	private long mShowAttackWaringTime = 0;

	/**
	 * Per-call scratch values; whatever they hold is only valid inside the call chain that just
	 * wrote them.
	 */
	protected SimpleVector mTmpVec_0 = new SimpleVector();
	protected SimpleVector mTmpVec_1 = new SimpleVector();
	protected Matrix mTmpMtx_0 = new Matrix();
	/**
	 * Reused every time checkForCollisionRound runs: cleared, filled by the NPC and civilian
	 * checks, then copied into the event array.
	 */
	ArrayList<Object3D> mCollidingObjs = new ArrayList<Object3D>();

	/** 碰撞方向（-1 / 1），用于碰撞粒子的左右位置 */
	protected int mCollisionOrientation = 0;

	protected Particle mRainDrop;

	/**
	 * True from onPreStart until onStart; while true, assisted steering is stronger and has no
	 * angle limit, and doCollision ignores every hit.
	 */
	protected boolean mAIMoving = true;
	/**
	 * Set to true every ONCE_BREAK_TIME so the slide sound plays at most once in each window.
	 */
	protected boolean mPlayBreakSound;

	protected RaceContext mRaceContext;

	protected GameEntity mPlayerEntity;
	protected ComMove mPlayerMove;
	protected ComBuff mPlayerBuff;
	protected ComEffect mPlayerEffect;
	protected ComModel3D mComModel;
	protected ComScore mPlayerScore;
	protected ComAnimationController mComAnimCtr;
	protected ComWayPoint mPlayerWaypoint;
	protected ComCollision mComCollision;
	protected ComGun mGun;
	protected GameEntity mPoliceEntity;
	protected ComModel3D mPoliceModel;
	protected GameEntity[] mNpcEntities;
	protected ComModel3D[] mNpcModels;
	protected GameEntity[] mCivilianEntities;
	protected ComModel3D[] mCivilianModels;

	protected Object3D mPlayerObj;
	protected Object3D mPlayerShadow;

	/**
	 * Centres of the front and rear circles that model the player car at its target position;
	 * checkForCollisionRound fills them before checkForSpheresCollision reads them. Since the
	 * array is static, every instance shares it.
	 */
	protected static SimpleVector[] mPlayerCollisionSphere = new SimpleVector[2];

	/**
	 * 车体碰撞采用圆球进行计算
	 */
	protected static final boolean USE_SIMPLE_COLLISION = true;

	/**
	 * Milliseconds that have built up toward the next re-arming of the slide sound.
	 */
	protected long mCurBreakTime;

	/**
	 * Assisted-steering settings are static, so setAssistDriveParams changes them for every
	 * instance.
	 */
	protected static float sAssistDriveLerp = 0.05f;

	protected static float sAssistDriveLerpBoost = 0.15f;

	protected static float sAssistDriveAngle = 3.14f;
	protected static float sAssistDriveAngleBoost = 3.14f;

	protected static float sCarControl = 0;

	protected Race.RaceType mRaceType;

	/**
	 * Object whose hit doCollision skips whenever it is the first target in an event.
	 */
	protected Object3D mAttackByClaw;

	protected boolean mCousinClawUniqueSkill = false;

	protected final float mShakeDuration = 500.0f;
	protected final float mShakeRange = 4.0f;
	protected final long ONCE_BREAK_TIME = 2000L;

	/**
	 * Turned off for good once every guide step is done.
	 */
	private boolean mShowPlayerGuide = true;

	/**
	 * Gets the components it needs from the race data once. NPC, civilian and police cars may be
	 * missing and are null-checked, but the player car must exist. Registering
	 * PlayerSimpleCollisionListener sends collision events to doCollision.
	 */
	public PlayerMovementSystem_v1(Race race) {
		super(race);

		mRaceType = race.getType();
		mRaceContext = race.getRaceContext();

		ControlConfig ctlConfig = RuntimeGameInfo.getControlConfig();

		mPlayerEntity = race.getRaceData().playerCar;
		mNpcEntities = race.getRaceData().npcCars;
		if (mNpcEntities != null) {
			mNpcModels = new ComModel3D[mNpcEntities.length];
			for (int i = 0; i < mNpcEntities.length; ++i) {
				mNpcModels[i] = (ComModel3D) mNpcEntities[i]
						.getComponent(ComponentType.MODEL3D);
			}
		}
		mCivilianEntities = race.getRaceData().getCivilians();
		if (mCivilianEntities != null) {
			mCivilianModels = new ComModel3D[mCivilianEntities.length];
			for (int i = 0; i < mCivilianEntities.length; ++i) {
				mCivilianModels[i] = (ComModel3D) mCivilianEntities[i].getComponent(ComponentType.MODEL3D);
			}
		}
		mPoliceEntity = race.getRaceData().policeCar;
		if (mPoliceEntity != null) {
			mPoliceModel = (ComModel3D) mPoliceEntity.getComponent(ComponentType.MODEL3D);
		}

		mPlayerMove = (ComMove) mPlayerEntity.getComponent(ComponentType.MOVE);
		mPlayerBuff = (ComBuff) mPlayerEntity.getComponent(ComponentType.BUFF);
		mComModel = (ComModel3D) mPlayerEntity
				.getComponent(ComponentType.MODEL3D);
		mPlayerEffect = (ComEffect) mPlayerEntity.getComponent(ComponentType.EFFECT);
		mPlayerScore = (ComScore) mPlayerEntity.getComponent(ComponentType.SCORE);

		mAttackWaring = mComModel.getExtraObject3d("attackWarning");

		mPlayerEntity.setCollisionListener(new PlayerSimpleCollisionListener());

		mComAnimCtr = (ComAnimationController) mPlayerEntity
				.getComponent(ComponentType.ANIMATION_CONTROLLER);
		mPlayerWaypoint = (ComWayPoint) mPlayerEntity.getComponent(ComponentType.WAYPOINT);
		mComCollision = (ComCollision) mPlayerEntity.getComponent(ComponentType.COLLISION);
		mGun = (ComGun) mPlayerEntity.getComponent(ComponentType.GUN);

		mPlayerObj = mComModel.getObject3d();
		mPlayerShadow = mComModel.getExtraObject3d("shadow");

		mComModel.usePlayerShader();

		// The car's control attribute plus the value Util.getControlStreng gives for the same car
		// id; setAssistDriveParams stores it as sCarControl.
		float carStrength = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).getControl() + Util.getControlStreng(PlayerInfo.getInstance().CAR_ID);

		setAssistDriveParams(ctlConfig.getAssistDrivePower(), ctlConfig.getAssistDriveAngle(), carStrength);
		mRotation.set(mPlayerMove.getRotation());

		// The shared sphere array gets new vectors whenever an instance is built.
		mPlayerCollisionSphere[0] = new SimpleVector();
		mPlayerCollisionSphere[1] = new SimpleVector();
	}

	/**
	 * Before the start, assisted driving is on and speed is limited. sCarControl is replaced by
	 * the move component's rotation speed, overriding what the constructor stored.
	 */
	@Override
	protected void onPreStart()
	{
		super.onPreStart();
		setAIMoving(true);
		mPlayerMove.setSpeedLimit(true);
		mPlayerMove.setSpeedHalf(false);
		sCarControl = mPlayerMove.rotationSpeed;
	}

	/**
	 * Syncs yaw with the move component again and zeroes the previous rotation, so the first
	 * turning rate after a reset is measured from zero.
	 */
	@Override
	public void reset()
	{
		mShowExhaustNum = 0;
		mShowExhaustTime = 0;
		mShowExhaust = false;

		mShowGuideWeaponTime = 0;
		mShowGuidePauseTime = 0;

		mRotation.set(mPlayerMove.getRotation());
		mRotationOld.set(0, 0, 0);
		mComModel.reset();
		mPlayerMove.reset();
		mCameraOffset = 0;
	}

	@Override
	protected boolean canUpdate(Race.State state)
	{
		return (state == Race.State.START)
				|| (state == Race.State.PRESTART)
				|| (state == Race.State.FINISHING);
	}

	@Override
	public void update(long deltaTime) {
		// While the car cannot move, nothing advances, including the cooldown and warning timers.
		if (!mPlayerMove.canMove()) {
			return;
		}

		updateAttackWaring(deltaTime);

		if (mCurrentColdDown > 0) {
			mCurrentColdDown = Math.max(0, mCurrentColdDown - deltaTime);
		}

		mPlayerMove.accelerate(deltaTime);

		// Has to run before calcRotate, because limitRoate and calcAssistDrive both read
		// mDeltaAngle.
		calcDeltaAngle();		
		/** 计算竖直面上旋转值 */
		calcRotate(deltaTime);
		
		// 赛车的转弯计算
		if (mComAnimCtr != null) {
			// Yaw change per frame turned into radians per second; for example, 0.02 rad over 16
			// ms gives 1.25.
			mComAnimCtr.setRotationSpeed((mRotation.y - mRotationOld.y) * 1000f / deltaTime);
			// 顺便播放下漂移的音效
			mCurBreakTime += deltaTime;
			if (mCurBreakTime > ONCE_BREAK_TIME) {
				mCurBreakTime = 0;
				mPlayBreakSound = true;
			}

			// A hard slide means the animation's Z angle is above 0.9 × 0.754 ≈ 0.679 and speed is
			// above 80% of maximum.
			if ((Math.abs(mComAnimCtr.getZAngle()) > 0.7539822368615504 * 0.9)
					&& (mPlayerMove.getCurrentSpeed() > mPlayerMove.getMaxSpeed() * 0.8)) {
				if (mPlayBreakSound) {
					mPlayBreakSound = false;
					SoundPlayer.getSingleton().playSound(
							R.raw.voice_break);
				}
			}

			// The block above clears the flag in the same frame it plays the sound, so sparks and
			// smoke appear on every frame of a hard slide, and the flag only limits the sound.
			if ((Math.abs(mComAnimCtr.getZAngle()) > 0.7539822368615504 * 0.9)
					&& (mPlayerMove.getCurrentSpeed() > mPlayerMove.getMaxSpeed() * 0.8)) {
				if (!mPlayBreakSound) {
					ParticleSystem pSys = ParticleSystem.getInstance();

					// The side the car leans toward decides the spark side: a negative Z angle
					// gives +1. The sparks are set back by lengthZ/2.5, for example 20 for a
					// length of 50.
					if (mComAnimCtr.getZAngle() < 0) {
						mCollisionOrientation = 1;
					} else {
						mCollisionOrientation = -1;
					}

					pSys.addParticle(mCollisionOrientation, mComModel.getObject3d(), "huohua", -(int) (mComModel.lengthZ / 2.5f));
					pSys.addParticle(mComModel.getObject3d(), "yanwu");
				}
			}
		}

		// The rotation is rebuilt every frame: yaw first, then pitch about the car's already-yawed
		// X axis, and roll last.
		mComModel.clearRotation();

		Matrix rotMtx = mPlayerObj.getRotationMatrix();
		rotMtx.rotateY(mRotation.y);
		rotMtx.rotateAxis(rotMtx.getXAxis(mTmpVec_0), mRotation.x);
		mComModel.setRotation(mRotation);

		mPlayerMove.handleSpeedCompensationOnSlope(mRotation.x, mPlayerWaypoint.isWayInAir());

		// On the ground, the track's up vector is turned into car-local space, and its x part sets
		// the roll; for a local up of (0.1, 0.995, 0) the roll is asin(0.1) ≈ 0.1 rad. In the air
		// the last roll is kept.
		if (!mPlayerWaypoint.isInAir()) {
			SimpleVector localUp = mTmpVec_0;
			localUp.set(mPlayerWaypoint.getUp());
			// 求出以车身为坐标系时，地形法相的坐标
			rotMtx.invert3x3(mTmpMtx_0);
			localUp.rotate(mTmpMtx_0);
			mRotation.z = (float) Math.asin(localUp.x);
		}

		mComModel.setModelUpAngle(mComAnimCtr.getCurrentUpRotateAngle());
		rotMtx.rotateAxis(rotMtx.getZAxis(mTmpVec_0), mRotation.z);
		mComModel.eulerAngles.set(mRotation);

		// The step must exist before checkCollision, which can shorten or redirect it.
		calcCarMoveStep(deltaTime);
		checkCollision(deltaTime);

		// After hitting a wall, yaw moves toward zero at 0.034 rad per second, or about 0.00054
		// rad in a 16 ms frame. The model was already rotated this frame, so the change shows up
		// next frame.
		if (mPlayerWaypoint.isCollideWithWall()) {
			// 如果玩家车此时已经撞墙，直接修改车体方向朝正确方向
			float player_towards = -1 * (mRotation.y > 0 ? 1 : -1) * deltaTime * 0.034f * 0.001f;
			mRotation.y += player_towards;
		}
		checkEnclosedSpace();
		updateCameraOffset(mPlayerMove.getRealSpeed(), deltaTime);

		// The final movement is the corrected step plus the gravity built up so far.
		mTmpVec_0.set(mStep);
		mTmpVec_0.add(mGravity);
		mPlayerMove.forwardByStep(mTmpVec_0);
		mPlayerMove.setMovingStep(mTmpVec_0);

		if (mPlayerShadow != null) {
			this.updateShadow();
		}
		mOldStep.set(mStep);
		mRotationOld.set(mRotation);

		if (mGun != null) {
			mGun.onUpdate(deltaTime);
		}

		showGuide();

		startExhaustParticle(deltaTime);
	}

	/**
	 * While the warning timer runs, the marker is hidden whenever the EDEFENSIVE_ALL buff is
	 * active and shown otherwise; once the timer runs out it is always hidden.
	 */
	private void updateAttackWaring(long deltaTime)
	{
		if (mShowAttackWaringTime > 0)
		{
			mShowAttackWaringTime -= deltaTime;
			if (mPlayerBuff.hasBuff(IComBuff.EBuffType.EDEFENSIVE_ALL)) {
				if (mAttackWaring != null) {
					mAttackWaring.setVisibility(false);
				}
			} else {
				if (mAttackWaring != null) {
					mAttackWaring.setVisibility(true);
				}
			}
		}
		else
		{
			if (mAttackWaring != null) {
				mAttackWaring.setVisibility(false);
			}
		}
	}

	public void showUnderAttackWaring()
	{
		// Each call starts a new 1.5 second window instead of adding to the time left.
		mShowAttackWaringTime = 1500;
	}

	/**
	 * Writes the move component's rotationSpeed, not sTurnStamping, and does nothing if there is
	 * no move component.
	 */
	public void setTurnStamping(float stamping) {
		if (null != mPlayerMove) {
			mPlayerMove.rotationSpeed = stamping;
		}
	}

	public static float getAssistDrivePower() {
		return sAssistDriveLerp;
	}

	public static float getAssistDriveAngle() {
		return sAssistDriveAngle;
	}

	public static float getCarControl() {
		return sCarControl;
	}

	public float getTurnStamping() {
		// Gives -1 when there is no move component.
		return (mPlayerMove != null ? mPlayerMove.rotationSpeed : -1);
	}

	private void checkEnclosedSpace() {
	}

	/**
	 * Turning by input is limited relative to the track; with no input the turn speed drops to
	 * zero and, if there are waypoints, assisted steering takes over.
	 */
	private void calcRotate(long interval) {
		// 首先计算车辆旋转到玩家控制方向的角度,如果玩家不想拐弯的情况下，角度不变
		if (mPlayerMove.turnState != 0) {
			turn(interval);
			mRotation.y = limitRoate(mRotation.y);
		} else {
			// 方向旋转速度归零
			mRotationSpeed = 0;
		}

		// 如果玩家输入不是拐弯的情况下辅助车向赛道方向开动
		if ((mPlayerMove.turnState == 0) && (mPlayerWaypoint.getWayPoints() != null)) {
			calcAssistDrive(interval);
		}
	}

	/**
	 * 计算玩家步长
	 * */
	private void calcCarMoveStep(long deltaTime) {
		// mOldStep is created only the first time, from the heading scaled by one frame of travel.
		if (mOldStep == null) {
			mOldStep = SimpleVector.create();
			mOldStep = mComModel.heading(mOldStep);
			mOldStep.scalarMul(mPlayerMove.getRealSpeed() * deltaTime * 0.001f);
		}

		// 将车体面朝向的单位向量设为行进一单位的步长
		if (!mPlayerWaypoint.isInAir()) {
			mComModel.heading(mStep);
		} else {
			float factor = 1.0f - AIR_RESISTANCE * deltaTime * 0.001f;
			mStep.normalize(mStep);
			mStep.scalarMul(Math.max(factor, 0.0f));
		}

		// 直接把step*当前速度即可计算出步长
		float distance = mPlayerMove.getRealSpeed() * deltaTime * 0.001f;
		if (distance >= 180) {
			distance = 180f;
		}

		mStep.scalarMul(distance);
	}

	/**
	 * 玩家车的碰撞检测，先检查与地面的路点信息检测有没遇到墙壁，再检测车有没与NPC的车相撞
	 */
	protected void checkCollision(long deltaTime) {
		mPlayerWaypoint.checkCollision(deltaTime, mRotation, mStep, mTmpVec_0);

		if (mPlayerWaypoint.isCollideWithGround()) {
			mGravity.set(SimpleVector.ORIGIN);
		} else {
			mGravity.add(mTmpVec_0);
		}

		if (mComCollision.hasCollision) {
			mComCollision.clearCollisionInfo();
		}

		boolean invincibility = mPlayerBuff
				.hasBuff(IComBuff.EBuffType.EINVINCIBILITY);

		float boundingBoxScale = 1;
		if (invincibility) {
			boundingBoxScale = 1.5f;
		}

		// With the collision system on and no EDEFENSIVE_ALL buff, the result is the shared
		// Util.msGlobalVec_1 and gets overwritten by later helpers, so it is copied into mStep
		// here.
		SimpleVector fixedStep = checkForCollisionRound(mStep, boundingBoxScale, !invincibility, true);
		if (!fixedStep.equals(mStep) && !invincibility) {
			mComCollision.hasCollision = true;
		}
		mStep.set(fixedStep);

		// 开始对撞墙壁的特效
		if (mPlayerWaypoint.isCollideWithWall() && !mPlayerWaypoint.isWayInAir() && !mPlayerWaypoint.isCollideWithAirWall()) {
				ParticleSystem pSys = ParticleSystem.getInstance();
				pSys.addParticle(
						mCollisionOrientation,
						mComModel.getObject3d(),
						"hit");
		}
	}

	/**
	 * Uses mDeltaAngle from before this frame's turn. For example, a delta of 1.0 with the 0.9425
	 * limit takes 0.0575 off src; if there are no waypoints, src is returned unchanged.
	 */
	protected float limitRoate(float src) {
		float tmp = 0;

		if (mPlayerWaypoint.getWayPoints() != null) {
			if (mDeltaAngle >= TURN_LIMIT) {
				tmp = mDeltaAngle - TURN_LIMIT;
				src -= tmp;
			} else if (mDeltaAngle <= -TURN_LIMIT){
				tmp = mDeltaAngle + TURN_LIMIT;
				src -= tmp;
			}
		}

		return src;
	}

	/**
	 * Projects the heading onto the track direction (da) and right vector (dx), and takes asin of
	 * the normalized (-dx, 0, da). When the car faces backwards (z < 0) the result is mirrored
	 * past ±PI/2; for example, da=-0.9 and dx=0.436 give asin(-0.436) ≈ -0.451, which becomes -PI
	 * + 0.451 ≈ -2.69. turningAngle gets the value from before mirroring.
	 */
	private void calcDeltaAngle() {
		SimpleVector dir = mComModel.heading(Util.msGlobalVec_0);
		float da = dir.calcDot(mPlayerWaypoint.getDir());
		float dx = dir.calcDot(mPlayerWaypoint.getRight());

		dir.set(-dx, 0, da);
		dir.normalize(dir);
		this.mDeltaAngle = (float) Math.asin(dir.x);
		mPlayerMove.turningAngle = mDeltaAngle;
		if (dir.z < 0) {
			if (mDeltaAngle > 0) {
				mDeltaAngle = (float) (Math.PI - mDeltaAngle);
			} else if (mDeltaAngle < 0) {
				mDeltaAngle = (float) (-Math.PI - mDeltaAngle);
			}
		}

		// If dx is exactly zero, the last collision side is kept.
		if (dx < 0) {
			mCollisionOrientation = -1;
		} else if (dx > 0) {
			mCollisionOrientation = 1;
		}
	}

	/**
	 * 玩家车的转动计算
	 */
	private void turn(long deltaTime) {
		// 首先确认下方向，左转或是右转
		int dir = 1;
		// turnState 2 turns with a negative sign, and any other non-zero state turns with a
		// positive sign.
		if (mPlayerMove.turnState == 2) {
			dir = -1;
		}

		// 将玩家内部转向灵敏度转化为合法参数
		float _player_tmp_speedup = controlAttributeToParameter(mPlayerMove.rotationSpeed);
		_player_tmp_speedup = controlAttributeToParameter(_player_tmp_speedup);

		// A lerp with factor 1 gives the target, so the turn speed is replaced outright, not
		// smoothed.
		mRotationSpeed  = MathUtils.lerp(mRotationSpeed, _player_tmp_speedup * dir, 1);

		if (mPlayerWaypoint.isWayInAir()) {
			// 此时玩家车为空中，转弯的速度要缩放
			mRotationSpeed *= ROTATION_DAMPING_IN_AIR;
		}

		// Outside boss fights, faster cars turn more: 0.002 × speed is clamped to between 1 and 3,
		// so 1000 gives 2. For example, turn speed 2, factor 2, 16 ms and multiplier 1 give 0.064
		// rad.
		float speedFactor = 1;
		if (GameInterface.getInstance().getRaceEnv().raceType != Race.RaceType.BOSS_FIGHT) {
			speedFactor = Math.max(1.0f, Math.min(3.0f, 0.002f * mPlayerMove.getRealSpeed()));
		}
		mPlayerMove.turnAngle = 0.001f * speedFactor * deltaTime * mRotationSpeed * mPlayerMove.rotationMulit;
		mRotation.y += mPlayerMove.turnAngle;

		// A single wrap of ±2PI is enough to keep yaw within about one turn of zero for small
		// per-frame changes.
		final float PI_2 = (float) (2 * Math.PI);
		if (mRotation.y > PI_2) {
			mRotation.y -= PI_2;
		} else if (mRotation.y < -PI_2) {
			mRotation.y += PI_2;
		}
	}

	/**
	 * 设置游戏中辅助转向的数值
	 */
	public static void setAssistDriveParams(float strengLive, float torsionLive, float control) {
		// Only upper limits are applied: strength at most 100 and angle at most 360. The boost
		// strength is three times the normal one, while the boost angle is the same as the normal
		// one.
		sCarControl = control;

		if (strengLive > 100) {
			strengLive = 100;
		}
		if (torsionLive > 360) {
			torsionLive = 360;
		}

		sAssistDriveLerp = strengLive;
		sAssistDriveLerpBoost = sAssistDriveLerp * 3;

		sAssistDriveAngle = torsionLive;
		sAssistDriveAngleBoost = torsionLive;
	}

	/**
	 * 辅助转向系统，y轴的旋转由系统控制
	 * */
	protected void calcAssistDrive(long deltaTime) {
		float MAX_ASSIST_DRIVE_ANGLE = sAssistDriveAngle;
		float ASSIST_DRIVE = sAssistDriveLerp;

		Race.State state = GameInterface.getInstance().getRace().getCurrentState();
		if ((state == Race.State.PRESTART)
				|| (state == Race.State.FINISHING)) {
			ASSIST_DRIVE = 0.1f;
		}

		// A raised maximum speed switches to the boost settings, and this overrides the 0.1
		// strength used before the start and while finishing.
		if ((mPlayerMove.getMaxSpeed() > mPlayerMove.getOriginMaxSpeed())) {
			MAX_ASSIST_DRIVE_ANGLE = sAssistDriveAngleBoost;
			ASSIST_DRIVE = sAssistDriveLerpBoost;
		}

		if (mAIMoving) {
			mDeltaAngle = MathUtils.lerp(0, mDeltaAngle, 0.03f * deltaTime * ASSIST_DRIVE);
			mRotation.y -= mDeltaAngle;
		} else {
			if (Math.abs(mDeltaAngle) < MAX_ASSIST_DRIVE_ANGLE) {
				mDeltaAngle = MathUtils.lerp(0, mDeltaAngle, 0.01f * deltaTime * ASSIST_DRIVE);
				mRotation.y -= mDeltaAngle;
			}
		}

		final float PI_2 = (float) (2 * Math.PI);
		if (mRotation.y > PI_2) {
			mRotation.y -= PI_2;
		} else if (mRotation.y < -PI_2) {
			mRotation.y += PI_2;
		}
	}

	public void setAIMoving(boolean moving) {
		mAIMoving = moving;
	}

	public boolean isAIMoving() {
		return mAIMoving;
	}

	/**
	 * 检测玩家与NPC、路人车以及警车的碰撞，并修正步长
	 *
	 * @param boundingBoxScale the scale of the bounding radius
	 */
	protected SimpleVector checkForCollisionRound(SimpleVector velocity, float boundingBoxScale, boolean checkForPlayerListener, boolean checkForCollision)
	{
		SimpleVector worldPos = mComModel.position(Util.msGlobalVec_0);
		SimpleVector heading = mComModel.heading(mTmpVec_1);

		if (!mEnablePlayerCollisionSystem) {
			return velocity;
		}
		boolean invincibility = mPlayerBuff.hasBuff(IComBuff.EBuffType.EDEFENSIVE_ALL);
		if (invincibility) {
			return velocity;
		}

		SimpleVector targetPos = Util.msGlobalVec_1;
		targetPos.set(worldPos);
		targetPos.add(velocity);

		mCollidingObjs.clear();

		// The circle centres sit ±(lengthZ/2 - widthX/2) along the heading; with length 40 and
		// width 16 that is ±12. They are not recomputed after targetPos moves, so every later test
		// uses the positions from before the push.
		mPlayerCollisionSphere[0].set(heading);
		mPlayerCollisionSphere[0].scalarMul(mComModel.lengthZ / 2 - mComModel.widthX / 2);
		mPlayerCollisionSphere[0].add(targetPos);

		mPlayerCollisionSphere[1].set(heading);
		mPlayerCollisionSphere[1].scalarMul(-mComModel.lengthZ / 2 + mComModel.widthX / 2);
		mPlayerCollisionSphere[1].add(targetPos);

		checkCollisionWithNpc(targetPos, boundingBoxScale, checkForPlayerListener, checkForCollision, mCollidingObjs);

		checkCollisionWithCivilians(targetPos, boundingBoxScale, checkForPlayerListener, checkForCollision, mCollidingObjs);

		// 警车的碰撞检测
		float maxDisSq = 1600.0f * boundingBoxScale * boundingBoxScale;
		if (mPoliceEntity != null) {
			SimpleVector policePos = mPoliceModel.position(Util.msGlobalVec_2);
			if (checkForCollision && (MyMath.distanceSquare(targetPos, policePos) < maxDisSq)) {
				mPoliceEntity.getCollisionListener().collision(null);
			}
		}

		// All cars collected in this call go into a single event for the player's listener, which
		// ends up in doCollision.
		if (checkForPlayerListener && (mCollidingObjs.size() > 0)) {
			Object3D[] objs = new Object3D[mCollidingObjs.size()];
			for (int i = 0; i < mCollidingObjs.size(); ++i) {
				objs[i] = mCollidingObjs.get(i);
			}
			SimpleCollisionEvent collisionEvent = new SimpleCollisionEvent(mPlayerObj, objs);
			mPlayerEntity.getCollisionListener().collision(collisionEvent);
		}

		targetPos.sub(worldPos);
		return targetPos;
	}

	/**
	 * When checkForPlayerListener is false, only NPCs in front of the heading (mTmpVec_1, filled
	 * by the caller) are notified and collected, and nothing is pushed back. When it is true,
	 * every overlapping NPC is notified and collected, targetPos is pushed away from it by the
	 * overlap depth, and a hit particle appears.
	 */
	protected void checkCollisionWithNpc(SimpleVector targetPos, float boundingBoxScale, boolean checkForPlayerListener, boolean checkForCollision, ArrayList<Object3D> collidingObjs)
	{
		if (mNpcEntities == null) {
			return;
		}

		for (int i = 0; i < mNpcEntities.length; ++i) {
			SimpleVector npcPos = mNpcModels[i].position(Util.msGlobalVec_3);

			float bounce = checkForSpheresCollision(mNpcModels[i], npcPos, boundingBoxScale);
			if (bounce > 0) {
				if (!checkForPlayerListener) {
					mTmpVec_0.set(npcPos);
					mTmpVec_0.sub(targetPos);
					mTmpVec_0.normalize(mTmpVec_0);
					// 只处理位于玩家前方的NPC
					if (mTmpVec_1.calcDot(mTmpVec_0) > 0) {
						if (checkForCollision) {
							mNpcEntities[i].getCollisionListener().collision(null);
							if (Race.RaceType.BOSS_FIGHT != mRaceType) {
								if (mPlayerScore.mCollisionCount) {
									Util.playerCollisionVoice(R.raw.voice_collision_break);
								}
							}
						}
						collidingObjs.add(mNpcModels[i].getObject3d());
					}
				} else {
					if (checkForCollision) {
						mNpcEntities[i].getCollisionListener().collision(null);
						if (Race.RaceType.BOSS_FIGHT != mRaceType) {
							if (!mPlayerScore.mCollisionCount) {
								Util.playerCollisionVoice(R.raw.voice_collision_break);
							}
						}
					}
					if (collidingObjs != null) {
						collidingObjs.add(mNpcModels[i].getObject3d());
					}

					SimpleVector backward = mTmpVec_0;
					backward.set(targetPos);
					backward.sub(npcPos);
					backward.normalize(backward);
					backward.scalarMul(bounce);

					targetPos.add(backward);
					ParticleSystem pSys = ParticleSystem.getInstance();
					pSys.addParticle(mCollisionOrientation, mComModel.getObject3d(), "hit");
				}
			}
		}
	}

	/**
	 * Treats the other car as front and rear circles of radius widthX/2 and returns the deepest
	 * overlap with the player's two circles, or -1 if there is none. If the front circle overlaps,
	 * the rear one is not tested. For example, two cars of width 16 give 14.4, and centres 10
	 * apart overlap by 4.4.
	 */
	protected float checkForSpheresCollision(ComModel3D testModel, SimpleVector testPos, float boundingBoxScale)
	{
		float maxIntersect = -1;

		SimpleVector civDir = Util.msGlobalVec_4;
		testModel.heading(civDir);
		final float radius = testModel.widthX / 2;
		// 90% of the player half-width (scaled) plus the other car's half-width. It is squared
		// separately below.
		final float minDistance = 0.9f * (mComModel.widthX / 2 * boundingBoxScale + radius);

		SimpleVector vObPos = Util.msGlobalVec_5;
		vObPos.set(civDir);
		vObPos.scalarMul(testModel.lengthZ / 2 - radius);
		vObPos.add(testPos);

		final float minDistanceSquare = minDistance * minDistance;

		float distanceSq;
		float intersect;

		for (int j = 0; j < 2; ++j) {
			distanceSq = MyMath.distanceSquare(mPlayerCollisionSphere[j],
					vObPos);
			if (distanceSq < minDistanceSquare) {
				intersect = minDistance - (float) Math.sqrt(distanceSq);
				if (intersect >= maxIntersect)
					maxIntersect = intersect;
			}
		}

		if (maxIntersect > 0)
			return maxIntersect;

		vObPos.set(civDir);
		vObPos.scalarMul(-testModel.lengthZ / 2 + radius);
		vObPos.add(testPos);

		for (int j = 0; j < 2; ++j) {
			distanceSq = MyMath.distanceSquare(mPlayerCollisionSphere[j],
					vObPos);
			if (distanceSq < minDistanceSquare) {
				intersect = minDistance - (float) Math.sqrt(distanceSq);
				if (intersect >= maxIntersect)
					maxIntersect = intersect;
			}
		}

		return maxIntersect;
	}

	/**
	 * Skips hidden civilians. Unlike NPCs, a civilian that overlaps is always collected, pushes
	 * the player back and makes hit sparks, whichever path is taken.
	 */
	protected void checkCollisionWithCivilians(SimpleVector targetPos, float boundingBoxScale, boolean checkForPlayerListener, boolean checkForCollision, ArrayList<Object3D> collidingObjs)
	{
		if (mCivilianEntities == null)
			return;

		for (int i = 0; i < mCivilianEntities.length; ++i) {
			if (!mCivilianModels[i].getObject3d().getVisibility()) {
				continue;
			}
			SimpleVector civPos = mCivilianModels[i].position(Util.msGlobalVec_3);
			float bounce = checkForSpheresCollision(mCivilianModels[i], civPos, boundingBoxScale);
			if (bounce > 0) {
				// 计算出对方在自己车的之后还是之前
				SimpleVector bkObPos = Util.msGlobalVec_4;
				mComModel.position(bkObPos);
				bkObPos.sub(civPos);
				// The angle between the civilian's Z axis and the direction from it to the player;
				// under PI/2 means the player is on the civilian's +Z side.
				float vCosDot = bkObPos.calcAngleFast(mCivilianModels[i].getObject3d().getZAxis(Util.msGlobalVec_5));
				boolean overTurnDirection = false;

				if (vCosDot < Math.PI / 2) {
					overTurnDirection = true;
				}

				if (!checkForPlayerListener) {
					if (mEnableCollisionDestroy) {
						mCivilianEntities[i].getCollisionListener().collision(null);
						mCivilianEntities[i].onHitted(mPlayerEntity);
						if (!mPlayerScore.mCollisionCount) {
							SoundPlayer.getSingleton().playSound(R.raw.voice_collision_break);
						}
					}
				} else {
					// On the listener path, a civilian is destroyed only if the player is not on
					// its +Z side and is either faster than 720, has the armor flag, or has the
					// accelerator buff.
					if ((!overTurnDirection)
							&& ((mPlayerMove.getRealSpeed() > 720) || CarSpecialAttrbuteSystem.getInstance().getArmorFlag() || mPlayerBuff.hasBuff(IComBuff.EBuffType.EACCELERATOR))) {
						// 成功冲撞汽车了，啊，那就让它飞飞吧
						if (mEnableCollisionDestroy) {
							mCivilianEntities[i].getCollisionListener().collision(null);
							mCivilianEntities[i].onHitted(mPlayerEntity);
							shakeScreen();
							Util.ExploreVoice();
						}
					}
				}
				if (collidingObjs != null) {
					collidingObjs.add(mCivilianModels[i].getObject3d());
				}
				SimpleVector backward = Util.msGlobalVec_6;
				backward.set(targetPos);
				backward.sub(civPos);
				backward.normalize(backward);
				backward.scalarMul(bounce);

				targetPos.add(backward);

				ParticleSystem pSys = ParticleSystem.getInstance();
				pSys.addParticle(mCollisionOrientation, mComModel.getObject3d(), "hit");
			}
		}
	}

	/**
	 * 碰撞时触发镜头颤抖
	 */
	protected void shakeScreen() {
		// Uses the same 4 and 500 values as the mShakeRange and mShakeDuration fields.
		mPlayerEffect.showLandingCameraShakeEffect = true;
		mPlayerEffect.landingShakeRange = 4;
		mPlayerEffect.landingShakeDuration = 500;
	}

	/** 根据玩家当前的位置和高度更新阴影的位置 */
	protected void updateShadow() {
		if ((mPlayerWaypoint.getLastWaypoint() != null)
				&& mPlayerWaypoint.getLastWaypoint().isNodeInAir()) {
			mPlayerShadow.setVisibility(false);
		} else {
			mPlayerShadow.setVisibility(true);
		}

		float shadowScale = 0.7f;

		// 先确保先清除阴影以前的旋转平移矩阵
		mPlayerShadow.clearTranslation();
		mPlayerShadow.clearRotation();

		mPlayerObj.getTranslation(mTmpVec_0);
		mPlayerShadow.translate(mTmpVec_0);
		// 将阴影平移到车辆贴合地面的位置
		mTmpVec_0.add(mPlayerObj.getOrigin(mTmpVec_1));
		mTmpVec_0.sub(mPlayerWaypoint.getPos());
		float flyHeightDot = mTmpVec_0.calcDot(mPlayerWaypoint.getUp());

		if (flyHeightDot > 0) {
			mTmpVec_0.set(mPlayerWaypoint.getUp());
			mTmpVec_0.scalarMul(-flyHeightDot);
			mPlayerShadow.translate(mTmpVec_0);
		}
		mPlayerObj.getYAxis(mTmpVec_1);
		mTmpVec_1.scalarMul(2.f);
		mPlayerShadow.translate(mTmpVec_1);

		Matrix mtx = mPlayerShadow.getRotationMatrix();
		mtx.setTo(mPlayerObj.getRotationMatrix());
		shadowScale *= Math.max(0.2f, Math.min(1.0f, 0.02f * (50.0f - flyHeightDot)));

		mPlayerShadow.setScale(shadowScale);
	}

	/**
	 * Ignores hits during the cooldown, under EDEFENSIVE_ALL, before the start, or during the
	 * unique skill. Only one target is used: the first, or the second when the first is
	 * mAttackByClaw.
	 */
	private void doCollision(Object3D player, Object3D[] collidingNpcs) {

		if (mCurrentColdDown > 0) {
			return;
		}

		if (mPlayerBuff.hasBuff(IComBuff.EBuffType.EDEFENSIVE_ALL)) {
			return;
		}

		if (mAIMoving) {
			return;
		}

		if (isCousinClawUniqueSkill()) {
			return;
		}

		if ((collidingNpcs == null) || (collidingNpcs.length <= 0)) {
			return;
		}

		int start = 0;
		if ((mAttackByClaw != null)
				&& (collidingNpcs[0] == mAttackByClaw)) {
			if (collidingNpcs.length < 2) {
				return;
			}
			start = 1;
		}

		if (collidingNpcs.length > start) {

			final float collisionEffectFactor = 0.5f;

			SimpleVector v1 = collidingNpcs[start]
					.getTransformedCenter(Util.msGlobalVec_6);
			SimpleVector v2 = player.getTransformedCenter(Util.msGlobalVec_7);
			v2.sub(v1);
			v2.normalize(v2);

			SimpleVector navigationYAxis = collidingNpcs[start].getYAxis(Util.msGlobalVec_8);
			SimpleVector navigationXAxis = collidingNpcs[start].getXAxis(Util.msGlobalVec_9);
			SimpleVector navigationZAxis = collidingNpcs[start].getZAxis(Util.msGlobalVec_4);
			SimpleVector playerZAxis = player.getZAxis(Util.msGlobalVec_5);

			SimpleVector reverseXAxis = navigationXAxis;
			reverseXAxis.scalarMul(-1.0f);

			// nz measures how well the two cars line up, and the yaw change is (1 - nz) × 0.5: 0
			// when parallel, 0.5 when perpendicular, 1 when facing each other. The sign of the
			// cross product along the other car's Y axis picks the direction.
			float nz = playerZAxis.calcDot(navigationZAxis);
			float nFacingDot = navigationZAxis.calcDot(v2);

			SimpleVector result = navigationZAxis.calcCross(v2,
					Util.msGlobalVec_9);
			float ny = result.calcDot(navigationYAxis);

			if (ny > 0) {
				mRotation.y += (1 - nz) * collisionEffectFactor;
			} else {
				mRotation.y -= (1 - nz) * collisionEffectFactor;
			}

			// On the ground, hitting a car while in front of it (nFacingDot > 0.8) gives a 500 ms
			// buff of 1.2 times the current speed. Hitting it from behind (< -0.8) costs speed and
			// adds to the collision count, unless penalties are off or the special attribute
			// prevents it.
			if (!mPlayerWaypoint.isWayInAir()) {
				if (nFacingDot > 0.8f) {
					// 给玩家冲刺buff
					ComBuff comBuff = (ComBuff) mPlayerMove
							.getComponent(ComponentType.BUFF);
					float originSpeed = mPlayerMove.getRealSpeed() * 1.2f;
					final long buffDuration = 500;
					comBuff.addBuff(new ExtraSpeedBuffData(0, buffDuration,
							originSpeed, 0));
				} else if (!isDisablePenalty() && (nFacingDot < -0.8f)) {
					boolean sepcialFlag = CarSpecialAttrbuteSystem.getInstance()
							.onCheckCondition("collision_not_speeddown");
					if (!sepcialFlag) {
						mPlayerMove.handleSpeedLossByCollidingNPC(0.75f);
						if (!mPlayerScore.mCollisionCount) {
							SoundPlayer.getSingleton().playSound(R.raw.voice_collision_break);
						}
						mPlayerScore.addCollidedCount();
					}
				}
			}
		}

	}

	public void setAttackByClaw(Object3D obj)
	{
		mAttackByClaw = obj;
	}

	public Object3D getAttackByClaw()
	{
		return mAttackByClaw;
	}

	/**
	 * Sends jPCT collision events to the same handler; requiresPolygonIDs returns false, so
	 * polygon ids are not requested.
	 */
	private class PlayerCollisionListener implements CollisionListener {
		private static final long serialVersionUID = 1L;

		@Override
		public void collision(CollisionEvent event) {
			doCollision(event.getSource(), event.getTargets());
		}

		@Override
		public boolean requiresPolygonIDs() {
			return false;
		}
	}

	private class PlayerSimpleCollisionListener implements SimpleCollisionListener {
		@Override
		public void collision(SimpleCollisionEvent event) {
			doCollision(event.getSource(), event.getTargets());
		}
	}

	/**
	 * After the start, assisted driving and the speed limit are turned off and the follow camera's
	 * distance limit is turned on.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		setAIMoving(false);
		mPlayerMove.setSpeedLimit(false);
		ViewModeFollow vm = JpctlUtils.mainCamera.followMode;
		if (vm != null) {
			vm.setLimitCameraDistance(true);
		}
	}

	public void setCousinClawUniqueSkill(boolean state)
	{
		mCousinClawUniqueSkill = state;
	}

	public boolean isCousinClawUniqueSkill()
	{
		return mCousinClawUniqueSkill;
	}


	@Override
	protected void onFinishing() {
		updateShadow();
		if (mComModel != null) {
			mComModel.resetShader();
		}
	}

	@Override
	protected void onFinished() {
		updateShadow();
	}

	// for show guide
	protected void showGuide() {
		if (mShowPlayerGuide) {
			if ((PlayerInfo.getInstance().mGuideProgress >= 201)
					&& checkHasCarAround()
					&& !PlayerInfo.getInstance().mGuideProgress_Weapon1
					&& !mShowGuideProgressing) {

				Message msg = new Message();
				msg.what = 23;
				msg.arg1 = 202;
				GameViewManager.getInstance().mHandler.sendMessage(msg);

				PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
				Init.save(GameInterface.getInstance().getRunningActivity());

				mShowGuideWeaponTime = mRaceContext.getRaceTime() + 2000;
				mShowGuideIsWeapon = true;
			} else if (checkHasCarAround()
					&& PlayerInfo.getInstance().mGuideProgress_Weapon1
					&& !PlayerInfo.getInstance().mGuideProgress_Weapon2
					&& (mRaceContext.getRaceTime() > mShowGuideWeaponTime)
					&& (mShowGuideWeaponTime != 0)
					&& !mShowGuideProgressing) {
				// 如果第一个引导没有走完，那不能走第二个引导

				Message msg = new Message();
				msg.what = 23;
				msg.arg1 = 203;

				PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
				Init.save(GameInterface.getInstance().getRunningActivity());

				GameViewManager.getInstance().mHandler.sendMessage(msg);
				mShowGuideIsWeapon = true;
			} else if ((mRaceContext.getRaceTime() > 10000)
					&& (PlayerInfo.getInstance().mGuideProgress < 204)
					&& !mShowGuideIsWeapon) {

				Message guideMsg = Message.obtain();
				guideMsg.what = 23;
				guideMsg.arg1 = 204;
				GameViewManager.getInstance().mHandler.sendMessage(guideMsg);

				mShowGuidePauseTime = mRaceContext.getRaceTime() + 4000;
				mShowGuideProgressing = true;
			} else if ((PlayerInfo.getInstance().mGuideProgress == 204)
					&& (mRaceContext.getRaceTime() > mShowGuidePauseTime)
					&& (mShowGuidePauseTime != 0)
					&& !mShowGuideIsWeapon) {

				Message guideMsg = Message.obtain();
				guideMsg.what = 23;
				guideMsg.arg1 = 205;
				GameViewManager.getInstance().mHandler.sendMessage(guideMsg);
				mShowGuideProgressing = true;
			}

			if ((PlayerInfo.getInstance().mGuideProgress >= 207)
					&& PlayerInfo.getInstance().mGuideProgress_Weapon1
					&& PlayerInfo.getInstance().mGuideProgress_Weapon2) {
				mShowPlayerGuide = false;
			}
		}
	}

	/**
	 * Only the police car and civilians are checked; NPC racers do not count.
	 */
	protected boolean checkHasCarAround() {
		ComModel3D playerModel3d = (ComModel3D) mPlayerEntity
				.getComponent(ComponentType.MODEL3D);
		SimpleVector vPlayerPos = playerModel3d.position(Util.msGlobalVec_9);
		// 先检测警车是否在玩家的攻击范围内
		if (mPoliceEntity != null) {
			if (isInAttackRange(vPlayerPos,
					mPoliceModel.position(Util.msGlobalVec_8)) >= 0) {
				return true;
			}
		}

		if (mCivilianModels != null) {
			for (int i = 0; i < mCivilianModels.length; i++) {
				if (isInAttackRange(vPlayerPos,
						mCivilianModels[i].position(Util.msGlobalVec_6)) >= 0) {
					return true;
				}
			}
		}
		return false;
	}

	protected float isInAttackRange(SimpleVector vPlayerPos,
			SimpleVector vBotPos) {

		// 14400 is 120 squared. A squared distance (zero or more) is returned when the cars are
		// within 120 units, and -1 otherwise, so a distance of 0 still counts as in range.
		float mSqrLockDis = 14400;
		final float distanceSquare = MyMath.distanceSquare(vPlayerPos, vBotPos);

		if (distanceSquare < mSqrLockDis) {
			return distanceSquare;
		}

		return -1;
	}

	/** 销毁相应的数据 */
	@Override
	public void onDestroy() {

		mRainDrop = null;

		super.onDestroy();
	}

	private int mShowExhaustNum;
	private long mShowExhaustTime;
	private boolean mShowExhaust = false;
	/**
	 * Runs three exhaust bursts at more than 500, 1000 and 2000 ms after startShowExhaust, at most
	 * one per frame, and then stops until it is started again.
	 */
	private void startExhaustParticle(long deltaTime)
	{
		if(mShowExhaust)
		{
			mShowExhaustTime +=deltaTime;
			if(mShowExhaustNum == 0 && mShowExhaustTime> 500)
			{
				mShowExhaustNum ++;
				showExhaust();
			}else if(mShowExhaustNum == 1 && mShowExhaustTime> 1000)
			{
				mShowExhaustNum ++;
				showExhaust();
			}else if(mShowExhaustNum == 2 && mShowExhaustTime> 2000)
			{
				mShowExhaustNum ++;
				showExhaust();
				mShowExhaust = false;
			}
		}
	}
	private void showExhaust()
	{
		// Adds one exhaust particle for each pipe of the equipped car and attaches it to that
		// pipe's bone.
		int id = RuntimeGameInfo.getInstance().getPlayerData().getEquipCarInfo().getCarIndex();
		CarAttribute.Pipe[] allPipes = RuntimeGameInfo.getCarData().getPipe(id);
		for (CarAttribute.Pipe pipe : allPipes)
		{
			Particle p = ParticleSystem.getInstance().addParticle(mPlayerObj, "exhaust");
			p.setSkeletonReference(pipe.boneName);
		}
	}
	public void startShowExhaust()
	{
		mShowExhaustNum = 0;
		mShowExhaustTime = 0;
		mShowExhaust = true;
	}

}
