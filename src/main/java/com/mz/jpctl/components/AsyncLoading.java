/*
 * Loads textures, animated models and 3D objects into the Res caches on a background thread and
 * reports progress through a handler. A caller queues one batch with addRequests, then go() wakes
 * the polling worker. The worker walks each request's parameters, loads anything not yet cached,
 * and posts one message per finished request index plus a final message. The handler calls each
 * request's listener and, on the final message, clears the batch so that addRequests accepts the
 * next one.
 */
package com.mz.jpctl.components;

import android.os.Handler;
import android.os.Message;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.ThreadUtils;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;

public class AsyncLoading {
	
	private static AsyncLoading msInstance	= null;

	public static void createInstance() {
		if (msInstance == null) {
			msInstance = new AsyncLoading();
		}
	}

	public static AsyncLoading getInstance() {
		return msInstance;
	}

	public static void destroyInstance() {
		if (msInstance != null) {
			try {
				msInstance.destory();
			} catch (InterruptedException e) {
			}
			msInstance = null;
		}
	}
	
	private LoadingThread 	mLoadingThread;
	private Request[]		mRequests;
	
	/**
	 * Refuses a new batch while the previous one has not yet been cleared by the handler's final
	 * message.
	 */
	public boolean addRequests(Request[] requests) {
		if (mRequests != null) {
			return false;
		}
		
		mRequests = requests;
		return true;
	}
	
	public boolean hasRequests() {
		return mRequests != null;
	}
	
	public boolean hasWork() {
		return mLoadingThread.getHasWork();
	}
	
	public void go() {
		mLoadingThread.setHasWork(true);
	}
	
	private AsyncLoading() {
		init();
	}
	
	private void init() {
		mLoadingThread = new LoadingThread();
		mLoadingThread.start();
	}
	
	/**
	 * Blocks until the worker sees the terminate flag, which happens only after its current sleep
	 * or current batch ends.
	 */
	private void destory() throws InterruptedException {
		mLoadingThread.terminate();
		mLoadingThread.join();
		mLoadingThread = null;
		mRequests = null;
	}
	
	private static final int REQUEST_FINISHED	= 1;
	private static final int ALL_FINISHED 		= 2;
	
	public enum DATA_TYPE {
		TEXTURE,
		OBJECT3D,
		ANIMATED3D
	}
	
	private class LoadingThread extends Thread {
		private volatile boolean mbTerminate = false;
		private volatile boolean mbHasWork = false;
		private int mWorkCount = 0;
		
		/**
		 * Each go() bumps the counter so the worker can tell whether more work arrived while it
		 * was loading.
		 */
		public synchronized void setHasWork(boolean bHasWork) {
			mbHasWork = bHasWork;
			if (bHasWork) {
				++mWorkCount;
			}
		}
		
		public boolean getHasWork() {
			return mbHasWork;
		}
		
		public void terminate() {
			mbTerminate = true;
		}
		
		@Override
		public void run() {
			while (!mbTerminate) {
				if (!mbHasWork) {
					ThreadUtils.sleep(100);
					continue;
				}
				
				// Snapshot of the counter. The flag is cleared at the end only if the counter is
				// unchanged; for example, a count of 3 at the start and 4 after a go() mid-batch
				// keeps the loop running.
				int workCount;
				synchronized (this) {
					workCount = mWorkCount;
				}
				Request[] requests = mRequests;
				if (requests != null) {
					for (int i = 0; i < requests.length; ++i) {
						if (requests[i].mParameters != null) {
							Request.Parameter[] parameters = requests[i].mParameters;
							
							for (int j = 0; j < parameters.length; ++j) {
								if (parameters[j] != null && parameters[j].mType != null) {
									switch (parameters[j].mType) {
									case TEXTURE:
										if (!Res.texture.contain(parameters[j].mName)) {
											Res.texture.load(parameters[j].mName, parameters[j].mFileName);
										}
										break;
									case ANIMATED3D:
										if (!Res.animated3d.contain(parameters[j].mName)) {
											Res.animated3d.load(parameters[j].mName, parameters[j].mFileName);
										}
										break;
									default:
										if (!Res.object3d.contain(parameters[j].mName)) {
											// OBJECT3D and any other type end up here. The name
											// BACKGROUND_PLANE is built as a one-quad plane scaled
											// to 300 instead of being read from a file.
											if ("BACKGROUND_PLANE".equals(parameters[j].mName)) {
												Object3D plane = Primitives.getPlane(1, 300.0f);
												Res.object3d.add("BACKGROUND_PLANE", plane);
											} else {
												Res.object3d.load(parameters[j].mName, parameters[j].mFileName);
											}
										}
										break;
									}
								}
							}
						}
						
						// Sent even for a request with no parameters, so its listener still fires.
						Message msg = new Message();
						msg.what = REQUEST_FINISHED;
						msg.arg1 = i;
						mHandler.sendMessage(msg);
					}
					
					mHandler.sendEmptyMessage(ALL_FINISHED);
				}
				synchronized (this) {
					if (mWorkCount == workCount) {
						mbHasWork = false;
					}
				}
			}
		}
	}
	

	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AsyncLoading instance = AsyncLoading.getInstance();
			switch (msg.what) {
			case REQUEST_FINISHED:
				int requestId = msg.arg1;

				if (instance != null
						&& instance.mRequests != null 
						&& requestId >= 0
						&& requestId < instance.mRequests.length) {
					AsyncLoading.Request request = instance.mRequests[requestId];
					request.mListener.onFinish(request);
				}
				break;
			case ALL_FINISHED:
				if (instance != null) {
					instance.mRequests = null;
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	/**
	 * Request and Parameter are inner classes, so they are created as instance.new Request() and
	 * request.new Parameter().
	 */
	public class Request {
		public class Parameter {
			public DATA_TYPE 		mType;
			public String 			mName;
			public String 			mFileName;
		}
		
		public Request.Parameter[] 	mParameters;
		public OnFinishListener		mListener;
	}
	
	public interface OnFinishListener {
		/**
		 * Called on the handler's thread once the request has been loaded.
		 * 
		 * @param request
		 */
		public void onFinish(Request request);
	}
}
