/*
 * Drives a rider's turning lean and body animations on a shared animation channel. Each update
 * runs calcTurning, which eases mRotateAngle toward the target in mRotationSpeed and turns it into
 * a 0..1 lean fraction, mPercent. playAnimation then tilts the model about its Z axis and either
 * holds the left or right turn clip at that fraction or plays a one-off higher-priority clip.
 * Higher-priority clips are claw, shoot, overtake and speed-up. Call order matters: setMoto3D and
 * initComponent must run before update. onFinishing undoes the last tilt, and destroy returns the
 * pooled channel.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationController;
import com.mz.jpctl.animation.AnimationFinishListener;
import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.AnimeChannelPool;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;

import java.util.HashMap;
import java.util.Map;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

public class ComAnimationController extends Component {

	public enum EMotoState {
		EINVALID,
		EIDLE,
		ESTART,
		EWIN,
		ERIGHT,
		ELEFT,
		EOVERTAKE,
		ESPEEDUP,
		ESPEEDUPEND,
		ECLAW,
		ESHOOT
	}
	
	private EMotoState mCurrentState;
	private EMotoState mLastState;
	private EMotoState mHigherPriorityState = EMotoState.EINVALID;
	// 上一个优先级状态
	private EMotoState mLastHigherPriorityState = EMotoState.EIDLE;
	// 下一个优先级状态
	private EMotoState mNextHigherPriorityState = EMotoState.EINVALID;
	
 	/**
	 * ANIMATION RELATIVE
	 */
	protected boolean mEnableZRotation;
	private Map<EMotoState, Animation> mAnimationMap = new HashMap<EMotoState, Animation>();
	/**
	 * Obtained from AnimeChannelPool when the component is attached; destroy releases it by
	 * mChannelIndex.
	 */
	private AnimeChannel mChannel;
	private float mRotationSpeed;
	private float mRotateAngle;
	private float mZAngle;
	/**
	 * Lean magnitude as a 0..1 fraction, used both as the turn clip's frame position and as the
	 * tilt factor.
	 */
	private float mPercent;
	/**
	 * Speed-up plays the first half of its clip, then ESPEEDUPEND plays the rest.
	 */
	private final float mSpeedUpStateEndPercent = 0.5f;
	private Object3D mMoto3D;
	private Object mAnimationData;
	private int mChannelIndex = -1;
	private ComMove mMove;
	private ComModel3D mComModel;
	private Joint mHandBinder;
	private Joint mBodyBinder;
	
	public ComAnimationController() {
		super();
		init();
	}
	
	public void setComModel(ComModel3D model){
		mComModel = model;
	}
	
	public void setMoto3D(Object3D moto){
		mMoto3D = moto;
	}
	
	public void setBinder(Joint hand, Joint body){
		mHandBinder = hand;
		mBodyBinder = body;
	}
	
	@Override
	public void reset() {
		init();
	}

	/**
	 * reset calls this too. It only touches the turning fields; the higher-priority state fields
	 * are left as they are.
	 */
	protected void init() {
		mEnableZRotation = true;
		mCurrentState = EMotoState.EIDLE;
		mLastState = EMotoState.EINVALID;
		mRotationSpeed = 0.0f;
		mRotateAngle = 0.0f;
		mZAngle = 0;
		mPercent = 0;
	}
	
	public void update(float delta){
		updateState(delta);
		playAnimation();
	}
	
	private void updateState(float delta) {
		// No turning runs while starting, winning, idle or invalid, so the lean stays frozen in
		// those states.
		if((EMotoState.ESTART!=mCurrentState)	
			&&(EMotoState.EWIN!=mCurrentState)
			&&(EMotoState.EINVALID!=mCurrentState)
			&&(EMotoState.EIDLE!=mCurrentState)){
		calcTurning(delta);
		}
	}

	// 计算 z 轴的转向角度。
	private void calcTurning(float delta) {
		final float maxTurnAngle = 0.9424778f;
		// The turn-right clip length scales the turn speed, so an ERIGHT animation must be
		// registered before any turning update.
		float turningAnimDuration = getAnimation(EMotoState.ERIGHT).getTotalAnimationTime();
		float maxTurnSpeed = maxTurnAngle / turningAnimDuration;
		int sign;
		// Rebuilds the signed current angle from the unsigned mPercent, using the previous frame's
		// direction. Right is negative and left is positive.
		if(mLastState == EMotoState.ERIGHT){
			sign = -1;
		}
		else if(mLastState == EMotoState.ELEFT){
			sign = 1;
		}
		else{
			sign = 0;
		}
		mRotateAngle = sign * maxTurnAngle * mPercent;
		// Ratio of the remaining gap to the frame time; it only picks the step multiplier below.
		float acceleration = (mRotationSpeed - mRotateAngle) * 1000.0f / delta;
		float adjustSign;
		if(mRotateAngle != mRotationSpeed){
			if(mRotateAngle > mRotationSpeed){
				adjustSign = -1;
			}else{
				adjustSign = 1;
			}
			float multiple = Math.abs(acceleration / maxTurnSpeed);
			// The multiplier is capped at 1.6 and square-rooted between 1 and 2.56, so it stays
			// continuous (sqrt 2.56 = 1.6). Small gaps keep the multiple below 1.
			if(multiple >= 2.56){
				multiple = 4.0f / 2.5f;
			}else if(multiple > 1){
				multiple = (float)Math.sqrt(multiple);
			}
			// Example: delta 16, maxTurnSpeed 1, gap 0.5 gives acceleration 31.25, so multiple
			// becomes 1.6 and the step is 0.001*16*1*0.5*1.6 = 0.0128.
			float adjustAngle = 0.001f * delta * maxTurnSpeed * (1.0f / 2.0f) * multiple;
			// Clamping to the gap stops the angle from overshooting the target.
			if(adjustAngle > Math.abs(mRotateAngle - mRotationSpeed)){
				adjustAngle =  Math.abs(mRotateAngle - mRotationSpeed);
			}
			mRotateAngle += adjustSign * adjustAngle;
			// Direction follows the sign of the new angle. At exactly zero the state is kept and
			// mPercent becomes 0.
			if(mRotateAngle > 0){
				mCurrentState = EMotoState.ELEFT;
				sign = 1;
			}else if(mRotateAngle < 0){
				mCurrentState = EMotoState.ERIGHT;
				sign = -1;
			}
			mPercent = (sign * mRotateAngle / maxTurnAngle);
			mPercent = check(mPercent);
		}
	}
	
	public final double MAX_ROTATE_ANGLE = 0.7539822368615504;
	
	private void setMotoRotate(){
		// mMove may be null when the entity has no MOVE component, and then no tilt is applied.
		if(mEnableZRotation && (null != mMove) && mMove.canMove()){
			float angle = mPercent * (float) MAX_ROTATE_ANGLE;
			if(EMotoState.ELEFT == mCurrentState){
				mZAngle = angle;
				// mZAngle remembers the applied tilt so that onFinishing can rotate it back.
				mMoto3D.rotateAxis(mMoto3D.getZAxis(Util.msGlobalVec_0), mZAngle);
			}else if(EMotoState.ERIGHT == mCurrentState){
				mZAngle = -angle;
				mMoto3D.rotateAxis(mMoto3D.getZAxis(Util.msGlobalVec_0), mZAngle);
			}
		}
	}
	
	private void playAnimation(){
		setMotoRotate();
		checkNextHigherPriorityState();
		// While turning, a higher-priority clip starts only when it differs from the last one
		// started, so it isn't restarted every frame. Otherwise the turn clip is held at the frame
		// given by mPercent.
		if(EMotoState.ERIGHT==mCurrentState || EMotoState.ELEFT==mCurrentState){
			if(hasHigherPriorityState()){
				if(mLastHigherPriorityState != mHigherPriorityState){
					playHigherLevelAnimation(mHigherPriorityState);
				}
			}else{
				playAnimationNormalize(mCurrentState, mPercent);
			}
			mLastHigherPriorityState = mHigherPriorityState;
		}else if(mCurrentState != mLastState){
			if (EMotoState.EWIN == mCurrentState || EMotoState.EIDLE == mCurrentState) {
				if (EMotoState.EWIN == mCurrentState) {
					playAnimation(mCurrentState, false, false, null);
				}else if(EMotoState.EIDLE == mCurrentState){
                    // Idle is turned into a left turn at frame 0. This leaves the idle state, so
                    // later updates run calcTurning.
                    mCurrentState = EMotoState.ELEFT;
					playAnimationNormalize(mCurrentState, 0f);
				}
			}
		}
		// calcTurning reads this on the next frame to recover the lean direction.
		mLastState = mCurrentState;
	}

	public float getCurrentUpRotateAngle(){
		return mRotateAngle;
	}
	
	public void initComponent(Object animationData) {
		mAnimationData = animationData;
		initAnimationMap();
	}

	/**
	 * Alternative to the pooled channel picked in onAddedToGameEntity; it overwrites
	 * mChannelIndex, which destroy later releases.
	 */
	public void initAnimationChannel(int channelIndex , AnimationController anController) {
		mChannelIndex = channelIndex;
		mChannel = anController.getAnimeChannel(channelIndex);
	}
	
	public void registerAnimationMap(EMotoState state , String name , int animationCount){
        // initComponent must have stored the animation data first.
        Debug.assertNotNull( mAnimationData );
		Animation anim = new Animation( name , mAnimationData , animationCount);
		Debug.assertNotNull( anim );
		mAnimationMap.put(state, anim);
		WLog.d("ComAnimatonController### registerAnimation, state[" + state.toString() + "] [" + name +"]");
	}

    /**
     * Keeps the old state in mLastState, so playAnimation sees a change and calcTurning takes its
     * direction from it.
     */
    public void setState(EMotoState state) {
        mLastState = mCurrentState;
        mCurrentState = state;
    }

	/**
	 * Despite the name, calcTurning treats this as the target angle that mRotateAngle moves
	 * toward.
	 */
	public void setRotationSpeed(float speed) {
		mRotationSpeed = speed;
    }

	public EMotoState getState() {
		return mCurrentState;
	}
	
	public String getAnimationName(ComAnimationController.EMotoState state) {
		Animation anim = mAnimationMap.get(state);
		Debug.assertNotNull(anim);
		return anim.getName();
	}
	
	/**
	 * A missing clip is only logged and null is returned. Callers other than playAnimation(state,
	 * ...) then dereference it.
	 */
	private Animation getAnimation(ComAnimationController.EMotoState state) {
		Animation anim = mAnimationMap.get(state);
		if(anim == null){
			WLog.d("Animation, state = " + state.toString());
		}
		return anim;
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.ANIMATION_CONTROLLER;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		// Each attached controller takes its own channel from the pool.
		mChannelIndex = AnimeChannelPool.applyAnimeChannel();
		mChannel = gameEntity.getGameContext().getSceneManager().getCurrentScene().getAnimationController().getAnimeChannel(mChannelIndex);
		mMove = (ComMove) mGameEntity.getComponent(ComponentType.MOVE);
	}

	@Override
	public void destroy() {
		AnimeChannelPool.releaseAnimeChannel(mChannelIndex);
	}

	/**
	 * @attention clear the move rotate.
	 */
	public void onFinishing(){
		// Turning off Z rotation stops setMotoRotate from tilting again after the undo.
		mEnableZRotation = false;
	    mMoto3D.rotateAxis(mMoto3D.getZAxis(Util.msGlobalVec_0), -mZAngle);
	    mZAngle = 0.0f;
	    mRotateAngle = 0.0f;
	}

	private boolean isPlayingAnimation(ComAnimationController.EMotoState state){
		return mChannel.isPlaying() && mChannel.getCurrentAnimation() == getAnimation(state);
	}
	
	/**
	 * 加载各种动画
	 */
	private void initAnimationMap(){
		// 胜利，左转，右转，抓人，甩道具，加速，超车
        int animationPlayCount = 1;
        registerAnimationMap(EMotoState.EWIN , "win" , animationPlayCount);
        registerAnimationMap(EMotoState.ELEFT , "turnleft" , animationPlayCount);
        registerAnimationMap(EMotoState.ERIGHT , "turnright" , animationPlayCount);
        registerAnimationMap(EMotoState.ECLAW, "zhua", animationPlayCount);
        registerAnimationMap(EMotoState.ESHOOT, "shoot", animationPlayCount);
        registerAnimationMap(EMotoState.ESPEEDUP, "jiasu", animationPlayCount);
        registerAnimationMap(EMotoState.EOVERTAKE, "chaoche", animationPlayCount);
	}

	/**
	 * Fractions are clamped to 0..1 and scaled by the clip length. For example, 0.5..1 of a clip T
	 * long plays from T/2 to T.
	 */
	protected void playAnimationNormalize(EMotoState state , float start , float end , boolean loop, AnimationFinishListener animationFinishListener){
		start = check(start);
		end = check(end);
		Animation anim = getAnimation(state);
        float abs_start = start * anim.getTotalAnimationTime();
        float abs_end = end * anim.getTotalAnimationTime();
        playAnimationByTime(anim, abs_start, abs_end, loop, animationFinishListener);
	}
	
	protected void playAnimationByTime(Animation anim, float start, float end , boolean loop, final AnimationFinishListener animationFinishListener){
		// The channel always receives start <= end, with direction carried by the reverse flag
		// instead.
		boolean reverse = start > end ? true : false;
		if(reverse){
            float temp = start;
            start = end;
            end = temp;
        }
        mChannel.setAnimation(anim);
        mChannel.setReverse(reverse);
        mChannel.setStartTime(start);
        mChannel.setEndTime(end);
        mChannel.setLoop(loop);
		mChannel.start();
		// The finish listener is attached after start(); a null listener means nothing clears the
		// state when the clip ends.
		mChannel.setAnimationFinishListener(animationFinishListener);
	}
	
	protected void playAnimationNormalize(EMotoState state, float percent) {
		Animation anim = getAnimation(state);
		// Setting the clip only when it changes avoids resetting the channel every frame while
		// scrubbing.
		if (mChannel.getCurrentAnimation() != anim) {
			mChannel.setAnimation(anim);
		}
		// Paused so the clip shows exactly the requested frame, tracking the lean instead of
		// advancing on its own.
		mChannel.pause();
		mChannel.playAnyFrame(percent);
	}

    protected void playAnimation(EMotoState state, boolean loop , boolean reverse, AnimationFinishListener animationFinishListener){
        Animation anim = getAnimation( state );
        if( anim != null){
	        mChannel.setAnimation( anim );
	        mChannel.setReverse( reverse );
	        mChannel.setLoop( loop );
			mChannel.start();
			mChannel.setAnimationFinishListener(animationFinishListener);
        }else{
        	WLog.d("Error: ComAnimationController. Not find Aniamtion for state" + state.toString());
        }
    }
	
    private float check(float percent){
        if (percent < 0) {
			percent = 0;
		}else if(percent > 1){
			percent = 1;
		}
        return percent;
    }
    
    private boolean hasHigherPriorityState(){
    	return mHigherPriorityState != EMotoState.EINVALID;
    }
    
    /**
     * Applies a queued request by priority: claw and shoot always win, overtake loses to them,
     * speed-up loses to all three, and speed-up-end applies only during speed-up. For example, a
     * speed-up request during a shoot is dropped. Requests are consumed each update whether
     * applied or not.
     */
    private void checkNextHigherPriorityState(){
    	if(EMotoState.EINVALID != mNextHigherPriorityState){
	    	if(EMotoState.ECLAW == mNextHigherPriorityState
	    		|| EMotoState.ESHOOT == mNextHigherPriorityState){
	    		mHigherPriorityState = mNextHigherPriorityState;
	    	}
	    	else if(EMotoState.EOVERTAKE == mNextHigherPriorityState){
	    		if(EMotoState.ECLAW != mHigherPriorityState
	    				&& EMotoState.ESHOOT != mHigherPriorityState){
	    			mHigherPriorityState = mNextHigherPriorityState;
	    		}
	    	}
	    	else if(EMotoState.ESPEEDUP == mNextHigherPriorityState){
	    		if(EMotoState.ECLAW != mHigherPriorityState
	    				&& EMotoState.ESHOOT != mHigherPriorityState
	    				&& EMotoState.EOVERTAKE != mHigherPriorityState){
	    			mHigherPriorityState = mNextHigherPriorityState;
	    		}
	    	}
	    	else if(EMotoState.ESPEEDUPEND == mNextHigherPriorityState){
	    		if(EMotoState.ESPEEDUP == mHigherPriorityState){
	    			mHigherPriorityState = mNextHigherPriorityState;
	    		}
	    	}
	    	mNextHigherPriorityState = EMotoState.EINVALID;
    	}
    }
    
    public void setNextHigherPriorityState(EMotoState state){
    	mNextHigherPriorityState = state;
    }
    
    private void playHigherLevelAnimation(final EMotoState state){
    	if(EMotoState.ECLAW == state || EMotoState.ESHOOT == state){
    		// For claw and shoot, the "_body_" extra object is moved to the hand joint's pose,
    		// then moved back to the body joint when the clip finishes.
    		final Object3D mountBody = mComModel.getExtraObject3d("_body_");
    		if(null != mountBody && null != mHandBinder){
	    		mountBody.initRotationMatrix(((Animated3D)mAnimationData).getSkeletonPose().getGlobal(mHandBinder.getIndex()));
    		}
    		playAnimation(state, false, false, new AnimationFinishListener() {
				@Override
				public void OnAnimationFinish(Animation animation) {
					if(null != mountBody && null != mBodyBinder){
						mountBody.initRotationMatrix(((Animated3D)mAnimationData).getSkeletonPose().getGlobal(mBodyBinder.getIndex()));
					}
					// Clearing both fields lets the same request start again later, because
					// playAnimation compares them.
					mHigherPriorityState = EMotoState.EINVALID;
					mLastHigherPriorityState = mHigherPriorityState;
				}
			});
    	}
    	else if(EMotoState.ESPEEDUP == state){
    		// No listener here: speed-up stays active until an ESPEEDUPEND request plays the
    		// second half and clears it.
    		playAnimationNormalize(state, 0, mSpeedUpStateEndPercent, false, null);
    	}
    	else if(EMotoState.ESPEEDUPEND == state){
    		playAnimationNormalize(EMotoState.ESPEEDUP, mSpeedUpStateEndPercent, 1, false, new AnimationFinishListener() {
				@Override
				public void OnAnimationFinish(Animation animation) {
					mHigherPriorityState = EMotoState.EINVALID;
					mLastHigherPriorityState = mHigherPriorityState;
				}
			});
    	}
    	else if(EMotoState.EOVERTAKE == state){
    		playAnimation(state, false, false, new AnimationFinishListener() {
				@Override
				public void OnAnimationFinish(Animation animation) {
					mHigherPriorityState = EMotoState.EINVALID;
					mLastHigherPriorityState = mHigherPriorityState;
				}
			});
    	}
    }

	public float getZAngle() {
		return mZAngle;
	}

}
