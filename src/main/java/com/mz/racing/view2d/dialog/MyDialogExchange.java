/*
 * Shows a paged list of exchange items, six per page, with left and right arrows and an OK button.
 * The Builder owns every view reference and the page index mIndex. create() inflates
 * dialog_exchange, and initViews looks up the arrows, the button and the six item slots.
 * updateViews then renders page 0. One shared ClickListener handles all three controls: OK
 * dismisses the dialog, and each arrow moves mIndex by one and renders again.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.res.cn.R;

import java.util.ArrayList;

public class MyDialogExchange extends MyDialog {

	public MyDialogExchange(Activity activity) {
		super(activity, R.style.mydialog);
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		
	}
	public static class Builder{
		protected int mIndex;
		
		private final int ITEM_NAME = 0;
		private final int ITEM_COUNT = 1;
		private final int ITEM_IMG = 2;
		
		protected View mRootView;
		protected TextView2 mExchagne_item_name;
		protected TextView2 mExchange_item_count;
		protected ImageView2 mExchange_item_img;
		protected RelativeButton mButton_OK;
		protected ImageView2   mLeft_Arrow;
		protected ImageView2   mRight_Arrow;
		
		/**
		 * Each entry is an Object array read at the ITEM_* positions: name at 0, count at 1 and
		 * image resource id at 2. The count and image are parsed as ints from their toString()
		 * text.
		 */
		protected ArrayList<Object[]> mLists;  //items
		protected Activity             mActivity;
		
		/**
		 * Six slots make one page, and the paging arithmetic in updateViews uses the same six.
		 */
		protected RelativeLayout2[] mItemContanier = new RelativeLayout2[6];
		public Builder(Activity activity) {
			mIndex = 0;
			mActivity = activity;
		}	
		public Builder(Activity activity,ArrayList<Object[]> lists) {
			mIndex = 0;
			mActivity = activity;
			mLists = lists;
		}			
		
		public MyDialogExchange create(){
			MyDialogExchange dialog = new MyDialogExchange(mActivity);
			setContentView(dialog);
	        return dialog;
		}
		
		protected void setContentView(Dialog dialog){
			mRootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exchange, null);
			dialog.setContentView(mRootView);
			initViews(dialog);
			// Resetting the index here means every dialog built from this Builder opens on the
			// first page.
			mIndex = 0;
			updateViews(mIndex);
			
		}		
		
		protected void initViews(Dialog dialog){
			ClickListener clicklistener = new ClickListener(dialog);
			mLeft_Arrow = (ImageView2)mRootView.findViewById(R.id.exchange_dialog_center_left_arrow);
			mLeft_Arrow.setOnClickListener(clicklistener);
			mRight_Arrow = (ImageView2)mRootView.findViewById(R.id.exchange_dialog_center_right_arrow);
			mRight_Arrow.setOnClickListener(clicklistener);
			
			mButton_OK = (RelativeButton)mRootView.findViewById(R.id.exchange_dialog_ok);
			mButton_OK.setOnClickListener(clicklistener);
						
			mItemContanier[0] = (RelativeLayout2)mRootView.findViewById(R.id.exchange_item_1);
			mItemContanier[1] = (RelativeLayout2)mRootView.findViewById(R.id.exchange_item_2);
			mItemContanier[2] = (RelativeLayout2)mRootView.findViewById(R.id.exchange_item_3);
			mItemContanier[3] = (RelativeLayout2)mRootView.findViewById(R.id.exchange_item_4);
			mItemContanier[4] = (RelativeLayout2)mRootView.findViewById(R.id.exchange_item_5);
			mItemContanier[5] = (RelativeLayout2)mRootView.findViewById(R.id.exchange_item_6);
						
		}
		
		/**
		 * Hides all six slots, then shows one per item on the page held in mIndex and sets the
		 * arrows. The left arrow is visible only when mIndex > 0, and the right arrow only when
		 * items remain past this page.
		 */
		protected void updateViews(int index){
			mItemContanier[0].setVisibility(View.INVISIBLE);
			mItemContanier[1].setVisibility(View.INVISIBLE);
			mItemContanier[2].setVisibility(View.INVISIBLE);
			mItemContanier[3].setVisibility(View.INVISIBLE);
			mItemContanier[4].setVisibility(View.INVISIBLE);
			mItemContanier[5].setVisibility(View.INVISIBLE);
			
	
			int size = 0;
			int itemCount = mLists.size();
			
		    // Worked case with 14 items: page 0 gives 14 > 6, so 6 slots and only the right arrow.
		    // Page 1 gives 8 > 6, so 6 slots and both arrows. Page 2 gives 2, so 2 slots and only
		    // the left arrow.
		    if(itemCount-mIndex*6 > 6){
				size = 6;
				mRight_Arrow.setVisibility(View.VISIBLE);
				
	    		if(mIndex==0){
	    			mLeft_Arrow.setVisibility(View.INVISIBLE);
	    		}
	    		else{
	    			mLeft_Arrow.setVisibility(View.VISIBLE);
	    		}
		    }
		    else{
		    	size = itemCount-mIndex*6;
				mRight_Arrow.setVisibility(View.INVISIBLE);
		
				if(mIndex==0){
	    			mLeft_Arrow.setVisibility(View.INVISIBLE);
	    		}
	    		else{
	    			mLeft_Arrow.setVisibility(View.VISIBLE);
	    		}
		    }

			// i runs over the absolute list positions of the current page, and i - mIndex*6 maps
			// each one back to slot 0..5.
			for(int i=0+mIndex*6;i < mIndex*6+size;i++){							
	    		Object[] item = mLists.get(i);
	    		
	    		
	    		mItemContanier[i-mIndex*6].setVisibility(View.VISIBLE);
				mExchagne_item_name = (TextView2)mItemContanier[i-mIndex*6].findViewById(R.id.exchange_item_name);
				mExchange_item_count = (TextView2)mItemContanier[i-mIndex*6].findViewById(R.id.exchange_item_count);
				mExchange_item_img = (ImageView2)mItemContanier[i-mIndex*6].findViewById(R.id.exchange_item_img);

				mExchagne_item_name.setText(item[ITEM_NAME].toString());
				mExchange_item_img.setBackgroundResource(Integer.parseInt(item[ITEM_IMG].toString()));

				// A count of 1 or less hides the count label, so a single item shows only its name
				// and image.
				if(Integer.parseInt(item[ITEM_COUNT].toString())<=1){
					mExchange_item_count.setVisibility(View.INVISIBLE);
				}
				else{
					mExchange_item_count.setVisibility(View.VISIBLE);
					mExchange_item_count.setText(item[ITEM_COUNT].toString());
				}
			}
		    
		    
			
		}
		
		class ClickListener implements View.OnClickListener{
			Dialog iDialog;
			
			public ClickListener(Dialog dialog){
				iDialog = dialog;
			}

			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				if(v.getId() == R.id.exchange_dialog_ok){
					if(iDialog != null){
						iDialog.dismiss();
					}
				}			
				else if(v.getId() == R.id.exchange_dialog_center_left_arrow){
					// The arrows are shown only when a neighbouring page exists, which keeps the
					// paging within the list.
					mIndex--;					
					updateViews(mIndex);
				}
				else if(v.getId() == R.id.exchange_dialog_center_right_arrow){
					mIndex++;	
					updateViews(mIndex);
				}
				
			}
			
		}
	}
}
