/*
 * Runs one 3D object through a timed visual effect. Construction copies tuning values from an
 * EmitterInfo, clones a model into the race world and picks start and end offsets (mPosFrom,
 * mPosTo) from the position mode. Each update advances a clock in seconds and waits out the delay.
 * It then rebuilds the object's transform from scratch: anchor point, orientation, scale,
 * transparency, interpolated offset, rotation and texture, all driven by the normalized effect
 * time. Once duration plus extra time has passed, the emitter marks itself for deletion; reset
 * rewinds the clock so the same object can replay.
 */
package com.mz.racing.play.particle;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.PrefabShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.play.Race;
import com.mz.racing.play.particle.info.EmitterInfo;
import com.mz.racing.util.Util3D;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkeletonPose;

public class Emitter {
	
	/**
	 * Scratch values shared by every Emitter instance; any call may overwrite them, so they hold
	 * meaning only inside a single method call.
	 */
	private static Matrix mTmpMtx_0 = new Matrix();
	private static Matrix mTmpMtx_1 = new Matrix();
	private static SimpleVector mTmpVec_0 = new SimpleVector();
	
	/**
	 * When false, initPosition copies msTransformCenter and msWorldTransform instead of querying
	 * the reference object, so a caller clearing this flag must fill both first.
	 */
	public static boolean msTransformDirty = true;
	public static SimpleVector msTransformCenter = new SimpleVector();
	public static Matrix msWorldTransform = new Matrix();
	
	private Race mRace;
	/**
	 * Set by update once the effect and its extra time are over; cleared by reset and read through
	 * isDelete.
	 */
	boolean mbDelete = false;
	/**
	 * Becomes true only when buildObject3D produced an object; while false, update returns at
	 * once.
	 */
	private boolean mbActive = false;
	/**
	 * Seconds since start, delay included; begins at zero plus the fast-forward time.
	 */
	private float mCurrentTime;
	private String mName = null;
	private SimpleVector mPosFrom = SimpleVector.create();
	private SimpleVector mPosTo = SimpleVector.create();
	/**
	 * Always recomputed as mPosTo minus mPosFrom, the path the object travels over the effect's
	 * normalized time.
	 */
	private SimpleVector mPosChange = SimpleVector.create();
	private EmitterInfo mEmitterInfo;
	private float mShakeXMin = 0, mShakeXMax = 0, mShakeYMin = 0, mShakeYMax = 0;
	private float mShakeZMin = 0, mShakeZMax = 0;
	/**
	 * Upper bound of a random extra scale added on every frame in setScale; zero turns the jitter
	 * off.
	 */
	private float mScaleCertain = 0;
	private float mDurationTime, mDelayTime = 0;
	private float mScaleFrom, mScaleTo;
	private boolean isFollow;
	/**
	 * Rotation amounts in half-turns: setRotation multiplies them by PI, so 0.5 means a quarter
	 * turn.
	 */
	private float mRotateX, mRotateY, mRotateZ;
	private float mAlphaFrom, mAlphaTo;
	private Object3D mObject3d;

	/**
	 * Frame whose axes orient and rotate the object; captured in initPosition and refreshed per
	 * frame only when following the reference object or the camera.
	 */
	private Matrix mObjectMatrix = new Matrix();
	private SimpleVector mVectorDir = new SimpleVector();
	private SimpleVector mVectorUp = new SimpleVector();
	private SimpleVector mVectorRight = new SimpleVector();
	
	private Matrix mSelfMatrix = new Matrix();
	private SimpleVector mSelfRight = new SimpleVector();
	private SimpleVector mSelfUp = new SimpleVector();
	private SimpleVector mSelfDir = new SimpleVector();
	
	private String positionRandomMode;
	private ArrayList<String> mTextureNameArray = null;
	private ArrayList<String> mObjectNameArray = null;
	private float mPosFromXRandomMin = 0, mPosFromXRandomMax = 0, mPosFromYRandomMin = 0, mPosFromYRandomMax = 0;
	private float mPosFromZRandomMin = 0,  mPosFromZRandomMax = 0;
	private float mPosToXRandomMin = 0, mPosToXRandomMax = 0, mPosToYRandomMin = 0, mPosToYRandomMax = 0;
	private float mPosToZRandomMin = 0, mPosToZRandomMax = 0;
	/**
	 * Only the sign matters: it picks the side used by the fire modes, with zero meaning the
	 * configured values.
	 */
	private int mCollisionOrientation = 0;
	private Object3D mObject3dReference;
	private SkeletonPose mSkeletonReference;
	private int mSkeletonReferenceId;
	private float mPosFrom_X = 0;
	private boolean mispaly;
	private boolean mRotateByObject = true;
	private boolean mOrientationByObject = true;
	private boolean mRotateAutoZ = false;
	private float mRotateAutoZAngle = 0;
	/**
	 * Configured periods keyed by the names "rotate_auto_z" and "alpha_auto_change"; turned into
	 * Interval instances in init.
	 */
	private Map<String, Float> mIntervalValueMap = null;
	private Map<String, Interval> mIntervalInstanceMap = null;
	private boolean mAlphaStageChange = false;
	private ArrayList<Integer> mAlphaStageChangeArray = null;
	private boolean mShareTexture = true;
	private boolean mRotateZRandom = false;
	private float mRotateZRandomMax = 2, mRotateZRandomMin = 0;
	private SimpleVector mPositionSimpleVector = SimpleVector.create();
	private boolean mScaleRandom = false;
	private float mScaleRandomFromMax = 1, mScaleRandomFromMin = 1, mScaleRandomToMax = 1, mScaleRandomToMin = 1;
	private boolean mChangeAlphaTime = false;
	private float mChangeAlphaTimeFrom = 0, mChangeAlphaTimeTo = 0;
	private boolean mChangeTextureAllTime = false;
	private float mChangeTextureAllTimeFrom = 0, mChangeTextureAllTimeTo = 0;
	private boolean mBillBoarding = false;
	private Res.SHADER_TYPE mShaderType = Res.SHADER_TYPE.NONE;
	/**
	 * When non-zero, replaces the configured z of the fire-mode start point and shifts the end
	 * point's z.
	 */
	private int mZlenth = 0;
	private boolean isFollowCamera;
	private float mFastForwardTime = 0;
	/**
	 * When true, reset wraps the clock over duration plus extra time only, leaving the delay out
	 * of the cycle.
	 */
	private boolean mResetNoDelay = false;
	/**
	 * Time after the duration during which the object stays hidden but the emitter is not yet
	 * marked for deletion.
	 */
	private float mExtraTime = 0;
	private boolean mTransparencyModeAdd = true;
	/**
	 * Track whether mPosFrom.x and mPosFrom.z are currently negated for the camera-follow
	 * mirroring.
	 */
	private boolean mCameraMirrorX = false;
	private boolean mCameraMirrorZ = false;
	
	public Emitter(Race race, Object3D object3dReference, EmitterInfo emitterInfo) {
		init(race, object3dReference, emitterInfo, 0);
	}
	
	public Emitter(Race race, Object3D object3dReference, EmitterInfo emitterInfo, int collisionOrientation) {
		init(race, object3dReference, emitterInfo, collisionOrientation);
	}
	
	public Emitter(Race race, Object3D object3dReference, EmitterInfo emitterInfo, int collisionOrientation, int Zlenth) {
		init(race, object3dReference, emitterInfo, collisionOrientation);
		mZlenth = Zlenth;
	}
	
	/**
	 * If buildObject3D returns null, none of the randomizing, interval setup or positioning runs,
	 * and the emitter stays inactive for good.
	 */
	private void init(Race race, Object3D object3dReference, EmitterInfo emitterInfo, int collisionOrientation) {
		mRace = race;
		mEmitterInfo = emitterInfo;
		mObject3dReference = object3dReference;
		mCollisionOrientation = collisionOrientation;
		mShaderType = mEmitterInfo.getShaderType();
		mBillBoarding = mEmitterInfo.isBillBoarding();
		mChangeAlphaTime = mEmitterInfo.isChangeAlphaTime();
		mChangeAlphaTimeFrom = mEmitterInfo.getChangeAlphaTimeFrom();
		mChangeAlphaTimeTo = mEmitterInfo.getChangeAlphaTimeTo();
		mChangeTextureAllTime = mEmitterInfo.isChangeTextureAllTime();
		mChangeTextureAllTimeFrom = mEmitterInfo.getChangeTextureAllTimeFrom();
		mChangeTextureAllTimeTo = mEmitterInfo.getChangeTextureAllTimeTo();
		mScaleRandom = mEmitterInfo.isScaleRandom();
		mScaleRandomFromMax = mEmitterInfo.getScaleRandomFromMax();
		mScaleRandomFromMin = mEmitterInfo.getScaleRandomFromMin();
		mScaleRandomToMax = mEmitterInfo.getScaleRandomToMax();
		mScaleRandomToMin = mEmitterInfo.getScaleRandomToMin();
		mRotateZRandom = mEmitterInfo.isRotateZRandom();
		mRotateZRandomMax = mEmitterInfo.getRotateZRandomMax();
		mRotateZRandomMin = mEmitterInfo.getRotateZRandomMin();
		mShareTexture = mEmitterInfo.isShareTexture();
		mAlphaStageChangeArray = mEmitterInfo.getAlphaStageChangeArray();
		mAlphaStageChange = mEmitterInfo.isAlphaStageChange();
		mIntervalValueMap = mEmitterInfo.getInterval();
		mRotateAutoZAngle = mEmitterInfo.getRotateAutoZAngle();
		mRotateAutoZ  = mEmitterInfo.isRotateAutoZ();
		mName = mEmitterInfo.getName();
		mObjectNameArray = mEmitterInfo.getObjectNameArray();
		mTextureNameArray = mEmitterInfo.getTextureNameArray();
		positionRandomMode = mEmitterInfo.getPositionRandomMode();
		mDurationTime = mEmitterInfo.getDurationTime();
		mDelayTime = mEmitterInfo.getDelayTime();
		mScaleCertain = mEmitterInfo.getScaleUncertain();
		mScaleFrom = mEmitterInfo.getScaleFrom();
		mScaleTo = mEmitterInfo.getScaleTo();
		isFollow = mEmitterInfo.isFollow();
		mRotateX = mEmitterInfo.getRotateX();
		mRotateY = mEmitterInfo.getRotateY();
		mRotateZ = mEmitterInfo.getRotateZ();
		mAlphaFrom = mEmitterInfo.getAlphaFrom();
		mAlphaTo = mEmitterInfo.getAlphaTo();
		mShakeXMin = mEmitterInfo.getShakeXMin();
		mShakeXMax = mEmitterInfo.getShakeXMax();
		mShakeYMin = mEmitterInfo.getShakeYMin();
		mShakeYMax = mEmitterInfo.getShakeYMax();
		mShakeZMin = mEmitterInfo.getShakeZMin();
		mShakeZMax = mEmitterInfo.getShakeZMax();
		mPosFromXRandomMin = mEmitterInfo.getPosFromXRandomMin();
		mPosFromXRandomMax = mEmitterInfo.getPosFromXRandomMax();
		mPosFromYRandomMin = mEmitterInfo.getPosFromYRandomMin();
		mPosFromYRandomMax = mEmitterInfo.getPosFromYRandomMax();
		mPosFromZRandomMin = mEmitterInfo.getPosFromZRandomMin();
		mPosFromZRandomMax = mEmitterInfo.getPosFromZRandomMax();
		mPosToXRandomMin = mEmitterInfo.getPosToXRandomMin();
		mPosToXRandomMax = mEmitterInfo.getPosToXRandomMax();
		mPosToYRandomMin = mEmitterInfo.getPosToYRandomMin();
		mPosToYRandomMax = mEmitterInfo.getPosToYRandomMax();
		mPosToZRandomMin = mEmitterInfo.getPosToZRandomMin();
		mPosToZRandomMax = mEmitterInfo.getPosToZRandomMax();
		mRotateByObject = mEmitterInfo.isRotateByRotate();
		mOrientationByObject = mEmitterInfo.isOrientationByObject();
		isFollowCamera = mEmitterInfo.isFollowCamera();
		mFastForwardTime = mEmitterInfo.getFastForwardTime();
		mResetNoDelay = mEmitterInfo.isResetNoDelay();
		mExtraTime = mEmitterInfo.getExtraTime();
		mTransparencyModeAdd = mEmitterInfo.isTransparencyModeAdd();
		
		World world = mRace.getGameContext().getWorld();
		mObject3d = buildObject3D(world, mEmitterInfo.getObjectName(), mEmitterInfo.getTextureName());
		if (mObject3d != null) {
			setPosFromAndPosTo();
			
			// Each scale bound is drawn uniformly between its min and max; for example, min 1 and
			// max 3 with a random value of 0.5 gives 2.
			if (mScaleRandom) {
				mScaleFrom = (float) (mScaleRandomFromMin + MathUtils.random() * (mScaleRandomFromMax - mScaleRandomFromMin));
				mScaleTo = (float) (mScaleRandomToMin + MathUtils.random() * (mScaleRandomToMax - mScaleRandomToMin));
			}
			// One Interval is created per named entry, seeded with its configured period;
			// isIntervalIsToDoThing later looks them up by name.
			if (mIntervalValueMap != null) {
				mIntervalInstanceMap = new HashMap<String, Interval>();
				Set<java.util.Map.Entry<String, Float>> set = mIntervalValueMap.entrySet();
				Iterator<java.util.Map.Entry<String, Float>> iterator = set.iterator();
				while (iterator.hasNext()) {
					java.util.Map.Entry<String, Float> entry = iterator.next();
					Interval interval = new Interval();
					interval.setInterval(entry.getValue());
					mIntervalInstanceMap.put(entry.getKey(), interval);
				}
			}
			// The positions must already be chosen here, because initPosition reads mPosFrom.
			mbActive = true;
			initPosition();
			initRotateZRandom();
			// start the effect ahead by the fast-forward time
			mCurrentTime += mFastForwardTime;
		}
	}
	
	/**
	 * The drawn value overrides any mRotateZ set by a position mode; for example, min 0 and max 2
	 * allows up to a full turn.
	 */
	private void initRotateZRandom(){
		if (mRotateZRandom) {
			mRotateZ = (float) (mRotateZRandomMin + MathUtils.random() * (mRotateZRandomMax - mRotateZRandomMin));
		}
	}
	
	/**
	 * Moves the new object to the reference center plus mPosFrom and captures the reference frame.
	 * The translation is added to the current one without being cleared; the first update past the
	 * delay rebuilds it from scratch.
	 */
	private void initPosition(){
		if (mObject3d != null) {
			if (msTransformDirty) {
				mObject3dReference.getTransformedCenter(mPositionSimpleVector);
			} else {
				mPositionSimpleVector.set(msTransformCenter);
			}
			mObject3d.translate(mPositionSimpleVector.x, mPositionSimpleVector.y, mPositionSimpleVector.z);
			
			// The rotation matrix copy is divided by the current scale, so the offset is turned
			// into the object's rotated frame without being stretched by its scale.
			mTmpMtx_0.setTo(mObject3d.getRotationMatrix());
			mTmpMtx_0.scalarMul(1 / mObject3d.getScale());
			mTmpVec_0.set(mPosFrom);
			mTmpVec_0.matMul(mTmpMtx_0);
			mObject3d.translate(mTmpVec_0.x, mTmpVec_0.y, mTmpVec_0.z);
			if (msTransformDirty) {
				mObject3dReference.getWorldTransformation(mObjectMatrix);
			} else {
				mObjectMatrix.setTo(msWorldTransform);
			}

			mObject3d.initDBuffData(true);
		}
	}
	
	/**
	 * Branch order matters, because the first match wins and the "clow" test is reached only when
	 * no earlier mode matched. The mirror flags are cleared because mPosFrom is rebuilt
	 * un-negated. Random modes draw fresh values on every call.
	 */
	private void setPosFromAndPosTo() {
		mCameraMirrorX = false;
		mCameraMirrorZ = false;
		if ("star".equals(positionRandomMode)) {
			setPosRandomStar();
		} else if ("fire".equals(positionRandomMode) || "fire2".equals(positionRandomMode) || "fire3".equals(positionRandomMode)) {
			// A negative orientation starts at x 5, a positive one at x -5, and zero uses the
			// configured x.
			if (mCollisionOrientation < 0) {
				mPosFrom_X = 5;
			} else if (mCollisionOrientation > 0) {
				mPosFrom_X = -5;
			} else {
				mPosFrom_X = mEmitterInfo.getPosFromX();
			}
			if (mZlenth != 0) {
				mPosFrom.set(mPosFrom_X, mEmitterInfo.getPosFromY(), mZlenth);	
			} else {
				mPosFrom.set(mPosFrom_X, mEmitterInfo.getPosFromY(), mEmitterInfo.getPosFromZ());
			}
			setPosRandomFire();
		} else if ("qiliu".equals(positionRandomMode)) {
			setPosRandomQiliu();
			// Keeps the height constant, so the travel lies only in x and z.
			mPosTo.y = mPosFrom.y;
		} else if ("turbo".equals(positionRandomMode)) {
			setPosRandomStar();
			mRotateZ = (float)MathUtils.random() * 2;
		} else if ("shandian".equals(positionRandomMode)) {
			// setPosRandomStar returns radians, and dividing by PI converts them into the
			// half-turn units used by mRotateZ. The end is then set equal to the start, so the
			// object stays on the inner-radius point.
			mRotateZ = (float) (setPosRandomStar() / Math.PI);
			mPosTo.x = mPosFrom.x;
			mPosTo.y = mPosFrom.y;
			mPosTo.z = mPosFrom.z;
		} else if ("shandian_1".equals(positionRandomMode)) {
			setPosRandomQiliu();
			mPosTo.x = mPosFrom.x;
			mPosTo.y = mPosFrom.y;
			mPosTo.z = mPosFrom.z;
		} else if ("arc".equals(positionRandomMode)) {
			setPosRandomStar();
			mRotateZ = (float)MathUtils.random() * 2;
			// The z value is drawn from the start-z range and copied to the end, so the motion
			// stays in one plane.
			mPosFrom.z = (float) (mPosFromZRandomMin + MathUtils.random() * (mPosFromZRandomMax - mPosFromZRandomMin));
			mPosTo.z = mPosFrom.z;
		}else if ("raindrops".equals(positionRandomMode)) {
			setStartRainDropsPos();
		}else if ("clow".equals(mName)) {
			setPosClow();
		} else if ("dropfromclouds".equals(positionRandomMode)) {
			setPosRandomQiliu();
			// The start shares the end's x and z, so the travel runs only along y.
			mPosFrom.x = mPosTo.x;
			mPosFrom.z = mPosTo.z;
		}
		else {
			mPosFrom.set(mEmitterInfo.getPosFromX(), mEmitterInfo.getPosFromY(), mEmitterInfo.getPosFromZ());
			mPosTo.set(mEmitterInfo.getPosToX(), mEmitterInfo.getPosToY(), mEmitterInfo.getPosToZ());
		}
		
		mPosChange.set(mPosTo);
		mPosChange.sub(mPosFrom);
		if ("fire".equals(positionRandomMode)) {
			setRotationXY();
		}
	}
	
	/**
	 * Start and end are the same configured point, so mPosChange is zero and only shake moves the
	 * object.
	 */
	private void setPosClow() {
		float FromX = mEmitterInfo.getPosFromX();
		float FromY = mEmitterInfo.getPosFromY();
		float FromZ = mEmitterInfo.getPosFromZ();
		float ToX = FromX;
		float ToY = FromY;
		float ToZ = FromZ;
		mPosFrom.set(FromX, FromY, FromZ);
		mPosTo.set(ToX, ToY, ToZ);
	}
	/**
	 * Aims the object along its travel, with yaw taken from the x/z direction and pitch from the y
	 * share, both in half-turns. For example, a change of (1, 0, 1) gives acos(0.707) = PI/4, so
	 * mRotateY = 0.25 (positive because x > 0), and y = 0 gives mRotateX = 0.
	 */
	private void setRotationXY() {
		float _x = Math.abs(mPosChange.x);
		float _y = Math.abs(mPosChange.y);
		float _z = Math.abs(mPosChange.z);
		if (!"fire2".equals(positionRandomMode) && !"fire3".equals(positionRandomMode)) {
		if (mPosChange.x > 0) {
			mRotateY = (float) (Math.acos(_z/Math.sqrt(_x*_x+_z*_z)) / Math.PI);
		} else {
			mRotateY = (float) -(Math.acos(_z/Math.sqrt(_x*_x+_z*_z)) / Math.PI);
		}
		
		if (mPosChange.y > 0) {
			mRotateX = (float) -(Math.asin(_y/Math.sqrt(_x*_x+_y*_y+_z*_z)) / Math.PI);
		} else {
			mRotateX = (float) (Math.asin(_y/Math.sqrt(_x*_x+_y*_y+_z*_z)) / Math.PI);
		}
		}
	}
	
	/**
	 * Each axis of the start and end is drawn independently and uniformly between its configured
	 * min and max.
	 */
	private void setPosRandomQiliu() {
		float FromX = (float) (mPosFromXRandomMin + MathUtils.random() * (mPosFromXRandomMax - mPosFromXRandomMin));
		float FromY = (float) (mPosFromYRandomMin + MathUtils.random() * (mPosFromYRandomMax - mPosFromYRandomMin));
		float FromZ = (float) (mPosFromZRandomMin + MathUtils.random() * (mPosFromZRandomMax - mPosFromZRandomMin));
		float ToX = (float) (mPosToXRandomMin + MathUtils.random() * (mPosToXRandomMax - mPosToXRandomMin));
		float ToY = (float) (mPosToYRandomMin + MathUtils.random() * (mPosToYRandomMax - mPosToYRandomMin));
		float ToZ = (float) (mPosToZRandomMin + MathUtils.random() * (mPosToZRandomMax - mPosToZRandomMin));
		mPosFrom.set(FromX, FromY, FromZ);
		mPosTo.set(ToX, ToY, ToZ);
	}
	
	/**
	 * x and z are random, and the end lies 50 units from the start toward the origin on each axis,
	 * possibly past it: FromX 30 gives ToX -20, and FromX -10 gives ToX 40. y comes from config,
	 * and the delay becomes a random value below 1/200 second.
	 */
	private void setStartRainDropsPos() {
		float FromX = (float) (mPosFromXRandomMin + MathUtils.random.nextFloat() * (mPosFromXRandomMax - mPosFromXRandomMin));
		float FromZ = (float) (mPosFromZRandomMin +  MathUtils.random.nextFloat() * (mPosFromZRandomMax - mPosFromZRandomMin));
		float ToX = 0;
		float ToZ = 0;
		if (FromX > 0) {
			ToX = FromX - 50;
		} else {
			ToX = FromX + 50;
		}
		if (FromZ > 0) {
			ToZ = FromZ - 50;
		} else {
			ToZ = FromZ + 50;
		}
		
		float FromY = mEmitterInfo.getPosFromY();
		float ToY = mEmitterInfo.getPosToY();
		mPosFrom.set(FromX, FromY, FromZ);
		mPosTo.set(ToX, ToY, ToZ);
		mDelayTime = (float) MathUtils.random.nextFloat() / 200;
	}
	
	/**
	 * Picks an angle between angleMin*PI and angleMax*PI, places the start at the small radius and
	 * the end at the large radius along that same direction in the x/y plane, and keeps z from
	 * config. For example, angle PI/2 gives a start of (r, 0) and an end of (R, 0). Returns the
	 * angle in radians.
	 */
	private double setPosRandomStar() {
		double R = mEmitterInfo.getStarBigRadiusMin()
				+ MathUtils.random()
						* (mEmitterInfo.getStarBigRadiusMax() - mEmitterInfo.getStarBigRadiusMin());
		double r = mEmitterInfo.getStarSmallRadiusMin()
				+ MathUtils.random()
						* (mEmitterInfo.getStarSmallRadiusMax() - mEmitterInfo.getStarSmallRadiusMin());
		double deg = mEmitterInfo.getStarAngleMin()
				* Math.PI
				+ MathUtils.random()
						* (Math.PI * (mEmitterInfo.getStarAngleMax() - mEmitterInfo
								.getStarAngleMin()));
		double x = MathUtils.sin((float)deg) * r;
		double z = MathUtils.cos((float)deg) * r;
		mPosFrom.set((float) x, (float) z, mEmitterInfo.getPosFromZ());

		x = MathUtils.sin((float)deg) * R;
		z = MathUtils.cos((float)deg) * R;
		mPosTo.set((float) x, (float) z, mEmitterInfo.getPosToZ());
		return deg;
	}

	private void setPosRandomFire() {
		// The radius falls between FireRadiusMin and FireRadiusMin + FireRadiusMax.
		double R = mEmitterInfo.getFireRadiusMin() + MathUtils.random() * mEmitterInfo.getFireRadiusMax();
		double deg;
		// fire2 and fire3 use a fixed direction and preset tilts instead of a random angle.
		if ("fire2".equals(positionRandomMode)) {
			deg = 0;
			if (mCollisionOrientation < 0) {
				mRotateY = 0.8f;
				mRotateX = -1.1f;
			} else {
				mRotateY = -0.8f;
				mRotateX = 0.85f;
			}
		} else if ("fire3".equals(positionRandomMode)) {
			deg = 3.2986722862692828;
			mRotateY = 0.08f;
		} else {
			deg = MathUtils.random() * Math.PI * 2;
		}
		double y = MathUtils.cos((float)deg) * R;
		double x = MathUtils.sin((float)deg) * R;

		// Shifts the end point sideways by 11 toward the side opposite the orientation sign and
		// raises it by 7.
		if (mCollisionOrientation > 0) {
			x -= 11;
			y += 7;
		} else if (mCollisionOrientation < 0) {
			x += 11;
			y += 7;
		}

		float z = mEmitterInfo.getPosToZ();
		if (mZlenth != 0) {
			// For example, Zlenth 100 and a configured end z of 10 give z = 135.
			z = mZlenth + z + 25;
		}
		mPosTo.set((float) x, (float) y, z);

		if (!"fire2".equals(positionRandomMode) && !"fire3".equals(positionRandomMode)) {
			// Rolls the object to match its direction around the circle, in half-turns.
			mRotateZ = (float) (deg / Math.PI);
		}
	}
	/**
	 * Takes delta in milliseconds. For example, with delay 0.2, duration 1 and extra 0.5 seconds:
	 * at 0.1 s nothing happens, at 0.7 s Time is 0.5, at 1.5 s the object is hidden, and at 1.7 s
	 * the emitter is marked for deletion.
	 */
	public void update(long delta) {

		if (!mbActive) {
			return;
		}
		
		mCurrentTime += delta * 0.001f;
		if (mCurrentTime < mDelayTime) {
			return;
		}

		float deltaTime = mCurrentTime - mDelayTime;
		if (deltaTime > mDurationTime) {
			mObject3d.setVisibility(false);
			float t = mCurrentTime - mDelayTime - mDurationTime;
			//延长时间
			if (t >= mExtraTime) {
				mbDelete = true;
			}
			return;
		}
		mObject3d.setVisibility(true);
		// When the reference reports it was not visible in the last frame, the object is shown but
		// its transform is left as it was this frame.
		if ((mObject3dReference != null) && (!mObject3dReference.wasVisible())) {
			return;
		}
		// Normalized progress from 0 to 1 over the duration.
		float Time = deltaTime / mDurationTime;
		
		// Order matters here. Translation is reset and anchored first, and orientation is set
		// before scale. setPosition reads the rotation matrix before setRotation runs, so offsets
		// follow the reference axes but not the emitter's own rotate angles.
		setIdentityAndPosition();
		if (mRotateAutoZ && isIntervalIsToDoThing("rotate_auto_z", delta)) {
			mRotateZ += mRotateAutoZAngle;
		}
		if (isFollow) {
			mObject3dReference.getWorldTransformation(mObjectMatrix);
		} else if (isFollowCamera) {
			// Builds the frame from the camera position treated as a direction vector, using
			// jPCT's SimpleVector.getRotationMatrix.
			JpctlUtils.mainCamera.getCamera().getPosition(mTmpVec_0).getRotationMatrix(mObjectMatrix);
		}
		mObjectMatrix.getZAxis(mVectorDir);
		mObjectMatrix.getYAxis(mVectorUp);
		mObjectMatrix.getXAxis(mVectorRight);

		setOrientation(mVectorDir, mVectorUp);
		setScale(Time);
		setAlpha(Time, delta, deltaTime);
		setPosition(Time);
		setRotation(mVectorRight, mVectorUp, mVectorDir);
		setTexture(deltaTime);
	}
	
	/**
	 * Steps through the texture list evenly across the time window. For example, a window of 1 to
	 * 3 s with 4 textures gives index 2 at 2 s, and 3 s computes index 4, which is clamped to 3.
	 */
	private void setTexture(float deltaTime){
		if (mChangeTextureAllTime && deltaTime >= mChangeTextureAllTimeFrom && deltaTime <= mChangeTextureAllTimeTo && mTextureNameArray != null) {
			int textureZoneIndex = (int) ((deltaTime - mChangeTextureAllTimeFrom) /
					(mChangeTextureAllTimeTo - mChangeTextureAllTimeFrom) * mTextureNameArray.size());
			if (textureZoneIndex >= mTextureNameArray.size()) {
				textureZoneIndex = mTextureNameArray.size() - 1;
			}
			mObject3d.setTexture(mTextureNameArray.get(textureZoneIndex));
		}
	}
	
	/**
	 * Returns true when no interval is configured under the name. Otherwise it advances that
	 * Interval by delta and returns its answer, so each name should be checked only once per
	 * frame.
	 */
	private boolean isIntervalIsToDoThing(String name, long delta) {
		boolean bool = true;
		if (mIntervalInstanceMap == null) { bool = true; }
		else {
			if (!mIntervalInstanceMap.containsKey(name)) {
				bool = true;
			} else {
				mIntervalInstanceMap.get(name).update(delta);
				bool = mIntervalInstanceMap.get(name).isToDoThing();
			}
		}
		return bool;
	}
	
	/**
	 * Angles are in half-turns, applied in Y, X, Z order. When rotating by object, the axes are
	 * the reference frame's. Otherwise each axis is re-read from the object's current world
	 * transformation, so later rotations use the axes already turned by earlier ones.
	 */
	private void setRotation(SimpleVector VectorRight, SimpleVector VectorUp, SimpleVector VectorDir){
		if (mRotateByObject) {
			if (mRotateY != 0) mObject3d.rotateAxis(VectorUp, (float) (mRotateY * Math.PI));
			if (mRotateX != 0) mObject3d.rotateAxis(VectorRight, (float) (mRotateX * Math.PI));
			if (mRotateZ != 0) mObject3d.rotateAxis(VectorDir, (float) (mRotateZ * Math.PI));
		} else {
			if (mRotateY != 0) {
				mObject3d.getWorldTransformation(mSelfMatrix);
				mSelfMatrix.getYAxis(mSelfUp);
				mObject3d.rotateAxis(mSelfUp, (float) (mRotateY * Math.PI));
			}
			if (mRotateX != 0) {
				mObject3d.getWorldTransformation(mSelfMatrix);
				mSelfMatrix.getXAxis(mSelfRight);
				mObject3d.rotateAxis(mSelfRight, (float) (mRotateX * Math.PI));
			}
			if (mRotateZ != 0) {
				mObject3d.getWorldTransformation(mSelfMatrix);
				mSelfMatrix.getZAxis(mSelfDir);
				mObject3d.rotateAxis(mSelfDir, (float) (mRotateZ * Math.PI));
			}
		}
	}
	
	/**
	 * When disabled, this method leaves the rotation matrix as it is rather than resetting it to
	 * the reference axes.
	 */
	private void setOrientation(SimpleVector VectorDir, SimpleVector VectorUp) {
		if (mOrientationByObject) {
			mObject3d.setOrientation(VectorDir, VectorUp);
		}
	}
	
	/**
	 * Adds the rotated mPosFrom, then the rotated path plus a fresh random shake on each axis,
	 * scaled by time. For example, a change of (0, 10, 0) with no shake at time 0.3 moves the
	 * object 3 units along the rotated y axis.
	 */
	private void setPosition(float time) {
		mTmpMtx_0.setTo(mObject3d.getRotationMatrix());
		mTmpMtx_0.scalarMul(1 / mObject3d.getScale());
		mTmpVec_0.set(mPosFrom);
		mTmpVec_0.matMul(mTmpMtx_0);
		mObject3d.translate(mTmpVec_0.x, mTmpVec_0.y, mTmpVec_0.z);
		float stepX = (float) (mShakeXMin + MathUtils.random() * (mShakeXMax - mShakeXMin));
		float stepY = (float) (mShakeYMin + MathUtils.random() * (mShakeYMax - mShakeYMin));
		float stepZ = (float) (mShakeZMin + MathUtils.random() * (mShakeZMax - mShakeZMin));
		mTmpVec_0.set(mPosChange.x + stepX, mPosChange.y + stepY, mPosChange.z + stepZ);
		mTmpVec_0.rotate(mTmpMtx_0);
		mTmpVec_0.scalarMul(time);
		mObject3d.translate(mTmpVec_0);
	}
	
	/**
	 * Clears the translation, then anchors it. When following the reference, a skeleton joint's
	 * world position is taken from the joint's global matrix times the reference's world matrix.
	 * When following the camera, mPosFrom.x flips with the sign of camera x and mPosFrom.z with
	 * the sign of camera y. In any other case, the position stored earlier is reused.
	 */
	private void setIdentityAndPosition(){
		mObject3d.getTranslationMatrix().setIdentity();
		
		if (isFollow) {
			if (mSkeletonReference != null) {
				mTmpMtx_0.setTo(mSkeletonReference.getGlobal(mSkeletonReferenceId));
				mTmpMtx_0.matMul(mObject3dReference.getWorldTransformation(mTmpMtx_1));
				mTmpMtx_0.getTranslation(mPositionSimpleVector);
			} else {
				mObject3dReference.getTransformedCenter(mPositionSimpleVector);
			}
		} else if (isFollowCamera){
			JpctlUtils.mainCamera.getCamera().getPosition(mPositionSimpleVector);
			if ((mPositionSimpleVector.x > 0) != mCameraMirrorX) {
				mPosFrom.x = -mPosFrom.x;
				mCameraMirrorX = !mCameraMirrorX;
			}
			if ((mPositionSimpleVector.y > 0) != mCameraMirrorZ) {
				mPosFrom.z = -mPosFrom.z;
				mCameraMirrorZ = !mCameraMirrorZ;
			}
		}
		mObject3d.translate(mPositionSimpleVector.x, mPositionSimpleVector.y, mPositionSimpleVector.z);
	}
	
	/**
	 * There are three modes. Stage change cycles through the list on each interval tick: with [50,
	 * 100, 200], 100 becomes 200 and 200 wraps to 50, and a value missing from the list gives
	 * index -1, so the first entry is used. The time-window mode interpolates linearly after its
	 * start: from 0.5 to 1.5 s with alpha 255 to 0, 1.0 s gives 127. Otherwise alpha is
	 * interpolated over the whole duration and truncated.
	 */
	private void setAlpha(float time, long delta, float deltaTime){
		if (mAlphaStageChange) {
			if (isIntervalIsToDoThing("alpha_auto_change", delta)) {
				int num = mAlphaStageChangeArray.indexOf(mObject3d.getTransparency());
				if (num + 1 == mAlphaStageChangeArray.size()) {
					mObject3d.setTransparency(mAlphaStageChangeArray.get(0));
				} else {
					mObject3d.setTransparency(mAlphaStageChangeArray.get(num + 1));
				}
			}
		} else if (mChangeAlphaTime){
			if (deltaTime > mChangeAlphaTimeFrom) {
			int Alpha = (int) ((deltaTime - mChangeAlphaTimeFrom) /
					(mChangeAlphaTimeTo - mChangeAlphaTimeFrom) * (mAlphaTo - mAlphaFrom) + mAlphaFrom);
			mObject3d.setTransparency(Alpha);
			}
		} else {
			float Alpha = (float) ((mAlphaTo - mAlphaFrom)* time + mAlphaFrom);
			mObject3d.setTransparency((int)Alpha);
		}
	}
	
	private void setScale(float time) {
		// Linear interpolation, so scale from 1 to 3 at time 0.25 gives 1.5; jitter then adds up
		// to mScaleCertain.
		float scale = (float) ((mScaleTo - mScaleFrom) * time + mScaleFrom);
		if (mScaleCertain != 0) {
			scale += MathUtils.random() * mScaleCertain;
		}
		mObject3d.setScale(scale);
		mObject3d.setDBuffAllRotateMatrix(mObject3d.getRotationMatrix());
	}
	
	/**
	 * A negative delta selects the restart branch.
	 */
	public void reset() {
		reset(-1);
	}
	
	/**
	 * Hides the object and clears its translation. A delta of zero or more adds delta
	 * milliseconds, then wraps the clock into one cycle: with delay 0.2, duration 1 and extra 0.3,
	 * the cycle is 1.5 s, so 3.4 s becomes 0.4 s. update(0) then shows that state at once. A
	 * negative delta restarts at the fast-forward time.
	 */
	public void reset(long delta) {
		if (mObject3d != null){
			mObject3d.setVisibility(false);
			mObject3d.getTranslationMatrix().setIdentity();
		}
		mbDelete = false;
		mbActive = true;
		if (delta >=0) {
			mCurrentTime += delta * 0.001;
			if (mResetNoDelay) {
				float time = mDurationTime + mExtraTime;
				mCurrentTime -= (int)(mCurrentTime/time) * time;
			} else {
			float time = mDelayTime + mDurationTime + mExtraTime;
			mCurrentTime -= (int)(mCurrentTime/time) * time;
			}
			//马上显示特效效果
			update(0);
		} else {
			//连续播放粒子效果
			mCurrentTime = mFastForwardTime;
		}
	}
	
	/**
	 * With no reference set, falls back to the player car's model. Clones either the named model
	 * or a random one from the list, and returns null when the named model is missing from
	 * Res.object3d. The clone starts opaque or at a random stage alpha, gets the shader, blending,
	 * billboarding, an origin pivot and no collision, and is added to the world hidden.
	 */
	public Object3D buildObject3D(World world, String objectName, String textureName) {
		if (mObject3dReference == null) {
			mObject3dReference = ((ComModel3D)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		}
		Object3D retObj = null;
		if (objectName != null) {
			Object3D objectModel = null;
			objectModel = Res.object3d.get(objectName);
			if (objectModel == null) return null;
			retObj = Util3D.clone(objectModel, true, mShareTexture);
		} else if (mObjectNameArray != null) {
			// The index (int)(random * size) always falls between 0 and size - 1.
			retObj = Util3D.clone(Res.object3d.get(mObjectNameArray.get((int)(MathUtils.random() * mObjectNameArray.size()))), true, mShareTexture);
		}
		retObj.setVisibility(false);
		if (textureName != null) {
			retObj.setTexture(textureName);
		} else if (mTextureNameArray != null) {
			retObj.setTexture(mTextureNameArray.get(MathUtils.random.nextInt(mTextureNameArray.size())));
		}
		retObj.setCulling(false);
		retObj.setTransparency(255);
		if (mAlphaStageChange) {
			retObj.setTransparency(mAlphaStageChangeArray.get(MathUtils.random.nextInt(mAlphaStageChangeArray.size())));
		}
		if (mShaderType != Res.SHADER_TYPE.NONE) {
			ShaderManager shaderMgr = ShaderManager.getInstance();
			PrefabShader shader = shaderMgr.getShader(mShaderType, true);
			retObj.setShader(shader.getShader());
		}
		if (mTransparencyModeAdd) {
			retObj.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		}
		retObj.setBillboarding(mBillBoarding);
		retObj.setRotationPivot(SimpleVector.ORIGIN);
		retObj.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		world.addObject(retObj);
		retObj.setVisibility(false);
		return retObj;
	}
	
	public boolean isDelete() {
		return mbDelete;
	}
	
	public void setActive(boolean bActive) {
		mbActive = bActive;
	}
	
	public boolean isActive() {
		return mbActive;
	}
	
	/**
	 * Removes the object from the world; a second call does nothing because mObject3d is then
	 * null.
	 */
	public void onDestroy() {
		if (mObject3d != null) {
			World world = mRace.getGameContext().getWorld();
			world.removeObject(mObject3d);
			mObject3d = null;
			mEmitterInfo = null;
		}
	}
	
	/**
	 * Picks positions again for the new side; random modes draw fresh values, and the mirror flags
	 * are cleared.
	 */
	public void setCollisionOrientation(int oritentation) {
		mCollisionOrientation = oritentation;
		setPosFromAndPosTo();
	}
	
	public void setZlenth(int Zlenth) {
		mZlenth = Zlenth;
	}
	
	public int getCollisionOrientation() { return mCollisionOrientation; }
	
	/**
	 * A null reference falls back to the player car's model. initPosition then adds the new anchor
	 * to the current translation, and the next active update rebuilds it.
	 */
	public void setObject3dReference(Object3D object3dReference) {
		mObject3dReference = object3dReference;
		if (mObject3dReference == null) {
			mObject3dReference = ((ComModel3D)mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D)).getObject3d();	
		}
		initPosition();
	}
	
	/**
	 * Stores the flag, then picks start and end positions again.
	 */
	public void setisplay(boolean isplay) {
		mispaly = isplay;
		setPosFromAndPosTo();
	}
	
	public Object3D getObject3dReference() { return mObject3dReference; }
	
	/**
	 * The cast requires the reference to be an Animated3D. With several joints of the same name
	 * the last one wins; if none matches, the previous joint reference is kept. The joint is used
	 * only while following.
	 */
	public void setSkeletonReference(String name) {
		if (name == null) {
			mSkeletonReference = null;
		} else {
			Skeleton skeleton = ((Animated3D)mObject3dReference).getSkeleton();
			for (int i = 0; i < skeleton.getNumberOfJoints(); i++) {
				Joint joint = skeleton.getJoint(i);
				if (joint.getName().equals(name)) {
					mSkeletonReference = ((Animated3D)mObject3dReference).getSkeletonPose();
					mSkeletonReferenceId = joint.getIndex();
				}
			}	
		}
	}
	
	/**
	 * The id is used as the joint index into skeletonPose.getGlobal.
	 */
	public void setSkeletonReference(SkeletonPose skeletonPose, int id) {
		mSkeletonReference = skeletonPose;
		mSkeletonReferenceId = id;
	}
	
	public void setFollow(boolean follow) {
		isFollow = follow;
	}
	
	/**
	 * Moves both ends by the same amount, so mPosChange stays valid without being recomputed.
	 */
	public void addOffset(SimpleVector offset) {
		mPosFrom.add(offset);
		mPosTo.add(offset);
	}
	
	/**
	 * Only the end moves, so the path is recomputed.
	 */
	public void addPosTo(SimpleVector offset) {
		mPosTo.add(offset);
		mPosChange.set(mPosTo);
		mPosChange.sub(mPosFrom);
	}
}
