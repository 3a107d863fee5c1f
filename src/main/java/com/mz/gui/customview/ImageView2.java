/*
 * Image view whose size and image matrix come from its layout params and the ViewMeasureUtils
 * scale factors. onMeasure lets the platform measure first, and getScaledWidth and getScaledHeight
 * then choose each dimension. scaleImage centres the scaled drawable in that size through a MATRIX
 * scale type, and the result replaces the measured size. The static helpers accept any ImageView,
 * so ImageButton2 uses them in the same order.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 进行图片缩放
 *
 */
public class ImageView2 extends ImageView {

	private ScaleType mScaleType;

	public ImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Saved before scaleImage switches the view to MATRIX. The context-only constructor leaves
		// it null, which scaleImage treats like any type other than CENTER_INSIDE or CENTER_CROP.
		mScaleType = getScaleType();
	}

	public ImageView2(Context context) {
		super(context);
	}
	
	public static void scaleImage(ImageView view,
			int nWidth, int nHeight, ScaleType scaleType) {
		Drawable drawable = view.getDrawable();
		if (drawable != null) {
			Context context = view.getContext();
			// 此scale非动画的scale, 而是根据view的大小等比例缩放图片
			float scalex = ViewMeasureUtils.getScaleXWithDp(context), 
				  scaley = ViewMeasureUtils.getScaleYWithDp(context);
			// CENTER_INSIDE takes the smaller factor and CENTER_CROP the larger one, which keeps
			// the aspect ratio; any other type keeps separate factors and may stretch the image.
			if(scaleType == ScaleType.CENTER_INSIDE) {
				scalex = scaley = Math.min(scalex, scaley);
			} else if(scaleType == ScaleType.CENTER_CROP) {
				scalex = scaley = Math.max(scalex, scaley);
			}
			
			// The platform applies an image matrix only in MATRIX mode.
			view.setScaleType(ScaleType.MATRIX);
			Matrix matrix = view.getImageMatrix();
			matrix.reset();
			
			// The offsets centre the scaled image: a 300 px wide view with a 100 px drawable
			// scaled by 2 gets dx = (300 - 200) / 2 = 50. An image larger than the view gives a
			// negative offset and is cut equally on both sides.
			float dx = (nWidth - drawable.getIntrinsicWidth() * scalex) / 2.0f,
				  dy = (nHeight - drawable.getIntrinsicHeight() * scaley) / 2.0f;
			// Scaling before translating keeps dx and dy in view pixels.
			matrix.postScale(scalex, scaley);
			matrix.postTranslate(dx, dy);
			view.setImageMatrix(matrix);
		}
	}
	
	public static int getScaledHeight(ImageView view) {
		int nHeight = 0;
		Context context = view.getContext();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		// Layout params must be set, or this throws NullPointerException. MATCH_PARENT reads the
		// height super.onMeasure just set, WRAP_CONTENT uses the drawable-based minimum, and a
		// fixed value is multiplied by getScaleY, so 100 × 1.5 gives 150.
		switch (params.height) {
			case ViewGroup.LayoutParams.MATCH_PARENT:
				nHeight = view.getMeasuredHeight();
				break;
			case ViewGroup.LayoutParams.WRAP_CONTENT:
				nHeight = getMinHeight(view);
				break;
			default:
				float scaley = ViewMeasureUtils.getScaleY(context);
				nHeight = (int) (params.height * scaley);
				break;
		}
		
		// Any negative result collapses to zero.
		if(nHeight <= 0) nHeight = 0;
		
		return nHeight;
	}

	public static int getScaledWidth(ImageView view) {
		int nWidth = 0;
		Context context = view.getContext();
		ViewGroup.LayoutParams params = view.getLayoutParams();
		switch (params.width) {
			case ViewGroup.LayoutParams.MATCH_PARENT:
				nWidth = view.getMeasuredWidth();
				break;
			case ViewGroup.LayoutParams.WRAP_CONTENT:
				nWidth = getMinWidth(view);
				break;
			default:
				float scalex = ViewMeasureUtils.getScaleX(context);
				nWidth = (int) (params.width * scalex);
				break;
		}
		
		if(nWidth <= 0) nWidth = 0;
		
		return nWidth;
	}
	

	private static int getMinHeight(ImageView view) {
		int minHeight = ViewMeasureUtils.calcMinHeight(view);
		Drawable drawable = view.getDrawable();
		if (drawable != null) {
			int nHeight = drawable.getIntrinsicHeight();
			int nScaledHeight = ViewMeasureUtils.pxWithDpToPxWithScale_Y(view.getContext(), nHeight);
			// The larger of the view's computed minimum and the drawable's scaled intrinsic height
			// wins.
			minHeight = Math.max(minHeight, nScaledHeight);
		}
		return minHeight;
	}

	private static int getMinWidth(ImageView view) {
		int minWidth = ViewMeasureUtils.calcMinWidth(view);
		Drawable drawable = view.getDrawable();
		if (drawable != null) {
			int nWidth = drawable.getIntrinsicWidth();
			int nScaledWidth =  ViewMeasureUtils.pxWithDpToPxWithScale_X(view.getContext(), nWidth);
			minWidth = Math.max(minWidth, nScaledWidth);
		}
		return minWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int nWidth = getScaledWidth(this);
		int nHeight = getScaledHeight(this);
		scaleImage(this, nWidth, nHeight, mScaleType);
		setMeasuredDimension(nWidth, nHeight);
	}
}
