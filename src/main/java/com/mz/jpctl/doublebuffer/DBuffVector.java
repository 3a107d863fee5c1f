/*
 * Double-buffered SimpleVector that uses the same slot scheme as the matrix holder: slot 0 and
 * slot 1 follow DBuffIndicator's render and logic indices. On its first read after each swap, the
 * logic thread's slot is refreshed from the other slot.
 */
package com.mz.jpctl.doublebuffer;

import com.threed.jpct.SimpleVector;

public class DBuffVector {
	public SimpleVector[] vec = new SimpleVector[2];
	
	/**
	 * Slot index last refreshed by the logic thread; -1 until the first refresh.
	 */
	private int mLastAccssedThreadId = -1;
	
	public void init(){
		vec[0] = new SimpleVector();
		vec[1] = new SimpleVector();
	}
	
	public void initDataCopy(){
		if(DBuffIndicator.isInited())
		{
			// Always copies render into logic, whichever thread calls.
			vec[DBuffIndicator.logicIndex()].set(vec[DBuffIndicator.renderIndex()]);
		}
		else
 		{
			vec[1].set(vec[0]);
 		}
	}
	public DBuffVector clone(){
		DBuffVector tmpBbuffVec = new DBuffVector();
		tmpBbuffVec.vec[0] = SimpleVector.create(vec[0]);
		tmpBbuffVec.vec[1] = SimpleVector.create(vec[1]);
		tmpBbuffVec.mLastAccssedThreadId = this.mLastAccssedThreadId;
		return tmpBbuffVec;
	}
	
	public SimpleVector getVector(int idx) {
		
		if(DBuffIndicator.onlyRenderWorks)
			this.initDataCopy();

		if(idx == DBuffIndicator.currIdx)
		{
			return vec[idx];
		}
		else
		{
			if(idx == DBuffIndicator.nextIdx)
			{
				if(mLastAccssedThreadId != idx)
				{
					// Refresh happens once per swap and only for the logic thread; the flipped
					// nextIdx after a swap no longer equals the stored index.
					if(DBuffIndicator.nextIdx ==DBuffIndicator.getIndex(Thread.currentThread().getId()))
					{
						mLastAccssedThreadId = idx;
						vec[idx].set( vec[1-idx]);
					}
				}
			}
		}
		return vec[idx];
	}
}
