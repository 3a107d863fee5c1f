/*
 * Builds the scale animations that the button views play when pressed. Each call returns a new
 * Animation centred on the view that shrinks it to 92% or grows it back over 50 ms with an
 * accelerating curve.
 */
package com.mz.gui.customview;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ButtonAnimation {
	
	/**
	 * Shrinks the view, then grows it back through one reversed repeat, so a run lasts about 100
	 * ms and ends at full size; a 200 px wide view dips to 184 px.
	 */
	public static Animation get() {
		Animation ani = new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f,
        		  Animation.RELATIVE_TO_SELF, 0.5f,
        		  Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setDuration(50);
		ani.setRepeatCount(1);
		ani.setRepeatMode(Animation.REVERSE);
		ani.setInterpolator(new AccelerateInterpolator());
		return ani;
    }
	
	/**
	 * Paired with getUpAni: fillAfter holds the view at 92% after the down animation ends, until
	 * the up animation brings it back to full size.
	 */
	public static Animation getDownAni() {
		Animation ani =  new ScaleAnimation(1.0f, 0.92f, 1.0f, 0.92f,
		  Animation.RELATIVE_TO_SELF, 0.5f,
		  Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setDuration(50);
		ani.setFillAfter(true);
		ani.setInterpolator(new AccelerateInterpolator());
		return ani;
	}
	
	public static Animation getUpAni() {
		Animation ani =  new ScaleAnimation(0.92f, 1.0f, 0.92f, 1.0f,
		  Animation.RELATIVE_TO_SELF, 0.5f,
		  Animation.RELATIVE_TO_SELF, 0.5f);
		ani.setDuration(50);
		ani.setFillAfter(true);
		ani.setInterpolator(new AccelerateInterpolator());
		return ani;
	}
}
