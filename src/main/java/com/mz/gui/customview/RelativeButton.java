/*
 * Relative layout that acts as a button. Pressing tints its own background and its clickable
 * children's backgrounds with a gray multiply filter, and releasing clears them and posts the
 * stored listener's onClick. Callers can also start the shared scale animation, which can post the
 * click when it ends. Dirty control, clip bounds and scaled measuring come from RelativeLayout2.
 */
package com.mz.gui.customview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

public class RelativeButton extends RelativeLayout2 {
	private static final boolean USE_SCALE_ANIM = false;
	private OnClickListener myListener;
	
	private static final int COLOR_GRAYOUT = 0xff808080;

	private Animation mBtnAnim;
	private boolean mbPlayAnim;
	
    public RelativeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
  public RelativeButton(Context context, AttributeSet attrs) {
  	super(context, attrs);
  }
  
  public RelativeButton(Context context) {
		super(context);
	}
  
  {
	  // The instance initializer runs for every constructor, so all three start with the animation
	  // built and enabled.
	  mBtnAnim = ButtonAnimation.get();
	  mbPlayAnim = true;
  }
  
  public void enableAnim(boolean enable) {
	  mbPlayAnim = enable;
  }
  
  public boolean onTouchEvent(MotionEvent event) {
		Drawable bg = getBackground();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// The layout's own background is tinted only when the layout is clickable; each
				// child is checked by its own clickable flag.
				if (bg != null && isClickable()) {
					bg.mutate();
					bg.setColorFilter(COLOR_GRAYOUT, PorterDuff.Mode.MULTIPLY);
				}
				
				int nCount = getChildCount();
				for(int i = 0; i < nCount; ++i) {
					View child = getChildAt(i);
					if(child == null) continue;
					
					bg = child.getBackground();
					if (bg != null && child.isClickable()) {
						bg.mutate();
						bg.setColorFilter(COLOR_GRAYOUT, PorterDuff.Mode.MULTIPLY);
					}
				}		
			} break;
			case MotionEvent.ACTION_UP: {
				// Clearing ignores the clickable flags, so any filter on a child background is
				// removed.
				if (bg != null) {
					bg.clearColorFilter();
				}
				
				int nCount = getChildCount();
				for(int i = 0; i < nCount; ++i) {
					View child = getChildAt(i);
					if(child == null) continue;
					
					bg = child.getBackground();
					if (bg != null) {
						bg.clearColorFilter();
					}
				}	
				
				// A release posts the click wherever the finger lifted.
				trigger();
			} break;
		}
		return super.onTouchEvent(event);
	}
  
  public void playDownAnimAndTrigger() {
	  // Only starts the animation. Any listener an earlier playAnimAndTrigger left on mBtnAnim
	  // still calls trigger when it ends.
	  if(isClickable()) startAnimation(mBtnAnim);
  }
  
  public void trigger() {
  	if(myListener != null) {
  		post(new Runnable() {
  			public void run() {
  				myListener.onClick(RelativeButton.this);
  			}
  		});
  	}
  }
  
  public void playAnimAndTrigger() {
	  if(isClickable()) {
		  // With animation off or the view disabled, the click is posted at once; a view that is
		  // not clickable does nothing.
		  if(mbPlayAnim && isEnabled()) {
			  	mBtnAnim.setAnimationListener(new Animation.AnimationListener() {
		  		public void onAnimationEnd(Animation animation) {
		  			trigger();
		  		}
		  		public void onAnimationRepeat(Animation animation) {
		  			try {
						mBtnAnim.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
		  		}
		  		public void onAnimationStart(Animation animation) {}
		  	});
		  	startAnimation(mBtnAnim);
		  } else if(myListener != null) {
		  		post(new Runnable() {
		  			public void run() {
		  				myListener.onClick(RelativeButton.this);
		  			}
		  		});
		  }
	  }
  }

  /**
   * Clicks are routed to this field, as in ImageButton2; the layout is made clickable, as the
   * framework's setter would, so that it gets the touches that trigger the listener.
   */
  public void setOnClickListener(OnClickListener l) {
  	myListener = l;
  	setClickable(true);
  }

}
