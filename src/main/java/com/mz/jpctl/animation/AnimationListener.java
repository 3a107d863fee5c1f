/*
 * Callback that receives an animation and the frame being played.
 */
package com.mz.jpctl.animation;

public interface AnimationListener {
	void onPlayFrame(Animation animation, float frame);
}
