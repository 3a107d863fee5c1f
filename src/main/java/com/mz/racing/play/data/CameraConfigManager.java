/*
 * Maps flag strings such as MAIN and GOLD to CameraConfig objects; adding a flag twice throws a
 * RuntimeException, and looking up an unknown flag returns null.
 */
package com.mz.racing.play.data;

import java.util.HashMap;

/**
 * 相机参数管理器
 */
public class CameraConfigManager {
	/** 主视角相机配置 **/
	public static final String MAIN = "main";
	
	public static final String GOLD = "gold";

	private HashMap<String, CameraConfig> mMap;

	public CameraConfigManager() {
		mMap = new HashMap<String, CameraConfig>(4);
	}

	public void addCameraConfig(String flag, CameraConfig config) {
		if (mMap.containsKey(flag)) {
			throw new RuntimeException("已经有一个同名的CameraConfig了！ : " + flag);
		}
		mMap.put(flag, config);
	}

	public CameraConfig getCameraConfig(String flag) {
		return mMap.get(flag);
	}
	
}
