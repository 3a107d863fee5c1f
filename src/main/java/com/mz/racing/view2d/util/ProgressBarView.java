/*
 * Draws a loading bar from three bitmaps (background, filler and indicator), each centered on a
 * design point scaled to the screen. The constructor measures each resource to lay out its
 * on-screen rectangle, then loads the bitmaps with source rectangles covering the whole image.
 * setMaxProgress must be called before updateProgress. updateProgress trims the filler's source
 * and destination rectangles to the progress fraction, moves the indicator to the filler's right
 * edge and requests a redraw.
 */
package com.mz.racing.view2d.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mz.gui.customview.ViewMeasureUtils;
import com.mz.res.cn.R;

public class ProgressBarView extends View {

	
	//绘制背景
	protected Bitmap mBackGroundBitmap;
	
	//绘制进度
	protected Bitmap mProgressBitmap;
	
	//绘制指示器
	protected Bitmap mIndicatorBitmap;
	
	//获取背景
	protected Rect mGetBackGroundRect=new Rect();
	
	//获取进度
	protected Rect mGetProgressRect=new Rect();
	
	//获取指示器
	protected Rect mGetIndicatorRect=new Rect();
	
	//绘制背景
	protected Rect mDrawBackGroundRect=new Rect();
	
	//绘制进度
	protected Rect mDrawProgressRect=new Rect();
	
	/**
	 * On-screen filler width at full progress, taken from the scaled background width rather than
	 * from the filler's own width.
	 */
	protected int mDrawProgressWidth;
	
	/**
	 * Source width of the filler bitmap in pixels at full progress.
	 */
	protected int mGetProgressWidth;
	
	//绘制指示器
	protected Rect mDrawIndicatorRect=new Rect();
	
	//所有图片中心y坐标
	protected int mCenterY=(int)(390*ViewMeasureUtils.getScaleY(getContext()));
	
	//所有图片中心x坐标
	protected int mCenterX=(int)(400*ViewMeasureUtils.getScaleX(getContext()));
	
	protected int mMaxProgress;
	
	protected int mProgress;
	
	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		BitmapFactory.Options options=new BitmapFactory.Options();
		// Bounds-only decoding fills outWidth and outHeight without loading pixels; the same
		// options object is reused, so each decode overwrites the previous size.
		options.inJustDecodeBounds=true;		
		BitmapFactory.decodeResource(getResources(), R.drawable.loading_bg1,options);
		creatDrawRect(options, mDrawBackGroundRect);
		// Read right after the background decode, so this is the background's scaled width.
		mDrawProgressWidth=getWidthAdaptation(options.outWidth);
		BitmapFactory.decodeResource(getResources(), R.drawable.loadingbar_filler,options);
		creatDrawRect(options, mDrawProgressRect);
		BitmapFactory.decodeResource(getResources(), R.drawable.loadingbar_header,options);
		creatDrawRect(options, mDrawIndicatorRect);
		
		mBackGroundBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.loading_bg1);
		mProgressBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.loadingbar_filler);
		mIndicatorBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.loadingbar_header);
		
		creatGetRect(mBackGroundBitmap, mGetBackGroundRect);
		creatGetRect(mProgressBitmap, mGetProgressRect);
		creatGetRect(mIndicatorBitmap, mGetIndicatorRect);
		mGetProgressWidth=mProgressBitmap.getWidth();
	}
	
	protected void creatGetRect(Bitmap bitmap,Rect rect){
		
		int left=0,top=0;
		int right=bitmap.getWidth();
		int bottom=bitmap.getHeight();
		rect.set(left, top, right, bottom);
		
	}
	
	protected void creatDrawRect(BitmapFactory.Options options,Rect rect){
		
		// A 200 by 40 image at scale 1.5 becomes 300 by 60, centered on mCenterX and mCenterY, so
		// left = mCenterX - 150.
		int width=getWidthAdaptation(options.outWidth);
		int heigh=getHeighAdaptation(options.outHeight);
		int left=(int) (mCenterX-0.5f*width);
		int top=(int) (mCenterY-0.5f*heigh);
		int right=(int) (mCenterX+0.5f*width);
		int bottom=(int) (mCenterY+0.5f*heigh);
		rect.set(left, top, right, bottom);
		
	}

	protected Paint mPaint = new Paint();
	protected Paint mPaintIndecator = new Paint();
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Drawn back to front so the indicator sits on top of the filler.
		canvas.drawBitmap(mBackGroundBitmap, mGetBackGroundRect, mDrawBackGroundRect, mPaint);
		canvas.drawBitmap(mProgressBitmap, mGetProgressRect, mDrawProgressRect, mPaint);
		canvas.drawBitmap(mIndicatorBitmap, mGetIndicatorRect, mDrawIndicatorRect, mPaintIndecator);
		canvas.restore();
	}

	public void setMaxProgress(int maxProgress){
		this.mMaxProgress = maxProgress;
	}

	public void updateProgress(int progress){
		// With max 120 and progress 30 the fraction is 0.25; this is float division, so a max of 0
		// gives Infinity (NaN for progress 0) instead of throwing.
		float nowPrecent = progress*1.0f/mMaxProgress;
		setGetProgressRect(mGetProgressRect, nowPrecent);
		setDrawProgressRect(mDrawProgressRect, nowPrecent);
		setIndicatorRect();
		invalidate();
	}

	protected void setGetProgressRect(Rect rect,float percent){
		int left=rect.left;
		// The right edge is recomputed from the fixed left edge each time, so the fill can shrink
		// as well as grow; 0.25 of a 200-pixel filler shows its first 50 pixels.
		rect.right=(int) (mGetProgressWidth*percent+left);
	}
	
	protected void setDrawProgressRect(Rect rect,float percent){
		int left=rect.left;
		// The same fraction of the full drawn width, so the visible part of the filler is
		// stretched or squeezed into that span.
		rect.right=(int) (mDrawProgressWidth*percent+left);
	}
	
	protected void setIndicatorRect(){
		int width=mDrawIndicatorRect.right-mDrawIndicatorRect.left;
		// Keeps the indicator's width and centers it on the filler's right edge: width 40 and edge
		// 300 give left 280 and right 320.
		mDrawIndicatorRect.left = (int) (mDrawProgressRect.right-0.5f*width);
		mDrawIndicatorRect.right = mDrawIndicatorRect.left + width;
	}
	
	protected int getWidthAdaptation(int width){
		return (int) (width*ViewMeasureUtils.getScaleX(getContext()));
	}
	
	protected int getHeighAdaptation(int heigh){
		return (int) (heigh*ViewMeasureUtils.getScaleY(getContext()));
	}
	
}
