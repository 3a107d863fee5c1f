package com.mz.racing.special;

import java.util.HashMap;
import java.util.Map;

import com.mz.racing.play.Race;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

/**
 * 最高车速增加
 *
 */
public class MaxSpeedAdd extends CarSpecialAttr {
	
	public MaxSpeedAdd(){
		mMaxCount = 0;
		mPercent = 0.05f;
		mCurCount = 0;
	}
	
	public void onSpecialUse(Race race, int level){
		// Above level 3 mMaxCount keeps its earlier value, which starts at 0, so the boost stays
		// zero.
		if(level>=1 && level <3){
			mMaxCount = 5;
		}else if(level == 3){
			mMaxCount = 10;
		}
		
		++mCurCount;
		// The count is capped at the level limit, e.g. at level 3 the tenth call and beyond give a
		// 50% boost.
		if(mCurCount > mMaxCount){
			mCurCount = mMaxCount;
		}
		
		Float oriMax = sBaseMax.get(PlayerInfo.getInstance().CAR_ID);
		if(oriMax == null){
			oriMax = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).getMax_speed();
			sBaseMax.put(PlayerInfo.getInstance().CAR_ID, oriMax);
		}
		// The boost is applied to the car's original max speed, kept per car for the process
		// since this object is made anew each race, so neither repeated calls nor later races
		// compound the speed.
		Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID).setMax_speed(oriMax + oriMax * mPercent * mCurCount);
	}
	
	private int mMaxCount;
	private float mPercent;
	private int mCurCount;
	private static final Map<Integer, Float> sBaseMax = new HashMap<Integer, Float>();
}
