/*
 * Plays up to 32 segments, each an animation, a frame range and a repeat count, one after another
 * on one AnimeChannel. play(channel, loop) stores the channel's earlier finish listener and
 * installs the inner listener. When a segment ends, that listener repeats it, moves to the next,
 * wraps to the first when looping, or restores the stored listener and passes the finish on.
 */
package com.mz.jpctl.animation;

import com.mz.jpctl.util.JpctlUtils;

public final class CombinedAnimation {

	private static final int MAX_COMBINED_ANIMATIONS = 32;
	
	private Animation[] mAnimations;
	
	private int[] mStartFrames;
	
	private int[] mEndFrames;
	
	private int[] mPlayTimes;
	
	private int mCurrentAnimation;

	private String mName;
	
	private boolean mIsLoop;
	
	private AnimationFinishListener mSavedAnimationListener;
	
	private AnimeChannel mAnimeChannel;
	
	public CombinedAnimation(String name) {
		
		mAnimations = new Animation[MAX_COMBINED_ANIMATIONS];
		mStartFrames = new int[MAX_COMBINED_ANIMATIONS];
		mEndFrames = new int[MAX_COMBINED_ANIMATIONS];
		mPlayTimes = new int[MAX_COMBINED_ANIMATIONS];
		mCurrentAnimation = 0;
		
		mName = name;
	}
	
	/**
	 * A channel counts as running a sequence while its finish listener is any sequence's inner
	 * listener.
	 */
	static boolean isPlaying(AnimeChannel channel){
		
		return (channel.getAnimationListener() instanceof CombinedAnimationListener);
	}
	
	/**
	 * One listener per sequence; its played count is reset in play(channel, loop).
	 */
	AnimationFinishListener mListener = new CombinedAnimationListener();
	
	class CombinedAnimationListener implements AnimationFinishListener {
		
		private int mPlayedTimes = 0;

		@Override
		public void OnAnimationFinish(Animation animation) {
			
			mPlayedTimes++;
			
			// Repeat count 2: the first finish makes the count 1 and plays again, the second makes
			// it 2 and moves on.
			if (getRepeatTimes(mCurrentAnimation) > mPlayedTimes) {
				
				play();
			}
			else {
				// The slot after the last added segment is null, which marks the end of the
				// sequence; with all 32 slots filled the end of the array marks it.
				mCurrentAnimation++;
				
				if (mCurrentAnimation < mAnimations.length && mAnimations[mCurrentAnimation] != null) {
					
					mPlayedTimes = 0;
					
					play();
				}
				else {
					mPlayedTimes = 0;
					
					if (mIsLoop) {
					
						mCurrentAnimation = 0;
						
						play();
					}
					else {
						
						// Hands the channel back to its earlier listener before calling it.
						mAnimeChannel.setAnimationFinishListener(mSavedAnimationListener);
						
						if (mSavedAnimationListener != null) {
							
							mSavedAnimationListener.OnAnimationFinish(animation);
						}
					}
				}
			}
		}
	}
	
	public String getName() {
		
		return mName;
	}
	
	/**
	 * Loads the current segment into the channel and starts it; setAnimation resets the position,
	 * so each segment and repeat starts afresh.
	 */
	private void play() {
		
		if (mAnimations[mCurrentAnimation] == null) {
			
			throw new RuntimeException("空的动画, 在组合动画中的索引： " + mCurrentAnimation);
		}
		
		if (mPlayTimes[0] <= 0) {
			
			throw new RuntimeException("Wrong playTimes: " + mPlayTimes[0]);
		}
		
		mAnimeChannel.setAnimation(mAnimations[mCurrentAnimation]);
		
		mAnimeChannel.setStartFrame(mStartFrames[mCurrentAnimation]);
		
		mAnimeChannel.setEndFrame(mEndFrames[mCurrentAnimation]);
		
		mAnimeChannel.start();
	}
	
	/**
	 * Appends into the first empty slot; a 33rd segment throws.
	 */
	public void combine(Animation ani, int start, int end, int times) {
		
		for (int i = 0; i < mAnimations.length; i++) {
			
			if (mAnimations[i] == null) {
				
				mAnimations[i] = ani;
				mStartFrames[i] = start;
				mEndFrames[i] = end;
				mPlayTimes[i] = times;
				
				return;
			}
		}
		
		throw new RuntimeException("添加的动画数目超出最大数目限制： " + MAX_COMBINED_ANIMATIONS);
	}
	
	public void combine(String aniName, int start, int end, int times) {
		
		Animation ani = JpctlUtils.animationManager.getAnimation(aniName);
		
		combine(ani, start, end, times);
	}
	
	/**
	 * Uses the animation's full range, with frame values truncated to int.
	 */
	public void combine(Animation ani, int times) {
		
		combine(ani, (int)ani.getStartFrame(), (int)ani.getEndFrame(), times);
	}
	
	public void combine(String aniName, int times) {
		
		Animation ani = JpctlUtils.animationManager.getAnimation(aniName);
		
		combine(ani, times);
	}
	
	public void play(AnimeChannel channel, boolean loop) {
		
		mIsLoop = loop;
		
		mAnimeChannel = channel;
		mCurrentAnimation = 0;
		((CombinedAnimationListener) mListener).mPlayedTimes = 0;
		
		// Backing up only when no sequence owns the channel keeps the listener from before the
		// first sequence when one sequence replaces another.
		if (!(channel.getAnimationListener() instanceof CombinedAnimationListener)) {
			
			channel.backupAnimationListener();
		}
		
		mSavedAnimationListener = channel.getBackupAnimationListener();
		channel.setAnimationFinishListener(mListener);
		
		play();
	}
	
	private int getRepeatTimes(int current) {
		
		return mPlayTimes[current];
	}
	
	public void clearSavedListener() {
		
		mSavedAnimationListener = null;
	}
}
