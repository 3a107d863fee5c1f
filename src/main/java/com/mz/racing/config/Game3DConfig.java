/*
 * Implements the engine's GameConfig callbacks. config copies the debug-menu settings from Console
 * into the static Config3D fields, and the getters fix the first scene, the frame cap and the
 * window behaviour.
 */
package com.mz.racing.config;

import android.content.Context;

import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.resource.Res;
import com.mz.racing.scene.AppSceneId;
import com.mz.racing.view2d.init2d.Init;

/**
 * Engine configuration of the race: starts on the road scene at up to 30 fps in a fixed window;
 * the debug menu's graphic quality and data source are applied here.
 */
public class Game3DConfig implements GameConfig {
	/**
	 * About 33 ms per frame.
	 */
	private static final int MAX_FPS = 30;

	@Override
	public void config(Context c) {
		Console console = Console.getInstance();
		// Each quality step down renders a quarter less of the screen: 1.0, 0.75, 0.5, 0.25.
		Config3D.viewPortScale = 1.0f + 0.25f * console.getGraphicQuality();
		// SD loading reads resources from Init.RECORD_SD_PATH instead of the APK assets; on the
		// assets branch sdDir is left as it was.
		if (console.isLoadSd()) {
			Config3D.loadType = Res.LoadType.SD;
			Config3D.sdDir = Init.RECORD_SD_PATH;
		} else {
			Config3D.loadType = Res.LoadType.ASSETS;
		}
	}

	@Override
	public int getFirstSceneId() {
		return AppSceneId.ROAD;
	}

	@Override
	public int getMaxFps() {
		return MAX_FPS;
	}

	@Override
	public boolean canWindowMove() {
		return false;
	}

	@Override
	public boolean canWindowScale() {
		return false;
	}
}
