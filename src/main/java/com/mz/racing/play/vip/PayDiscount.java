/*
 * VIP reward that sets a purchase or upgrade discount for one of four discount types. The tooltip
 * template is chosen by type, and the stored percentage is passed to GameInterface unchanged.
 */
package com.mz.racing.play.vip;

import android.app.Activity;
import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

import java.util.HashMap;
import java.util.Map;

public class PayDiscount extends Command {

	/**
	 * Resolved during class initialisation, and all four templates below are built from it.
	 */
	final static Activity activity =  GameInterface.getInstance().getRunningActivity();
	static final String TOOLTIP_DISCOUNT_BUY_MOTOR = activity.getString(R.string.string_des_126) + "<font color='#00ff00'><b>"
			+ "%s</b></font>"
			+ activity.getString(R.string.string_des_130);
	
	static final String TOOLTIP_DISCOUNT_BUY_ITEM = activity.getString(R.string.string_des_127) + "<font color='#00ff00'><b>"
			+ "%s</b></font>"
			+ activity.getString(R.string.string_des_130);
	
	static final String TOOLTIP_DISCOUNT_UPGRADE_MOTOR = activity.getString(R.string.string_des_128) + "<font color='#00ff00'><b>"
			+ "%s</b></font>"
			+ activity.getString(R.string.string_des_130);
	
	static final String TOOLTIP_DISCOUNT_UPGRADE_HERO = activity.getString(R.string.string_des_129) + "<font color='#00ff00'><b>"
			+ "%s</b></font>"
			+ activity.getString(R.string.string_des_130);
	
	/**
	 * Maps each discount type to its template. It is built lazily on the first getDescription
	 * call.
	 */
	protected static Map<PlayerInfo.EDISCOUNT, String> sTooltips;
	
	protected static void sInit(){
		if(sTooltips == null){
			sTooltips = new HashMap<PlayerInfo.EDISCOUNT, String>();
			sTooltips.put(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR, TOOLTIP_DISCOUNT_BUY_MOTOR);
			sTooltips.put(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM, TOOLTIP_DISCOUNT_BUY_ITEM);
			sTooltips.put(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR, TOOLTIP_DISCOUNT_UPGRADE_MOTOR);
			sTooltips.put(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO, TOOLTIP_DISCOUNT_UPGRADE_HERO);
		}
	}

	public PayDiscount(PlayerInfo.EDISCOUNT type, int discount) {
		mDiscType = type;
		mDiscPercent = discount;
	}

	protected PlayerInfo.EDISCOUNT mDiscType;
	protected int mDiscPercent;

	@Override
	public String getDescription() {
		sInit();
		// Integer division by 10, so a stored 80 shows as 8 and 85 also shows as 8.
		return String.format(sTooltips.get(mDiscType), mDiscPercent/10);
	}

	@Override
	void excute(Context context) {
		// The full stored value is applied, not the divided figure shown in the tooltip.
		GameInterface.setDiscountPercent(mDiscType, mDiscPercent);
	}

}
