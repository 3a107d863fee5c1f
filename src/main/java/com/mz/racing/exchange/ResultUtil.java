/*
 * Turns an exchange award string into granted rewards and a summary dialog. give parses the string
 * into mark and num pairs, grants each pair through giveAward, and hands the collected display
 * rows to MyDialogExchange. giveAward maps each mark to a change in shared game state and then
 * saves through Init.save. Gold and items change through GameInterface, and cars through the
 * PlayerInfo singleton. All entries are parsed before any grant, so a malformed entry throws
 * before anything is granted.
 */
package com.mz.racing.exchange;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.MyDialogExchange;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

import java.util.ArrayList;
import java.util.List;

public class ResultUtil {
	
	/**
	 * Marks that the award string may carry. 1001 to 1030 select gold or an item, and 1050 to 1056
	 * select a car. Any other value, including 1031 to 1049, reaches the default branch of
	 * giveAward.
	 */
	private static final int EXCHANGE_GOLD = 1001;//金币
	private static final int EXCHANGE_THUNDER = 1002;
	private static final int EXCHANGE_ACCELERATOR = 1003;
	private static final int EXCHANGE_DEFENSE = 1004;
	private static final int EXCHANGE_MICRO_AIR_VEHICLE = 1005;
	private static final int EXCHANGE_GEAR = 1006;
	private static final int EXCHANGE_ARMOR = 1007;
	private static final int EXCHANGE_NITROGEN_INTENSIFY = 1008;
	private static final int EXCHANGE_CROSSBOW = 1009;
	private static final int EXCHANGE_CLAW = 1010;
	private static final int EXCHANGE_COBWEB = 1011;
	private static final int EXCHANGE_MAGNET = 1012;
	private static final int EXCHANGE_DOUBLE_REWARD = 1013;
	private static final int EXCHANGE_OVERTIME = 1014;
	private static final int EXCHANGE_GOLDEN_RACE_TICKET = 1015;
	private static final int EXCHANGE_ITEM_KEEP_CARD = 1016;
	
	private static final int EXCHANGE_CLAW_FRAGMENT = 1017;//爪子武器碎片
	private static final int EXCHANGE_BOW_FRAGMENT = 1018;//弩武器碎片
	private static final int EXCHANGE_WEB_FRAGMENT = 1019;//蛛网武器碎片
	
	private static final int EXCHANGE_A_RENT_CARD = 1020;//A级租用券
	private static final int EXCHANGE_B_RENT_CARD = 1021;//B级租用券
	private static final int EXCHANGE_C_RENT_CARD = 1022;//C级租用券
	private static final int EXCHANGE_D_RENT_CARD = 1023;//D级租用券
	
	private static final int EXCHANGE_A_MOD_CARD = 1024;//A级改装券
	private static final int EXCHANGE_B_MOD_CARD = 1025;//B级改装券
	private static final int EXCHANGE_C_MOD_CARD = 1026;//C级改装券
	private static final int EXCHANGE_D_MOD_CARD = 1027;//D级改装券
	
	private static final int EXCHANGE_F_UPGRADE_CARD = 1028;
	private static final int EXCHANGE_W_UPGRADE_CARD = 1029;
	private static final int EXCHANGE_V_UPGRADE_CARD = 1030;//托尼升级卡
	
	/**
	 * Car marks. Each one maps to a fixed car index passed to PlayerInfo.obtainCar, from 1 for
	 * 1050 up to 7 for 1056, in the same order as these constants.
	 */
	private static final int EXCHANGE_CAR_BAOMA = 1050;//宝马
	private static final int EXCHANGE_CAR_LINGHUN = 1051;//灵魂
	private static final int EXCHANGE_CAR_XUNHANG = 1052;//巡航
	private static final int EXCHANGE_CAR_SHANDIAN = 1053;//闪电
	private static final int EXCHANGE_CAR_XUANGUANG = 1054;//炫光
	private static final int EXCHANGE_CAR_FENGLIERLANG = 1055;//风裂浪
	private static final int EXCHANGE_CAR_HEIYEQISHI = 1056;//黑夜骑士
	
	/**
	 * Grants every entry of award and then shows one dialog listing them. Entries are handled in
	 * string order and duplicates are not merged: the same mark given twice is granted twice and
	 * shows two rows.
	 */
	public static void give(Activity context, String award) {
		// award: outer wrapper around comma-separated entries, each entry wrapped and holding "mark:num"
		List<ExchangeInfo> mExchangeInfos = new ArrayList<ResultUtil.ExchangeInfo>();
		// Only positions matter, not which wrapper characters are used. For
		// "[(1001:500),(1002:3)]" the first and last characters are dropped and the rest splits
		// into "(1001:500)" and "(1002:3)". An award shorter than two characters makes substring
		// throw.
		String[] retArray = award.substring(1, award.length() - 1).split(",");
		for (int i = 0; i < retArray.length; i++) {
			// Each entry again loses its first and last character, so "(1001:500)" becomes
			// "1001:500" and splits into mark 1001 and num 500. Spaces around a number make
			// parseInt throw, and an entry with no colon has no parts[1].
			String[] parts = retArray[i].substring(1, retArray[i].length() - 1).split(":");
			// ExchangeInfo is a non-static inner class, so a throwaway ResultUtil instance is
			// created only to serve as its enclosing instance.
			ExchangeInfo info = (new ResultUtil()).new ExchangeInfo(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
			mExchangeInfos.add(info);
		}
		
		// Each row is the three-element array from giveAward, kept in the same order as the
		// entries so the dialog lists rewards as they appeared in the string.
		ArrayList<Object[]> items = new ArrayList<Object[]>();
		for (ExchangeInfo exchangeInfo : mExchangeInfos) {
			items.add(giveAward(context, exchangeInfo.getMark(), exchangeInfo.getNum()));
		}
		
		// The dialog gets every row at once, after all grants and saves have run, so it only
		// reports rewards that were already applied.
		MyDialogExchange.Builder builder = new MyDialogExchange.Builder(context, items);
		Dialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Applies one reward and returns how to show it. Slot 0 is the label text, slot 1 the count
	 * (-1 for gold and unknown marks), and slot 2 a drawable resource id. The state change and the
	 * display row are chosen together in one case per mark, so adding a mark means adding a case
	 * that does both.
	 */
	private static Object[] giveAward(Context context, int mark, int num) {
		Object[] ret = new Object[3];
		// Labels come from the MainActivity held by GameInterface, not from the context argument.
		// Every case except gold and the default calls getString on it.
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		switch (mark) {
			case EXCHANGE_GOLD : {
				// Gold puts its amount in the label text rather than in the count. For example,
				// num 500 gives the label "X 500" and a count of -1.
				GameInterface.addGold(num, null);
				ret[0] = "X " + num;
				ret[1] = -1;
				ret[2] = R.drawable.item_gold_texture_small;
				break;
			}
			case EXCHANGE_THUNDER : {
				// Every item case has this shape: add num of the matching EItemType, then return
				// that item's string and small icon with num as the count.
				GameInterface.addItemNumber(EItemType.ETHUNDER, num, 0);
				ret[0] = activity.getString(R.string.string_des_131);
				ret[1] = num;
				ret[2] = R.drawable.game_item_thunder_s;
				break;
			}
			case EXCHANGE_ACCELERATOR : {
				GameInterface.addItemNumber(EItemType.EACCELERATOR, num, 0);
				ret[0] = activity.getString(R.string.string_des_132);
				ret[1] = num;
				ret[2] = R.drawable.game_item_thunder_s;
				break;
			}
			case EXCHANGE_DEFENSE : {
				GameInterface.addItemNumber(EItemType.EDEFENSE, num, 0);
				ret[0] = activity.getString(R.string.string_des_133);
				ret[1] = num;
				ret[2] = R.drawable.game_item_defense_s;
				break;
			}
			case EXCHANGE_MICRO_AIR_VEHICLE : {
				GameInterface.addItemNumber(EItemType.EMICRO_AIR_VEHICLE, num, 0);
				ret[0] = activity.getString(R.string.string_des_134);
				ret[1] = num;
				ret[2] = R.drawable.game_item_mav_s;
				break;
			}
			case EXCHANGE_GEAR : {
				GameInterface.addItemNumber(EItemType.EGEAR, num, 0);
				ret[0] = activity.getString(R.string.string_des_135);
				ret[1] = num;
				ret[2] = R.drawable.game_item_gear_s;
				break;
			}
			case EXCHANGE_ARMOR : {
				GameInterface.addItemNumber(EItemType.EARMOR, num, 0);
				ret[0] = activity.getString(R.string.string_des_136);
				ret[1] = num;
				ret[2] = R.drawable.game_item_armor_s;
				break;
			}
			case EXCHANGE_NITROGEN_INTENSIFY : {
				GameInterface.addItemNumber(EItemType.ENITROGEN_INTENSIFY, num, 0);
				ret[0] = activity.getString(R.string.string_des_137);
				ret[1] = num;
				ret[2] = R.drawable.game_item_nitrogen_intensify_s;
				break;
			}
			case EXCHANGE_CLAW : {
				GameInterface.addItemNumber(EItemType.ECLAW, num, 0);
				ret[0] = activity.getString(R.string.string_des_139);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_claw_s;
				break;
			}
			case EXCHANGE_CROSSBOW : {
				GameInterface.addItemNumber(EItemType.ECROSSBOW, num, 0);
				ret[0] = activity.getString(R.string.string_des_138);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_crossbow_s;
				break;
			}
			case EXCHANGE_COBWEB : {
				GameInterface.addItemNumber(EItemType.ECOBWEB, num, 0);
				ret[0] = activity.getString(R.string.string_des_140);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_cobweb_s;
				break;
			}
			case EXCHANGE_MAGNET : {
				GameInterface.addItemNumber(EItemType.EMAGNET, num, 0);
				ret[0] = activity.getString(R.string.string_des_141);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_cobweb_s;
				break;
			}
			case EXCHANGE_DOUBLE_REWARD : {
				GameInterface.addItemNumber(EItemType.EDOUBLE_REWARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_142);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_cobweb_s;
				break;
			}
			case EXCHANGE_OVERTIME : {
				GameInterface.addItemNumber(EItemType.EOVERTIME, num, 0);
				ret[0] = activity.getString(R.string.string_des_143);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_cobweb_s;
				break;
			}
			case EXCHANGE_GOLDEN_RACE_TICKET : {
				GameInterface.addItemNumber(EItemType.EGOLDEN_RACE_TICKET, num, 0);
				ret[0] = activity.getString(R.string.string_des_144);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_cobweb_s;
				break;
			}
			case EXCHANGE_ITEM_KEEP_CARD : {
				GameInterface.addItemNumber(EItemType.EITEM_KEEP_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_145);
				ret[1] = num;
				ret[2] = R.drawable.game_card_item_keep_s;
				break;
			}
			case EXCHANGE_CLAW_FRAGMENT : {
				GameInterface.addItemNumber(EItemType.ECLAW_FRAGMENT, num, 0);
				ret[0] = activity.getString(R.string.string_des_146);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_claw_s;
				break;
			}
			case EXCHANGE_BOW_FRAGMENT : {
				GameInterface.addItemNumber(EItemType.EBOW_FRAGMENT, num, 0);
				ret[0] = activity.getString(R.string.string_des_147);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_crossbow_fg_s;
				break;
			}
			case EXCHANGE_WEB_FRAGMENT : {
				GameInterface.addItemNumber(EItemType.EWEB_FRAGMENT, num, 0);
				ret[0] = activity.getString(R.string.string_des_148);
				ret[1] = num;
				ret[2] = R.drawable.game_weapon_cobweb_fg_s;
				break;
			}
			case EXCHANGE_A_RENT_CARD : {
				GameInterface.addItemNumber(EItemType.E_A_RENT_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_149);
				ret[1] = num;
				ret[2] = R.drawable.game_card_rent_a_small;
				break;
			}
			case EXCHANGE_B_RENT_CARD : {
				GameInterface.addItemNumber(EItemType.E_B_RENT_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_150);
				ret[1] = num;
				ret[2] = R.drawable.game_card_rent_b_small;
				break;
			}
			case EXCHANGE_C_RENT_CARD : {
				GameInterface.addItemNumber(EItemType.E_C_RENT_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_151);
				ret[1] = num;
				ret[2] = R.drawable.game_card_rent_c_small;
				break;
			}
			case EXCHANGE_D_RENT_CARD : {
				GameInterface.addItemNumber(EItemType.E_D_RENT_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_152);
				ret[1] = num;
				ret[2] = R.drawable.game_card_rent_d_small;
				break;
			}
			case EXCHANGE_A_MOD_CARD : {
				GameInterface.addItemNumber(EItemType.E_A_MOD_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_153);
				ret[1] = num;
				ret[2] = R.drawable.game_card_moto_upgrade_a_small;
				break;
			}
			case EXCHANGE_B_MOD_CARD : {
				GameInterface.addItemNumber(EItemType.E_B_MOD_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_154);
				ret[1] = num;
				ret[2] = R.drawable.game_card_moto_upgrade_b_small;
				break;
			}
			case EXCHANGE_C_MOD_CARD : {
				GameInterface.addItemNumber(EItemType.E_C_MOD_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_155);
				ret[1] = num;
				ret[2] = R.drawable.game_card_moto_upgrade_c_small;
				break;
			}
			case EXCHANGE_D_MOD_CARD : {
				GameInterface.addItemNumber(EItemType.E_D_MOD_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_156);
				ret[1] = num;
				ret[2] = R.drawable.game_card_moto_upgrade_d_small;
				break;
			}
			case EXCHANGE_F_UPGRADE_CARD : {
				GameInterface.addItemNumber(EItemType.E_F_UPGRADE_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_157);
				ret[1] = num;
				ret[2] = R.drawable.game_card_hero_upgrade_cousin_s;
				break;
			}
			case EXCHANGE_W_UPGRADE_CARD : {
				GameInterface.addItemNumber(EItemType.E_W_UPGRADE_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_158);
				ret[1] = num;
				ret[2] = R.drawable.game_card_hero_upgrade_rose_s;
				break;
			}
			case EXCHANGE_V_UPGRADE_CARD : {
				GameInterface.addItemNumber(EItemType.E_V_UPGRADE_CARD, num, 0);
				ret[0] = activity.getString(R.string.string_des_159);
				ret[1] = num;
				ret[2] = R.drawable.game_card_hero_upgrade_tony_s;
				break;
			}
			case EXCHANGE_CAR_BAOMA : {
				// Car cases pass only a fixed car index to obtainCar. num reaches the row as its
				// count but is not part of the grant.
				PlayerInfo.getInstance().obtainCar(context, 1);
				ret[0] = activity.getString(R.string.string_des_160);
				ret[1] = num;
				ret[2] = R.drawable.item_baoma_d;
				break;
			}
			case EXCHANGE_CAR_LINGHUN : {
				PlayerInfo.getInstance().obtainCar(context, 2);
				ret[0] = activity.getString(R.string.string_des_161);
				ret[1] = num;
				ret[2] = R.drawable.item_linghun_c;
				break;
			}
			case EXCHANGE_CAR_XUNHANG : {
				PlayerInfo.getInstance().obtainCar(context, 3);
				ret[0] = activity.getString(R.string.string_des_162);
				ret[1] = num;
				ret[2] = R.drawable.item_xunhang_c;
				break;
			}
			case EXCHANGE_CAR_SHANDIAN : {
				PlayerInfo.getInstance().obtainCar(context, 4);
				ret[0] = activity.getString(R.string.string_des_163);
				ret[1] = num;
				ret[2] = R.drawable.item_shandian_b;
				break;
			}
			case EXCHANGE_CAR_XUANGUANG : {
				PlayerInfo.getInstance().obtainCar(context, 5);
				ret[0] = activity.getString(R.string.string_des_164);
				ret[1] = num;
				ret[2] = R.drawable.item_xiaguangfeilui_b;
				break;
			}
			case EXCHANGE_CAR_FENGLIERLANG : {
				PlayerInfo.getInstance().obtainCar(context, 6);
				ret[0] = activity.getString(R.string.string_des_165);
				ret[1] = num;
				ret[2] = R.drawable.item_feierlang_b;
				break;
			}
			case EXCHANGE_CAR_HEIYEQISHI : {
				PlayerInfo.getInstance().obtainCar(context, 7);
				ret[0] = activity.getString(R.string.string_des_166);
				ret[1] = num;
				ret[2] = R.drawable.item_heiyeqishi_a;
				break;
			}
			default : {
				// Unknown marks grant nothing but still return a row, so the dialog shows one
				// entry for every parsed pair.
				ret[0] = "不存在";
				ret[1] = -1;
				ret[2] = R.drawable.item_gold_texture_small;
				break;
			}
		}
		// Saving runs after every award, including unknown marks, so several entries mean one save
		// per entry. If a later entry throws, the grants before it have already been saved.
		Init.save(context);
		return ret;
	}
	
	/**
	 * 兑换信息类
	 */
	private class ExchangeInfo {
		
		/**
		 * One parsed award entry: mark selects the reward branch in giveAward and num is the
		 * amount handed to it.
		 */
		private int mark;
		private int num;
		
		/**
		 * Values are stored exactly as parsed, with no range check, so a zero or negative num goes
		 * straight to the grant calls.
		 */
		public ExchangeInfo(int mark, int num) {
			this.mark = mark;
			this.num = num;
		}
		
		public int getMark() {
			return mark;
		}
		
		public int getNum() {
			return num;
		}
	}
}
