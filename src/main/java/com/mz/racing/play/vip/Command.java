/*
 * Base of VIP reward commands, where each subclass holds a value, builds an HTML tooltip in
 * getDescription and applies the reward in excute. The templates are built from string resources
 * during class initialisation, so the first use of any command needs GameInterface to have a
 * running activity.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.res.cn.R;

/**
 * VIP特权
 * 
 */
abstract class Command {
	/**
	 * Each template is resource text, then the value in bold green through %s, then more resource
	 * text.
	 */
	static final String TOOLTIP_ITEM = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_31) + "<font color='#00ff00'><b>"
			+ "%s</b></font>"
			+ GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_32);
	static final String TOOLTIP_ITEM_ALL =  GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_33) + "<font color='#00ff00'><b>"
			+ "%s</b></font>"
			+ GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_32);
	static final String TOOLTIP_ITEM_CARD = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_31) + "<font color='#00ff00'><b>" + "%s</b></font>"
			+ GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_34);
	static final String TOOLTIP_MOTOR_UPGRADE_CARD = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_35) + "<font color='#00ff00'><b>" + "%s</b></font>"
			+ GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_34);
	static final String TOOLTIP_RENT_MOTOR_CARD = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_36) + "<font color='#00ff00'><b>" + "%s</b></font>"
			+ GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_34);
	static final String TOOLTIP_FREE_SNATCH_TREASURE = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_37) + "<font color='#00ff00'><b>" + "%s</b></font>"
			+ GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_38);
	/**
	 * Here the value sits inside the green text and is followed by a literal percent sign from %%.
	 */
	static final String TOOLTIP_ADD_LEVEL_GOLD_REWARD = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_39) + "<font color='#00ff00'><b>"
			+ GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_40) + "%s%%</b></font>";
	/**
	 * These two templates have no placeholder and are returned unchanged.
	 */
	static final String TOOLTIP_OBTAIN_ALL_REWARD_CARD = "<font color='#00ff00'><b>" + GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_41) + "</b></font>";
	static final String TOOLTIP_PERMANENT_ITEM_KEEP_CARD = "<font color='#00ff00'><b>" + GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_42) + "</b></font>";

	/**
	 * The default null description is skipped when VIPReward builds its tooltip list.
	 */
	public String getDescription() {
		return null;
	}

	/**
	 * Package-private, so it is run from within this package, for example by VIPReward.onUnlock.
	 */
	abstract void excute(Context context);
}
