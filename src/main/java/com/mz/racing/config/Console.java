/*
 * Holds the debug-menu switches in one lazily created process-wide instance. The menu calls the
 * setters, and other code reads the getters: for example, Game3DConfig.config turns the graphic
 * quality and the SD flag into engine settings. A deserialized copy is a new object, not
 * mInstance, so a change to one is not seen through the other.
 */
package com.mz.racing.config;

import java.io.Serializable;

/**
 * Debug switches set from the debug menu; all off in a release build. Serializable so a race in
 * another process gets them with its GameData.
 */
public class Console implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Created by the first getInstance call and kept for the life of the class in this process.
	 */
	private static Console mInstance;

	private boolean mShowWaypoints = false;
	private boolean mTouchPause = false;
	private boolean mNpcCameraView = false;
	private boolean mShowRaceInfo = false;
	/**
	 * The one switch that is on by default.
	 */
	private boolean mFee = true;
	private boolean mAllRaceToCircle_1 = false;
	private boolean mShowCollisionWall = false;
	private boolean mPerformanceDebugWindow = false;
	private boolean mRunGameInNewProcess = false;
	private boolean mLoadSd = false;
	/** 0 high, -1 middle, -2 low, -3 ultra low. */
	private int mGraphicQuality = 0;

	/**
	 * Creates the shared instance on the first call and returns the same object after that, so a
	 * setter's change is seen by every reader.
	 */
	public static Console getInstance() {
		if (mInstance == null) {
			mInstance = new Console();
		}
		return mInstance;
	}

	/**
	 * Private, so all code shares the instance from getInstance.
	 */
	private Console() {
	}

	public boolean canShowWayPoints() {
		return mShowWaypoints;
	}

	public void setShowWaypoints(boolean show) {
		mShowWaypoints = show;
	}

	public boolean canTouchPause() {
		return mTouchPause;
	}

	public void setTouchPause(boolean enable) {
		mTouchPause = enable;
	}

	public boolean isNpcCameraView() {
		return mNpcCameraView;
	}

	public void setNpcCameraView(boolean enable) {
		mNpcCameraView = enable;
	}

	public boolean canShowRaceInfo() {
		return mShowRaceInfo;
	}

	public void setShowRaceInfo(boolean show) {
		mShowRaceInfo = show;
	}

	public void setFee(boolean enable) {
		mFee = enable;
	}

	public boolean isAllRaceToCircle_1() {
		return mAllRaceToCircle_1;
	}

	public void setAllRaceToCircle_1(boolean enable) {
		mAllRaceToCircle_1 = enable;
	}

	public boolean canShowCollisionWall() {
		return mShowCollisionWall;
	}

	public void setShowCollisionWall(boolean show) {
		mShowCollisionWall = show;
	}

	public boolean isPerformanceDebugWindowEnable() {
		return mPerformanceDebugWindow;
	}

	public void setPerformanceDebugWindow(boolean enable) {
		mPerformanceDebugWindow = enable;
	}

	public boolean canRunGameInNewProcess() {
		return mRunGameInNewProcess;
	}

	public boolean isLoadSd() {
		return mLoadSd;
	}

	/**
	 * Game3DConfig.config reads this each time it runs, so a change takes effect the next time the
	 * engine is configured.
	 */
	public void setLoadSd(boolean enable) {
		mLoadSd = enable;
	}

	public int getGraphicQuality() {
		return mGraphicQuality;
	}

	/**
	 * Stored unchecked; Game3DConfig turns it into a viewport scale of 1 + 0.25 × quality, so -2
	 * gives 0.5.
	 */
	public void setGraphicQuality(int quality) {
		mGraphicQuality = quality;
	}
}
