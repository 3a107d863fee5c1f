/*
 * Maps each pickable item type to the small icon and the localized name shown for pickups on the
 * screen after a race ends. Both methods are stateless switches over
 * RandomCreateObjects.PICKABLE_ITEM_TYPE, so one instance can serve every row. Each throws a
 * RuntimeException naming the type for any constant without its own case. getItemName reads its
 * text through the activity that GameInterface reports as running, so it can only be called while
 * that activity exists. getItemResoureTexture returns a plain int resource id and needs no Android
 * context.
 */
package com.mz.racing.view2d.game;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.res.cn.R;

/**
 * 游戏竞速结束后 结算界面加载拾取物 资源类
 * 
 */
public class FinishPickUpAllItem {
	/**
	 * Holds no fields, so every instance behaves the same and one can be shared.
	 */
	public  FinishPickUpAllItem() {
		
	}
	
	/**
	 * 获得道具图标资源
	 * @param item 道具类型
	 * @return 道具图标
	 */
	public int getItemResoureTexture(RandomCreateObjects.PICKABLE_ITEM_TYPE item){
		// Every listed case assigns res and the default throws, so res is definitely assigned when
		// the return is reached.
		int res;
		// Switching on a null item throws NullPointerException before any case is tried.
		switch(item){
			case Gold:
				res=R.drawable.finish_item_gold;
				break;
			case Thunder:
				res=R.drawable.game_item_thunder_s;
				break;
			case Accelerator:
				res=R.drawable.game_item_thunder_s;
				break;
			case Micro_Air_Vehicle:
				res=R.drawable.game_item_mav_s;
				break;
			case Defense:
				res=R.drawable.game_item_defense_s;
				break;
			case Nitrogen_Intensity:
				res=R.drawable.game_item_nitrogen_intensify_s;
				break;
			case Gear:
				res=R.drawable.game_item_gear_s;
				break;
			case Armor:
				res=R.drawable.game_item_armor_s;
				break;
			case Magnet:
				res=R.drawable.game_item_thunder_s;
				break;
			case DoubleReward:
				res=R.drawable.game_item_thunder_s;
				break;
			case OverTime:
				res=R.drawable.game_item_thunder_s;
				break;
			case TicketToGoldenRace:
				res=R.drawable.game_item_gold_tickct_s;
				break;
			case ItemKeepCard:
				res=R.drawable.game_card_item_keep_s;
				break;
			case ClawFragment:
				res=R.drawable.game_weapon_crossbow_fg_s;
				break;
			case BowFragment:
				res=R.drawable.game_weapon_crossbow_fg_s;
				break;
			case WebLauncherFragment:
				res=R.drawable.game_weapon_cobweb_fg_s;
				break;
			case CarUpgrade_A:
				res=R.drawable.game_card_moto_upgrade_a_small;
				break;
			case CarUpgrade_B:
				res=R.drawable.game_card_moto_upgrade_b_small;
				break;
			case CarUpgrade_C:
				res=R.drawable.game_card_moto_upgrade_c_small;
				break;
			case CarUpgrade_D:
				res=R.drawable.game_card_moto_upgrade_d_small;
				break;
			case Cousin_Upgrade:
				res=R.drawable.game_card_hero_upgrade_cousin_s;
				break;
			case Rose_Upgrade:
				res=R.drawable.game_card_hero_upgrade_rose_s;
				break;
			case Tony_Upgrade:
				res=R.drawable.game_card_hero_upgrade_tony_s;
				break;
			case RentCard_A:
				res=R.drawable.game_card_rent_a_small;
				break;
			case RentCard_B:
				res=R.drawable.game_card_rent_b_small;
				break;
			case RentCard_C:
				res=R.drawable.game_card_rent_c_small;
				break;
			case RentCard_D:
				res=R.drawable.game_card_rent_d_small;
				break;
			// A constant added to the enum later lands here unless it also gets a case in both
			// this switch and the one in getItemName.
			default:
				throw new RuntimeException("错误的道具类型："+item);				
		}
		return res;
	}
	
	/**获得道具名称
	 * @param item 道具类型
	 * @return 名称
	 */
	public String getItemName(RandomCreateObjects.PICKABLE_ITEM_TYPE item){
		// Assigned in every case. As in the icon lookup, the default case throws instead of
		// returning a fallback name.
		String name;
		// Case order has no effect on the result. The string ids run in sequence by type, from
		// Gold at string_des_58 to RentCard_D at string_des_84, with ClawFragment (71) and
		// OverTime (68) simply listed first.
		switch(item){
			case ClawFragment:
				// The running activity is fetched on each call, so the name comes from that
				// activity's current resources. If no activity is running, getString is called on
				// null and throws.
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_71);
				break;
			case OverTime:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_68);
				break;
			case Gold:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_58);
				break;
			case Thunder:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_59);
				break;
			case Accelerator:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_60);
				break;
			case Micro_Air_Vehicle:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_61);
				break;
			case Defense:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_62);
				break;
			case Nitrogen_Intensity:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_63);
				break;
			case Gear:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_64);
				break;
			case Armor:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_65);
				break;
			case Magnet:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_66);
				break;
			case DoubleReward:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_67);
				break;			
			case TicketToGoldenRace:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_69);
				break;
			case ItemKeepCard:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_70);
				break;
			
			case BowFragment:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_72);
				break;
			case WebLauncherFragment:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_73);
				break;
			case CarUpgrade_A:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_74);
				break;
			case CarUpgrade_B:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_75);
				break;
			case CarUpgrade_C:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_76);
				break;
			case CarUpgrade_D:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_77);
				break;
			case Cousin_Upgrade:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_78);
				break;
			case Rose_Upgrade:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_79);
				break;
			case Tony_Upgrade:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_80);
				break;
			case RentCard_A:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_81);
				break;
			case RentCard_B:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_82);
				break;
			case RentCard_C:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_83);
				break;
			case RentCard_D:
				name=GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_84);
				break;
			// Unlike the icon lookup, this only fails at the first lookup of an unmapped type, not
			// when the screen is built.
			default:
				throw new RuntimeException("错误的道具类型："+item);	
		}
		return name;
	}
}
