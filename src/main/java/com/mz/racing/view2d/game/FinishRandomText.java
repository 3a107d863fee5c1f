/*
 * Supplies a random line of text for the race-lost screen. The constructor resolves all twenty
 * string ids once through the given activity and stores the text in a list. getFinishText then
 * picks one entry at random on each call, and it may repeat the previous pick.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;

import com.mz.res.cn.R;

import java.util.ArrayList;

/**
 * 游戏结束失败界面随机显示的文字
 * 
 */
public class FinishRandomText {
	
	private ArrayList<String> mFinishRandomText=new ArrayList<String>();
	private int[] mTextStringId=new int[]{R.string.finish_lost_text_2,R.string.finish_lost_text_3,R.string.finish_lost_text_4,
	                             R.string.finish_lost_text_5,R.string.finish_lost_text_6,R.string.finish_lost_text_7,
	                             R.string.finish_lost_text_8,R.string.finish_lost_text_9,R.string.finish_lost_text_10,
	                             R.string.finish_lost_text_11,R.string.finish_lost_text_12,R.string.finish_lost_text_13
	                             ,R.string.finish_lost_text_14,R.string.finish_lost_text_15,R.string.finish_lost_text_16,
	                             R.string.finish_lost_text_17,R.string.finish_lost_text_18,R.string.finish_lost_text_19
	                             ,R.string.finish_lost_text_20,R.string.finish_lost_text_21};
	public FinishRandomText(Activity activity) {
		init(activity);
	}
	
	/**
	 * Loads the text in the same order as the id array, so list index i holds the text for
	 * mTextStringId[i].
	 */
	private void init(Activity activity){
		for (int i = 0; i < mTextStringId.length; i++) {
			String text=activity.getString(mTextStringId[i]);
			mFinishRandomText.add(text);
		}
	}
	
	public String getFinishText(){
		int size=mFinishRandomText.size();
		// Math.random() lies in [0,1). For size 20 the product lies in [0,20), and the cast
		// truncates it to 0 through 19, so get always stays in bounds.
		int random=(int)((Math.random()*size));
		return mFinishRandomText.get(random);
	}
}
