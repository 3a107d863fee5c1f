/*
 * Callbacks a game implements: lifecycle and resize events, a per-frame update with elapsed time,
 * and hooks given the jPCT World and FrameBuffer. GameComponents passes it to GameRenderer.
 */
package com.mz.jpctl.components;

import com.mz.jpctl.context.GameContextDepended;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public interface GameLogic extends GameContextDepended {

	public void onCreate();
	public void onResume();
	public void onPause();
	public void onQuit();
	public void onDestroy();
	public void onResize(int width, int height);
	public void onWindowMove();

	public void update(long diffTime);

	public void beforeRender();

	public void onPostDraw(World world, FrameBuffer fb, long diffTime);

}
