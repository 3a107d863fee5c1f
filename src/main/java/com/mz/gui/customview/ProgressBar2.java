/*
 * Progress bar that can draw an indicator drawable over the bar at the current progress position.
 * With an indicator set, measuring keeps the ViewMeasureUtils width and takes the height from the
 * indicator's bounds; without one, both sizes come from ViewMeasureUtils. onDraw draws the
 * platform bar first and the indicator on top of it.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBar2 extends ProgressBar {
	private Drawable mDrawableIndicator;
	
  public ProgressBar2(Context context, AttributeSet attrs) {
	    super(context, attrs);
  }
  
  public ProgressBar2(Context context) {
		super(context);
	}
  
  protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if(mDrawableIndicator != null) {
       int width = ViewMeasureUtils.getMeasuredWidth(this);
       int height = getIndicatorHeight();
        setMeasuredDimension(width, height);
    } else {
    	int w = ViewMeasureUtils.getMeasuredWidth(this);
    	int h = ViewMeasureUtils.getMeasuredHeight(this);
    	setMeasuredDimension(w, h);
    }
  }
  
  private int getIndicatorWidth() {
  	if(mDrawableIndicator == null) return 0;
  	
  	Rect r = mDrawableIndicator.copyBounds();
  	return r.width();
  }
  
  private int getIndicatorHeight() {
  	if(mDrawableIndicator == null) return 0;
  	
  	Rect r = mDrawableIndicator.copyBounds();
  	return r.height();
  }
  
  public void setDrawableIndicator(Drawable drawableIndicator) {
	int x = drawableIndicator.getIntrinsicWidth();
  	// The bounds centre the drawable on the origin, using its full intrinsic width and half its
  	// intrinsic height. A 40 × 40 drawable gets (-20, -10, 20, 10), so measuring then yields a 20
  	// px height.
  	int y = drawableIndicator.getIntrinsicHeight() / 2;
  	
  	Rect bounds = new Rect(-x / 2, -y / 2, x / 2, y / 2);
  	
  	drawableIndicator.setBounds(bounds);
    mDrawableIndicator = drawableIndicator;
  }
  
  public synchronized void setProgress(int progress) { 
    super.setProgress(progress); 
  }
  
  protected synchronized void onDraw(Canvas canvas) {
  	Drawable progressDrawable = getProgressDrawable();
    if(mDrawableIndicator != null) {
    }
    
    super.onDraw(canvas);
    
    if(mDrawableIndicator != null) {
        canvas.save();
        int nRight = 0;
        if(progressDrawable != null) nRight = progressDrawable.getBounds().right;
        // The indicator's x position is the progress fraction of the progress drawable's right
        // edge: right 200, progress 30 and max 100 give dx = 60.
        int dx = (int) (nRight * ((float) getProgress() / getMax()));
       
      	// save and restore keep this translation from affecting later drawing on the canvas.
      	canvas.translate(dx + getPaddingLeft(), 25);
      	mDrawableIndicator.draw(canvas);
      	canvas.restore();
    }
  }
}
