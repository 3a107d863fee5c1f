/*
 * Holds one jPCT Matrix per buffer slot so that the logic thread can write while the render thread
 * reads. The getter lazily refreshes the logic slot with a copy of the render slot the first time
 * the logic thread reads it after each swap. Slot meaning comes from the static DBuffIndicator
 * indices.
 */
package com.mz.jpctl.doublebuffer;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.threed.jpct.Config;
import com.threed.jpct.Matrix;

public class DBuffMatrix {
	public Matrix[] mat = new Matrix[2];
	/**
	 * Holds the slot index last refreshed or set by the logic thread, not a thread id; -1 means
	 * none yet.
	 */
	public int mLastAccssedThreadId = -1;
	public boolean debug = false;
	
	public void init()
	{ 
		mat[0]=new Matrix();
		mat[1]=new Matrix();
	}
	
	public void reset()
	{
		mat[0].setIdentity();
		mat[1].setIdentity();
	}

	public void copyInit(Matrix m) { 
		mat[0].setTo(m);
		mat[1].setTo(m);
	}

	/**
	 * Both slots reference the same object, so writes through one slot show in the other, unlike
	 * copyInit, which copies values.
	 */
	public void init(Matrix m) {
		mat[0] = m;
		mat[1] = m;
	}

	/**
	 * Copies the caller's slot over the other slot; before DBuffIndicator init it copies slot 0
	 * into slot 1.
	 */
	public void initDataCopy(boolean isInLogicThread) {

		if (DBuffIndicator.isInited()) {
			if (isInLogicThread) {
				mat[DBuffIndicator.renderIndex()].setTo(mat[DBuffIndicator
						.logicIndex()]);
			} else {
				mat[DBuffIndicator.logicIndex()].setTo(mat[DBuffIndicator
						.renderIndex()]);
			}
		} else {
			mat[1].setTo(mat[0]);
		}
	}

	public DBuffMatrix clone() {
		DBuffMatrix tmpBbuffMat = new DBuffMatrix();
		tmpBbuffMat.mat[0] = mat[0].cloneMatrix();
		tmpBbuffMat.mat[1] = mat[1].cloneMatrix();
		tmpBbuffMat.mLastAccssedThreadId = mLastAccssedThreadId;
		tmpBbuffMat.debug = debug;
		return tmpBbuffMat;
	}

	public Matrix getMatrix(int idx) {

		// initDataCopy(false) copies render into logic, so the logic slot mirrors the render slot
		// on every read.
		if (DBuffIndicator.onlyRenderWorks)
			this.initDataCopy(false);

		if (idx == DBuffIndicator.currIdx)
			return mat[idx];

		if (idx == DBuffIndicator.nextIdx) {
			// The copy runs once per swap: with last=-1 and nextIdx=1, slot 0 is copied into slot
			// 1 and last becomes 1. After a swap nextIdx is 0, which differs from 1, so slot 1 is
			// copied into slot 0.
			if (mLastAccssedThreadId != idx) {
				// Only the logic thread triggers the refresh; any other caller gets the slot as
				// is.
				if (DBuffIndicator.nextIdx == DBuffIndicator.getIndex(Thread
						.currentThread().getId())) {
					mLastAccssedThreadId = idx;
					if (debug) {
						WLog.d("XYZ - Copy render matrix to logic");
						printMatrix();
					}

					// copy the other buffer's matrix row by row
					float[] thismat;
					float[] sourcemat;
					// Copies the four 4-float rows value by value into mat[idx]'s existing arrays,
					// so the two slots keep distinct storage.
					thismat = mat[idx].mat[0];
					sourcemat = mat[1 - idx].mat[0];
					thismat[0] = sourcemat[0];
					thismat[1] = sourcemat[1];
					thismat[2] = sourcemat[2];
					thismat[3] = sourcemat[3];

					thismat = mat[idx].mat[1];
					sourcemat = mat[1 - idx].mat[1];
					thismat[0] = sourcemat[0];
					thismat[1] = sourcemat[1];
					thismat[2] = sourcemat[2];
					thismat[3] = sourcemat[3];

					thismat = mat[idx].mat[2];
					sourcemat = mat[1 - idx].mat[2];
					thismat[0] = sourcemat[0];
					thismat[1] = sourcemat[1];
					thismat[2] = sourcemat[2];
					thismat[3] = sourcemat[3];

					thismat = mat[idx].mat[3];
					sourcemat = mat[1 - idx].mat[3];
					thismat[0] = sourcemat[0];
					thismat[1] = sourcemat[1];
					thismat[2] = sourcemat[2];
					thismat[3] = sourcemat[3];
				}
			}

			return mat[idx];
		}
		return mat[idx];
	}

	/**
	 * Replaces the slot's object. When the logic thread does this, the slot is marked as current
	 * so that getMatrix will not overwrite it before the next swap.
	 */
	public void setMatrix(Matrix m, int index) {
		if (!Config.enableMultiThread) {
			Debug.assertTrue(index == 0);
		}

		if (DBuffIndicator.isInited()) {
			if (mLastAccssedThreadId != index) {
				if (DBuffIndicator.logicIndex() == DBuffIndicator
						.getIndex(Thread.currentThread().getId())) {
					mLastAccssedThreadId = index;
				}
			}
		}

		mat[index] = m;
	}
	
	public void printMatrix()
	{
		if(DBuffIndicator.isInited())
		{
		}
	}
}
