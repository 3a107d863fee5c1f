/*
 * Vibrates the phone for 100 ms when the player car hits a barrier or an NPC and vibration is
 * enabled in the player settings. Each update checks the collision flags. vibrate then hands one
 * shared Runnable to a two-thread pool. mIsVibrating blocks further submissions until that
 * Runnable has cancelled any running vibration, started a new one and cleared the flag.
 */
package com.mz.racing.play.effect;

import android.content.Context;
import android.os.Vibrator;

import com.mz.racing.play.components.ComCollision;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *	手机震动，和车发生碰撞的时候就震动
 *
 */
public class EffectVibrate {

	private ComCollision mPlayerCollision;
	
	private Vibrator mVibrator;
	
	private boolean mIsVibrating;
	
	private ThreadPoolExecutor mThreadPool;
	
	private Runnable mRunnable;
	
	public EffectVibrate(ComCollision playerCollision, Context context){
		mPlayerCollision = playerCollision;
		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		mIsVibrating = false;
		
		BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(3);
		// Two threads and a three-slot queue; because the flag allows one outstanding task at a
		// time, the queue stays nearly empty.
		mThreadPool = new ThreadPoolExecutor(2, 2, 1, TimeUnit.SECONDS, workQueue);
		mRunnable = new Runnable() {
			
			@Override
			public void run() {
				mVibrator.cancel();
				mVibrator.vibrate(100);
				mIsVibrating = false;
			}
		};
	}
	
	public void onDestroy(){
		// shutdown lets a task already queued finish and rejects later execute calls.
		mThreadPool.shutdown();
	}
	
	public void update(long delta){
		if(PlayerInfo.getInstance().isVibEnable){
			if(mPlayerCollision.collisionWithBar || mPlayerCollision.collisionWithNpc){
				vibrate();
			}
		}
	}
	
	private void vibrate(){
		// The flag is set before submitting, so collision flags held across many frames queue only
		// one task at a time.
		if(mIsVibrating) return;
		mIsVibrating = true;
		mThreadPool.execute(mRunnable);
	}
}
