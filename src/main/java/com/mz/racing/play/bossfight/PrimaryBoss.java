/*
 * Drives the first boss's model animation on top of BossAiBase: each update also turns the two
 * wheel bones, and playAnimation turns changes of mCurrentAnimState into clips on the shared
 * mChannel. Turning left or right plays an entry clip once, then loops a hold clip from a finish
 * listener; going back to idle from a turn plays an exit clip before idle loops. Clips are looked
 * up by state in mAnimMap, which initAnimMap fills during onInit from the boss model's object, so
 * the model must exist before init runs.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationFinishListener;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.racing.util.Util3D;

import java.util.HashMap;
import java.util.Map;

public class PrimaryBoss extends BossAiBase{
	
	/**
	 * One clip per animation state; a state missing from the map is logged and skipped by
	 * playAnimation(state, loop, listener).
	 */
	protected Map<EAnimState, Animation> mAnimMap = new HashMap<EAnimState, Animation>();
	protected String[] mBoneNames = {"Before_tire_jt", "After_tire_jt"};
	
	@Override
	protected void onInit() {
		super.onInit();
		initAnimMap();
	}
	
	@Override
	protected void onUpdate(long delta) {
		super.onUpdate(delta);
		Util3D.updateWheels(delta, mBossModel, null, mBoneNames);
	}
	
	@Override
	protected void playAnimation() {
		super.playAnimation();
		// Only a change of state starts a clip, so a state held over many frames leaves the
		// running clip alone; mLastAnimState is refreshed at the end of every call.
		if (mCurrentAnimState != mLastAnimState) {
			if (mCurrentAnimState == EAnimState.ELEFT) {
				// turn left
				playAnimation(EAnimState.ELEFT_0, false, new AnimationFinishListener() {
					@Override
					public void OnAnimationFinish(Animation animation) {
						// The state may have changed while the entry clip ran, so the hold loop
						// starts only if the boss is still turning left.
						if (mCurrentAnimState == EAnimState.ELEFT) {
							playAnimation(EAnimState.ELEFT_1, true, null);
						}
					}
				});
			} else if (mCurrentAnimState == EAnimState.ERIGHT) {
				// turn right
				playAnimation(EAnimState.ERIGHT_0, false, new AnimationFinishListener() {
					@Override
					public void OnAnimationFinish(Animation animation) {
						if (mCurrentAnimState == EAnimState.ERIGHT) {
							playAnimation(EAnimState.ERIGHT_1, true, null);
						}
					}
				});
			} else if (mCurrentAnimState == EAnimState.EIDLE) {
				// last is turn left
				if (mLastAnimState == EAnimState.ELEFT) {
					// Leaving a left turn plays its exit clip once, then loops idle only if the
					// state is still idle when the clip ends.
					playAnimation(EAnimState.ELEFT_2, false, new AnimationFinishListener() {
						@Override
						public void OnAnimationFinish(Animation animation) {
							if (mCurrentAnimState == EAnimState.EIDLE) {
								playAnimation(EAnimState.EIDLE, true, null);
							}
						}
					});
				} else if (mLastAnimState == EAnimState.ERIGHT) {
					playAnimation(EAnimState.ERIGHT_2, false, new AnimationFinishListener() {
						@Override
						public void OnAnimationFinish(Animation animation) {
							if (mCurrentAnimState == EAnimState.EIDLE) {
								playAnimation(EAnimState.EIDLE, true, null);
							}
						}
					});
				} else {
					playAnimation(EAnimState.EIDLE, true, null);
				}
			} else if (mLastAnimState == EAnimState.ELEFT || mLastAnimState == EAnimState.ERIGHT) {
				playAnimation(EAnimState.EIDLE, true, null);
			} else {
				playAnimation(mCurrentAnimState, true, null);
			}
		}
		mLastAnimState = mCurrentAnimState;
	}
	
	/**
	 * Clamps to [0, 1]: -0.2 gives 0, 1.5 gives 1, 0.4 is returned unchanged.
	 */
	protected float checkPercent(float percent) {
		if (percent < 0)
			percent = 0;
		else if (percent > 1)
			percent = 1;
		return percent;
	}
	
	protected void initAnimMap() {
		// Only these three states get clips in this method.
		registerAnimMap(EAnimState.EIDLE, "jitter", 1);
		registerAnimMap(EAnimState.ESTRAFE, "gatlinggun", 1);
		registerAnimMap(EAnimState.EMAGAZINE_RECOIL, "recoil", 1);
	}
	
	protected void registerAnimMap(EAnimState animState, String animName, int averageAnimationPerChannel) {
		Animation animation = new Animation(animName, mBossModel.getObject3d(), averageAnimationPerChannel);
		Debug.assertNotNull(animation);
		mAnimMap.put(animState, animation);
	}
	
	protected void playAnimNormalize(EAnimState animState, AnimationFinishListener onAnimFinishListener) {
		Animation animation = mAnimMap.get(animState);
		Debug.assertNotNull(animation);
		mChannel.setAnimation(animation);
		// Only the strafe clip has its speed set here, to 0.8.
		if (animState == EAnimState.ESTRAFE)
			mChannel.setSpeed(0.8f);
		mChannel.start();
		mChannel.setAnimationFinishListener(onAnimFinishListener);
	}
	
	protected void playAnimNormalize(EAnimState animState, float framePerSecond, float playPercent) {
		// Shows one still frame: the clip is swapped in only when it differs, then the channel is
		// paused at the clamped fraction, e.g. 0.5 for the middle.
		if (mChannel.getCurrentAnimation() != mAnimMap.get(animState)) {
			mChannel.setAnimation(mAnimMap.get(animState));
		}
		playPercent = checkPercent(playPercent);
		mChannel.pause();
		mChannel.playAnyFrame(playPercent);
	}
	
	protected void playAnimation(EAnimState animState, boolean loop, AnimationFinishListener onAnimFinishListener) {
		Animation animation = mAnimMap.get(animState);
		if (animation != null) {
			mChannel.setAnimation(animation);
			mChannel.start();
			mChannel.setLoop(loop);
			// A null listener leaves the channel's listener as it was.
			if (onAnimFinishListener != null)
				mChannel.setAnimationFinishListener(onAnimFinishListener);
		} else {
			WLog.d("Error: ComAnimationController. Not find Aniamtion for state" + animState.toString());
		}
	}
}
