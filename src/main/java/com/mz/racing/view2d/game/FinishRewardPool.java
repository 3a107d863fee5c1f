/*
 * Builds the end-of-race reward. On construction it loads two XML tables: reward items with their
 * power and weight, and per-map power thresholds. setRewardPool then picks the items the player's
 * result allows and returns the gold for that result. startReward draws one item from those
 * candidates by weight, so setRewardPool must run first. The candidate list belongs to the
 * instance, and each setRewardPool call appends to whatever earlier calls added.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlParser;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelMap;
import com.mz.racing.scene.level.MapModel;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FinishRewardPool {
	private final static String FILE_NAME_REWARD = "finishrewardpool/finish_reward_pool.xml";
	private final static String FILE_NAME_POWER = "finishrewardpool/finish_reward_power.xml";
	private final static String INDEX = "index";
	private final static String NUMBER = "num";
	private final static String PROBABILITY = "probability";
	private final static String POWER_NODE = "checkpoint";
	private final static String REWARD_NODE = "reward";
	private final static String POWER = "power";
	private final static String MAP_INDEX = "mapindex";
	private final static String MAP_ID = "mapid";
	/**
	 * Attribute names of the four power thresholds, read in this order, so position j of
	 * RewardPowerInfo's array comes from POWERS[j].
	 */
	private final static String[] POWERS = { "power_1", "power_2", "power_3",
			"power_4" };
	/**
	 * Each row is {item index, name string resource, drawable resource}, and row k holds index
	 * k+1, so an item with index n is looked up at ITEM[n-1].
	 */
	private final static int ITEM[][] = {
			{ 1, R.string.item_index_1,
					R.drawable.game_item_thunder },
			{ 2, R.string.item_index_2,
					R.drawable.duobao_gold_less },
			{ 3, R.string.item_index_3,
					R.drawable.game_card_rent_c },
			{ 4, R.string.item_index_4,
					R.drawable.game_item_mav },
			{ 5, R.string.item_index_5,
					R.drawable.game_item_defense },
			{ 6, R.string.item_index_6,
					R.drawable.item_baohu_texture },
			{ 7, R.string.item_index_7,
					R.drawable.game_item_gear },
			{ 8, R.string.item_index_8,
					R.drawable.game_card_rent_b },
			{ 9, R.string.item_index_9,
					R.drawable.game_item_armor_nor },
			{ 10, R.string.item_index_10,
					R.drawable.game_card_moto_upgrade_d },
			{ 11, R.string.item_index_11,
					R.drawable.duobao_gold_less },
			{ 12, R.string.item_index_12,
					R.drawable.duobao_gold_less },
			{ 13, R.string.item_index_13,
					R.drawable.game_card_moto_upgrade_c },
			{ 14, R.string.item_index_14,
					R.drawable.game_item_gold_tickct },
			{ 15, R.string.item_index_15,
					R.drawable.duobao_gold_less },
			{ 16, R.string.item_index_16,
					R.drawable.duobao_gold_less },
			{ 17, R.string.item_index_17,
					R.drawable.duobao_gold_less },
			{ 18, R.string.item_index_18,
					R.drawable.duobao_gold_less },
			{ 19, R.string.item_index_19,
					R.drawable.duobao_gold_less },
			{ 20, R.string.item_index_20,
					R.drawable.duobao_gold_less },
			{ 21, R.string.item_index_21,
					R.drawable.duobao_gold_less },
			{ 22, R.string.item_index_22,
					R.drawable.game_card_moto_upgrade_b },
			{ 23, R.string.item_index_23,
					R.drawable.game_card_moto_upgrade_a },
			{ 24, R.string.item_index_24,
					R.drawable.game_card_hero_upgrade_cousin },
			{ 25, R.string.item_index_25,
					R.drawable.game_card_hero_upgrade_tony },
			{ 26, R.string.item_index_26,
					R.drawable.game_card_hero_upgrade_rose },
			{ 27, R.string.item_index_27,
					R.drawable.item_xunhang_c_texture },
			{ 28, R.string.item_index_28,
					R.drawable.item_feierlang_b_texture },
			{ 29, R.string.item_index_29,
					R.drawable.item_heiyeqishi_a_texture },
			{ 30, R.string.item_index_30,
					R.drawable.item_moto_d_texture },
			{ 31, R.string.item_index_31,
					R.drawable.game_weapon_cobweb_fg },
			{ 32, R.string.item_index_32,
					R.drawable.game_weapon_crossbow_fg },
			{ 33, R.string.item_index_33,
					R.drawable.item_xiaguangfeilui_b_texture },
			{ 34, R.string.item_index_34,
					R.drawable.item_linghun_c_texture },
			{ 35, R.string.item_index_35,
					R.drawable.item_baoma_c_texture },
			{ 36, R.string.item_index_36,
					R.drawable.item_linghun_c_texture },
			{ 37, R.string.item_index_37,
					R.drawable.item_xunhang_c_texture },
			{ 38, R.string.item_index_38,
					R.drawable.duobao_gold_less },
			{ 39, R.string.item_index_38,
					R.drawable.duobao_gold_less },
			{ 40, R.string.item_index_38,
					R.drawable.item_gold_texture },
			{ 41, R.string.item_index_38,
					R.drawable.game_card_moto_upgrade_c },
			{ 42, R.string.item_index_38,
					R.drawable.game_card_moto_upgrade_d } };
	/**
	 * Every row of the reward XML, in file order; setRewardPool filters this into mRewardList.
	 */
	private ArrayList<RewardItemInfo> mRewardItemInfos = new ArrayList<FinishRewardPool.RewardItemInfo>();
	/**
	 * One entry per checkpoint of the power XML, searched by map id and map index in
	 * setRewardPool.
	 */
	private ArrayList<RewardPowerInfo> mRewardPowerInfos = new ArrayList<FinishRewardPool.RewardPowerInfo>();
	/**
	 * Candidates for the draw: filled by setRewardPool and read by startReward.
	 */
	private ArrayList<RewardItemInfo> mRewardList = new ArrayList<FinishRewardPool.RewardItemInfo>();
	
	/**
	 * Used only to reach a context for loading the XML files.
	 */
	private Race mRace;

	public FinishRewardPool() {
		// mRace must be set before init, because getXmlParser reads its game context.
		mRace = GameInterface.getInstance().getRace();
		init();
	}

	private void init() {
		XmlParser xml = getXmlParser(FILE_NAME_REWARD);
		NodeList items = xml.getNodes(REWARD_NODE);
		int len = items.getLength();

		for (int i = 0; i < len; i++) {
			Node item = items.item(i);
			NamedNodeMap map = item.getAttributes();
			// Each attribute goes through Integer.parseInt or Double.parseDouble, so a missing or
			// non-numeric value throws and stops construction.
			int index = Integer.parseInt(xml.getAttributeValue(map, INDEX,
					true));
			int num = Integer.parseInt(xml
					.getAttributeValue(map, NUMBER, true));
			int power = Integer.parseInt(xml.getAttributeValue(map, POWER, true));
			double perobability = Double.parseDouble(xml.getAttributeValue(map,
					PROBABILITY, true));
			Activity activity = GameInterface.getInstance().getRunningActivity();
			// The XML index must be between 1 and 42 to land on a row of ITEM; the display name is
			// resolved through the running activity.
			String itemName = activity.getString(ITEM[index-1][1]);
			int textureId = ITEM[index-1][2];
			RewardItemInfo info = new RewardItemInfo(index, power,
					num, perobability, textureId, itemName);
			mRewardItemInfos.add(info);
		}

		XmlParser xml2 = getXmlParser(FILE_NAME_POWER);
		NodeList items2 = xml2.getNodes(POWER_NODE);
		int leght = items2.getLength();
		for (int i = 0; i < leght; i++) {
			Node item = items2.item(i);
			NamedNodeMap map = item.getAttributes();
			int mapIndex = Integer.parseInt(xml2.getAttributeValue(map,
					MAP_INDEX, true));
			int mapId = Integer.parseInt(xml2.getAttributeValue(map, MAP_ID,
					true));
			// A checkpoint needs all four power attributes, power_1 to power_4.
			int[] powers = new int[4];
			for (int j = 0; j < 4; j++) {
				powers[j] = Integer.parseInt(xml2.getAttributeValue(map,
						POWERS[j], true));
			}
			RewardPowerInfo info = new RewardPowerInfo(mapId, mapIndex, powers);
			mRewardPowerInfos.add(info);
		}
	}

	/**
	 * Resolves the file through Res, opens it with the race's context and parses it. The stream is
	 * closed as soon as the parser is built; a close failure is only printed, and the parser is
	 * still returned.
	 */
	private XmlParser getXmlParser(String file) {
		Res.LoadInfo loadInfo = Res.getLoadInfo(file);
		InputStream in = Res.loadFile(mRace.getGameContext().getContext(),
				loadInfo.loadFile, loadInfo.loadType);
		XmlParser xml = new XmlParser(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}

	/**
	 * Returns the gold for the result and adds the allowed items to mRewardList. It returns 0,
	 * adding nothing, when no checkpoint matches the map id and model id.
	 */
	public int setRewardPool(int mapid, int modelId,int Ranking,boolean isFirstThirdStar) {
		// On the first boss challenge the inputs are replaced with map 1, model 1, ranking 3 and
		// the first-three-star case.
		if (GameInterface.getInstance().isFirstChallgeBoss()&&PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) {
			 mapid = 1;
			 modelId = 1;
			 Ranking = 3;
			 isFirstThirdStar = true;
		}

		RewardPowerInfo powerInfo = null;
		for (RewardPowerInfo i : mRewardPowerInfos) {
			int map_id = i.getMapId();
			int map_index = i.getMapIndex();
			if (map_id == mapid && map_index == modelId) {
				powerInfo = i;
				break;
			}
		}
		if (powerInfo!=null) {
			int power;
			// A first three-star finish always uses the fourth threshold. Otherwise ranking 1 uses
			// powers[2], 2 uses powers[1] and 3 uses powers[0]. A ranking outside 0 to 3 gives an
			// index outside the array and throws.
			if (isFirstThirdStar) {
				 power = powerInfo.getPower()[3];
			}else {
				 power = powerInfo.getPower()[3-Ranking];
			}
			
			// An item qualifies when its power is at most the threshold and chargeIsOnwerCar
			// allows it. With a threshold of 5, items with power 5 and below are added, in file
			// order.
			for (RewardItemInfo j : mRewardItemInfos) {
				if (j.getPower()<=power) {//奖励条件 排列需要判断是否拥有
					if (chargeIsOnwerCar(j.getIndex())) {
						mRewardList.add(j);
					}
				}
			}
			// The gold depends only on the ranking passed in, which the first-boss override may
			// have changed.
			return getRewardGold(mapid,modelId,Ranking);
		}
		return 0;
	}
	
	/**
	 * Returns true for any index not listed in the switch. For each listed index it returns true
	 * only when the player does not own the car id that index is checked against.
	 */
	private boolean chargeIsOnwerCar(int index){
		switch (index) {
		case 27:
			if (!hasOnwerCar(3)) {
				return true;
			}
			break;
		case 28:
			if (!hasOnwerCar(6)) {
				return true;
			}
			break;
		case 29:
			if (!hasOnwerCar(7)) {
				return true;
			}
			break;
		case 30:
			if (!hasOnwerCar(0)) {
				return true;
			}
			break;
		case 33:
			if (!hasOnwerCar(5)) {
				return true;
			}
			break;
		case 34:
			if (!hasOnwerCar(2)) {
				return true;
			}
			break;
		case 35:
			if (!hasOnwerCar(1)) {
				return true;
			}
			break;
		case 36:
			if (!hasOnwerCar(2)) {
				return true;
			}
			break;
		case 37:
			if (!hasOnwerCar(3)) {
				return true;
			}
			break;

		default:
			return true;
		}
		return false;
	}
	
	private boolean hasOnwerCar(int carId){
		return PlayerInfo.getInstance().isCarOwned(carId);
	}

	/**
	 * modelId counts from 1, so model 1 is element 0 of the map's model list. Rankings 1, 2 and 3
	 * read the model's first, second and third gold values; any other ranking gets 500.
	 */
	protected int getRewardGold(int mapId, int modelId, int Ranking) {
		LevelMap levelMap = GameInterface.getInstance().getLevelMap(mapId);
		MapModel mapModel = (MapModel) levelMap.getMapModels().get(modelId-1);
		int gold = 0;
		switch (Ranking) {
		case 1:
			gold = mapModel.getOne();
			break;
		case 2:
			gold = mapModel.getTwo();
			break;
		case 3:
			gold = mapModel.getThree();
			break;

		default:
			gold = 500;//保底
			break;
		}
		return gold;
	}
	
	// 首次三星的额外金币
	protected int getRewardExtraGold(int mapId, int modelId) {
		// The model is found the same way as in getRewardGold, with modelId counting from 1.
		LevelMap levelMap = GameInterface.getInstance().getLevelMap(mapId);
		MapModel mapModel = (MapModel) levelMap.getMapModels().get(modelId-1);
		int gold = mapModel.getFirstThreeStarGold();
		return gold;
	}

	/**
	 * Weighted draw over mRewardList; returns null when setRewardPool added nothing. With weights
	 * 0.2, 0.5 and 0.3 the total is 1.0, and a draw of 0.6 passes the running sum 0.2 and stops at
	 * 0.7, which picks the second item.
	 */
	public RewardItemInfo startReward() {
		if (mRewardList.size()==0) {
			return null;
		}
		RewardItemInfo result = null;
		boolean isget = false;
		// The total is summed once, before drawing, and stays fixed for every pass of the loop
		// below.
		double total_dobule = 0;
		for (RewardItemInfo i : mRewardList) {
			total_dobule += i.getProbability();
		}

		while (!isget) {
			double total = 0;
			// Draws from 0 up to, but not including, the total weight.
			double rate = Math.random() * total_dobule;
			for (RewardItemInfo info : mRewardList) {
				// Weights are added in the same order as the total, so any draw finds a reward.
				// The loop never ends if every weight is 0.
				total += info.getProbability();
				if (total > rate) {
					isget = true;
					result = info;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * One row of the reward XML, with the name and texture taken from ITEM for its index.
	 */
	class RewardItemInfo {
		private int index;
		private int num;
		private double probability;
		private int power;
		private int textureId;
		private String name;

		public RewardItemInfo(int index, int power, int num, double probability,
				int textureId,String name) {
			this.index = index;
			this.power = power;
			this.num = num;
			this.probability = probability;
			this.textureId = textureId;
			this.name = name;
		}

		public int getIndex() {
			return index;
		}

		public int getNum() {
			return num;
		}

		public int getPower() {
			return power;
		}

		public double getProbability() {
			return probability;
		}
		
		public int getTextureId(){
			return textureId;
		}
		
		public String getName(){
			return name;
		}
	}

	/**
	 * The four power thresholds of one map id and map index pair.
	 */
	class RewardPowerInfo {
		private int mapId;
		private int mapIndex;
		private int[] power;

		public RewardPowerInfo(int mapId, int mapIndex, int[] power) {
			this.mapId = mapId;
			this.mapIndex = mapIndex;
			// The array is stored as passed and returned by getPower without a copy.
			this.power = power;
		}

		public int getMapId() {
			return mapId;
		}

		public int getMapIndex() {
			return mapIndex;
		}

		public int[] getPower() {
			return power;
		}
	}
}
