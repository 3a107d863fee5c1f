/*
 * Sums elapsed delta and raises a one-shot flag each time the total passes mInterval, which
 * defaults to 300, then starts counting from zero again.
 */
package com.mz.racing.play.particle;

public class Interval {
	private float mCurrent;
	private float mInterval = 300f;
	private boolean mToDoThing = false;
	
	public void setToDoThing(boolean onOrOff){
		this.mToDoThing = onOrOff;
	}
	
	/**
	 * Reading the flag consumes it, so a true result is returned once per firing.
	 */
	public boolean isToDoThing(){
		boolean temp = false;
		if(mToDoThing){
			setToDoThing(false);
			temp = true;
		}
		return temp;
	}
	public void setCurrent(float current){
		this.mCurrent = current;
	}
	
	public void setInterval(float Interval){
		this.mInterval = Interval;
	}
	
	
	public float getmCurrent() {
		return mCurrent;
	}

	public float getmInterval() {
		return mInterval;
	}

	public void update(long delta){
		mCurrent += (float)delta;
		
		// The test is a strict comparison, and any overshoot is dropped. With interval 300, a
		// current of 290 plus a delta of 20 reaches 310, fires, and restarts at 0 rather than 10.
		if(mInterval < mCurrent){
			setToDoThing(true);
			mCurrent = 0;
		}
	}
}
