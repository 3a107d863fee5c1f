/*
 * Holds the settings for one particle emitter in mutable fields and hands them out through getters
 * and setters, without computing anything from them. The no-arg constructor starts from the field
 * initializers and then fixes shader type, additive transparency and two timing values. The copy
 * constructor and copyFrom build an instance from another one by assigning every field. Primitive,
 * string and enum values end up independent, but the lists and the map are shared by reference
 * between source and copy.
 */
package com.mz.racing.play.particle.info;

import com.mz.jpctl.resource.Res;

import java.util.ArrayList;
import java.util.Map;

public class EmitterInfo {
	private String mName;
	private String mTemplateName;
	/**
	 * Both alpha ends start at 255, so unless one is set the start and end alpha are equal.
	 */
	private float mAlphaFrom = 255;
	private float mAlphaTo = 255;
	/**
	 * No setter exists for the two rain radii. Only copyFrom writes them, so every instance in a
	 * chain rooted in the no-arg constructor reads them as 0.
	 */
	private float mRainMaxRadius;
	private float mRainMinRadius;

	/**
	 * This field has no initializer. The no-arg constructor sets DEFAULT, and the copy path takes
	 * whatever the source holds, which can be null after setShaderType(null).
	 */
	private Res.SHADER_TYPE mShaderType;

	private float mFastForwardTime;

	private boolean mResetNoDelay;

	private boolean misFollowCamera;

	private boolean mBillBoarding;

	private String mObjectName;
	private float mPosFromX = 0;
	private float mPosFromY = 0;
	private float mPosFromZ = 0;
	private float mPosToX = 0;
	private float mPosToY = 0;
	private float mPosToZ = 0;
	private float mRotateX = 0;
	private float mRotateY = 0;
	private float mRotateZ = 0;
	/**
	 * Scale ends default to 1 and duration to 1, so an unconfigured emitter keeps a constant unit
	 * scale over one time unit.
	 */
	private float mScaleFrom = 1;
	private float mScaleTo = 1;
	private float mDurationTime = 1;
	private float mDelayTime = 0;
	private String mTextureName;

	private boolean mFollow = false;

	private boolean mScaleRandom = false;

	/**
	 * Every bound of both scale-random pairs defaults to 1. Turning on mScaleRandom without
	 * setting them leaves each min equal to its max.
	 */
	private float mScaleRandomFromMax = 1;
	private float mScaleRandomFromMin = 1;
	private float mScaleRandomToMax = 1;
	private float mScaleRandomToMin = 1;

	/**
	 * A free-form string defaulting to "normal". setPositionRandomMode stores any value, null
	 * included, with no check against a known set.
	 */
	private String mPositionRandomMode = "normal";

	/**
	 * The star bounds and the shake bounds below all default to 0, so each min equals its max
	 * until set.
	 */
	private float mStarAngleMax = 0;
	private float mStarAngleMin = 0;
	private float mStarSmallRadiusMax = 0;
	private float mStarSmallRadiusMin = 0;
	private float mStarBigRadiusMax = 0;
	private float mStarBigRadiusMin = 0;

	private float mShakeXMin = 0;
	private float mShakeXMax = 0;
	private float mShakeYMin = 0;
	private float mShakeYMax = 0;
	private float mShakeZMin = 0;
	private float mShakeZMax = 0;

	private float mScaleUncertain = 0;

	/**
	 * Both name lists stay null until their setters run. Their getters then return null, so
	 * callers must check before iterating.
	 */
	private ArrayList<String> mTextureNameArray = null;
	private ArrayList<String> mObjectNameArray = null;

	/**
	 * The start and end position random bounds default to 0 on every axis. Min and max are stored
	 * as given, with no ordering check.
	 */
	private float mPosFromXRandomMin = 0;
	private float mPosFromXRandomMax = 0;
	private float mPosFromYRandomMin = 0;
	private float mPosFromYRandomMax = 0;
	private float mPosFromZRandomMin = 0;
	private float mPosFromZRandomMax = 0;

	private float mPosToXRandomMin = 0;
	private float mPosToXRandomMax = 0;
	private float mPosToYRandomMin = 0;
	private float mPosToYRandomMax = 0;
	private float mPosToZRandomMin = 0;
	private float mPosToZRandomMax = 0;

	private float mFireRadiusMax = 0; // 火焰，随机半径最大
	private float mFireRadiusMin = 0; // 火焰，随机半径最小

	/**
	 * Defaults to true and is reached through isRotateByRotate and setRotateByRotate, whose names
	 * do not match this field.
	 */
	private boolean mRotateByObject = true;
	private boolean mOrientationByObject = true;

	private boolean mRotateAutoZ = false;

	private float mRotateAutoZAngle = 0;

	/**
	 * Null until setInterval is called. The map passed in is kept as the same object, not copied.
	 */
	private Map<String, Float> mIntervalMap = null;

	private boolean mAlphaStageChange = false;

	/**
	 * Null until setAlphaStageChangeArray, independent of the mAlphaStageChange flag next to it.
	 */
	private ArrayList<Integer> mAlphaStageChangeArray = null;

	/**
	 * Defaults to true, unlike most flags here, which default to false.
	 */
	private boolean mShareTexture = true;

	private boolean mRotateZRandom = false;

	/**
	 * The only min/max pair whose defaults differ (0 to 2). Enabling mRotateZRandom alone
	 * therefore yields a non-empty span, unlike the scale-random pairs.
	 */
	private float mRotateZRandomMax = 2f;

	private float mRotateZRandomMin = 0;

	/**
	 * The flag and its from/to values are set separately. From/to keep their values even while the
	 * flag is false.
	 */
	private boolean mChangeAlphaTime = false;
	private float mChangeAlphaTimeFrom = 0;
	private float mChangeAlphaTimeTo = 0;

	private boolean mChangeTextureAllTime = false;
	private float mChangeTextureAllTimeFrom = 0;
	private float mChangeTextureAllTimeTo = 0;

	private float mExtraTime;

	/**
	 * Left without an initializer because both constructors assign it: true from the no-arg one,
	 * the source's value from the copy one.
	 */
	private boolean mTransparencyModeAdd;

	/**
	 * Field initializers have already run at this point. The body only sets what they leave unset
	 * or at the Java default, and the two zero assignments match that default.
	 */
	public EmitterInfo() {
		mFastForwardTime = 0;
		mExtraTime = 0;

		// Gives mShaderType a non-null starting value, because the field declaration leaves it
		// null.
		mShaderType = Res.SHADER_TYPE.DEFAULT;

		mTransparencyModeAdd = true;
	}

	/**
	 * Field initializers run first, but copyFrom then overwrites every field, so none of them
	 * survive. This body skips the no-arg constructor, so the shader type and additive mode come
	 * only from the source. A null source throws NullPointerException on its first field read.
	 */
	public EmitterInfo(EmitterInfo info) {
		copyFrom(info);
	}

	public void setTransparencyModeAdd(boolean modeAdd) {
		mTransparencyModeAdd = modeAdd;
	}

	public boolean isTransparencyModeAdd() {
		return mTransparencyModeAdd;
	}

	public float getExtraTime() {
		return mExtraTime;
	}

	/**
	 * Stored as given, with no range check; negative values are kept.
	 */
	public void setExtraTime(float extra) {
		this.mExtraTime = extra;
	}

	public void setResetNoDelay(boolean value) {
		mResetNoDelay = value;
	}

	public boolean isResetNoDelay() {
		return mResetNoDelay;
	}

	public float getFastForwardTime() {
		return mFastForwardTime;
	}

	/**
	 * The parameter shadows the field, so the this qualifier is required. Without it the
	 * assignment would only change the parameter.
	 */
	public void setFastForwardTime(float mFastForwardTime) {
		this.mFastForwardTime = mFastForwardTime;
	}

	public float getRainMaxRadius() {
		return mRainMaxRadius;
	}

	public float getRainMinRadius() {
		return mRainMinRadius;
	}

	/**
	 * Accepts null and overrides the DEFAULT set by the no-arg constructor.
	 */
	public void setShaderType(Res.SHADER_TYPE type) {
		mShaderType = type;
	}

	public Res.SHADER_TYPE getShaderType() {
		return mShaderType;
	}

	/**
	 * The parameter has the same name as the field, which is why this. is needed here too.
	 */
	public void setFollowCamera(boolean misFollowCamera) {
		this.misFollowCamera = misFollowCamera;
	}

	public boolean isFollowCamera() {
		return misFollowCamera;
	}

	public void setBillBoarding(boolean mBillBoarding) {
		this.mBillBoarding = mBillBoarding;
	}

	public boolean isBillBoarding() {
		return mBillBoarding;
	}

	public boolean isChangeAlphaTime() {
		return mChangeAlphaTime;
	}

	public float getChangeAlphaTimeFrom() {
		return mChangeAlphaTimeFrom;
	}

	public float getChangeAlphaTimeTo() {
		return mChangeAlphaTimeTo;
	}

	public boolean isChangeTextureAllTime() {
		return mChangeTextureAllTime;
	}

	public float getChangeTextureAllTimeFrom() {
		return mChangeTextureAllTimeFrom;
	}

	public float getChangeTextureAllTimeTo() {
		return mChangeTextureAllTimeTo;
	}

	/**
	 * Only toggles the flag. The from/to values go through their own setters in any order.
	 */
	public void setChangeAlphaTime(boolean change) {
		mChangeAlphaTime = change;
	}

	public void setChangeAlphaTimeFrom(float from) {
		mChangeAlphaTimeFrom = from;
	}

	public void setChangeAlphaTimeTo(float to) {
		mChangeAlphaTimeTo = to;
	}

	public void setChangeTextureAllTime(boolean all) {
		mChangeTextureAllTime = all;
	}

	public void setChangeTextureAllTimeFrom(float from) {
		mChangeTextureAllTimeFrom = from;
	}

	public void setChangeTextureAllTimeTo(float to) {
		mChangeTextureAllTimeTo = to;
	}

	public boolean isRotateZRandom() {
		return mRotateZRandom;
	}

	public float getRotateZRandomMax() {
		return mRotateZRandomMax;
	}

	public float getRotateZRandomMin() {
		return mRotateZRandomMin;
	}

	/**
	 * Only toggles the flag. The span comes from the min/max setters, which default to 0 and 2.
	 */
	public void setRotateZRandom(boolean zRandom) {
		mRotateZRandom = zRandom;
	}

	public void setRotateZRandomMax(float zRandomMax) {
		mRotateZRandomMax = zRandomMax;
	}

	public void setRotateZRandomMin(float zRandomMin) {
		mRotateZRandomMin = zRandomMin;
	}

	/**
	 * Assigns every field of this class from the source, so the target ends up equal field by
	 * field. Strings and the enum are immutable and primitives are copied by value. The two lists
	 * and the map are assigned as references, so both instances then hold the same collections.
	 * For example, after copy = new EmitterInfo(a), copy.getTextureNameArray().add(t) also shows
	 * up in a.getTextureNameArray(). Calling it with this instance as the source assigns each
	 * field to itself and changes nothing.
	 */
	public void copyFrom(EmitterInfo info) {
		mTemplateName = info.mTemplateName;
		mName = info.mName;
		mAlphaFrom = info.mAlphaFrom;
		mAlphaTo = info.mAlphaTo;
		mObjectName = info.mObjectName;
		mPosFromX = info.mPosFromX;
		mPosFromY = info.mPosFromY;
		mPosFromZ = info.mPosFromZ;
		mPosToX = info.mPosToX;
		mPosToY = info.mPosToY;
		mPosToZ = info.mPosToZ;
		mRotateX = info.mRotateX;
		mRotateY = info.mRotateY;
		mRotateZ = info.mRotateZ;
		mScaleFrom = info.mScaleFrom;
		mScaleTo = info.mScaleTo;
		mDurationTime = info.mDurationTime;
		mDelayTime = info.mDelayTime;
		mTextureName = info.mTextureName;
		mFollow = info.mFollow;
		mScaleRandom = info.mScaleRandom;
		mScaleRandomFromMax = info.mScaleRandomFromMax;
		mScaleRandomFromMin = info.mScaleRandomFromMin;
		mScaleRandomToMax = info.mScaleRandomToMax;
		mScaleRandomToMin = info.mScaleRandomToMin;
		mPositionRandomMode = info.mPositionRandomMode;
		mStarAngleMax = info.mStarAngleMax;
		mStarAngleMin = info.mStarAngleMin;
		mStarSmallRadiusMax = info.mStarSmallRadiusMax;
		mStarSmallRadiusMin = info.mStarSmallRadiusMin;
		mStarBigRadiusMax = info.mStarBigRadiusMax;
		mStarBigRadiusMin = info.mStarBigRadiusMin;
		mShakeXMin = info.mShakeXMin;
		mShakeXMax = info.mShakeXMax;
		mShakeYMin = info.mShakeYMin;
		mShakeYMax = info.mShakeYMax;
		mShakeZMin = info.mShakeZMin;
		mShakeZMax = info.mShakeZMax;
		mScaleUncertain = info.mScaleUncertain;
		// The three reference-type collections here and below are shared, not duplicated. To give
		// the copy its own list, pass a new one to its setter afterwards; that replaces only the
		// copy's reference.
		mTextureNameArray = info.mTextureNameArray;
		mObjectNameArray = info.mObjectNameArray;
		mPosFromXRandomMin = info.mPosFromXRandomMin;
		mPosFromXRandomMax = info.mPosFromXRandomMax;
		mPosFromYRandomMin = info.mPosFromYRandomMin;
		mPosFromYRandomMax = info.mPosFromYRandomMax;
		mPosFromZRandomMin = info.mPosFromZRandomMin;
		mPosFromZRandomMax = info.mPosFromZRandomMax;
		mPosToXRandomMin = info.mPosToXRandomMin;
		mPosToXRandomMax = info.mPosToXRandomMax;
		mPosToYRandomMin = info.mPosToYRandomMin;
		mPosToYRandomMax = info.mPosToYRandomMax;
		mPosToZRandomMin = info.mPosToZRandomMin;
		mPosToZRandomMax = info.mPosToZRandomMax;
		mFireRadiusMax = info.mFireRadiusMax;
		mFireRadiusMin = info.mFireRadiusMin;
		mRotateByObject = info.mRotateByObject;
		mOrientationByObject = info.mOrientationByObject;
		mRotateAutoZ = info.mRotateAutoZ;
		mRotateAutoZAngle = info.mRotateAutoZAngle;
		mIntervalMap = info.mIntervalMap;
		mAlphaStageChange = info.mAlphaStageChange;
		mAlphaStageChangeArray = info.mAlphaStageChangeArray;
		mShareTexture = info.mShareTexture;
		mRotateZRandom = info.mRotateZRandom;
		mRotateZRandomMax = info.mRotateZRandomMax;
		mRotateZRandomMin = info.mRotateZRandomMin;
		mChangeAlphaTime = info.mChangeAlphaTime;
		mChangeAlphaTimeFrom = info.mChangeAlphaTimeFrom;
		mChangeAlphaTimeTo = info.mChangeAlphaTimeTo;
		mChangeTextureAllTime = info.mChangeTextureAllTime;
		mChangeTextureAllTimeFrom = info.mChangeTextureAllTimeFrom;
		mChangeTextureAllTimeTo = info.mChangeTextureAllTimeTo;
		// The order of these assignments does not matter, because none of them reads a field of
		// this instance.
		mBillBoarding = info.mBillBoarding;
		misFollowCamera = info.misFollowCamera;
		mShaderType = info.mShaderType;
		mFastForwardTime = info.mFastForwardTime;
		mResetNoDelay = info.mResetNoDelay;
		mRainMaxRadius = info.mRainMaxRadius;
		mRainMinRadius = info.mRainMinRadius;
		mExtraTime = info.mExtraTime;
		// Copied last like the rest; it is needed here because the copy constructor never runs the
		// no-arg body that would set it.
		mTransparencyModeAdd = info.mTransparencyModeAdd;
	}

	public String getTemplateName() {
		return mTemplateName;
	}

	public void setTemplateName(String name) {
		mTemplateName = name;
	}

	public void setShareTexture(boolean share) {
		mShareTexture = share;
	}

	public boolean isShareTexture() {
		return mShareTexture;
	}

	/**
	 * Keeps the caller's list object, so later changes the caller makes to that list are seen
	 * here, and by any copy made after this call.
	 */
	public void setAlphaStageChangeArray(ArrayList<Integer> listAlphaStageChange) {
		mAlphaStageChangeArray = listAlphaStageChange;
	}

	/**
	 * Returns the live list, or null when unset. Changes made through it affect every instance
	 * sharing the list.
	 */
	public ArrayList<Integer> getAlphaStageChangeArray() {
		return mAlphaStageChangeArray;
	}

	public void setAlphaStageChange(boolean autochange) {
		mAlphaStageChange = autochange;
	}

	public boolean isAlphaStageChange() {
		return mAlphaStageChange;
	}

	/**
	 * Stores the map as given, null included; getInterval returns that same object.
	 */
	public void setInterval(Map<String, Float> interval) {
		mIntervalMap = interval;
	}

	public Map<String, Float> getInterval() {
		return mIntervalMap;
	}

	public void setRotateAutoZ(boolean auto) {
		mRotateAutoZ = auto;
	}

	public boolean isRotateAutoZ() {
		return mRotateAutoZ;
	}

	public void setRotateAutoZAngle(float autoAngle) {
		mRotateAutoZAngle = autoAngle;
	}

	public float getRotateAutoZAngle() {
		return mRotateAutoZAngle;
	}

	/**
	 * Keeps the given list by reference, the same way setTextureNameArray does.
	 */
	public void setObjectNameArray(ArrayList<String> objectNameArray) {
		mObjectNameArray = objectNameArray;
	}

	public ArrayList<String> getObjectNameArray() {
		return mObjectNameArray;
	}

	/**
	 * Returns the same field as getTextureNameArray; the two getters are interchangeable.
	 */
	public ArrayList<String> getmTextureNameArray() {
		return mTextureNameArray;
	}

	public float getPosFromXRandomMin() {
		return mPosFromXRandomMin;
	}

	public float getPosFromXRandomMax() {
		return mPosFromXRandomMax;
	}

	public float getPosFromYRandomMin() {
		return mPosFromYRandomMin;
	}

	public float getPosFromYRandomMax() {
		return mPosFromYRandomMax;
	}

	public float getPosFromZRandomMin() {
		return mPosFromZRandomMin;
	}

	public float getPosFromZRandomMax() {
		return mPosFromZRandomMax;
	}

	public float getPosToXRandomMin() {
		return mPosToXRandomMin;
	}

	public float getPosToXRandomMax() {
		return mPosToXRandomMax;
	}

	public float getPosToYRandomMin() {
		return mPosToYRandomMin;
	}

	public float getPosToYRandomMax() {
		return mPosToYRandomMax;
	}

	public float getPosToZRandomMin() {
		return mPosToZRandomMin;
	}

	public float getPosToZRandomMax() {
		return mPosToZRandomMax;
	}

	/**
	 * Each random-position bound is set on its own. Nothing keeps min at or below max, so a caller
	 * can store a reversed pair.
	 */
	public void setPosFromXRandomMin(float posFromXRandomMin) {
		mPosFromXRandomMin = posFromXRandomMin;
	}

	public void setPosFromXRandomMax(float posFromXRandomMax) {
		mPosFromXRandomMax = posFromXRandomMax;
	}

	public void setPosFromYRandomMin(float posFromYRandomMin) {
		mPosFromYRandomMin = posFromYRandomMin;
	}

	public void setPosFromYRandomMax(float posFromYRandomMax) {
		mPosFromYRandomMax = posFromYRandomMax;
	}

	public void setPosFromZRandomMin(float posFromZRandomMin) {
		mPosFromZRandomMin = posFromZRandomMin;
	}

	public void setPosFromZRandomMax(float posFromZRandomMax) {
		mPosFromZRandomMax = posFromZRandomMax;
	}

	public void setPosToXRandomMin(float posToXRandomMin) {
		mPosToXRandomMin = posToXRandomMin;
	}

	public void setPosToXRandomMax(float posToXRandomMax) {
		mPosToXRandomMax = posToXRandomMax;
	}

	public void setPosToYRandomMin(float posToYRandomMin) {
		mPosToYRandomMin = posToYRandomMin;
	}

	public void setPosToYRandomMax(float posToYRandomMax) {
		mPosToYRandomMax = posToYRandomMax;
	}

	public void setPosToZRandomMin(float posToZRandomMin) {
		mPosToZRandomMin = posToZRandomMin;
	}

	public void setPosToZRandomMax(float posToZRandomMax) {
		mPosToZRandomMax = posToZRandomMax;
	}

	/**
	 * Replaces only this instance's reference. Instances that shared the old list through copyFrom
	 * keep the old one.
	 */
	public void setTextureNameArray(ArrayList<String> textureNameArray) {
		mTextureNameArray = textureNameArray;
	}

	public ArrayList<String> getTextureNameArray() {
		return mTextureNameArray;
	}

	public float getScaleUncertain() {
		return mScaleUncertain;
	}

	/**
	 * Stored as given; the field defaults to 0.
	 */
	public void setScaleUncertain(float mScaleUncertain) {
		this.mScaleUncertain = mScaleUncertain;
	}

	public float getShakeXMin() {
		return mShakeXMin;
	}

	public float getShakeXMax() {
		return mShakeXMax;
	}

	public float getShakeYMin() {
		return mShakeYMin;
	}

	public float getShakeYMax() {
		return mShakeYMax;
	}

	public float getShakeZMin() {
		return mShakeZMin;
	}

	public float getShakeZMax() {
		return mShakeZMax;
	}

	public void setShakeXMin(float mShakeXMin) {
		this.mShakeXMin = mShakeXMin;
	}

	public void setShakeXMax(float mShakeXMax) {
		this.mShakeXMax = mShakeXMax;
	}

	public void setShakeYMin(float mShakeYMin) {
		this.mShakeYMin = mShakeYMin;
	}

	public void setShakeYMax(float mShakeYMax) {
		this.mShakeYMax = mShakeYMax;
	}

	public void setShakeZMin(float mShakeZMin) {
		this.mShakeZMin = mShakeZMin;
	}

	public void setShakeZMax(float mShakeZMax) {
		this.mShakeZMax = mShakeZMax;
	}

	public float getDelayTime() {
		return mDelayTime;
	}

	/**
	 * Stored as given, with no check for negative values.
	 */
	public void setDelayTime(float mDelay) {
		this.mDelayTime = mDelay;
	}

	public float getStarSmallRadiusMax() {
		return mStarSmallRadiusMax;
	}

	public float getStarSmallRadiusMin() {
		return mStarSmallRadiusMin;
	}

	public float getStarBigRadiusMax() {
		return mStarBigRadiusMax;
	}

	public float getStarBigRadiusMin() {
		return mStarBigRadiusMin;
	}

	/**
	 * The star radius and angle setters store each bound independently, with no ordering between
	 * min and max.
	 */
	public void setStarSmallRadiusMax(float mStarSmallRadiusMax) {
		this.mStarSmallRadiusMax = mStarSmallRadiusMax;
	}

	public void setStarSmallRadiusMin(float mStarSmallRadiusMin) {
		this.mStarSmallRadiusMin = mStarSmallRadiusMin;
	}

	public void setStarBigRadiusMax(float mStarBigRadiusMax) {
		this.mStarBigRadiusMax = mStarBigRadiusMax;
	}

	public void setStarBigRadiusMin(float mStarBigRadiusMin) {
		this.mStarBigRadiusMin = mStarBigRadiusMin;
	}

	public float getStarAngleMax() {
		return mStarAngleMax;
	}

	public float getStarAngleMin() {
		return mStarAngleMin;
	}

	public void setStarAngleMax(float mStarAngleMax) {
		this.mStarAngleMax = mStarAngleMax;
	}

	public void setStarAngleMin(float mStarAngleMin) {
		this.mStarAngleMin = mStarAngleMin;
	}

	public String getPositionRandomMode() {
		return mPositionRandomMode;
	}

	/**
	 * Replaces the "normal" default with any string, null included.
	 */
	public void setPositionRandomMode(String mode) {
		mPositionRandomMode = mode;
	}

	public float getScaleRandomFromMax() {
		return mScaleRandomFromMax;
	}

	public float getScaleRandomFromMin() {
		return mScaleRandomFromMin;
	}

	public float getScaleRandomToMax() {
		return mScaleRandomToMax;
	}

	public float getScaleRandomToMin() {
		return mScaleRandomToMin;
	}

	public void setScaleRandomFromMax(float max) {
		mScaleRandomFromMax = max;
	}

	public void setScaleRandomFromMin(float min) {
		mScaleRandomFromMin = min;
	}

	public void setScaleRandomToMax(float max) {
		mScaleRandomToMax = max;
	}

	public void setScaleRandomToMin(float min) {
		mScaleRandomToMin = min;
	}

	/**
	 * Only toggles the flag. The four bounds come from their own setters and otherwise stay at 1.
	 */
	public void setScaleRandom(boolean scaleRandom) {
		mScaleRandom = scaleRandom;
	}

	public boolean isScaleRandom() {
		return mScaleRandom;
	}

	public void setFollow(boolean follow) {
		mFollow = follow;
	}

	public boolean isFollow() {
		return mFollow;
	}

	public float getDurationTime() {
		return mDurationTime;
	}

	/**
	 * Stored as given; zero or negative values are not rejected here.
	 */
	public void setDurationTime(float durationTime) {
		mDurationTime = durationTime;
	}

	public String getName() {
		return mName;
	}

	public float getAlphaFrom() {
		return mAlphaFrom;
	}

	public float getAlphaTo() {
		return mAlphaTo;
	}

	public String getObjectName() {
		return mObjectName;
	}

	public float getPosFromX() {
		return mPosFromX;
	}

	public float getPosFromY() {
		return mPosFromY;
	}

	public float getPosFromZ() {
		return mPosFromZ;
	}

	public float getPosToX() {
		return mPosToX;
	}

	public float getPosToY() {
		return mPosToY;
	}

	public float getPosToZ() {
		return mPosToZ;
	}

	public float getRotateX() {
		return mRotateX;
	}

	public float getRotateY() {
		return mRotateY;
	}

	public float getRotateZ() {
		return mRotateZ;
	}

	public float getScaleFrom() {
		return mScaleFrom;
	}

	public float getScaleTo() {
		return mScaleTo;
	}

	public String getTextureName() {
		return mTextureName;
	}

	/**
	 * Name and template name are separate fields; setting one leaves the other unchanged.
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * Alpha ends are stored as floats as given, with no clamp to the 0 to 255 range their defaults
	 * suggest.
	 */
	public void setAlphaFrom(float alphaFrom) {
		mAlphaFrom = alphaFrom;
	}

	public void setAlphaTo(float alphaTo) {
		mAlphaTo = alphaTo;
	}

	public void setObjectName(String objectName) {
		mObjectName = objectName;
	}

	public void setPosFromX(float posFromX) {
		mPosFromX = posFromX;
	}

	public void setPosFromY(float posFromY) {
		mPosFromY = posFromY;
	}

	public void setPosFromZ(float posFromZ) {
		mPosFromZ = posFromZ;
	}

	public void setPosToX(float posToX) {
		mPosToX = posToX;
	}

	public void setPosToY(float posToY) {
		mPosToY = posToY;
	}

	public void setPosToZ(float posToZ) {
		mPosToZ = posToZ;
	}

	public void setRotateX(float rotateX) {
		mRotateX = rotateX;
	}

	public void setRotateY(float rotateY) {
		mRotateY = rotateY;
	}

	public void setRotateZ(float rotateZ) {
		mRotateZ = rotateZ;
	}

	public void setScaleFrom(float scaleFrom) {
		mScaleFrom = scaleFrom;
	}

	public void setScaleTo(float scaleTo) {
		mScaleTo = scaleTo;
	}

	public void setTextureName(String textureName) {
		mTextureName = textureName;
	}

	public float getFireRadiusMax() {
		return mFireRadiusMax;
	}

	public void setFireRadiusMax(float fireRadiusMax) {
		this.mFireRadiusMax = fireRadiusMax;
	}

	public float getFireRadiusMin() {
		return mFireRadiusMin;
	}

	public void setFireRadiusMin(float fireRadiusMin) {
		this.mFireRadiusMin = fireRadiusMin;
	}

	/**
	 * Reads mRotateByObject, which defaults to true.
	 */
	public boolean isRotateByRotate() {
		return mRotateByObject;
	}

	/**
	 * Writes mRotateByObject, the same field that isRotateByRotate reads.
	 */
	public void setRotateByRotate(boolean rotateByRotate) {
		mRotateByObject = rotateByRotate;
	}

	public boolean isOrientationByObject() {
		return mOrientationByObject;
	}

	/**
	 * The parameter shadows the field, so the this qualifier is required for the assignment to
	 * reach the field.
	 */
	public void setOrientationByObject(boolean mOrientationByObject) {
		this.mOrientationByObject = mOrientationByObject;
	}

}
