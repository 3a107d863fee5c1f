/*
 * Scroll view whose touch handling can be switched off with setScrollable(false). While off, both
 * touch hooks return false without calling super, so drags do nothing here but scrollTo keeps
 * working.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView whose finger scrolling can be switched off; scrollTo still works.
 */
public class HorizontalScrollView2 extends HorizontalScrollView {

	private boolean mScrollable = true;

	public HorizontalScrollView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false from the intercept leaves the gesture to the children. onTouchEvent
		// returning false below reports the touch as unhandled by this view.
		if (!mScrollable) return false;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mScrollable) return false;
		return super.onTouchEvent(ev);
	}
}
