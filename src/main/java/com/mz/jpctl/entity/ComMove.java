/*
 * Moves an entity's 3D model by a scalar speed, either along its heading or toward a target point,
 * and adjusts that speed every frame. The speed rules (accelerate, the ahead/behind followers, and
 * the turning, wall, NPC and slope losses) change currentSpeed and acc. The move methods then turn
 * speed times delta milliseconds into a translation of the ComModel3D found when the component is
 * attached. The origin fields keep the values init gave, so reset can restore maxSpeed and acc.
 * The scratch vectors are static, so all instances share them, and whatever they hold lasts only
 * until the next move call.
 */
package com.mz.jpctl.entity;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.threed.jpct.SimpleVector;

/**
 * 移动相关的组件，描述 物体的位置和方向；并且能据此产生 物理上的运动。
 *
 */
public class ComMove extends Component {

	protected ComModel3D mModel;
	/**
	 * Acceleration in units per second squared; the slope handler rewrites it on each call and
	 * reset restores originAcc.
	 */
	private float acc;
	/**
	 * Speed along the heading in units per second; every rate here is converted with delta *
	 * 0.001f because delta is in milliseconds.
	 */
	private float currentSpeed;

	private float maxSpeed;
    /**
     * Captured by init; reset copies originMaxSpeed and originAcc back into maxSpeed and acc.
     */
    private float originMaxSpeed;
    private float mOrigionMaxSpeedModified;
    private float originAcc;

	private float originRotationSpeed;

	/**
	 * Floor for decelerate and changToTargetSpeed, paired with superSpeed as the ceiling for
	 * superAccelerate; both come from initAISpeed and stay 0 until it is called.
	 */
	private float minSpeed;
	private float superSpeed;
	
	// 改变转向时的角度
	public float turningAngle;
	// 已经转向过的角度
	public float turnAngle;
	// 转向卡转时的角速度，用来停止转向的
	public float rotationSpeed;
	// 临时的减速因子。
	public float rotationMulit = 1f;
	// 用于减速的摩擦力
	private float slidingFriction = 0.015f;

	/**
	 * While set, accelerate overrides the integrated speed and the wall-collision loss is skipped.
	 */
	private boolean mSpeedLimit = false;
	private boolean mSpeedHalf = false;
	/**
	 * Used by accelerate under the speed limit when mSpeedHalf is false; only positive values
	 * replace the initial -1.
	 */
	private float mPreGameSpeed = -1f;

	// 垂直移动和步子移动暂时由shadow/physic控制。
	// 自由下落的加速度， 单位米每平方秒.
	public float Gravity = 20f; 
	public int turnState = TURN_NONE;
	/**
	 * Possible values of turnState; nothing in this class reads them.
	 */
	public static final int TURN_NONE = 0, TURN_LEFT = 1, TURN_RIGHT = 2;
	// 垂直速度，大于0，向上跳跃,小于0，向下坠落。 单位米每秒 
	public float fallingSpeed; 

	private SimpleVector mRotation;
	/**
	 * Holds a copy of the step passed to setMovingStep, not the caller's vector; reset zeroes it.
	 */
	private SimpleVector mStep = new SimpleVector();
	
	private boolean mCanMove = true;
	
	/**
	 * forward returns mTmpVec_0 itself, so the caller must read it before any other move call on
	 * any instance.
	 */
	private static SimpleVector mTmpVec_0 = new SimpleVector();
	private static SimpleVector mTmpVec_1 = new SimpleVector();
	private static SimpleVector mTmpVec_2 = new SimpleVector();
	
	/**
	 * Added to currentSpeed by forward and forwardByDir and reported by getRealSpeed, but left out
	 * of the speed rules and the arrival tests.
	 */
	private float mExtraSpeed;

	public void setSpeedLimit(boolean preGame){
		mSpeedLimit = preGame;
	}

	public void setSpeedHalf(boolean preHalf){
		mSpeedHalf = preHalf;
	}
	
	/**
	 * 预设的游戏速度：当用户选择了游戏速度档期的时候，改变这个速度。
	 * */
	public void setPreGameSpeed(float speed){
		if(speed > 0)
			mPreGameSpeed = speed;
	}
	
	public void setRotation(SimpleVector rotation){
		mRotation = rotation;
	}
	
	public SimpleVector getRotation(){
		return mRotation;
	}
	
	/**
	 * 加速，直至达到最大速度（动画），但这个不是一个很合理的逻辑，放在这里作为备用。
	 * 
	 * @param delta
	 *            时间片
	 */
	public void accelerate(long delta) {
		// Example: acc 20 and delta 50 ms add 1.0, then the clamp keeps the result within
		// 0..maxSpeed.
		this.currentSpeed += acc * delta * 0.001f;
		this.currentSpeed = MathUtils.clamp(this.currentSpeed, 0, maxSpeed);
		// The limit replaces the integrated speed entirely, so acc has no effect while it is on.
		if (mSpeedLimit){
			if(mSpeedHalf) currentSpeed = maxSpeed * 0.5f; 
			else currentSpeed = mPreGameSpeed;
		}
	}

	/**
	 * 根据当前航点，保持在自己的前方，不靠近前方的wayPoint
	 * 
	 * @param delta
	 * @param distanceInIndex
	 *            当前wayPoint到英雄当前所在wayPoint的距离。
	 * @param targetSpeed
	 *            保持在这个速度
	 * @param holdOnDistance
	 */
	public void ahead(long delta, int distanceInIndex, float targetSpeed, int holdOnDistance) {
		// Below holdOnDistance the entity has fallen short of its slot and speeds up toward
		// superSpeed; above it, it slows down but not below minSpeed; exactly on it, it jumps
		// straight to targetSpeed.
		if (distanceInIndex < holdOnDistance) {
			superAccelerate(delta);
		} else if (distanceInIndex > holdOnDistance) {
			decelerate(delta);
		} else {
			changToTargetSpeed(targetSpeed);
		}
	}

	public void aheadAndBind(long delta, int indexDistance) {
		// A distance of zero leaves currentSpeed unchanged.
		if (indexDistance > 0) {
			decelerate(delta);
		} else if (indexDistance < 0) {
			superAccelerate(delta);
		}
	}

	/**
	 * 超级严格的跟踪。
	 * 
	 * @param delta
	 * @param indexDistance
	 * @param targetSpeed
	 * @param holdOnDistance
	 */
	public void aheadStrict(long delta, int indexDistance, float targetSpeed, int holdOnDistance) {
		if (indexDistance < holdOnDistance) {
			superAccelerate(delta);
		} else if (indexDistance > holdOnDistance) {
			// Unlike decelerate, this can slow all the way to 0 instead of stopping at minSpeed.
			currentSpeed -= acc * delta * 0.001f;
			if (currentSpeed < 0)
				currentSpeed = 0;
		} else {
			changToTargetSpeed(targetSpeed);
		}
	}

    /**
     * 移动到特定位置
     *
     * @param dest
     *            目标位置
     */
    public boolean arrive(SimpleVector dest, long delta) {
        Debug.assertNotNull(dest);
        Debug.assertNotNull(mModel);

        // 给定方向
        SimpleVector moveVector = mTmpVec_0;
        moveVector.set(dest);
        // moveVector now points from the model to dest, and its length is the remaining distance.
        moveVector.sub(mModel.position(mTmpVec_1));

        mTmpVec_2.set(moveVector);
		mModel.setOrientation(mTmpVec_2, mModel.upSide(mTmpVec_1));

        accelerate(delta);
        // Distance covered this frame: speed 10 and delta 50 ms give 0.5, so a target 0.4 away is
        // reached by stepping exactly onto it. Extra speed is not counted.
        float recSpeed = currentSpeed * delta * 0.001f; 

        if (recSpeed >= moveVector.length()) {
            // 直接移动到固定点，然后停下
            forwardByStep(moveVector);
            // true tells the caller that dest was reached this frame.
            return true;
        }

        // 移动过去同时自身转向。
        forwardByDir(moveVector, delta);
        return false;
    }

	/**
	 * 朝向身前靠近一点
	 * 
	 * @param delta
	 */
	public boolean arriveSmooth(SimpleVector dest, long delta) {
		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		// 给定方向
		SimpleVector moveVector = mTmpVec_0;
		moveVector.set(dest);
		moveVector.sub(mModel.position(mTmpVec_1));

		mModel.setOrientation(moveVector, mModel.upSide(mTmpVec_1));

		accelerate(delta);
		
		float maxTranslateLength = currentSpeed * delta * 0.001f;
		// Arrival uses the same test as arrive, but the entity still moves a full frame's distance
		// along the direction instead of snapping to dest, so it can pass the point.
		boolean arrived = maxTranslateLength >= moveVector.length();

		forwardByDir(moveVector, delta);
		
		return arrived;
	}

	/**
	 * 朝向身后靠近一点
	 * 
	 * @param delta
	 */
	public void backward(long delta) {
		mModel.heading(mTmpVec_0);
		// The negative scale moves against the heading, using currentSpeed only.
		mTmpVec_0.scalarMul(-currentSpeed * delta * 0.001f);
		mModel.translate(mTmpVec_0);
	}

	/**
	 * 保持在英雄身后，不要距离第holdOnDistance个航点过近。
	 * 
	 * @param delta
	 * @param indexDistance
	 * @param targetSpeed
	 * @param holdOnDistance
	 */
	public void behind(long delta, int indexDistance, float targetSpeed, int holdOnDistance) {
		// The thresholds are mirrored around zero: with holdOnDistance 2, an indexDistance of -1
		// slows down, -3 speeds up, and exactly -2 holds targetSpeed.
		if (indexDistance > 0 - holdOnDistance) {
			decelerate(delta);
		} else if (indexDistance < 0 - holdOnDistance) {
			superAccelerate(delta);
		} else {
			// 维持在指定速度上。
			changToTargetSpeed(targetSpeed);
		}
	}

	/**
	 * 跟紧
	 * 
	 * @param delta
	 * @param indexDistance
	 * @param targetSpeed
	 * @param holdOnDistance
	 */
	public void behindStrict(long delta, int indexDistance, float targetSpeed, int holdOnDistance) {
		if (indexDistance > 0 - holdOnDistance) {
			// As in aheadStrict, slowing here floors at 0 rather than minSpeed.
			currentSpeed -= acc * delta * 0.001f;
			if (currentSpeed < 0)
				currentSpeed = 0;
		} else if (indexDistance < 0 - holdOnDistance) {
			superAccelerate(delta);
		} else {
			// 维持在指定速度上。
			changToTargetSpeed(targetSpeed);
		}
	}

	/**
	 * 是否可以移动
	 * 
	 * @return
	 *
	 */
	public boolean canMove() {
		return this.mCanMove;
	}
	
	/**
	 * 向前，方向即当前面朝的方向。
	 * 
	 * @param delta
	 *            时间片
	 */
	public SimpleVector forward(long delta) {
		mModel.heading(mTmpVec_0);
		// The heading is scaled by the real speed (current plus extra) over delta milliseconds.
		mTmpVec_0.scalarMul((currentSpeed + mExtraSpeed) * delta * 0.001f);
		mModel.translate(mTmpVec_0);
		return mTmpVec_0;
	}

	/**
	 * 向前移动delta的时间片，方向是dir的方向。
	 */
	public void forwardByDir(SimpleVector dir, long delta) {
		// Only the direction of dir matters; it is normalized into the scratch vector and then
		// scaled by the frame distance.
		dir.normalize(mTmpVec_0);
		mTmpVec_0.scalarMul((mExtraSpeed + currentSpeed) * delta * 0.001f);
		mModel.translate(mTmpVec_0);
	}

	/**
	 * 直接按step描述的位移向量移动。
	 * 
	 * @param step
	 *            位移
	 */
	public void forwardByStep(SimpleVector step) {
		// No speed or delta is applied; the step is the whole translation.
		mModel.translate(step);
	}

	public float getCurrentSpeed() {
		return currentSpeed;
	}

	public void setCurrentSpeedTo(float destSpeed, float duration) {
		// 待定
	}

	public void setCurrentSpeed(float speed) {
		this.currentSpeed = speed;
	}
	
	/**
	 * 处理转向时候的速度降低。
	 * @param deltaTime in milli-sec
	 * */
	public void handleSpeedLossOnTurnning(float deltaTime){
		// The loss grows with speed, frame time and the sine of the turn angle; friction 0.015,
		// speed 20, 50 ms and turnAngle π/2 give a factor of 1 - 0.015*20*0.05*1 = 0.985.
		float speedLoss = 1-slidingFriction * currentSpeed * deltaTime * 0.001f * MathUtils.sin(Math.abs(this.turnAngle));
		this.currentSpeed *= speedLoss;
	}
	
	/**
	 * 碰撞墙壁之后速度损失
	 * @param delta in milli-sec
	 * */
	public boolean handleSpeedLossOnCollidingWall(long delta){
        // Returns false without touching the speed while the speed limit is on, and true
        // otherwise.
        if (mSpeedLimit)
            return false;

		float timeInSec = delta * 0.0005f;
		
		// With turningAngle π/4 and delta 100 ms, timeInSec is 0.05 and the rate is 1 - 0.5*0.05 =
		// 0.975.
		float speedLossRate = 1 - (float)(Math.abs(this.turningAngle)/(Math.PI/2) * timeInSec);
		
		currentSpeed *= speedLossRate;
        return true;
	}
	
	/**
	 * 碰撞NPC造成的速度损失。
	 * @param damageRate 直接降低剩余速度的比例
	 * */
	public void handleSpeedLossByCollidingNPC(float damageRate){
		// damageRate is the fraction of speed kept, so 0.7 leaves 70% of the speed.
		currentSpeed *= damageRate;
	}

	/**
	 * 处理上下坡时候的速度变化，速度的加速度变化！
	 * @param roadAngleInRadian
	 * @param bIsWayInAir 角色是否飞在空中。
	 * */
	public void handleSpeedCompensationOnSlope(float roadAngleInRadian, boolean bIsWayInAir){
		// 重力加速度应该是一个不变的量。但是，如果那样，1g有大点，而4g很小。
		float realGravity = Math.max(Gravity, currentSpeed * 0.02f * Gravity);
		// The angle is the road's pitch in radians, as ComWayPoint builds it with asin.
		float accByGravity = MathUtils.sin(roadAngleInRadian) * realGravity;
		// This divides by currentSpeed, so at a speed of 0 the original acceleration is used.
		float accAhead = currentSpeed > 0 ? originAcc * originMaxSpeed / currentSpeed : originAcc;

		// 上下坡度，会增加或减少加速度。
		if (roadAngleInRadian < 0){
			// 在下坡，进一步缓冲角色的自由落体运动。
			if(bIsWayInAir){
				// Downhill the sine is negative, so -accByGravity is a positive push. Uphill or
				// flat, acc becomes accAhead minus the gravity share; for example, originAcc 10,
				// originMaxSpeed 50 and speed 25 on flat ground give acc 20. realGravity exceeds
				// Gravity only above speed 50.
				this.setAcc( - accByGravity );
			}
			else{
				// 回到原位，对于AI，就是恢复原加速度，而原加速度在获得增益buff的时候还会变化，所以要小心。
				this.setAcc(originAcc);
			}
		}else{
			// 在上坡，就是角色自己的加速度，减去重力加速度的分量。
			this.setAcc(accAhead - accByGravity);
		}
	}
	
	/**
	 * 获得由外界增益带来的“额外的”的速度，用于速度销毁。
	 * @return
	 *
	 */
	public float getExtraSpeed(){
		return mExtraSpeed;
	}

	/**
	 * 最大速度
	 * 
	 * @return
	 *
	 */
	public float getMaxSpeed() {
		return this.maxSpeed;
	}

	public float getOriginMaxSpeed() {
		return originMaxSpeed;
	}
	
	public void setOriginMaxSpeed(float originMaxSpeed) {
		this.originMaxSpeed = originMaxSpeed;
	}
    
    /**
     * 获取有增益buff时的速度，但是逻辑上目前没有加上去。
     * @return
     *
     */
    public float getOriginMaxSpeedModified() {
    	return this.mOrigionMaxSpeedModified;
    }
    
    public void setOriginMaxSpeedModified(float oms) {
    	this.mOrigionMaxSpeedModified = oms;
    }

	public float getOriginAcc() {
		return originAcc;
	}

	public void setOriginAcc(float originAcc) {
		this.originAcc = originAcc;
	}

	public float getOriginRotationSpeed() {
		return originRotationSpeed;
	}

	public void setOriginRotationSpeed(float originRotationSpeed) {
		this.originRotationSpeed = originRotationSpeed;
	}

	/**
	 * 加速度
	 * 
	 * @return
	 *
	 */
	public float getAcc() {
		return acc;
	}

	/**
	 * 在物理上的移动。
	 * @return
	 *
	 */
	public SimpleVector getMovingStep(){
		return mStep;
	}

	/**
	 * 实际速度
	 * @return
	 *
	 */
	public float getRealSpeed(){
		return currentSpeed + mExtraSpeed;  
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.MOVE;
	}


	/**
	 * Sets the live values and records them as the origin values; friction replaces the 0.015
	 * default used by the turning loss.
	 */
	public void init(float acc, float maxSpeed, float rotationSensitity, float friction) {
		this.setAcc(acc);
		this.setMaxSpeed(maxSpeed);
		this.setRotationSpeed(rotationSensitity);
		
		this.originMaxSpeed = maxSpeed;
        this.mOrigionMaxSpeedModified = this.originMaxSpeed;
		this.originAcc = acc;
		this.originRotationSpeed = rotationSensitity;
		
		this.slidingFriction = friction;
	}

	public void initAISpeed(float minSpeed, float superSpeed) {
		this.minSpeed = minSpeed;
		this.superSpeed = superSpeed;
	}

    /**
     * 移动到特定位置
     * @param dest 目标位置
     * @param delta 时间片
     *
     */
    public boolean moveToDest(SimpleVector dest,long delta) {
        Debug.assertNotNull(dest);
        Debug.assertNotNull(mModel);

        // 给定方向
        SimpleVector moveVector = mTmpVec_0;
        moveVector.set(dest);
        moveVector.sub(mModel.position(mTmpVec_1));

        mModel.setOrientation(moveVector, mModel.upSide(mTmpVec_1));

        // Unlike arrive, this does not call accelerate, so it travels at whatever currentSpeed
        // already is.
        float recSpeed = currentSpeed * delta * 0.001f;

        if (recSpeed >= moveVector.length()) {
            // 直接移动到固定点，然后停下
            forwardByStep(moveVector);
            return true;
        }

        // 移动过去同时自身转向。
        forwardByDir(moveVector, delta);
        return false;
    }

	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		// The lookup needs the parent set by super, so the model component must be added to the
		// entity before this one.
		mModel = (ComModel3D) getComponent(ComponentType.MODEL3D);
		if (mModel == null) {
			throw new RuntimeException("Need to add a component of ComModel to this entity to enable ComMove!Entity: " + getParentGameEntity().getName());
		}
	}

	@Override
	public void reset() {
		// Restores the init values; extra speed, the speed flags and the rotation fields are left
		// as they are.
		this.currentSpeed = 0;
		this.mCanMove = true;
		this.maxSpeed = originMaxSpeed;
		this.acc = originAcc;
		mStep.set(0, 0, 0);
	}
	
	/**
	 * 靠近而不是直接到达，大概是这个意思~~
	 * 
	 * @param dest
	 * @param delta
	 */
	public void seek(SimpleVector dest, long delta) {
		Debug.assertNotNull(dest);
		Debug.assertNotNull(mModel);

		// 给定方向
		SimpleVector moveVector = mTmpVec_0;
		moveVector.set(dest);
		moveVector.sub(mModel.position(mTmpVec_1));
		mModel.setOrientation(moveVector, mModel.upSide(mTmpVec_1));

		// Works like arriveSmooth without the arrival test; it always moves a full frame step,
		// even past dest.
		accelerate(delta);

		// 移动过去同时自身转向。
		forwardByDir(moveVector, delta);
	}

	public void setAcc(float acc) {
		this.acc = acc;
	}
	
	/**
	 * 额外的速度。
	 * @param speed
	 *
	 */
	public void setExtraSpeed(float speed) {
		mExtraSpeed = speed;
	}

	/**
	 * 最大速度
	 * 
	 * @param speed
	 *
	 */
	public void setMaxSpeed(float speed) {
		this.maxSpeed = speed;
	}
	
	/**
	 * 设置是否可以移动。设为false后，刹车，不能再动。
	 * 
	 * @param canMove
	 *            true表示可以移动，false表示刹车不能动。
	 *
	 */
	public void setMoveable(boolean canMove) {
		this.mCanMove = canMove;
	}


	
	public void setMovingStep(SimpleVector step) {
		mStep.set(step);
	}
	
	/**
	 * 角速度
	 * 
	 * @param speed
	 *
	 */
	public void setRotationSpeed(float speed) {
		this.rotationSpeed = speed;
	}

	public void setSpeed(float speed) {
		this.currentSpeed = speed;
	}

	/**
	 * Both this and decelerate floor the speed at minSpeed.
	 */
	private void changToTargetSpeed(float targetSpeed) {
		this.currentSpeed = targetSpeed;
		if (currentSpeed < minSpeed) {
			currentSpeed = minSpeed;
		}
	}

	private void decelerate(long delta) {
		currentSpeed -= acc * delta * 0.001f;
		if (currentSpeed < minSpeed)
			currentSpeed = minSpeed;
	}

	private void superAccelerate(long delta) {
		currentSpeed += acc * delta * 0.001f;
		// Capped at superSpeed; the 0 floor matters when acc is negative, which the slope handler
		// can set.
		if (currentSpeed > superSpeed)
			currentSpeed = superSpeed;
		if (currentSpeed < 0)
			currentSpeed = 0;
	}
}
