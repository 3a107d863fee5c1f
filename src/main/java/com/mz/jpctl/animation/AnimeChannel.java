/*
 * Plays one animation clip on a bones Animated3D or AnimatedGroup, advancing one step per call to
 * animate(). Callers pick a clip with setAnimation, which copies its clip number, type and times
 * into fields, may narrow it with setStartFrame and setEndFrame, and then call start(). Each step
 * adds the wall-clock time since the previous step, scaled by mSpeed, to mAnimateTime (or
 * subtracts it when reversed). It turns that into a 0..1 fraction of the clip's total time and
 * poses and applies the object. On reaching the end (or the start, in reverse) it restarts or
 * stops and calls the finish listener. mAnimateTime is kept at 1000 times the unit of the start,
 * end and total times.
 */
package com.mz.jpctl.animation;

import android.util.Log;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.util.JpctlUtils;

import junit.framework.Assert;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;

public final class AnimeChannel {

	/**
	 * Clip being played; setAnimation copies its values into the fields below, so the channel
	 * setters change only these copies.
	 */
	private Animation mAnimation;
	
	/**
	 * Passed to animateSkin and animatePose; -1 until a clip is set.
	 */
	private int mClipNumber = -1;

	private float mSpeed = 1.0f;
	
	/**
	 * Start, end and total length share one time unit; mAnimateTime is 1000 times that unit.
	 */
	private float mStartTime = 0.0f;
	private float mEndTime = 0.0f;
	private float mTotalAnimationTime = 0.0f;
	
	/**
	 * 1 is skin, 2 is pose, 3 is both; playAnimation throws on anything else, including the -1
	 * present before a clip is set.
	 */
	private int mAnimationType = -1;

	private Object mAnimatedObj = null;
	
	private boolean mIsLoop = false;

	/**
	 * While true, the next time-line step jumps to mStartTime (or mEndTime in reverse) and
	 * restarts the clock instead of advancing.
	 */
	private boolean mIsPlayingFromBegin = true;
	
	private float mAnimateTime = 0.0f;
	
	/**
	 * Wall-clock milliseconds of the previous step; the gap to now is the elapsed time added to or
	 * taken from mAnimateTime.
	 */
	private long mCurrentFrameStartTime;
	
	private boolean mPlay = false;
	
	private AnimationListener mListener;
	
	/**
	 * Plays left for a non-looping clip; handleAnimationFinished decrements it and restarts while
	 * it stays above zero.
	 */
	private int mPlayTimes = 1;
	
	private AnimationFinishListener mFinishListener;
	
	/**
	 * Copy of the finish listener made by backupAnimationListener, read back by CombinedAnimation
	 * to restore after its sequence.
	 */
	private AnimationFinishListener mBackupListener;
	
	private int mChannelIndex = 0;
	
	/**
	 * Set by pause; the next step restarts the clock without adding time, so the paused span is
	 * not counted.
	 */
	private boolean mIsPlayingFromPause = false;
	
	private boolean mReversePlaying;

	AnimeChannel(int index) {

		mChannelIndex = index;
	}

	public void backupAnimationListener(){
		mBackupListener = mFinishListener;
	}

	/**
	 * Returns the channel to an unconfigured state and drops every listener; a clip must be set
	 * again before animate() or the frame setters.
	 */
	public void clear() {

		resetCurrentAnimation();

		mClipNumber = -1;
		mSpeed = 1.0f;
		mStartTime = 0.0f;
		mEndTime = 0.0f;
		mTotalAnimationTime = 0.0f;
		mAnimationType = -1;
		mAnimatedObj = null;
		mAnimation = null;
		mIsLoop = false;
		mAnimateTime = 0.0f;

		mCurrentFrameStartTime = 0;
		mPlay = false;
		mPlayTimes = 1;
		
		mReversePlaying = false;

		mPlayTimes = 0;
		mBackupListener = null;
		mListener = null;
		mFinishListener = null;
	}

	public void clearAnimationFinishListener(){
		mFinishListener = null;
	}

	public void clearAnimationListener(){
		mListener = null;
	}
	
	public float getAnimatedTime() {

		Assert.assertTrue(mAnimateTime >= 0);
		
		return mAnimateTime;
	}

	public AnimationFinishListener getAnimationListener() {

		return mFinishListener;
	}

	public AnimationFinishListener getBackupAnimationListener(){
		return mBackupListener;
	}

	public Animation getCurrentAnimation() {

		return mAnimation;
	}

	/**
	 * Converts the position to a frame by proportion: total time 2, mAnimateTime 500 and 40 frames
	 * give 500 / 2000 * 40 = 10.
	 */
	public float getCurrentFrame() {

		float totalFrame = getCurrentAnimation().getTotalFrames();

		Assert.assertTrue(mTotalAnimationTime > 0);
		Assert.assertTrue(totalFrame > 0);

		float frame = (mAnimateTime / (mTotalAnimationTime * 1000)) * totalFrame;

		return frame;
	}

	public int getIndex() {

		return mChannelIndex;
	}

	public float getTotalTime() {

		Assert.assertTrue(mTotalAnimationTime > 0);
		
		return mTotalAnimationTime;
	}

	public boolean isPause() {

		return mIsPlayingFromPause;
	}
	
	public boolean isPlaying() {

		return mPlay;
	}

	public boolean isPlayingAnimation(Animation ani) {

		return getCurrentAnimation() == ani;
	}

	public boolean isPlayingAnimation(String name) {

		return getCurrentAnimation() != null && getCurrentAnimation().getName().equals(name);
	}

	/**
	 * Keeps mAnimateTime, so start() resumes from the same position.
	 */
	public void pause() {

		mPlay = false;
		
		mIsPlayingFromPause = true;
	}

	public final void play(Animation ani, boolean loop, AnimationFinishListener finishListener) {
		
		setAnimation(ani);
		setLoop(loop);
		setAnimationFinishListener(finishListener);

		start();
	}

	/**
	 * The clip is set before the frame setters because they read it.
	 */
	public final void play(Animation ani, int start, int end, boolean loop, AnimationFinishListener finishListener) {
		
		setAnimation(ani);
		setStartFrame(start);
		setEndFrame(end);
		setLoop(loop);
		setAnimationFinishListener(finishListener);

		start();
	}
	
	public final void play(String aniName, boolean loop, AnimationFinishListener finishListener) {
	
		setAnimation(aniName);
		setLoop(loop);
		setAnimationFinishListener(finishListener);

		start();
	}

	public final void play(String aniName, int start, int end, boolean loop, AnimationFinishListener finishListener) {
		
		setAnimation(aniName);
		setStartFrame(start);
		setEndFrame(end);
		setLoop(loop);
		setAnimationFinishListener(finishListener);

		start();
	}

	/**
	 * stop resets the position, so the next step begins at the start of the range (or the end when
	 * reversed).
	 */
	public void reStart() {

		stop();
		
		start();
	}
	
	public void setAnimation(Animation ani) {

		Debug.assertNotNull(ani);

		mAnimation = ani;
		
		mAnimatedObj = mAnimation.getAnimatedObj();
		
		mAnimationType = mAnimation.getAnimationType();

		mClipNumber = mAnimation.getClipNumber();
		
		mTotalAnimationTime = mAnimation.getTotalAnimationTime();
		
		mStartTime = mAnimation.getStartTime();
		mEndTime = mAnimation.getEndTime();
		
		// Automatic applying is turned off because playAnimation calls applyAnimation itself after
		// each pose.
		if (mAnimatedObj instanceof Animated3D) {
			
			((Animated3D) mAnimatedObj).setAutoApplyAnimation(false);
			
		} else if (mAnimatedObj instanceof AnimatedGroup) {
			
			((AnimatedGroup) mAnimatedObj).setAutoApplyAnimation(false);
			
		}
		
		// Direction comes from the clip, so a setReverse call made before setAnimation is
		// overwritten here.
		mReversePlaying = mAnimation.getReverse();
		
		resetCurrentAnimation();
	}

	public void setAnimation(String AnimationName) {

		Animation ani = JpctlUtils.animationManager.getAnimation(AnimationName);
		
		setAnimation(ani);
	}

	public void setAnimationFinishListener(AnimationFinishListener listener) {

		mFinishListener = listener;
	}
	
	public void setAnimationLisenter(AnimationListener lis){
		mListener = lis;
	}

	public void setClipNumber(int number) {

		mClipNumber = number;
	}

	public void setStartTime(float startTime) {

		mStartTime = startTime;
	}

	public void setEndTime(float endTime) {

		mEndTime = endTime;
	}
	
	/**
	 * Maps a frame to a time by linear interpolation inside the clip's range: frames 0..40 over
	 * times 0..2 with frame 30 give 2 - (10 * 2) / 40 = 1.5. Unlike setStartFrame, this leaves the
	 * current position alone.
	 */
	public void setEndFrame(int frameNumber) {
		
		Debug.assertTrue(frameNumber <= getCurrentAnimation().getTotalFrames());
		Debug.assertTrue(frameNumber >= getCurrentAnimation().getStartFrame());
		
		int endFrame = frameNumber;
		Animation ani = mAnimation;
		
		float startFrame = ani.getStartFrame();
		float endFrameOfAni = ani.getEndFrame();
		float startTimeOfAni = ani.getStartTime();
		float endTimeOfAni = ani.getEndTime();
		
		if (endFrame > endFrameOfAni) {
			
			throw new RuntimeException("错误：设置的终止帧(" + endFrame + ")大于动画终止帧!(" + endFrameOfAni + ") Ani: " + ani.getName());
		}
		
		// A clip whose start and end frames are equal takes the clip end time, which avoids
		// dividing by zero below.
		if (startFrame == endFrameOfAni) {
			
			mEndTime = endTimeOfAni;
			
		} else {
		
			mEndTime = endTimeOfAni - (((endFrameOfAni - endFrame) * (endTimeOfAni - startTimeOfAni)) / (endFrameOfAni - startFrame));
		}

		Assert.assertTrue(mEndTime >= startTimeOfAni);
		Assert.assertTrue(mEndTime <= endTimeOfAni);
	}
	

	public void setLoop(boolean loop) {

		mIsLoop = loop;
	}

	public void setPlayTimes(int times){
		mPlayTimes = times;
	}
	
	public void setReverse(boolean value) {
		
		mReversePlaying = value;
	}

	public void setSpeed(float speed) {

		mSpeed = speed;
	}

	/**
	 * Computes the start time as a share of total frames times total time, without adding the
	 * clip's own start time: frame 10 of 40 with total time 2 gives 0.5. It then resets the
	 * position so the next step begins there.
	 */
	public void setStartFrame(int frameNumber) {

		Debug.assertTrue(frameNumber <= getCurrentAnimation().getTotalFrames());
		Debug.assertTrue(frameNumber >= getCurrentAnimation().getStartFrame());
		
		int startFrame = frameNumber;
		Animation ani = mAnimation;
		float startFrameOfAni = ani.getStartFrame();
		float startTimeOfAni = ani.getStartTime();
		float endTimeOfAni = ani.getEndTime();
		
		if (startFrame < startFrameOfAni) {
			
			throw new RuntimeException("错误：设置的起始帧(" + startFrame + ")小于动画起始帧(" + startFrameOfAni + ") name: " + ani.getName());
		}
		
		float totoalFrameNum = ani.getTotalFrames(); 
		
		mStartTime = (((float)startFrame) / totoalFrameNum)* ani.getTotalAnimationTime();
		
		resetCurrentAnimation();
		
		Assert.assertTrue(mStartTime >= startTimeOfAni);
		Assert.assertTrue(mStartTime <= endTimeOfAni);
	}
	
	/**
	 * Only sets the flag; the begin and pause flags decide whether the next step starts fresh,
	 * resumes or continues.
	 */
	public void start() {

		mPlay = true;
	}

	public void stop() {

		mPlay = false;
		
		resetCurrentAnimation();
	}
	
	/**
	 * Scrubs a paused channel to a fraction of the whole clip: 0.25 of total time 2 sets
	 * mAnimateTime to 500 and poses at 0.25. The pause flag stays set, so a later start() resumes
	 * from that point.
	 */
	public final void playAnyFrame(float percent){
		
		if (percent < 0) {
			percent = 0;
		} else if (percent > 1) {
			percent = 1;
		}
		
		Debug.assertTrue(mIsPlayingFromPause);
		
		mAnimateTime = mTotalAnimationTime * percent * 1000;
		
		playAnimation(percent);
	}
	
	/**
	 * Does nothing unless playing; the frame listener hears of each step before the end check
	 * runs.
	 */
	void animate(){
		
		if (mPlay) {
			
			float time_line;
			
			if (mReversePlaying) {
				time_line = calcTimeLineReverse();
			} else {
				time_line = calcTimeLine();
			}
			
			playAnimation(time_line);
			
			if(mListener != null){
				mListener.onPlayFrame(getCurrentAnimation(), getCurrentFrame());
			}

			if (!mReversePlaying && mTotalAnimationTime * time_line >= mEndTime) {
				
				mAnimateTime = mEndTime * 1000;
				
				handleAnimationFinished();
				
			} else if (mReversePlaying && (mTotalAnimationTime * time_line) <= mStartTime) {
				
				mAnimateTime = mStartTime * 1000;
				
				handleAnimationFinished();
			} 

		}
	}

	/**
	 * Three cases: a fresh start jumps to mStartTime, a resume from pause only restarts the clock,
	 * and otherwise elapsed milliseconds times speed are added. The fraction returned is capped at
	 * 1.
	 */
	private float calcTimeLine() {

		Assert.assertTrue(mSpeed > 0);

		if (mIsPlayingFromBegin) {

			mAnimateTime = mStartTime * 1000;

			mCurrentFrameStartTime = System.currentTimeMillis();

			mIsPlayingFromBegin = false;

		} else if (mIsPlayingFromPause) {

			Log.d("ani3", "channel: " + mChannelIndex + " animation start form pause");
			Log.d("ani3", "channel: " + mChannelIndex + " resumed animated time: " + mAnimateTime);

			mCurrentFrameStartTime = System.currentTimeMillis();

			mIsPlayingFromPause = false;

		} else {

			long time = System.currentTimeMillis();

			mAnimateTime += (time - mCurrentFrameStartTime) * mSpeed;

			mCurrentFrameStartTime = time;
		}

		// Keeps the position from going below zero.
		mAnimateTime = Math.max(0, mAnimateTime);

		Assert.assertTrue(mTotalAnimationTime > 0);
		float time_line = mAnimateTime / (mTotalAnimationTime * 1000);

		if (time_line > 1.0f) {
			time_line = 1.0f;
		}

		Assert.assertTrue(time_line >= 0.0f);

		return time_line;
	}
	
	/**
	 * Mirror of calcTimeLine that counts down from mEndTime; the fraction is floored at 0 instead
	 * of capped at 1.
	 */
	private float calcTimeLineReverse() {
		
		Assert.assertTrue(mSpeed > 0);
		
		if (mIsPlayingFromBegin) {

			mAnimateTime = mEndTime * 1000;

			mCurrentFrameStartTime = System.currentTimeMillis();

			mIsPlayingFromBegin = false;

		} else if (mIsPlayingFromPause) {

			mCurrentFrameStartTime = System.currentTimeMillis();

			mIsPlayingFromPause = false;

		} else {

			long time = System.currentTimeMillis();

			mAnimateTime -= (time - mCurrentFrameStartTime) * mSpeed;

			mCurrentFrameStartTime = time;
		}

		Assert.assertTrue(mTotalAnimationTime > 0);
		float time_line = mAnimateTime / (mTotalAnimationTime * 1000);

		if (time_line < 0.0f) {
			time_line = 0.0f;
		}

		Assert.assertTrue(time_line <= 1.0f);

		return time_line;
	}

	/**
	 * A looping channel restarts without touching mPlayTimes because the || skips the decrement.
	 * Otherwise mPlayTimes 3 restarts at 2 and at 1, then stops at 0. The finish listener is
	 * called on every pass, restarts included.
	 */
	private void handleAnimationFinished(){
		
		if (mIsLoop ||
			--mPlayTimes > 0) {

			reStart();

		} else {

			mPlay = false;

		} 
		
		if (mFinishListener != null) {
			mFinishListener.OnAnimationFinish(mAnimation);
		}
	}
	
	/**
	 * Poses the object for the fraction by clip type, then applies it explicitly since
	 * setAnimation turned auto-apply off. An object of neither bones type is left untouched.
	 */
	private void playAnimation(float time_line) {

		switch(mAnimationType) {
		
		// skin animation
		case 1:
			
			if(mAnimatedObj instanceof Animated3D){
				
				((Animated3D)mAnimatedObj).animateSkin(time_line, mClipNumber);
				
			} else if(mAnimatedObj instanceof AnimatedGroup){
				
				((AnimatedGroup)mAnimatedObj).animateSkin(time_line, mClipNumber);
			}
			break;
			
		// pose animation
		case 2:
			
			if(mAnimatedObj instanceof Animated3D){
				
				((Animated3D)mAnimatedObj).animatePose(time_line, mClipNumber);
				
			} else if(mAnimatedObj instanceof AnimatedGroup){
				
				((AnimatedGroup)mAnimatedObj).animatePose(time_line, mClipNumber);
			}
			break;
			
		// pose and skin animation
		case 3:
			
			if(mAnimatedObj instanceof Animated3D){
				
				Animated3D ani = ((Animated3D)mAnimatedObj);
					
				ani.animatePose(time_line, mClipNumber);
				ani.animateSkin(time_line, mClipNumber);					
					
			} else if(mAnimatedObj instanceof AnimatedGroup){
				
				AnimatedGroup anim = ((AnimatedGroup)mAnimatedObj);
				
				anim.animatePose(time_line, mClipNumber);
				anim.animateSkin(time_line, mClipNumber);
			}
			break;
			
		default:
			
			throw new RuntimeException("Unsupport animation type: " + mAnimationType);
		}
		
		if(mAnimatedObj instanceof Animated3D){
			
			((Animated3D)mAnimatedObj).applyAnimation();
			
		} else if(mAnimatedObj instanceof AnimatedGroup){
			
			((AnimatedGroup)mAnimatedObj).applyAnimation();
		}
	}
	
	/**
	 * Rewinds to the fresh-start state without changing mPlay; the next step sets the real
	 * starting position.
	 */
	private void resetCurrentAnimation() {
		
		mIsPlayingFromBegin = true;
		
		mIsPlayingFromPause = false;
		
		mAnimateTime = 0.0f;
	}

}
