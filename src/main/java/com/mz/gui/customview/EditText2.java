/*
 * Sizes the field to its background drawable's intrinsic size times the ViewMeasureUtils dp scale
 * factors, without looking at the measure specs. It then rescales the text from the size read at
 * construction by the average of the X and Y scale factors.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 根据背景图片确定大小，并按分辨率缩放字体
 *
 */
public class EditText2 extends EditText {
	
	private float mSrcSize;

	public EditText2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Keeping the original px size means each measure scales that size, not the already scaled
		// one.
		mSrcSize = getTextSize();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable bg = getBackground();
		// A background is required, because the size is derived from it.
		if (bg == null) throw new RuntimeException("EditText2 必须设置background!");
		Context ctx = getContext();
		float scalex = ViewMeasureUtils.getScaleXWithDp(ctx),
			scaley = ViewMeasureUtils.getScaleYWithDp(ctx);
		int newWidth = (int) (scalex * bg.getIntrinsicWidth()),
			newHeight = 	(int) (scaley * bg.getIntrinsicHeight());
		setMeasuredDimension(newWidth, newHeight);
		// For example, a 20 px source size with factors 1.5 and 1.0 becomes 20 × 1.25 = 25 px.
		float sc = 	(ViewMeasureUtils.getScaleX(ctx) + ViewMeasureUtils.getScaleY(ctx)) / 2;
		setTextSize(TypedValue.COMPLEX_UNIT_PX, mSrcSize * sc);
	}
}
