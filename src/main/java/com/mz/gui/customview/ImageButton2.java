/*
 * Image button that grays its background while pressed and delivers clicks itself. The listener is
 * held in its own field, and a release or the end of the press animation posts onClick to the
 * view's message queue. Measuring reuses ImageView2's static helpers, so its size and image matrix
 * follow the same layout-param and scale rules.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.widget.ImageButton;

public class ImageButton2 extends ImageButton {
	
	private static final boolean USE_SCALE_ANIM = false;
	private OnClickListener myListener;
	
	private static final int COLOR_GRAYOUT = 0xff808080;
	
	private Animation mBtnAnim;
	private ScaleType mScaleType;
	
  public ImageButton2(Context context, AttributeSet attrs) {
  	super(context, attrs);
  	mBtnAnim = ButtonAnimation.get();
  	// Captured before the first measure, because scaleImage switches the view to MATRIX and later
  	// getScaleType calls would return that instead of the XML type.
  	mScaleType = getScaleType();
  }
  
  public boolean onTouchEvent(MotionEvent event) {
		Drawable bg = getBackground();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				if (bg != null) {
					// mutate keeps the gray filter off other views that share this drawable's
					// state.
					bg.mutate();
					bg.setColorFilter(COLOR_GRAYOUT, PorterDuff.Mode.MULTIPLY);
				}
			} break;
			case MotionEvent.ACTION_UP: {
				if (bg != null) {
					bg.clearColorFilter();
				}
				// The touch position is not checked, so every release ends in a posted click.
				trigger();
			} break;
		}
		return super.onTouchEvent(event);
	}
  
  public void playDownAnimAndTrigger() {
  	playAnimAndTrigger();
  }
  
  public void trigger() {
  	if(myListener != null) {
  		// Posting runs onClick after the current touch or animation callback has returned.
  		post(new Runnable() {
  			public void run() {
  				myListener.onClick(ImageButton2.this);
  			}
  		});
  	}
  }
  
  public void playAnimAndTrigger() {
  	// The listener stays attached to the shared animation, so later starts of mBtnAnim also
  	// trigger a click when they end.
  	mBtnAnim.setAnimationListener(new Animation.AnimationListener() {
  		public void onAnimationEnd(Animation animation) {
  			trigger();
  		}
  		public void onAnimationRepeat(Animation animation) {}
  		public void onAnimationStart(Animation animation) {}
  	});
  	startAnimation(mBtnAnim);
  }

  
  public void setOnClickListener(OnClickListener l) {
  	// The listener is not passed to super, so the framework's click dispatch finds none, and
  	// clicks arrive only through trigger.
  	myListener = l;
  }
  
  
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// super.onMeasure runs first, so a MATCH_PARENT size can be read from the dimensions it
		// has just measured.
		int w = ImageView2.getScaledWidth(this);
		int h = ImageView2.getScaledHeight(this);
		ImageView2.scaleImage(this, w, h, mScaleType);
		setMeasuredDimension(w, h);
	}
  
}
