/*
 * Linear layout that passes each child's XML margins through ViewMeasureUtils.adjustMergin and
 * takes its minimum and final size from ViewMeasureUtils. Once dirty control is on, it can skip
 * remeasuring its children.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayout2 extends LinearLayout {

	protected boolean mbDirtyControl = false;
	protected boolean mbDirty = true;
	
	public LinearLayout2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		LayoutParams params = super.generateLayoutParams(attrs);
		ViewMeasureUtils.adjustMergin(getContext(), params);
		return params;
	}
   
	protected int getSuggestedMinimumWidth() {
		int ret = ViewMeasureUtils.calcMinWidth(this);
		// A negative result means there is no computed minimum, so the platform value is used.
		if(ret < 0) ret = super.getSuggestedMinimumWidth();
		return ret;
	}
	
	protected int getSuggestedMinimumHeight() {
		int ret = ViewMeasureUtils.calcMinHeight(this);
		if(ret < 0) ret = super.getSuggestedMinimumHeight();
		return ret;
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// With dirty control off, which is the default, every pass measures the children. With it
		// on, only a pass after setDirty(true) does, and the other passes reuse the last child
		// sizes.
		if(!mbDirtyControl || mbDirty) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			mbDirty = false;
		}
			// The final size comes from ViewMeasureUtils even when the children were not
			// remeasured.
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
}
