/*
 * Extends the default shader with two timed effects, both driven by update, which expects the
 * elapsed milliseconds of each frame. The invisible effect raises the time uniform from 0.5 toward
 * 1 and wraps it back to 0.5. The twinkle effect flips the twinkle uniform between 1 and 0 at each
 * interval until the total time runs out. stopTwinkle then restores the default 125 ms interval
 * and 1000 ms total.
 */
package com.mz.jpctl.resource;

// 有闪烁效果
public class PlayerShader extends DefaultShader {
	private float mCurrent = 0.5f;
	private boolean mInvisible = false;

	protected boolean mTwinkle = false;
	protected float TWINKLE_INTERVAL = 1000f / 8f; 
	protected float TWINKLE_TOTAL_TIME = 1000f;	  // 所闪烁的时间
	protected int mTwinkleStat = 0;
	protected float mTwinkleCurrent;   // 当前闪烁时间
	
	protected float mTwinkTemp;
	

	@Override
	public void update(long delta) {
		if (mInvisible) {
			mCurrent += delta * 0.001f; 
			if (mCurrent > 1) {
				mCurrent = 0.5f;
			}
			mShader.setUniform("time", mCurrent);
		}
		
		if (mTwinkle){
			mTwinkleCurrent += ( delta );
			
			if ( mTwinkleCurrent  <  TWINKLE_TOTAL_TIME ){
				mTwinkTemp += ( delta );
				// With the default 125 ms interval and 16 ms frames, the flip happens on the
				// eighth frame (128 ms). The 3 ms overshoot is carried over rather than dropped,
				// so the rhythm does not drift.
				if ( mTwinkTemp > TWINKLE_INTERVAL ){
					
					mTwinkTemp -= TWINKLE_INTERVAL;
					
					mTwinkleStat ++;
					if ( mTwinkleStat > 1 )
						mTwinkleStat = 0;
					//物体在mTwinkleCurrent时间内闪烁，每次闪烁间隔为TWINKLE_INTERVAL
					mShader.setUniform("twinkle", mTwinkleStat);
				}
			}else{
				//mTwinkleStat 设置为正常显示
				stopTwinkle();
			}
		}
	}

	public void startInvisibleShader() {
		if (!mInvisible) {
			mInvisible = true;
			mShader.setUniform("screenEffect", 1);
		}
	}

	public void stopInvisibleShader() {
		if (mInvisible) {
			mInvisible = false;
			mShader.setUniform("screenEffect", 0);
		}
	}
	
	public void startTwinkle(){
		//更新闪烁时间
		mTwinkleCurrent = 0 ;
		//开启闪烁
		mTwinkle = true;
		// Starting at state 1 makes the first visible change a flip to 0, one interval after the
		// start.
		mTwinkleStat = 1;
		mShader.setUniform("twinkle", mTwinkleStat);
	}
	
	public void startTwinkle( float twinkleInterval , float twinkleTotal ){
		TWINKLE_INTERVAL = twinkleInterval;
		TWINKLE_TOTAL_TIME = twinkleTotal;
		
		startTwinkle();
	}
	
	public void stopTwinkle(){
		TWINKLE_INTERVAL = 1000f / 8f; 
		TWINKLE_TOTAL_TIME = 1000f;	// 所闪烁的时间
		
		mTwinkle = false;
		mTwinkleStat = 0;
		
		mShader.setUniform("twinkle", mTwinkleStat);
	}
}
