/*
 * Reads two static fields that the race fills in. A null field drops its line, and with both null
 * the window shows empty text.
 */
package com.mz.racing.debug;

import com.mz.jpctl.context.GameController;
import com.threed.jpct.World;

/**
 * Shows the race's frame rate and camera position; the race sets world and gameController before
 * enabling it.
 */
public class PerformanceProfilingWindow extends DebugWindow {
	public static World world;
	public static GameController gameController;

	@Override
	protected String getInfo() {
		StringBuilder sb = new StringBuilder();
		if (gameController != null) {
			sb.append("FPS: ").append(gameController.getFps());
		}
		if (world != null) {
			sb.append("\nCamera: ").append(world.getCamera().getPosition());
		}
		return sb.toString();
	}
}
