/*
 * Drives the police-chase overlay of a race: a warning flash when a danger chase first starts, a
 * cursor that slides along a gauge to show chase progress, and an escape-success banner when the
 * chase ends. The constructor looks up every view once. setSuppressingState picks danger or escape
 * mode and shows the gauge, then updateCursor is called with elapsed milliseconds to move the
 * cursor. setPoliceAppearState(false) hides the gauge and plays the banner sequence, and restart
 * clears the mode flags, elapsed time and the first-warning flag.
 */
package com.mz.racing.view2d.game;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.res.cn.R;

public class EventShowForPolice {


	/**
	 * Time in milliseconds for the cursor to travel from the gauge centre to one end; mSpeed is
	 * derived from it.
	 */
	private static final long TotalTime = 15000L; // 15 seconds
	private ImageView2 policeWarning[] = new ImageView2[2];
	private ImageView2 policeWarningText = null;
	private ImageView suppressingStateText[] = new ImageView[2];
	private ImageView2 escepeSucessTitle = null;
	private ImageView2 escepeSucessLightLeft = null;
	private ImageView2 escepeSucessLightRight = null;
	
	private int mTotalWidth = 0;
	private float mSpeed = 0.0f;
	private boolean mCanUpdate = false;  // 是否可以更新追捕状态
	private boolean mEscape = false;  //是否是安全追捕状态
	private boolean mDanger = false; //  是否是危险追捕状态
	
	/**
	 * Milliseconds elapsed in the current chase mode; zeroed on each setSuppressingState call and
	 * by restart.
	 */
	private long mCurTime = 0;
	/**
	 * True until the warning flash has played for the current chase; cleared when it plays and set
	 * again when the chase ends or the race restarts, so the flash and sound play once per chase.
	 */
	private boolean bToShowWarningLight;

	private ImageView timeDenote;

	private ImageView suppressingCursor;

	private LinearLayout suppressingLayout;

	/**
	 * Copy of the cursor's layout params taken at init; only its width is read, to derive the
	 * right margin in setLayoutX.
	 */
	private ViewGroup.MarginLayoutParams mSuppressParams;

	public EventShowForPolice(View rootView)
	{
		init(rootView);
	}

	/*  初始化警察追捕事件提示生成的View */
	private void init(View rootView) {
		suppressingLayout = (LinearLayout)rootView.findViewById(R.id.suppressingLayer);
		// Every other view lookup and the speed calculation happen only when this layer exists;
		// otherwise those fields stay null.
		if(suppressingLayout != null)
		{
			timeDenote = (ImageView)rootView.findViewById(R.id.suppressingBg);
			suppressingCursor = (ImageView)rootView.findViewById(R.id.suppressingCursor);
			suppressingStateText[0] = (ImageView)rootView.findViewById(R.id.arrest_text_img);
			suppressingStateText[1] = (ImageView)rootView.findViewById(R.id.escape_text_img);
			
			policeWarning[0] =(ImageView2) rootView.findViewById(R.id.police_breakground_left); //警车动画
			policeWarning[1] =(ImageView2) rootView.findViewById(R.id.police_breakground_right);
			policeWarningText = (ImageView2) rootView.findViewById(R.id.police_show_text_my); //警告文字
		
			escepeSucessTitle = (ImageView2) rootView.findViewById(R.id.police_escepe_sucess_title); //成功逃脱标题
 
			escepeSucessLightLeft = (ImageView2) rootView.findViewById(R.id.police_escepe_sucess_light_left); //成功逃脱标题提示“光晕”
			escepeSucessLightRight = (ImageView2) rootView.findViewById(R.id.police_escepe_sucess_light_right); 
			
			setPoliceAppearStateInit();	
			mTotalWidth = getWidth(timeDenote);
			// Pixels per millisecond that carry the cursor half the gauge width in TotalTime, e.g.
			// a 400 px gauge gives 200 / 15000 ≈ 0.0133 px/ms.
			mSpeed = mTotalWidth * 0.5f  / (float)TotalTime;
			mSuppressParams  = new ViewGroup.MarginLayoutParams(suppressingCursor.getLayoutParams());
		}
	}	
	// 获得某个View的测量宽度
	private int getWidth(View view) {
		// Unspecified specs yield the view's preferred width regardless of its parent, so this
		// works before layout has run.
		int w = View.MeasureSpec.makeMeasureSpec(0, //
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, //
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}
	private void setLayoutX(View view, int x) {   
		
		// The cast requires the cursor's parent to be a LinearLayout; the right margin is set to
		// the cursor width plus x, so both margins shift together.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParams.leftMargin = x;
		layoutParams.rightMargin = mSuppressParams.width +x;  
		view.setLayoutParams(layoutParams);   
	}
	
	/** 根据时间更新追捕进度 */
	public void updateCursor(long delta) {
		if(mCanUpdate)
		{
			// Danger moves the cursor left of centre, escape moves it right; e.g. with width 400,
			// 7500 ms into a danger chase gives x = 200 - 7500 * 0.0133 = 100. The position uses
			// the time before this frame's delta is added, and nothing limits it once mCurTime
			// passes TotalTime.
			if(mDanger)
			{
				setLayoutX(suppressingCursor, (int) (mTotalWidth * 0.5 - mCurTime * mSpeed));
			}else if(mEscape){
				setLayoutX(suppressingCursor, (int) (mTotalWidth * 0.5 + mCurTime * mSpeed));
			}
			
			mCurTime += delta;
		}
	}


	/** 初始化警车出现状态（隐藏追捕提示） */
	private void setPoliceAppearStateInit(){
		bToShowWarningLight = true;
		timeDenote.setVisibility(View.GONE);
		setPoliceSuppressingBackground(View.GONE);
	}
	
	/** 设置警察出现了 或者  追捕结束  */
	public void setPoliceAppearState(boolean state) {
		// Only the end of a chase is handled; passing true does nothing.
		if(!state){ // 追捕结束
			//退出追捕之后		
			SoundPlayer.getSingleton().stopSound(R.raw.voice_police_appear);
			// Re-arms the warning flash for the next danger chase.
			bToShowWarningLight= true;
			timeDenote.setVisibility(View.GONE);
			setPoliceSuppressingBackground(View.GONE);
			showEscepeSucessTitle();					
		}
		
	}
	/** 显示成功逃脱标语 */
	private void showEscepeSucessTitle(){
		RaceActivity activity = (RaceActivity) GameInterface.getInstance().getRaceActivity();
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.police_escepe_sucess_title);
		// The title animation's listener is created with true and starts both halo animations; the
		// left halo's listener is created with false and, when that animation ends, hides both
		// halos and, one second later, the title.
		final class MyAninmitionLister implements Animation.AnimationListener
		{
			boolean isFirstIn = false;
			public MyAninmitionLister(boolean isfirst)
			{
				isFirstIn = isfirst;
			}
			@Override
			public void onAnimationEnd(Animation anim) {
				RaceActivity activity = (RaceActivity) GameInterface.getInstance().getRaceActivity();
				if (isFirstIn) {
					// 0 is View.VISIBLE.
					escepeSucessLightLeft.setVisibility(0);
					Animation animleft = AnimationUtils.loadAnimation(activity,
							R.anim.police_escepe_sucess_light_left_anim);
					animleft.setAnimationListener(new MyAninmitionLister(false));
					escepeSucessLightLeft.startAnimation(animleft);
	
					escepeSucessLightRight.setVisibility(0);
					// Only the left halo has a listener, so the end of its animation alone drives
					// the cleanup of both halos.
					escepeSucessLightRight.setAnimation(AnimationUtils
							.loadAnimation(activity,
									R.anim.police_escepe_sucess_light_right_anim));
				} else {
					escepeSucessLightLeft.clearAnimation();
					escepeSucessLightLeft.setVisibility(View.INVISIBLE);
					escepeSucessLightRight.setVisibility(View.INVISIBLE);
					escepeSucessLightRight.clearAnimation();

					// new Handler() binds to the looper of the thread running this callback, which
					// for animation callbacks is the UI thread.
					Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						public void run() {
							escepeSucessTitle.setVisibility(View.INVISIBLE);
							escepeSucessTitle.clearAnimation();
						}
					}, 1000);
				}
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}
			@Override
			public void onAnimationStart(Animation animation) {
			
			}			
		};

		animation.setAnimationListener(new MyAninmitionLister(true));
		escepeSucessTitle.setVisibility(View.VISIBLE);
		escepeSucessTitle.startAnimation(animation);
}
	/** 设置是否处于危险警察的追捕状态  */
	public void setSuppressingState(boolean state) {
		// Each call shows the gauge, enables updates and zeroes mCurTime, so switching between
		// danger and escape restarts the cursor from the middle.
		timeDenote.setVisibility(View.VISIBLE);
		setPoliceSuppressingBackground(View.VISIBLE);
		suppressingCursor.setVisibility(View.VISIBLE);
		mCanUpdate = true;
		if(state) // 如果是危险警察的追捕
		{			
			if(bToShowWarningLight)// 说明警车 刚出现的时候的显示效果
			{
				// Sound and warning flash play only on the first danger call since the flag was
				// last set.
				SoundPlayer.getSingleton().playSound(R.raw.voice_police_appear);	
		        bToShowWarningLight = false;			
				startPoliceWarning();
			}
			
			mDanger = true;
			mEscape = false;
			mCurTime = 0;
			ZLog.d("ZZH", "In danger state");

		}
		else
		{
			mDanger = false;
			mEscape = true;
			mCurTime = 0;
			ZLog.d("ZZH", "In escape state");
		}			
	}
	/** 警车出现所带的拦截警报 */
	public void startPoliceWarning(){
		policeWarningText.setVisibility(View.VISIBLE);
		for(int i=0;i<2;i++) //两个动画
			policeWarning[i].setVisibility(View.VISIBLE);			
		RaceActivity activity = (RaceActivity) GameInterface.getInstance().getRaceActivity();
		policeWarning[0].setAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.police_blue_light));
		policeWarning[1].setAnimation(AnimationUtils.loadAnimation(activity,
				R.anim.police_breakground_right));

		// After 1.2 s both warning images and the text are hidden and their animations cleared.
		final long delay = 1200;	
		
		JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {  
            @Override  
            public void run() {
        		for (int i = 0; i < 2; i++) // 两个动画
        		{
        			policeWarning[i].clearAnimation(); 
        			policeWarning[i].setVisibility(View.INVISIBLE);								
        		}
        		policeWarningText.setVisibility(ImageView.INVISIBLE);
             
            }  
         }, delay);

	}
	public void restart()
	{
		bToShowWarningLight = true;
		// Views are touched only when the layer was found in init; the flags are reset either way.
		if(suppressingLayout != null)
		{
			timeDenote.setVisibility(View.GONE);
			suppressingCursor.setVisibility(View.GONE);
			setPoliceSuppressingBackground(View.GONE);
		}
		
		
		mCanUpdate = false;
		mEscape = false;
		mDanger = false;
		mCurTime = 0;
	}
	/**
	 * Shows or hides the layer together with both state labels.
	 */
	private void setPoliceSuppressingBackground(int state){
		suppressingLayout.setVisibility(state);
		suppressingStateText[0].setVisibility(state);
		suppressingStateText[1].setVisibility(state);
	}

}
