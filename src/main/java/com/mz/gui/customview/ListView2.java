/*
 * List view whose measured size goes through ViewMeasureUtils after normal measuring, and whose
 * own touch handling can be switched off with setTouchable.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ListView2 extends ListView {

	private boolean mTouchable = true;
	
	public ListView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchable(boolean touchable) {
		mTouchable = touchable;
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Fixed layout sizes are scaled; MATCH_PARENT or WRAP_CONTENT keep the measured size.
		int w = ViewMeasureUtils.getMeasuredWidth(this);
		int h = ViewMeasureUtils.getMeasuredHeight(this);
		setMeasuredDimension(w, h);
	}
	
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves the event unconsumed, and the list's own touch handling in super
		// does not run.
		if(!mTouchable) return false;
		return super.onTouchEvent(ev);
	}
}
