/*
 * One VIP level: it holds the level, the paid amount and an ordered list of reward commands added
 * through AddReward. unlock applies every command and then reports the level as an event.
 * getTooltips lists the level description followed by each command's non-null description.
 */
package com.mz.racing.play.vip;

import android.annotation.SuppressLint;
import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.report.ReportEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.res.cn.R;

import java.util.ArrayList;

public class VIPReward {

	public VIPReward(int Level, int consume) {
		mLevel = Level;
		mPaid = consume;
		// Levels above 1 get a description formatted with Level - 1, so level 3 uses 2. Level 1 or
		// below gets none.
		if (mLevel > 1) {
			mDescription = String.format(GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_175), Level - 1);
		}else{
			mDescription = null;
		}
		mCommands = new ArrayList<Command>();
	}

	protected ArrayList<Command> mCommands;
	protected int mLevel;
	protected int mPaid;
	protected String mDescription;
	
	public void unlock(Context context){
		// Rewards are applied before the VIP level event is reported.
		onUnlock(context);
		ReportHelper.onEvent(context, new ReportEvent("VIP", "Level", Integer.valueOf(mLevel)));
	}

	public int getLevel() {
		return mLevel;
	}
	
	public int getPaid(){
		return mPaid;
	}
	
	@SuppressLint("NewApi")
	public ArrayList<String> getTooltips(){
		ArrayList<String> tooltips = new ArrayList<String>();
		if(mDescription != null && !mDescription.isEmpty()){
			tooltips.add(mDescription);
		}
		// Tooltips follow the order in which rewards were added, and null commands or descriptions
		// are skipped.
		for(Command command:mCommands){
			if(command != null){
				String tooltip = command.getDescription();
				if(tooltip != null){
					tooltips.add(tooltip);
				}
			}
		}
		return tooltips;
	}

	public void AddReward(Command reward) {
		mCommands.add(reward);
	}

	protected void onUnlock(Context context) {
		if (mCommands != null) {
			for (Command command : mCommands) {
				// Commands run in the order they were added.
				command.excute(context);
			}
		}
	}

}
