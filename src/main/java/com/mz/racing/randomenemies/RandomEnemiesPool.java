/*
 * Builds reward pools for random enemy races from XML assets and hands out one random draw at a
 * time. The constructor reads three reward pools, one per character, and drops any reward tied to
 * a car the player already owns. It also reads a map list and keeps only existing levels that are
 * neither boss fights nor gold races. Each getRandomEnemiesInfos call picks a character from 0 to
 * 2, a random kept map tagged with that character, and three distinct rewards from that
 * character's pool. getMapInfo returns the map from the latest draw, so it is only meaningful
 * after getRandomEnemiesInfos has run.
 */
package com.mz.racing.randomenemies;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlParser;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapModel;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RandomEnemiesPool {
	/**
	 * Each map entry in this file gives a map id, a map index and the character (0 to 2) it
	 * belongs to.
	 */
	private static final String FILE_NAME_CHARACTER_MAP = "randomenemiespool/random_enemies_character_map_pool.xml";

	/**
	 * Pool file N feeds the pool for character N-1 in the switch inside getRandomEnemiesInfos.
	 */
	private static final String FILE_NAME_CHARACTER_1 = "randomenemiespool/random_enemies_character1_pool.xml";
	private static final String FILE_NAME_CHARACTER_2 = "randomenemiespool/random_enemies_character2_pool.xml";
	private static final String FILE_NAME_CHARACTER_3 = "randomenemiespool/random_enemies_character3_pool.xml";

	private static final String MAP_NODE = "map";
	private static final String RANDOM_NODE = "reward";
	private static final String MAP_ID = "mapid";
	private static final String MAP_INDEX = "mapindex";
	private static final String MAP_CHARACTER = "character";
	private static final String INDEX = "index";
	private static final String NUMBER = "num";
	/**
	 * Scratch list that getRandomEnemiesInfos clears and refills on every call with the maps
	 * matching the drawn character.
	 */
	private ArrayList<RandomEnemiesMapInfo> mCharacterMapInfo = new ArrayList<RandomEnemiesMapInfo>();

	/**
	 * Character from the latest draw, always 0, 1 or 2 because it comes from nextInt(3).
	 */
	private int mCharacter;
	private RandomEnemiesMapInfo mMapInfo;

	private ArrayList<RandomEnemiesInfo> mCharacterPool1 = new ArrayList<RandomEnemiesInfo>();
	private ArrayList<RandomEnemiesInfo> mCharacterPool2 = new ArrayList<RandomEnemiesInfo>();
	private ArrayList<RandomEnemiesInfo> mCharacterPool3 = new ArrayList<RandomEnemiesInfo>();
	/**
	 * Holds only the map entries that passed the level and race-type filter in the constructor.
	 */
	private ArrayList<RandomEnemiesMapInfo> mMapInfos = new ArrayList<RandomEnemiesMapInfo>();

	// 每项依次为：物品索引、名称字符串id、对应的图片资源id
	private static final int[][] mItems = { { 1, R.string.item_index_1, R.drawable.game_item_thunder_s },
			{ 2, R.string.item_index_2, R.drawable.item_gold_texture },
			{ 3, R.string.item_index_3, R.drawable.game_card_rent_c_small },
			{ 4, R.string.item_index_4, R.drawable.game_item_mav_s },
			{ 5, R.string.item_index_5, R.drawable.game_item_defense_s },
			{ 6, R.string.item_index_6, R.drawable.game_card_item_keep_s },
			{ 7, R.string.item_index_7, R.drawable.game_item_gear_s },
			{ 8, R.string.item_index_8, R.drawable.game_card_rent_b_small },
			{ 9, R.string.item_index_9, R.drawable.game_item_armor_s },
			{ 10, R.string.item_index_10, R.drawable.game_card_moto_upgrade_a_small },
			{ 11, R.string.item_index_11, R.drawable.item_gold_texture },
			{ 12, R.string.item_index_12, R.drawable.item_gold_texture },
			{ 13, R.string.item_index_13, R.drawable.game_card_moto_upgrade_c_small },
			{ 14, R.string.item_index_14, R.drawable.game_item_gold_tickct_s },
			{ 15, R.string.item_index_15, R.drawable.item_gold_texture },
			{ 16, R.string.item_index_16, R.drawable.item_gold_texture },
			{ 17, R.string.item_index_17, R.drawable.item_gold_texture },
			{ 18, R.string.item_index_18, R.drawable.item_gold_texture },
			{ 19, R.string.item_index_19, R.drawable.item_gold_texture },
			{ 20, R.string.item_index_20, R.drawable.item_gold_texture },
			{ 21, R.string.item_index_21, R.drawable.item_gold_texture },
			{ 22, R.string.item_index_22, R.drawable.game_card_moto_upgrade_b_small },
			{ 23, R.string.item_index_23, R.drawable.game_card_moto_upgrade_a_small },
			{ 24, R.string.item_index_24, R.drawable.game_card_hero_upgrade_cousin_s },
			{ 25, R.string.item_index_25, R.drawable.game_card_hero_upgrade_tony_s },
			{ 26, R.string.item_index_26, R.drawable.game_card_hero_upgrade_rose_s },
			{ 27, R.string.item_index_27, R.drawable.item_xunhang_c_texture },
			{ 28, R.string.item_index_28, R.drawable.item_feierlang_b_texture },
			{ 29, R.string.item_index_29, R.drawable.item_heiyeqishi_a_texture },
			{ 30, R.string.item_index_30, R.drawable.item_moto_d_texture },
			{ 31, R.string.item_index_31, R.drawable.game_weapon_cobweb_fg_s },
			{ 32, R.string.item_index_32, R.drawable.game_weapon_crossbow_fg_s },
			{ 33, R.string.item_index_33, R.drawable.item_xiaguangfeilui_b_texture },
			{ 34, R.string.item_index_34, R.drawable.item_linghun_c_texture },
			{ 35, R.string.item_index_35, R.drawable.item_baoma_c_texture },
			{ 36, R.string.item_index_36, R.drawable.item_linghun_c_texture },
			{ 37, R.string.item_index_37, R.drawable.item_xunhang_c_texture },
			{ 38, R.string.item_index_38, R.drawable.item_gold_texture },
			{ 39, R.string.item_index_38, R.drawable.item_gold_texture },
			{ 40, R.string.item_index_38, R.drawable.item_gold_texture },
			{ 41, R.string.item_index_38, R.drawable.game_card_moto_upgrade_c_small },
			{ 42, R.string.item_index_38, R.drawable.game_card_moto_upgrade_d_small }, };

	/**
	 * This one array is returned by every getRandomEnemiesInfos call, so a later call overwrites
	 * the contents a caller already holds.
	 */
	private RandomEnemiesInfo[] mGiveInfos = new RandomEnemiesInfo[3];
	/**
	 * Three distinct positions into the chosen pool, written by getRandomIndex and read right
	 * after it.
	 */
	private int[] mIndexs = new int[3];

	/**
	 * Ownership and level checks run here once, so the pools reflect the player's cars and the
	 * LevelManager state at construction time.
	 */
	public RandomEnemiesPool() {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		// 读取第一个文件
		XmlParser xmlParser = getXmlParser(FILE_NAME_CHARACTER_1);
		NodeList nodeList = xmlParser.getNodes(RANDOM_NODE);
		int maxLenght = nodeList.getLength();
		for (int i = 0; i < maxLenght; i++) {
			Node node = nodeList.item(i);
			NamedNodeMap attrs = node.getAttributes();
			// A missing or non-integer index or num attribute makes parseInt throw and aborts
			// construction.
			int index = Integer.parseInt(xmlParser.getAttributeValue(attrs, INDEX, true));
			int num = Integer.parseInt(xmlParser.getAttributeValue(attrs, NUMBER, true));
			String name = null;
			int key = 0;
			// Linear lookup in mItems; if the index is not in the table, the entry is still
			// created with a null name and key 0.
			for (int j = 0; j < mItems.length; j++) {
				if (index == mItems[j][0]) {
					name = mainActivity.getString(mItems[j][1]);
					key = mItems[j][2];
					break;
				}
			}
			// Rewards whose paired car is already owned are left out of this pool.
			if (chargeIsOnwerCar(index) == true) {
				RandomEnemiesInfo randomEnemiesInfo = new RandomEnemiesInfo(index, num, name, key);
				mCharacterPool1.add(randomEnemiesInfo);
			}
		}

		// 读取第二个文件
		xmlParser = getXmlParser(FILE_NAME_CHARACTER_2);
		nodeList = xmlParser.getNodes(RANDOM_NODE);
		maxLenght = nodeList.getLength();
		for (int i = 0; i < maxLenght; i++) {
			Node node = nodeList.item(i);
			NamedNodeMap attrs = node.getAttributes();
			int index = Integer.parseInt(xmlParser.getAttributeValue(attrs, INDEX, true));
			int num = Integer.parseInt(xmlParser.getAttributeValue(attrs, NUMBER, true));
			String name = null;
			int key = 0;
			for (int j = 0; j < mItems.length; j++) {
				if (index == mItems[j][0]) {
					name = mainActivity.getString(mItems[j][1]);
					key = mItems[j][2];
					break;
				}
			}
			if (chargeIsOnwerCar(index) == true) {
				RandomEnemiesInfo randomEnemiesInfo = new RandomEnemiesInfo(index, num, name, key);
				mCharacterPool2.add(randomEnemiesInfo);
			}

		}

		// 读取第3个文件
		xmlParser = getXmlParser(FILE_NAME_CHARACTER_3);
		nodeList = xmlParser.getNodes(RANDOM_NODE);
		maxLenght = nodeList.getLength();
		for (int i = 0; i < maxLenght; i++) {
			Node node = nodeList.item(i);
			NamedNodeMap attrs = node.getAttributes();
			int index = Integer.parseInt(xmlParser.getAttributeValue(attrs, INDEX, true));
			int num = Integer.parseInt(xmlParser.getAttributeValue(attrs, NUMBER, true));
			String name = null;
			int key = 0;
			for (int j = 0; j < mItems.length; j++) {
				if (index == mItems[j][0]) {
					name = mainActivity.getString(mItems[j][1]);
					key = mItems[j][2];
					break;
				}
			}
			if (chargeIsOnwerCar(index) == true) {
				RandomEnemiesInfo randomEnemiesInfo = new RandomEnemiesInfo(index, num, name, key);
				mCharacterPool3.add(randomEnemiesInfo);
			}
		}

		// 读取第4个文件
		xmlParser = getXmlParser(FILE_NAME_CHARACTER_MAP);
		nodeList = xmlParser.getNodes(MAP_NODE);
		maxLenght = nodeList.getLength();
		for (int i = 0; i < maxLenght; i++) {
			Node node = nodeList.item(i);
			NamedNodeMap attrs = node.getAttributes();
			int mapID = Integer.parseInt(xmlParser.getAttributeValue(attrs, MAP_ID, true));
			int mapInex = Integer.parseInt(xmlParser.getAttributeValue(attrs, MAP_INDEX, true));
			int character = Integer.parseInt(xmlParser.getAttributeValue(attrs, MAP_CHARACTER, true));

			// 判断当前关卡是否存在
			MapModel mapModel = LevelManager.getInstance().getMapModel(mapID, mapInex);
			// Keeps a map only if LevelManager knows the level and its race type is neither
			// BOSS_FIGHT nor GOLD.
			if (mapModel != null && LevelManager.getInstance().getRaceType(mapID, mapInex) != Race.RaceType.BOSS_FIGHT
					&& LevelManager.getInstance().getRaceType(mapID, mapInex) != Race.RaceType.GOLD) {
				RandomEnemiesMapInfo enemiesMapInfo = new RandomEnemiesMapInfo(mapID, mapInex, character);
				mMapInfos.add(enemiesMapInfo);
			}

		}
	}

	/**
	 * The stream is closed right after the parser is built, so all reading must happen inside the
	 * XmlParser constructor. A failure on close is only printed, and the parser is still returned.
	 */
	private XmlParser getXmlParser(String inPath) {
		MainActivity mainActivity = GameInterface.getInstance().getMainActivity();
		Res.LoadInfo info2 = Res.getLoadInfo(inPath);
		InputStream is2 = Res.loadFile(mainActivity, info2.loadFile, info2.loadType);
		XmlParser xmlParser = new XmlParser(is2);
		try {
			is2.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlParser;

	}

	public RandomEnemiesInfo[] getRandomEnemiesInfos() {

		// 随机得到角色
		mCharacter = MathUtils.random.nextInt(3);

		mCharacterMapInfo.clear();
		// 根据角色在获得的map列表中选定是否包含该角色的关卡
		for (int i = 0; i < mMapInfos.size(); i++) {
			if (mMapInfos.get(i).getCharacter() == mCharacter) {
				mCharacterMapInfo.add(mMapInfos.get(i));
			}
		}
		// 在可用的信息中选取一个作为当前的地图信息
		int indexMap = MathUtils.random.nextInt(mCharacterMapInfo.size());
		mMapInfo = mCharacterMapInfo.get(indexMap);

		// 找出应当从那个池中获取信息
		ArrayList<RandomEnemiesInfo> rendomInfos = null;
		int lenght = 0;
		// Maps character 0, 1 and 2 to pool 1, 2 and 3; the default case only guards against a
		// value outside that range.
		switch (mCharacter) {
		case 0:
			rendomInfos = mCharacterPool1;
			lenght = mCharacterPool1.size();
			break;
		case 1:
			rendomInfos = mCharacterPool2;
			lenght = mCharacterPool2.size();
			break;
		case 2:
			rendomInfos = mCharacterPool3;
			lenght = mCharacterPool3.size();
			break;

		default:
			throw new RuntimeException("错误的难道类型：" + mCharacter);
		}
		// The chosen pool needs at least three entries for getRandomIndex to finish.
		getRandomIndex(lenght);
		for (int i = 0; i < 3; i++) {
			mGiveInfos[i] = rendomInfos.get(mIndexs[i]);
		}
		return mGiveInfos;
	}

	/**
	 * Picks three distinct positions by drawing again until a new value turns up. For example,
	 * with lenght 5: index1 is 2; a draw of 2 is rejected and 4 becomes index2; a draw of 4 is
	 * rejected and 0 becomes index3, giving {2, 4, 0}. With lenght below 3 there is no third
	 * distinct value and the loop never exits; with 0, nextInt throws.
	 */
	private void getRandomIndex(int lenght) {

		int index1 = MathUtils.random.nextInt(lenght);
		boolean isFristGet = false;
		int index2 = 0;
		int index3 = 0;
		while (true) {
			int index = MathUtils.random.nextInt(lenght);
			if (!isFristGet) {
				if (index != index1) {
					index2 = index;
					isFristGet = true;
				}
			} else {
				if (index != index1 && index != index2) {
					index3 = index;
					break;
				}
			}

		}
		mIndexs[0] = index1;
		mIndexs[1] = index2;
		mIndexs[2] = index3;
	}

	/**
	 * Returns true for every index not listed here. A listed index passes only when its paired car
	 * id is not owned; for example, reward 28 is kept only while car 6 is not owned. Rewards 34
	 * and 36 both check car 2, and 27 and 37 both check car 3.
	 */
	private boolean chargeIsOnwerCar(int index) {
		boolean charge = false;
		switch (index) {
		case 33:
			if (hasOnwerCar(5) == false)
				charge = true;
			break;
		case 28:
			if (hasOnwerCar(6) == false)
				charge = true;
			break;
		case 29:
			if (hasOnwerCar(7) == false)
				charge = true;
			break;
		case 30:
			if (hasOnwerCar(0) == false)
				charge = true;
			break;
		case 35:
			if (hasOnwerCar(1) == false)
				charge = true;
			break;
		case 27:
			if (hasOnwerCar(3) == false)
				charge = true;
			break;
		case 34:
			if (hasOnwerCar(2) == false)
				charge = true;
			break;
		case 36:
			if (hasOnwerCar(2) == false)
				charge = true;
			break;
		case 37:
			if (hasOnwerCar(3) == false)
				charge = true;
			break;
		default:
			charge = true;
			break;
		}
		return charge;
	}

	/**
	 * Reads ownership from the PlayerInfo singleton at the moment of the call.
	 */
	private boolean hasOnwerCar(int carId) {
		return PlayerInfo.getInstance().isCarOwned(carId);
	}

	/**
	 * Returns the map chosen by the most recent getRandomEnemiesInfos call, or null if none has
	 * run yet.
	 */
	public RandomEnemiesMapInfo getMapInfo() {
		return mMapInfo;
	}
}
