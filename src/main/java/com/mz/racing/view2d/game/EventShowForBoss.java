/*
 * Shows short pickup notices in up to three stacked slots of the boss layout. The constructor
 * finds the three slots in the given view and hides them. Each showPickUpItem fills a hidden slot
 * with the item's icon and "name xN" text, plays a fade-out and a collect sound, and the slot
 * hides itself again when its fade ends.
 */
package com.mz.racing.view2d.game;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.res.cn.R;

public class EventShowForBoss{

	private RelativeLayout mPickItemLayout;
	private RelativeLayout mPickItemLayout1;
	private RelativeLayout mPickItemLayout2;
	
	/**
	 * Slot picked by the latest showPickUpItem; when all three slots are visible, it is reused.
	 */
	private RelativeLayout mPickItemLayout_tem;
	
	private ImageView		mPickItemImage_tem;
	
	private TextView		mPickItemText_tem;
	
	public EventShowForBoss(View view)
	{
		initItemPick(view);
	}
	
	private void initItemPick(View view)
	{
		mPickItemLayout = (RelativeLayout)view.findViewById(R.id.PickItemLayout);
		mPickItemLayout1= (RelativeLayout)view.findViewById(R.id.PickItemLayout01);
		mPickItemLayout2= (RelativeLayout)view.findViewById(R.id.PickItemLayout02);
		
		mPickItemLayout.setVisibility(View.INVISIBLE);	
		
		mPickItemLayout1.setVisibility(View.INVISIBLE);
		
		mPickItemLayout2.setVisibility(View.INVISIBLE);
	}

	public void onPause()
	{
	}
	
	public void showPickUpItem(int item_id, int num)
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		
		// A fresh animation each call gives every slot its own end listener, so notices that
		// overlap hide their own slots.
		Animation Anim = AnimationUtils.loadAnimation(activity, R.anim.pick_item_fade_out);
		
		ItemDefine item = GameInterface.getPickedObjectItemDefine(item_id);
		
		// Slots are checked from 2 down to 0, so the first notice uses slot 2 and later ones fill
		// 1, then 0, while earlier ones are still fading.
		if(mPickItemLayout2 .getVisibility() == View.INVISIBLE)
		{
			mPickItemLayout_tem = mPickItemLayout2;
		}
		else if(mPickItemLayout1 .getVisibility() == View.INVISIBLE)
		{
			mPickItemLayout_tem = mPickItemLayout1;
		}
		else if(mPickItemLayout .getVisibility() == View.INVISIBLE)
		{
			mPickItemLayout_tem = mPickItemLayout;
		}
		
			mPickItemImage_tem = (ImageView)mPickItemLayout_tem.findViewById(R.id.pickItemImage);
			
			mPickItemText_tem = (TextView)mPickItemLayout_tem.findViewById(R.id.pickItemText);
			
			mPickItemText_tem.setText(item.getName() + " x" + num);
			
			mPickItemImage_tem.setImageDrawable(activity.getResources().getDrawable(item.getIconSmallId()));
				
			mPickItemLayout_tem.setVisibility(View.VISIBLE);
			
		// The listener hides the slot this pickup used when the fade ends.
		final RelativeLayout pickLayout = mPickItemLayout_tem;
		Anim.setAnimationListener(new Animation.AnimationListener()				
		{	
			@Override
			public void onAnimationStart(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation)
			{
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation)
			{
				pickLayout.setVisibility(View.INVISIBLE);
			}
		});
		
		mPickItemLayout_tem.startAnimation(Anim);
		SoundPlayer.getSingleton().playSound(R.raw.voice_collect_item);
	}
	
	/**
	 * Hides all slots at once; a fade already running still hides its slot when it ends.
	 */
	public void reset() 
	{
		mPickItemLayout.setVisibility(View.INVISIBLE);
		mPickItemLayout1.setVisibility(View.INVISIBLE);
		mPickItemLayout2.setVisibility(View.INVISIBLE);
	}
	 
}
