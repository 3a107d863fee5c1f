package com.mz.jpctl.components;

import android.view.MotionEvent;

import com.mz.jpctl.context.GameContextDepended;

/**
 * Used to handle input events, like touch events
 *
 */
public interface GameInput extends GameContextDepended {
	/**
	 * Return true when the event was handled.
	 */
	public boolean onTouch(MotionEvent event);
}
