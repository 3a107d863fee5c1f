/*
 * Relative layout that scales margins and measured size through ViewMeasureUtils, can skip
 * remeasuring its children while it is not dirty, and keeps its own clip rectangle. setClipBounds
 * stores a copy and invalidates the affected area, and getClipBounds hands out copies. draw
 * removes that rectangle from the canvas clip before the platform draws.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RelativeLayout2 extends RelativeLayout {

	protected boolean mbDirtyControl = false;
	protected boolean mbDirty = true;

	public RelativeLayout2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    public RelativeLayout2(Context context) {
        super(context);
    }

	public RelativeLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		LayoutParams params = super.generateLayoutParams(attrs);
		ViewMeasureUtils.adjustMergin(getContext(), params);
		return params;
	}
   
	@Override
	protected int getSuggestedMinimumWidth() {
		int ret = ViewMeasureUtils.calcMinWidth(this);
		// A negative result means there is no computed minimum, so the platform value is used.
		if(ret < 0) ret = super.getSuggestedMinimumWidth();
		return ret;
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		int ret = ViewMeasureUtils.calcMinHeight(this);
		if(ret < 0) ret = super.getSuggestedMinimumHeight();
		return ret;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// The default mode measures the children on every pass; with dirty control on, only a pass
		// after setDirty(true) does.
		if(!mbDirtyControl || mbDirty) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			mbDirty = false;
		}
			int nWidth = ViewMeasureUtils.getMeasuredWidth(this);
			int nHeight = ViewMeasureUtils.getMeasuredHeight(this);

			setMeasuredDimension(nWidth, nHeight);
	}

	public void setDirtyControl(boolean control) {
		mbDirtyControl = control;
	}
	
	public void setDirty(boolean dirty)  {
		mbDirty = dirty;
	}

	@Override
	public void draw(Canvas canvas) {
		if(mClipBounds != null) {
			// DIFFERENCE removes the rectangle from the clip, so nothing is drawn inside
			// mClipBounds and everything outside it is.
			canvas.clipRect(mClipBounds, Region.Op.DIFFERENCE);
		}
		super.draw(canvas);
	}
	
	private Rect mClipBounds;
	
	@Override
	public void setClipBounds(Rect clipBounds) {
		if(clipBounds != null) {
			// An equal rectangle changes nothing and skips the invalidate.
			if(!clipBounds.equals(mClipBounds)) {
				if(mClipBounds == null) {
					invalidate();
					// The rectangle is copied, so later changes to the caller's Rect do not move
					// the clip.
					mClipBounds = new Rect(clipBounds);
				} else {
                    // Invalidates the box that covers both the old and the new rectangle: old
                    // (0,0,10,10) and new (5,5,20,20) give (0,0,20,20).
                    invalidate(Math.min(mClipBounds.left, clipBounds.left),
                            Math.min(mClipBounds.top, clipBounds.top),
                            Math.max(mClipBounds.right, clipBounds.right),
                            Math.max(mClipBounds.bottom, clipBounds.bottom));
					mClipBounds.set(clipBounds);
				}
			}
		} else {
			if(mClipBounds != null) {
				invalidate();
				mClipBounds = null;
			}
		}
	}
	
	@Override
	public Rect getClipBounds() {
		// Returns a copy, so callers can change the stored clip only through setClipBounds.
		return mClipBounds != null ? new Rect(mClipBounds) : null;
	}
}
