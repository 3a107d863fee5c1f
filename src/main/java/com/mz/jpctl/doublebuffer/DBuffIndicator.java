/*
 * Tracks which of two buffer slots the render thread and the logic thread use, and swaps the slots
 * when the two threads meet. The static indices currIdx and nextIdx are read directly by the
 * double-buffered matrix and vector holders. The thread ids and the bufferLock flags live in
 * static fields. init must run before any thread-aware lookup. UpdateThreadState on the singleton
 * blocks whichever thread arrives first until the other thread arrives, and the second arrival
 * swaps the slots.
 */
package com.mz.jpctl.doublebuffer;

import com.mz.jpctl.debug.Debug;
import com.threed.jpct.Config;

public class DBuffIndicator {

    /**
     * currIdx is the render slot and nextIdx is the logic slot; they start as 0 and 1 and are
     * flipped together, so they always differ.
     */
    public static int currIdx;
	public static int nextIdx;
	
	/**
	 * When true, the buffer getters in DBuffMatrix and DBuffVector copy the render slot into the
	 * logic slot on every read.
	 */
	public static boolean onlyRenderWorks = false;

	private static DBuffIndicator mInstance = null;

	private static boolean inited = false;
	
	/**
	 * Indexed by the caller's thread index (0 or 1), not by slot; true means that thread has
	 * arrived and is waiting for its partner.
	 */
	private static boolean[] bufferLock = new boolean[2];
	
	private static long RenderThreadId  = -1; 
	private static long LogicThreadId = -1;
	
	public static int renderIndex()
	{
		return currIdx;
	}
	public static int logicIndex()
	{
		return nextIdx;
	}
	
	public static boolean isInited()
	{
		return inited;
	}
	
	/**
	 * @return if thread id matches LOGIC thread id, return the logic_index.
	 * otherwise return currIdx( which is actually render thread )
	 */ 
	public static int getIndex(long threadId)
	{
		// Before init every caller gets the render slot, and any thread id other than the logic
		// thread's also gets currIdx.
		if(!inited)
			return currIdx;
		
		if(threadId == LogicThreadId)
		{
			return nextIdx;
		}
		if(threadId == RenderThreadId)
		{
			return currIdx;
		}
		return currIdx;
	}

	/**
	 * True before init and for every thread except the registered logic thread.
	 */
	public static boolean isInRenderThread() {
		boolean isInRenderThread = true;
		if (inited) {
			long mainThreadId = Thread.currentThread().getId();
			if (mainThreadId == LogicThreadId) {
				isInRenderThread = false;
			} else if (mainThreadId == RenderThreadId) {
				isInRenderThread = true;
			} else {
				isInRenderThread = true;
			}
		}
		return isInRenderThread;
	}

	/**
	 * False before init; after init it is true for any thread except the registered render thread,
	 * so an unregistered thread is reported as both render and logic.
	 */
	public static boolean isInLogicThread()
	{
		boolean isInLogicThread = false;
		if (inited) {
			long mainThreadId = Thread.currentThread().getId();
			if (mainThreadId == LogicThreadId) {
				isInLogicThread = true;
			} else if (mainThreadId == RenderThreadId) {
				isInLogicThread = false;
			} else {
				isInLogicThread = true;
			}
		}
		return isInLogicThread;
	}

    /**
     * Sets bufferLock to {false, true}, so thread index 0's first UpdateThreadState swaps
     * immediately instead of waiting.
     */
    public void init(long render,long logic) {

		RenderThreadId = render;
		LogicThreadId = logic;
    	currIdx = 0;
    	nextIdx = 1;
    	bufferLock[currIdx] = false;
    	bufferLock[nextIdx] = true;
    	inited = true;
    }
	
    /**
     * Same slot and flag state as init, but it clears the ids and inited, so getIndex again
     * answers currIdx for everyone.
     */
    public void reset() {
		RenderThreadId = -1;
		LogicThreadId = -1;
    	currIdx = 0;
    	nextIdx = 1;
    	bufferLock[currIdx] = false;
    	bufferLock[nextIdx] = true;
    	inited = false;
    }
    
	private DBuffIndicator() {
	}

	/**
	 * Lazily created; UpdateThreadState's wait and notify use this instance's monitor, so both
	 * threads must go through it.
	 */
	public static DBuffIndicator GetInstance() {
		if (mInstance == null) {
			mInstance = new DBuffIndicator();
		}
		return mInstance;
	}

	/**
	 * Rendezvous: the first thread to arrive marks itself done and waits, and the second swaps the
	 * slots and wakes it. Example after init: thread 0 finds flag[1] true and swaps. Thread 1 then
	 * finds flag[0] false, sets flag[1] and waits. When thread 0 returns, it swaps and wakes
	 * thread 1.
	 */
	public synchronized void UpdateThreadState(int callingThreadIndex) {

		Debug.assertTrue(Config.enableMultiThread);
		
		// not initialized yet
		if( !inited ){
			// Before init there is nothing to swap; waking any waiter keeps a thread from staying
			// blocked.
			notifyAll();
			return;
		}
		
		if (!wasDone( 1 - callingThreadIndex)) {
			done( callingThreadIndex);
			try {
				wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} else {
				SendBuffer( callingThreadIndex);
				notify();
		}
	}

	private void SendBuffer(int index) {
		// Clears only the partner's flag so that it can block again next round; the caller's own
		// flag is untouched.
		bufferLock[1 - index] = false;
		
		currIdx = 1 - currIdx;
		nextIdx = 1 - nextIdx;
		
		return;
	}

	private void done(int idx) {
		bufferLock[idx] = true;
	}

	private boolean wasDone(int idx) {
		return bufferLock[idx];
	}
}
