/*
 * Text view whose minimum size comes from ViewMeasureUtils. On each measure it rescales the text
 * from the px size read at construction by the average of the X and Y scale factors.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 主要是需要根据分辨率大小，适当缩放字体
 */
public class TextView2 extends TextView {
	
	private float mSrcSize;

	public TextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeping the original size means repeated measures do not multiply the scale again.
		mSrcSize = getTextSize();
	}
	
	@Override
	protected int getSuggestedMinimumWidth() {
		int ret = ViewMeasureUtils.calcMinWidth(this);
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
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		float sc = 	(ViewMeasureUtils.getScaleX(getContext()) + ViewMeasureUtils.getScaleY(getContext())) / 2;
		// For example, 20 px with factors 1.2 and 1.0 becomes 20 × 1.1 = 22 px.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mSrcSize * sc);
	}
}
