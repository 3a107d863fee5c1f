/*
 * Builds a playable race from XML assets. A per-map race file supplies the `env` element and
 * per-mode data such as NPC entries, intervals, time limits and destroy counts. Files under
 * race/pos/, keyed by the environment's model tag, supply start positions, waypoints, light points
 * and the light-map rectangle. buildRace hands off to buildSingleRace, which parses the
 * environment, gathers player, person, NPC, police and civilian data from the runtime config, and
 * picks a data object and system factory for the race type. It then queues the needed models in
 * ResourcePool, triggers loading, and only after that calls entry on the race. Parsing also writes
 * static state that other code shares: ComWayPoint's wall flag and waypoint setup,
 * sWayPointVersion, the NPC pool cap and the light-map rectangle.
 */
package com.mz.racing.play;

import android.content.Context;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.resource.LightMapShaderConfig;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlParser;
import com.mz.jpctl.scene.Scene3D;
import com.mz.racing.config.Console;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.DemolitionRace.DemolitionRaceData;
import com.mz.racing.play.DemolitionRace.DemolitionRaceSystemFactory;
import com.mz.racing.play.EliminateRace.EliminateRaceData;
import com.mz.racing.play.EliminateRace.EliminateRaceSystemFactory;
import com.mz.racing.play.TimingRace.TimingRaceData;
import com.mz.racing.play.TimingRace.TimingRaceSystemFactory;
import com.mz.racing.play.bossfight.BossFight;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.bossfight.BossFightSystemFactory;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.BigcarAttribute;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CivilianAttribute;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.NpcAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.data.PoliceAttribute;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.goldrace.GoldRace;
import com.mz.racing.play.goldrace.GoldRaceData;
import com.mz.racing.play.goldrace.GoldRaceSystemFactory;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.play.normalrace.NormalRaceSystemFactory;
import com.mz.racing.scene.level.MapModel;
import com.mz.racing.util.ResourcePool;
import com.mz.racing.view2d.init2d.Mount;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RaceManager {
	/**
	 * Element names looked up in the race file; `npc` and `player` are also looked up in the
	 * start-position file, and `waypoints` holds the points of a version 0 waypoint file.
	 */
	private static final String XML_TAG_WAYPOINTS = "waypoints",
			XML_TAG_NPC = "npc",
			XML_TAG_INTERVAL = "interval",
			XML_TAG_TIME = "time",
			XML_TAG_ENV = "env",
			XML_TAG_PLAYER = "player";

	/**
	 * Attribute names read from `npc` and `player` elements; `car` is a one-based car table index
	 * and `rand` becomes the NPC trigger rate.
	 */
	private static final String XML_NPC_ATTRIBUTE_SPEED = "speed",
			XML_NPC_ATTRIBUTE_ACC = "acc",
			XML_NPC_ATTRIBUTE_TRIGGER_RATE = "rand",
			XML_PLAYER_ATTRIBUTE_PRE_SPEED = "player",
			XML_NPC_ATTRIBUTE_PRE_SPEED = "preSpeed",
			XML_NPC_ATTRIBUTE_MODEL = "characterModel",
			XML_NPC_ATTRIBUTE_FOLLOW_FRONT_FROM = "followFrontFrom",
			XML_NPC_ATTRIBUTE_CAR_INDEX = "car";

	/**
	 * Integer-valued `env` attribute read in parseRaceEnv and stored on RaceEnv as a boolean.
	 */
	private static final String XML_ENV_ATTRIBUTE_SPD_LOSS_COLLIDE_WITH_WALL = "collide_spd_loss";

	/**
	 * Attribute names on the single `env` element; whether each is looked up as required or
	 * optional is decided at its call in parseRaceEnv.
	 */
	private static final String XML_ENV_ATTRIBUTE_TYPE = "type",
			XML_ENV_ENABLERAIN = "enablerain",
			XML_ENV_ENABLE_LIGHTMAP = "enableLightMap",
			XML_ENV_ENABLE_LENSFLARE = "enablelensflare",
			XML_ENV_POLICE_CHANCE = "police",
			XML_ENV_CAR_DESTROYABLE = "destroyable";
	private static final String XML_ENV_ATTRIBUTE_MODEL = "model",
			XML_ENV_ATTRIBUTE_SUBMODEL = "submodel",
			XML_ENV_ATTRIBUTE_TEXTURE = "texture",
			XML_ENV_ATTRIBUTE_SKY = "sky",
			XML_ENV_ATTRIBUTE_CIRCLES = "circles",
			XML_ENV_ATTRIBUTE_BOSS = "boss",
			XML_ENV_ATTRIBUTE_PREGAME_DIALOG = "pregamedialog",
			XML_ENV_ATTRIBUTE_CIVILIAN_NPC = "civilians",
			XML_ENV_ATTRIBUTE_CIVILIAN_GOLD_CARRIER = "civilianGoldCarrier",
			XML_ENV_ATTRIBUTE_RACE_TIME = "raceTime";
	
	
	/**
	 * Attribute names shared by start-position nodes (x, y, z and rotations in degrees), light
	 * points and the light-map rectangle, plus `wp`, the element of a version 1 waypoint file;
	 * several constants hold the same text, such as x, y and z.
	 */
	private static final String XML_ATTRIBUTE_NAME = "name",
			XML_ATTRIBUTE_VALUE = "value",
			XML_ATTRIBUTE_COOR_X = "x",
			XML_ATTRIBUTE_COOR_Y = "y",
			XML_ATTRIBUTE_COOR_Z = "z",
			XML_ATTRIBUTE_COOR_RX = "rx",
			XML_ATTRIBUTE_COOR_RY = "ry",
			XML_ATTRIBUTE_COOR_RZ = "rz",
			XML_ATTRIBUTE_LIGHT = "light",
			XML_ATTRIBUTE_LIGHT_X = "x",
			XML_ATTRIBUTE_LIGHT_Y = "y",
			XML_ATTRIBUTE_LIGHT_Z = "z",
            XML_ATTRIBUTE_LIGHTMAP = "lightmap",
            XML_ATTRIBUTE_LIGHTMAP_LTX = "x",
            XML_ATTRIBUTE_LIGHTMAP_LTY = "y",
			XML_ATTRIBUTE_LIGHTMAP_WIDTH = "w",
			XML_ATTRIBUTE_LIGHTMAP_HEIGHT = "h",
			XML_TAG_WAYPOINT_NODE = "wp";
    
	/**
	 * Element in the race file whose `value` is the number of cars a demolition race requires
	 * destroyed.
	 */
	private static final String XML_DEMOLITIONRACE_DESTROY_REQ = "destroy";
	
	/**
	 * Format of the last waypoint file parsed, 0 or 1; parseWaypoints rewrites it only when it
	 * finds one of those two versions.
	 */
	public static int sWayPointVersion = 0;

	/**
	 * Only SINGLE mode is handled; any other mode throws before any file is read, so a new mode
	 * needs its own case here.
	 */
	public static Race buildRace(Scene3D scene, RaceDescriptor raceDescriptor) {
		WLog.d("entry race: " + raceDescriptor);
		Race currentRace = null;
		switch (raceDescriptor.mode) {
		case SINGLE:
			currentRace = buildSingleRace(scene, raceDescriptor);
			break;
		default:
			throw new RuntimeException("错误的赛事模式：" + raceDescriptor.mode);
		}
		return currentRace;
	}
	
	/**
	 * 初始化关卡场景
	 * @param subLevel 关卡
	 * @param context from GameContext
	 * @return
	 */
	public static RaceEnv parseRaceEnv(MapModel subLevel, Context context) {
		// The path is race/<raceFile>_race.xml for the given map model; the result comes from the
		// XmlParser overload, so it is null when the file has no env element.
		XmlParser xml = createRaceXmlParser(getRaceXml(subLevel), context);
		return parseRaceEnv(xml);
	}
	
	/**
	 * 解析场景信息
	 * @param xml
	 * @return
	 */
	protected static RaceEnv parseRaceEnv(XmlParser xml) {
		RaceEnv e = null;
		// Only the first env element is read; if getNodes gives null, null is returned and nothing
		// is parsed.
		NodeList nodes = xml.getNodes(XML_TAG_ENV);
		if(nodes != null) {
			e = new RaceEnv();
			Node node = nodes.item(0);
			NamedNodeMap nodeAttributeMap = node.getAttributes();
			String modelTag = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_MODEL, true);
			String subModelTag = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_SUBMODEL, false);
			String texTag = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_TEXTURE, true);
			String skyTag = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_SKY, true);
			String maxCircles = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_CIRCLES, true);
			String raceType = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_TYPE, true);
			String enablerain = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ENABLERAIN, false);
			String bossTag = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_BOSS, false);
			String lensflareValue = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ENABLE_LENSFLARE, false);
			String pregameDialog = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_PREGAME_DIALOG, false);
			String sRaceTime = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_RACE_TIME, false);

			// parseRaceType throws on any unknown or differently cased type, so a bad file fails
			// here before any RaceEnv field is assigned.
			Race.RaceType type = parseRaceType(raceType);
			
			// Rain is on only for the exact text true; an absent attribute or any other text
			// leaves it off.
			boolean isableRain = false;
			if(enablerain != null){							//enablerain  [optional]
				if(enablerain.equals("true")){
					isableRain = true;
				}else{
					isableRain = false;
				}
			}
			// Lens flare defaults on and only the exact text false turns it off, the opposite
			// default from rain.
			boolean isEnableLensflare = true;
			if (lensflareValue != null) {
				if (lensflareValue.equals("false")){
					isEnableLensflare = false;
				}else{
					isEnableLensflare = true;
				}
			}

			/**
			 * 解析车与墙碰撞掉速标记位 1: 表示碰撞掉速
			 */
			String collideWithWall = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_SPD_LOSS_COLLIDE_WITH_WALL, false);
			// When the attribute is absent the field keeps whatever RaceEnv starts with;
			// non-numeric text throws NumberFormatException.
			if (collideWithWall != null) {
				int spdLoss = Integer.parseInt(collideWithWall);
				e.isSpdLossCollidingWithWall = spdLoss == 1 ? true : false;
			}
			
			String civilianNum = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_CIVILIAN_NPC, false);
			// Zero or absent means no civilians; any nonzero count sets civilianNPC below and is
			// later used by buildSingleRace as the civilian array size.
			int civilians = 0;
			if (civilianNum != null){
                civilians = Integer.parseInt(civilianNum);
			}
			
			String civilianGoldCarrierStr = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_CIVILIAN_GOLD_CARRIER, false);
			// The gold-carrier flag needs the exact text true; anything else leaves it off.
			boolean bCivilianGoldCarrier = false;
			if (	civilianGoldCarrierStr != null
				&&	civilianGoldCarrierStr.equals("true") )
			{
				bCivilianGoldCarrier = true;
			}
			
			
			
			String canDestroy = xml.getAttributeValue(nodeAttributeMap, XML_ENV_CAR_DESTROYABLE, false);
			// Cars are destroyable by default; only an integer value of 0 turns it off, so
			// destroyable="2" still leaves it on and non-numeric text throws.
			boolean bDestroy = true;
			if (canDestroy != null) {
				int ndes = Integer.parseInt(canDestroy);
				if (ndes == 0){
					bDestroy = false;
				}else{
					bDestroy = true;
				}
				
			}

			//昼夜等级 XML_ENV_ENABLE_LIGHTMAP
			e.mEnableLightMap = GameInterface.parseBoolean(
                    xml.getAttributeValue(nodeAttributeMap, XML_ENV_ENABLE_LIGHTMAP, false), false);

			//警车刷新概率 XML_ENV_POLICE_CHANCE
			String policeChanceStr = xml.getAttributeValue(nodeAttributeMap, XML_ENV_POLICE_CHANCE, false);
			// Police chance defaults to 0.3 and a given value is clamped to [0,1], so 1.5 becomes
			// 1 and -0.2 becomes 0.
			float fPoliceChance =  0.3f;
			if (policeChanceStr != null){
				fPoliceChance = Float.parseFloat(policeChanceStr);
				fPoliceChance = MathUtils.clamp(fPoliceChance, 0f, 1f); //[0,1]
			}

			
			// modelTag keys the files under race/pos/, so a submodel gets its own start, waypoint,
			// light and light-map files: model city with submodel night gives city_night, while
			// modelMainTag keeps city.
			e.modelTag = modelTag;
			e.modelMainTag = modelTag;
			e.modelSubTag = subModelTag;
			if (subModelTag != null && !subModelTag.isEmpty()) {
				e.modelTag = modelTag + "_" + subModelTag;
			}
			e.textureTag = texTag;
			e.skyTag = skyTag;
			// circles is parsed here without a null check, so the attribute must be present and an
			// integer.
			e.maxCircles = Integer.parseInt(maxCircles);
			e.raceType = type;
			e.isEnableRain = isableRain;
			e.isEnableLensflare = isEnableLensflare;
			e.civilianNPC = (civilians != 0);
			e.civilianGoldCarrier = bCivilianGoldCarrier;
			e.civilianNumber = civilians;
			e.canDestroy = bDestroy;
			e.bossName = bossTag;
			e.chanceOfPolice = fPoliceChance;
			e.pregameDialog = pregameDialog;
			// raceTime is assigned only when present, otherwise RaceEnv's own default stays.
			if (sRaceTime != null){
				e.raceTime = Long.parseLong(sRaceTime);
			}

		}
		return e;
	}
	/**
	 * 获得当前地图的雾颜色
	 * @param context
	 * @return
	 */
	public static int getRaceFogColor(Context context){
		// The map comes from PlayerInfo's current MAP_ID and MAP_ID_INDEX rather than from a
		// RaceDescriptor.
		MapModel mapModel = GameInterface.getInstance().getMapModel(
				PlayerInfo.getInstance().MAP_ID,
				PlayerInfo.getInstance().MAP_ID_INDEX);
		
		String xmlName =  getRaceXml(mapModel);
		Res.LoadInfo loadInfo = Res.getLoadInfo(xmlName);
		InputStream inputStream = Res.loadFile(context, loadInfo.loadFile,
				loadInfo.loadType);
		XmlParser xml = new XmlParser(inputStream);
		// Only the sky attribute of the first env element is read; the rest of the race file is
		// ignored here.
		NodeList nodes = xml.getNodes(XML_TAG_ENV);
		Node node = nodes.item(0);
		NamedNodeMap nodeAttributeMap = node.getAttributes();
		String skyTag = xml.getAttributeValue(nodeAttributeMap, XML_ENV_ATTRIBUTE_SKY, true);
		
		// A failure to close the stream is only printed, after the sky tag has already been read.
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The fog color is derived from the sky tag alone by RaceEnv.getFogColor.
		return RaceEnv.getFogColor(skyTag);
	}
	/**
	 * Matches are exact and case-sensitive, e.g. bossfight maps to BOSS_FIGHT while BossFight
	 * throws; a null argument fails on the first equals call.
	 */
	public static Race.RaceType parseRaceType(String raceType) {
		Race.RaceType type;
		if (raceType.equals("normal")) {
			type = Race.RaceType.NORMAL;
		} else if (raceType.equals("gold")) {
			type = Race.RaceType.GOLD;
		} else if (raceType.equals("timing")) {
			type = Race.RaceType.TIMING;
		} else if (raceType.equals("eliminate")) {
			type = Race.RaceType.ELIMINATE;
		} else if (raceType.equals("demolition")) {
			type = Race.RaceType.DEMOLITION;
		} else if (raceType.equals("bossfight")) {
			type = Race.RaceType.BOSS_FIGHT;
		} else {
			throw new RuntimeException("错误的赛事类型: " + raceType);
		}
		return type;
	}

	private static Race buildSingleRace(Scene3D scene, RaceDescriptor raceDescriptor) {
		Race race = null;
		RaceSystemFactory systemFactory = null;

		// The race file is chosen by the descriptor's cup and race indices.
		XmlParser xml = createRaceXmlParser(getRaceXml(raceDescriptor), 
				scene.getGameContext().getContext());
		// initEnv also copies the wall speed-loss flag into ComWayPoint before any waypoint work
		// below.
		RaceEnv env = initEnv(xml);

		/**
		 * 记录当前Env；Console开启时所有比赛只跑一圈，用于测试
		 */
		GameInterface.getInstance().setRaceEnv(env);
		// The one-circle override mutates env after it has already been passed to setRaceEnv.
		if (Console.getInstance().isAllRaceToCircle_1()) {
			env.maxCircles = 1;
		}

		CarAttribute[] npc = null;
		// Start positions are looked up by env.modelTag, so this must follow initEnv; the same
		// parser positions the player now and the NPCs inside initNpc.
		XmlParser startPositionXml = getStartPositionXmlParser(scene.getGameContext().getContext(), env);
		CarAttribute player = getPlayerAttribute(startPositionXml);
		PersonAttribute personAttri = getPersonAttribute();
		// The NPC attribute pool is drawn at random on each build, separately from the npc entries
		// of the race file.
		NpcAttribute[] npcAttris = getAvailableNpcData();
		PoliceAttribute policeAttri = RuntimeGameInfo.getInstance().getConfig().getPoliceData();
		CivilianAttribute[] civilAttris = null;
		// Civilians are drawn only when the env asks for them; otherwise civilAttris stays null
		// and is passed as null into the race data.
		if (env.civilianNPC)
		{
			civilAttris = getAvailableCivilData(env.civilianNumber);
		}
		
		// Read for every mode but only NORMAL, ELIMINATE, TIMING and DEMOLITION pass it on; it is
		// -1 when the race file has no player element.
		float playerPreSpeed = initPlayerPreSpeed(xml);
		
		// NORMAL, ELIMINATE, TIMING and DEMOLITION all run on NormalRace and differ only in their
		// data object and system factory; GOLD and BOSS_FIGHT get their own race classes and no
		// NPC, waypoint or light-point data, so npc stays null for them.
		switch (env.raceType) {
		case NORMAL:
			WLog.d("普通赛");
			npc = initNpc(xml, startPositionXml);
			WayPoint[] wayPoints = initWaypoints(env, scene.getGameContext().getContext());
			LightPoint[] lightPoints = initLightPoints(env, scene.getGameContext().getContext());
			NormalRaceData raceData = new NormalRaceData(env, player, personAttri, npc, npcAttris, civilAttris,
					policeAttri, wayPoints, lightPoints);

			raceData.setPlayerPreSpeed(playerPreSpeed);
			systemFactory = new NormalRaceSystemFactory();
			race = new NormalRace(raceData, systemFactory);
			break;
		case GOLD:
			WLog.d("黄金赛");
			GoldRaceData goldRaceData = new GoldRaceData(env, player, personAttri);
			systemFactory = new GoldRaceSystemFactory();
			race = new GoldRace(goldRaceData, systemFactory);
			break;
		case ELIMINATE:
			WLog.d("淘汰赛");
			npc = initNpc(xml, startPositionXml);
			// Elimination intervals come from every interval element in order, converted to
			// milliseconds.
			long[] intervals = initIntervals(xml);
			wayPoints = initWaypoints(env, scene.getGameContext().getContext());
			lightPoints = initLightPoints(env, scene.getGameContext().getContext());
			systemFactory = new EliminateRaceSystemFactory();
			EliminateRaceData eliminateRaceData = new EliminateRaceData(env, player, personAttri, npc, npcAttris, civilAttris,
                    policeAttri, intervals, wayPoints, lightPoints);
			eliminateRaceData.setPlayerPreSpeed(playerPreSpeed);
			race = new NormalRace(eliminateRaceData, systemFactory);
			break;
		case TIMING:
			WLog.d("计时赛");
			// Time limit in milliseconds from the first time element.
			long timeLimit = initTimeLimit(xml);
			npc = initNpc(xml, startPositionXml);
			wayPoints = initWaypoints(env, scene.getGameContext().getContext());
			lightPoints = initLightPoints(env, scene.getGameContext().getContext());
			TimingRaceData timingRaceData = new TimingRaceData(env, timeLimit, wayPoints,
                    lightPoints, player, personAttri, npc, npcAttris, civilAttris,
                    policeAttri);
			timingRaceData.setPlayerPreSpeed(playerPreSpeed);
			systemFactory = new TimingRaceSystemFactory();
			race = new NormalRace(timingRaceData, systemFactory);
			break;
		case DEMOLITION:
			WLog.d("摧毁赛");
			// Demolition reuses the time element as its duration and adds the required destroy
			// count.
			long duration = initTimeLimit(xml);
			int destroyRequire = initDestoryCarsRequire(xml);
			npc = initNpc(xml, startPositionXml);
			wayPoints = initWaypoints(env, scene.getGameContext().getContext());
			lightPoints = initLightPoints(env, scene.getGameContext().getContext());
			DemolitionRaceData demolitionRaceData = new DemolitionRaceData(env, duration, destroyRequire,
					wayPoints, lightPoints, player, personAttri, npc, npcAttris, civilAttris,
					policeAttri);
			demolitionRaceData.setPlayerPreSpeed(playerPreSpeed);
			systemFactory = new DemolitionRaceSystemFactory();
			race = new NormalRace(demolitionRaceData, systemFactory);
			break;
		case BOSS_FIGHT:
			WLog.d("Boss战");
			BossFightData bossFightData = new BossFightData(env, player, personAttri);
			systemFactory = new BossFightSystemFactory();
			race = new BossFight(bossFightData, systemFactory);
			break;
		default:
			throw new RuntimeException("错误的赛事类型：" + env.raceType);
		}
		
		// The light-map rectangle is set only when enableLightMap is on; a missing light-map file
		// is skipped, but a file without a lightmap element throws.
		if (env.mEnableLightMap){
			initLightMap(env,  scene.getGameContext().getContext());
		}
		
		
		//添充待加载列表
		CarAttribute.fillToLoading(player);
		// NPC models are queued only for modes that built race-file NPCs, since npc is null for
		// GOLD and BOSS_FIGHT.
		if (npc != null) {
			for (int i = 0; i < npc.length; ++i) {
				CarAttribute.fillToLoading(npc[i]);
			}
		}
		EquipItemInfo.EquipItem[] items = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().getEquipItems();
		for (int i = 0; i < items.length; i++) {
			// Disabled items, items of type ENONE and items without a mount entry on the player's
			// car are skipped; each remaining mount model is queued with a second argument of 2.
			if (items[i].mEnable && items[i].mType != EItemType.ENONE) {
				Mount mount = player.mountsInfo.get(items[i].mType);
				if (mount != null){
					ResourcePool.getInstance().addToLoading(mount.model, 2);
				}
			}
		}
		PersonAttribute.fillToLoading(personAttri);
		
		
		
		if (civilAttris != null)
		{
			for (int i = 0; i < civilAttris.length; i++)
			{
				CivilianAttribute.fillToLoading(civilAttris[i]);
			}
		}
		
		// Police models are queued for every mode except BOSS_FIGHT and GOLD.
		if (	Race.RaceType.BOSS_FIGHT != env.raceType 
			&&	Race.RaceType.GOLD != env.raceType)
		{
			PoliceAttribute.fillToLoading(policeAttri);
		}

		// Loading of everything queued above is triggered here, before race.entry is called on the
		// scene.
		ResourcePool.getInstance().loading(true);//加载

		
		race.entry(scene);
		addRainParticle(env);
		
		return race;
	}

	
	private static void addRainParticle(RaceEnv env){
	}

	private static void checkWayPoint(int j, WayPoint[] waypoints) {
		// Index 0 has no predecessor and is skipped; otherwise consecutive points 50 units apart
		// or closer throw, e.g. a distance of 42 between points 3 and 4 fails naming both indices.
		if (j > 0) {
			float len = waypoints[j].getWayPoint().distance(waypoints[j - 1].getWayPoint());
			if (len <= 50f) {
				throw new RuntimeException("路点" + (j - 1) + "和路点" + j + "距离过近： " + len);
			}
		}
	}

	private static CarAttribute getPlayerAttribute(XmlParser xml) {//初始化人物座驾属性
		CarAttribute attri = getPlayerBaseAttribute();
		fillPlayerPosition(xml, attri);
		return attri;
	}

	private static CarAttribute getPlayerBaseAttribute() {//初始化人物座驾属性
		RuntimeGameInfo info = RuntimeGameInfo.getInstance();//初始化游戏状态信息
		int index = info.getPlayerData().getEquipCarInfo().getCarIndex();//读取角色座驾型号
		// The car attribute is fetched by the player's equipped car index, and the equipped car's
		// enhanced flag is then set on it.
		CarAttribute attri = RuntimeGameInfo.getCarData().getCarAttributeClone(index);//根据座驾型号读取属性并克隆
		attri.isEnChanced = info.getPlayerData().getEquipCarInfo().isEnhanced();//是否初始化超级车属性
		return attri;
	}
	
	private static PersonAttribute getPersonAttribute() {//初始化人物人物属性
		return getPersonBaseAttribute();
	}

	private static NpcAttribute[] getAvailableNpcData() { //提取可获取的NPC数据信息
		NpcAttribute[] allNpcAttri = RuntimeGameInfo.getInstance().getConfig().getNpcData();
		int allNpcNum = allNpcAttri.length;

		Map<Integer, NpcAttribute> npcMap = new HashMap<Integer, NpcAttribute>();
		// Random indices are drawn until the map holds AVAILABLE_NPC_NUMBER distinct keys; a
		// repeated draw overwrites the same key, so the loop runs until enough different NPCs
		// appear. An empty NPC table makes this first nextInt call throw.
		int index = MathUtils.random.nextInt(allNpcNum);
		// The cap is lowered to the table size when the table is smaller, and the static field
		// keeps that lower value for every later race.
		if(AVAILABLE_NPC_NUMBER > allNpcNum){
			AVAILABLE_NPC_NUMBER = allNpcNum;
		}
		while(npcMap.size() < AVAILABLE_NPC_NUMBER){
			npcMap.put(index, allNpcAttri[index]);
			index = MathUtils.random.nextInt(allNpcNum);
		}
		
		NpcAttribute[] availableNpc = new NpcAttribute[npcMap.size()];
		index = 0;
		// Output follows table order, not draw order: with six NPCs and draws 4, 1, 4, 0, 3 the
		// keys are {0,1,3,4} and the result holds NPCs 0, 1, 3, 4.
		for(int i = 0; i < allNpcNum; i++){
			if(npcMap.containsKey(i)){
				availableNpc[index++] = npcMap.get(i);
			}
		}
		return availableNpc;
    }
	
	//可用车流
	public static CivilianAttribute[] getAvailableCivilData(int civilNumber) 
	{
		 CivilianAttribute[] allCivilAttri = RuntimeGameInfo.getInstance().getConfig().getCivilianData();
		 int allCivilNum = allCivilAttri.length;

         // Civilians are drawn with replacement, so the same attribute can appear several times;
         // civilNumber 0 gives an empty array and a negative one throws
         // NegativeArraySizeException.
         CivilianAttribute[] availableCivil = new CivilianAttribute[civilNumber];
			
         for (int i = 0; i < civilNumber; i++) 
         {
			availableCivil[i] = allCivilAttri[MathUtils.random.nextInt(allCivilNum)];
		 }
		
		return availableCivil;
	}
	
	//某些比赛特有的偶发车流
	public static BigcarAttribute getAvailableBigcarData()
	{
		BigcarAttribute allBigcarAttr = RuntimeGameInfo.getInstance().getConfig().getBigCarData(); 	
		
		// Returns the config's big-car attribute object itself, with no random choice.
		BigcarAttribute availableBigcar = allBigcarAttr;
		return availableBigcar;
	}
	
	//提取人物属性
	public static PersonAttribute getPersonBaseAttribute() {
		RuntimeGameInfo info = RuntimeGameInfo.getInstance();
		int index = info.getPlayerData().getEquipPersonInfo().getPersonIndex();//读角色选择索引
		// Looked up by the person index the player has equipped.
		PersonAttribute attri = RuntimeGameInfo.getPersonData().getPersonAttribute(index);
		return attri;
	}

	/**
	 * Upper bound on how many distinct NPC attributes getAvailableNpcData picks; it starts at 4
	 * and is only ever lowered, to the size of the NPC table.
	 */
	private static int AVAILABLE_NPC_NUMBER = 4;

	private static String getRaceXml(RaceDescriptor raceDescriptor) {
		MapModel mapModel = GameInterface.getInstance().getMapModel(raceDescriptor.cupIndex,
				raceDescriptor.raceIndex);
		// Race files live at race/<raceFile>_race.xml, with raceFile taken from the map model
		// chosen by cup and race index.
		String xmlName = "race/" + mapModel.getRaceFile() + "_race.xml";
		return xmlName;
	}
	
	private static String getRaceXml(MapModel subLevel) {
		String xmlName = "race/" + subLevel.getRaceFile() + "_race.xml";
		return xmlName;
	}
	
	/**
	 * Root of the per-track files; each subfolder (start, lightpoints, waypoints, lightmap) is
	 * keyed by env.modelTag, which includes any submodel suffix.
	 */
	private static final String POS_DIR = "race/pos/";

	private static XmlParser getStartPositionXmlParser(Context context, RaceEnv env) {
		// e.g. modelTag city_night gives race/pos/start/city_night.xml.
		String xmlName = POS_DIR + "start/" + env.modelTag + ".xml";
		Res.LoadInfo loadInfo = Res.getLoadInfo(xmlName);
		InputStream inputStream = Res.loadFile(context, loadInfo.loadFile,
				loadInfo.loadType);
		XmlParser xml = new XmlParser(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}

	private static XmlParser getLightPositionXmlParser(Context context, RaceEnv env) {
		// Light points use a _lightpoints suffix, e.g.
		// race/pos/lightpoints/city_night_lightpoints.xml.
		String xmlName = POS_DIR + "lightpoints/" + env.modelTag + "_lightpoints.xml";
		Res.LoadInfo loadInfo = Res.getLoadInfo(xmlName);
		InputStream inputStream = Res.loadFile(context, loadInfo.loadFile,
				loadInfo.loadType);
		XmlParser xml = new XmlParser(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}

	private static XmlParser getWaypointsFileParser(RaceEnv env, Context context) {
		// The waypoint file has no suffix, e.g. race/pos/waypoints/city_night.xml.
		String xmlName = POS_DIR + "waypoints/" + env.modelTag + ".xml";
		ZLog.d("mulit", "waypoint file: " + xmlName);
		Res.LoadInfo loadInfo = Res.getLoadInfo(xmlName);
		InputStream inputStream = Res.loadFile(context, loadInfo.loadFile,
                loadInfo.loadType);
        XmlParser xml = new XmlParser(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}

    private static XmlParser getLightMapFileParser(RaceEnv env, Context context) {
        String xmlName = POS_DIR + "lightmap/" + env.modelTag + ".xml";
        Res.LoadInfo loadInfo = Res.getLoadInfo(xmlName);
        // Unlike the other loaders, a failure to open the light-map file is caught and logged and
        // null is returned, which parseLightMap treats as no light map.
        InputStream inputStream = null;
        try {
            inputStream = Res.loadFile(context, loadInfo.loadFile, loadInfo.loadType);
        }catch (Exception e){
            ZLog.d("LMDev", e.toString());
        };

        XmlParser xml = null;
        if (inputStream != null){
            xml = new XmlParser(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return xml;
    }

	private static RaceEnv initEnv(XmlParser xml) {
		// The wall speed-loss flag lands in a static field of ComWayPoint, so the last race built
		// decides it for all waypoint components.
		RaceEnv env = parseRaceEnv(xml);
		if(null != env)
			ComWayPoint.SpdLossCollidingWithWall = env.isSpdLossCollidingWithWall;
		return env;
	}

	private static long[] initIntervals(XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_TAG_INTERVAL);
		int len = nodes.getLength();
		long[] intervals = new long[len];
		for (int i = 0; i < len; ++i) {
			Node node = nodes.item(i);
			NamedNodeMap nodeAttributeMap = node.getAttributes();
			String value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_VALUE, true);
			// Each value is in seconds and stored as milliseconds: 30 becomes 30000; the product
			// is computed in int before widening to long.
			intervals[i] = Integer.parseInt(value) * 1000;
		}
		return intervals;
	}

	private static CarAttribute[] initNpc(XmlParser xml, XmlParser startPosXml) {
		// One CarAttribute per npc element of the race file, in document order; positions are
		// filled afterwards from the start-position file.
		NodeList nodes = xml.getNodes(XML_TAG_NPC);
		int len = nodes.getLength();
		CarAttribute[] npc = new CarAttribute[len];
		for (int i = 0; i < len; ++i) {
			Node node = nodes.item(i);
			NamedNodeMap nodeAttributeMap = node.getAttributes();
			String name = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_NAME, true);
			
			// car is one-based in the XML: car="3" selects car table index 2, which then picks
			// model, texture, tires and pipes below.
			int index = Integer.parseInt(xml.getAttributeValue(nodeAttributeMap, XML_NPC_ATTRIBUTE_CAR_INDEX, true)) - 1;
			
			String speed = xml.getAttributeValue(nodeAttributeMap, XML_NPC_ATTRIBUTE_SPEED, true);
			String acc = xml.getAttributeValue(nodeAttributeMap, XML_NPC_ATTRIBUTE_ACC, true);
			String triggerRate = xml.getAttributeValue(nodeAttributeMap, XML_NPC_ATTRIBUTE_TRIGGER_RATE, false); //optional
			String preSpeedString = xml.getAttributeValue(nodeAttributeMap, XML_NPC_ATTRIBUTE_PRE_SPEED, false); //optional
			String followFrontFrom = xml.getAttributeValue(nodeAttributeMap, XML_NPC_ATTRIBUTE_FOLLOW_FRONT_FROM, false); //optional
            String characterModel = xml.getAttributeValue(nodeAttributeMap, XML_NPC_ATTRIBUTE_MODEL, false);
			// preSpeed defaults to -1 and is later parsed as an int, so fractional text throws;
			// followFrontFrom defaults to false and goes through Boolean.parseBoolean, which
			// accepts true in any casing.
			if(preSpeedString == null){
				preSpeedString = "-1";
			}
			if(followFrontFrom == null){
				followFrontFrom = "false";
			}
			// Trigger rate defaults to 100 when rand is absent.
			float fRate = 100f;
			if (triggerRate != null){
				 fRate = Float.parseFloat(triggerRate);
			}

			
			String model =  RuntimeGameInfo.getCarData().getModelName(index);
			String texture = RuntimeGameInfo.getCarData().getTextureName(index);
			int numOfTires = RuntimeGameInfo.getCarData().getnumOfTires(index);
			CarAttribute.Tire[] tires = RuntimeGameInfo.getCarData().getTires(index);
			
			// Position starts at the origin and is overwritten by fillNpcPositions once every NPC
			// exists.
			SimpleVector pos = SimpleVector.create();
			int numOfPipes = RuntimeGameInfo.getCarData().getNumOfPipes(index);
			CarAttribute.Pipe[] pipes = RuntimeGameInfo.getCarData().getPipe(index);
			
			WLog.d("-----------------------------------");
			WLog.d("npc name: " + name);
			WLog.d("npc car index: " + index);
			WLog.d("npc car model: " + model);
			WLog.d("npc car texture: " + texture);
			WLog.d("npc maxSpeed: " + speed);
			WLog.d("npc acc: " + acc);
			WLog.d("npc position: " + pos);
			WLog.d("npc triggerRate: " + triggerRate);
			npc[i] = new CarAttribute(index, model, texture, Integer.parseInt(speed), Integer.parseInt(acc), 0, pos,false, 0f, 0f, 0f, fRate,numOfTires,tires,numOfPipes,pipes,null,0f,
					Integer.parseInt(preSpeedString),Boolean.parseBoolean(followFrontFrom));
			npc[i].setNpcName(name);
			// characterModel is applied only when given; when the player's PERSON_ID is not 0 each
			// such NPC gets cousin instead of the XML value.
			if (characterModel!=null){
				if (PlayerInfo.getInstance().PERSON_ID == 0){
					npc[i].setCharacterModel(characterModel);
				}else{
					npc[i].setCharacterModel("cousin");
				}
			}
		}
		fillNpcPositions(startPosXml, npc);
		return npc;
	}

	private static float initPlayerPreSpeed(XmlParser xml){
		float preSpeed = -1f;
		// Reads preSpeed from the first player element of the race file, not the start-position
		// file, and parses it as a float; with no player element -1 is returned.
		NodeList nodes = xml.getNodes(XML_TAG_PLAYER);
		if(nodes != null){
			Node node = nodes.item(0);
			if(node != null){
				NamedNodeMap nodeAttributeMap = node.getAttributes();
				String string = xml.getAttributeValue(nodeAttributeMap, XML_NPC_ATTRIBUTE_PRE_SPEED, true);
				if(string != null){
					preSpeed = Float.parseFloat(string);
				}
			}
		}
		return preSpeed;
	}

	private static long initTimeLimit(XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_TAG_TIME);
		// Only the first time element is read, and its seconds become milliseconds, e.g. 90 gives
		// 90000.
		Node node = nodes.item(0);
		NamedNodeMap nodeAttributeMap = node.getAttributes();
		String value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_VALUE, true);
		return Integer.parseInt(value) * 1000;
	}
	
	private static int initDestoryCarsRequire(XmlParser xml) {
		NodeList nodes = xml.getNodes(XML_DEMOLITIONRACE_DESTROY_REQ);
		Node node = nodes.item(0);
		NamedNodeMap nodeAttributeMap = node.getAttributes();
		// The destroy value is a plain count with no unit conversion.
		String value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_VALUE, true);
		return Integer.parseInt(value);
	}

	private static WayPoint[] initWaypoints(RaceEnv env, Context context) {
		WayPoint[] ret = RaceManager.parseWaypoints(env, context);
		//初始化与路点相关数据
		for ( int i = 0; i < ret.length; ++i ) {
			int[] children = ret[i].getChildren();
			// distances[j] is the straight-line distance to child j, in the same order as
			// getChildren, so child indices must be valid positions in ret.
			ret[i].setDistances(new float[children.length]);
			for ( int j = 0; j < children.length; ++j ) {
				ret[i].getDistances()[j] = 
						ret[children[j]].getWayPoint().distance(ret[i].getWayPoint());
			}
			//计算方向
			ret[i].setDirection(SimpleVector.create());
			SimpleVector tempVec = SimpleVector.create();
			for ( int j = 0; j < children.length; ++j ) {
				tempVec.set(ret[children[j]].getWayPoint());
				tempVec.sub(ret[i].getWayPoint());
				tempVec.normalize(tempVec);
				ret[i].getDirection().add(tempVec);
			}
			ret[i].getDirection().normalize(ret[i].getDirection());
		}
		//计算法线
		SimpleVector tempVec = SimpleVector.create();
		for ( int i = 0; i < ret.length; ++i ) {
			int[] children = ret[i].getChildren();
			ret[i].setPlanNormal(SimpleVector.create());
			for ( int j = 0; j < children.length; ++j ) {
				tempVec.set(ret[children[j]].getWayPoint());
				tempVec.sub(ret[i].getWayPoint());
				tempVec.normalize(tempVec);
				ret[i].getPlanNormal().add(tempVec);
			}
			ret[i].getPlanNormal().normalize(ret[i].getPlanNormal());
		}
		// The array, with distances, directions and normals filled in, is handed to
		// ComWayPoint.staticInit before it is returned.
		ComWayPoint.staticInit(ret);
		return ret;
	}
	
	private static LightPoint[] initLightPoints(RaceEnv env, Context context) {
		XmlParser xmlParser = getLightPositionXmlParser(context, env);
		LightPoint[] lightPoints = parseLightPoints(xmlParser);
		return lightPoints;
	}

    private static void initLightMap(RaceEnv env, Context context) {
        XmlParser xmlParser = getLightMapFileParser(env, context);
        parseLightMap(xmlParser);
    }

	private static XmlParser createRaceXmlParser(String xmlName, Context context) {
		// Each query on the returned parser runs after the stream is closed, so the parser relies
		// on having read the whole file when constructed.
		Res.LoadInfo loadInfo = Res.getLoadInfo(xmlName);
		InputStream inputStream = Res.loadFile(context, loadInfo.loadFile, loadInfo.loadType);
		XmlParser xml = new XmlParser(inputStream);
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xml;
	}

	private static SimpleVector stringToVector(String s) {
		// Expects comma-separated x,y,z text such as 10,0,-5.5; extra fields are ignored and fewer
		// than three throw ArrayIndexOutOfBoundsException.
		String[] s1 = s.split(",");
		float x = Float.parseFloat(s1[0]);
		float y = Float.parseFloat(s1[1]);
		float z = Float.parseFloat(s1[2]);
		return new SimpleVector(x, y, z);
	}

	private static WayPoint[] parseWaypoints(RaceEnv env, Context context) {
		XmlParser parser = getWaypointsFileParser(env, context);
		String ver = parser.getRootAttribute("version");
		WayPoint[] points = null;
		// An empty root version selects format 0 and "1" selects format 1; any other value leaves
		// points null and sWayPointVersion unchanged.
		if(ver.isEmpty()){
			sWayPointVersion = 0;
			points = parseWaypoints_v0(parser);
		}
		else if (ver.equals("1")){
			sWayPointVersion = 1;
			points = parseWaypoints_v1(parser);
		}
		return points;
	}

	private static WayPoint[] parseWaypoints_v0(XmlParser parser){
		NodeList nodes = parser.getNodes(XML_TAG_WAYPOINTS);
		int len = nodes.getLength();
		// Format 0 keeps all points as attributes p1, p2, ... on a single waypoints element, so
		// the point count equals that element's attribute count.
		Debug.assertTrue(len == 1);
		Node node = nodes.item(0);
		NamedNodeMap nodeAttributeMap = node.getAttributes();
		WayPoint[] ret = new WayPoint[nodeAttributeMap.getLength()];
		for ( int i = 0; i < nodeAttributeMap.getLength(); ++i ) {
			String p = parser.getAttributeValue(nodeAttributeMap, "p" + (i+1), true);
			ret[i] = new WayPoint();
			ret[i].setWayPoint(stringToVector(p));
			// Version 0 points get a one-slot children array holding the next point in order.
			ret[i].setChildren(new int[1]);
			ret[i].getChildren()[0] = WayPoint.getWayPointNextTo(i, ret.length);
			// Every format 0 point is forced to height 20, whatever y the file gives.
			ret[i].getWayPoint().y = 20f;
		}
		return ret;
	}

	private static WayPoint[] parseWaypoints_v1(XmlParser parser){
		Node root = parser.getRoot();
		NamedNodeMap rootMap = root.getAttributes();
		// road_width on the root is the fallback width for points that have no width or a negative
		// one.
		float default_width = Float.parseFloat(parser.getAttributeValue(rootMap, "road_width", true));

		NodeList wpNode = parser.getNodes(XML_TAG_WAYPOINT_NODE);
		int numWp = 0;
		// Only nodes with attributes are counted, since DOM gives null attributes for non-element
		// nodes; the fill loop skips the same nodes, so ret has no gaps.
		for(int i = 0; i < wpNode.getLength(); i++){
			if(wpNode.item(i).getAttributes() != null) numWp++;
		}
		WayPoint ret[] = new WayPoint[numWp];
		numWp = 0;

		for(int i = 0; i < wpNode.getLength(); i++){
			Node node = wpNode.item(i);
			NamedNodeMap nodeAttributeMap = node.getAttributes();
			if(nodeAttributeMap == null) continue;

			ret[numWp] = new WayPoint();
			String str = parser.getAttributeValue(nodeAttributeMap, "idx", true);
			int idx = Integer.parseInt(str);
			int childIdx = 0;
			// Children are counted by probing child0, child1, ... until the first missing one, so
			// a gap ends the list: child0, child1 and child3 give two children.
			do{
				str = parser.getAttributeValue(nodeAttributeMap, "child" + childIdx, false);
				if(str != null){
					childIdx++;
				}
			}while (str != null);
			if(childIdx > 0){
				ret[numWp].setChildren(new int[childIdx]);
				for(int j = 0; j < childIdx; j++){
					str = parser.getAttributeValue(nodeAttributeMap, "child" + j, true);
					ret[numWp].getChildren()[j] = Integer.parseInt(str);
				}
			}
			else {
				ret[numWp].setChildren(new int[1]);
				// Without explicit children a point links to its successor through
				// getWayPointNextTo, using the node-list position i and the array length.
				ret[numWp].getChildren()[0] = WayPoint.getWayPointNextTo(i, ret.length);
			}

			float width;
			str = parser.getAttributeValue(nodeAttributeMap, "width", false);
			if(str != null){
				width = Float.parseFloat(str);
				if(width < 0){
					width = default_width;
				}
			}
			else {
				width = default_width;
			}

			// gravity, InAir and RoadFork are integer flags that take effect only at exactly 1;
			// RoadFork sets the wall-collision feedback flag.
			int changeGravity = 0;
			str = parser.getAttributeValue(nodeAttributeMap,"gravity",false);
			if(str != null){
				changeGravity = Integer.parseInt(str);
			}
			if(changeGravity == 1){
				ret[numWp].setChangeGravity(true);
			}

			int NodeInAir = 0;
			str = parser.getAttributeValue(nodeAttributeMap,"InAir",false);
			if(str != null){
				NodeInAir = Integer.parseInt(str);
			}
			if(NodeInAir == 1){
				ret[numWp].setNodeInAir(true);
			}

			{
				// 路点进入时的最小速度（可选）
				int minEnterSPD = 0;
				str = parser.getAttributeValue(nodeAttributeMap, "MinEnterSPD", false);
				if(str != null){
					minEnterSPD = Integer.parseInt(str);
					ret[numWp].setNodeMinEnterSpeed(minEnterSPD);
				}
			}

			int roadFork = 0;
			str = parser.getAttributeValue(nodeAttributeMap,"RoadFork",false);
			if(str != null){
				roadFork = Integer.parseInt(str);
			}
			if(roadFork == 1){
				ret[numWp].setCollisionOnWallFeedBack(true);
			}

            // Surface names must be upper case SAND, DUST, SNOW or HALO; any other text leaves the
            // surface type as it was.
            str = parser.getAttributeValue(nodeAttributeMap, "surface", false);
            if(str != null){
                if (str.equals("SAND")) {
                    ret[numWp].setSurfaceType(WayPoint.SURFACE_TYPE.SAND);
                }else if (str.equals("DUST")){
                    ret[numWp].setSurfaceType(WayPoint.SURFACE_TYPE.DUST);
                } else if (str.equals("SNOW")){
                    ret[numWp].setSurfaceType(WayPoint.SURFACE_TYPE.SNOW);
                } else if (str.equals("HALO")){
                    ret[numWp].setSurfaceType(WayPoint.SURFACE_TYPE.HALO);
                }
            }

			// Matrix entries come from attributes m00 to m33 in row-major order, e.g. j=6 reads
			// m12 into dump[6]; absent entries keep the values of a new jPCT Matrix, which starts
			// as identity.
			ret[numWp].setMatrix(new Matrix());
			float dumpArray[] = ret[numWp].getMatrix().getDump();
			for(int j = 0; j < 16; j++){
				str = parser.getAttributeValue(nodeAttributeMap, "m" + (j/4) + (j%4), false);
				if(str != null) dumpArray[j] = Float.parseFloat(str);
			}
			str = parser.getAttributeValue(nodeAttributeMap, "IsEnclosedSpace", false);
			if (str != null) {
				// Only the exact text True marks an enclosed space; any other present value clears
				// it.
				if (str.equals("True")) {
					ret[numWp].setEnclosedSpace(true);
				} else {
					ret[numWp].setEnclosedSpace(false);
				}
			}

			// 是否飞行点
			str = parser.getAttributeValue(nodeAttributeMap, "IsFly", false);
			if (str != null) {
				// IsFly likewise needs the exact text True; any other present value turns it off.
				boolean bFly = str.equals("True");
				ret[numWp].setIsFlyInAir( bFly );
			}


			// idx is stored as read and does not decide the slot; ret follows document order.
			ret[numWp].setIndex(idx);
			ret[numWp].setWidth(width);
			// The waypoint position is the matrix translation, dump entries 12 to 14, i.e. m30,
			// m31 and m32.
			ret[numWp].setWayPoint(new SimpleVector(dumpArray[12],dumpArray[13],dumpArray[14]));
			ret[numWp].getMatrix().setDump(dumpArray);

			numWp++;
		}
		return ret;
	}

    private static LightPoint[] parseLightPoints(XmlParser parser) {
        // Each light element gives one point from its x, y and z attributes, in document order.
        NodeList nodes = parser.getNodes(XML_ATTRIBUTE_LIGHT);
        int len = nodes.getLength();
        int numPos = 0;
        for(int i = 0; i < nodes.getLength(); i++){
            if(nodes.item(i).getAttributes() != null) numPos++;
        }
        LightPoint[] lightPoints = new LightPoint[numPos];
        for ( int i = 0; i < len; ++i ) {
            Node node = nodes.item(i);
            NamedNodeMap nodeAttributeMap = node.getAttributes();
            lightPoints[i] = new LightPoint();
            String str = parser.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_LIGHT_X, true);
            float x = Float.parseFloat(str);
            str = parser.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_LIGHT_Y, true);
            float y = Float.parseFloat(str);
            str = parser.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_LIGHT_Z, true);
            float z = Float.parseFloat(str);
            lightPoints[i].setLightPos(new SimpleVector(x, y, z));
        }
        return lightPoints;
    }

    private static void parseLightMap(XmlParser parser) {
        // A null parser, from a light-map file that could not be opened, is skipped without
        // setting a rectangle.
        if (parser != null){
            NodeList nodes = parser.getNodes(XML_ATTRIBUTE_LIGHTMAP);

            // A present file must contain a lightmap element; only the first one's x, y, w and h
            // are passed on as the light-map rectangle.
            if (nodes.getLength() < 1){
                throw new RuntimeException("LightMap config is wrong! Please ask LMDev, thanks!!");
            }
            else{
                Node node = nodes.item(0);
                NamedNodeMap nodeAttributeMap = node.getAttributes();
                String str = parser.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_LIGHTMAP_LTX, true);
                float x = Float.parseFloat(str);
                str = parser.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_LIGHTMAP_LTY, true);
                float y = Float.parseFloat(str);
                str = parser.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_LIGHTMAP_WIDTH, true);
                float w = Float.parseFloat(str);
                str = parser.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_LIGHTMAP_HEIGHT, true);
                float h = Float.parseFloat(str);

                LightMapShaderConfig.initLightMapRect(x, y, w, h);
            }
        }
    }

	private static void fillNpcPositions(XmlParser xml, CarAttribute[] npcs) {
		if (npcs != null) {
			NodeList nodes = xml.getNodes(XML_TAG_NPC);
			int len = nodes.getLength();
			for (int i = 0; i < npcs.length; ++i) {
				// NPCs beyond the number of start slots reuse the last slot: with five NPCs and
				// three npc nodes, NPCs 3 and 4 both take node 2.
				int nodeIndex = i;
				if (nodeIndex >= len)
					nodeIndex = len - 1;
				Node node = nodes.item(nodeIndex);
				fillStartPosInfo(npcs[i], node, xml);
			}
		}
	}

	private static void fillPlayerPosition(XmlParser xml, CarAttribute attribute) {
		NodeList nodes = xml.getNodes(XML_TAG_PLAYER);
		// With no player element the player's position and rotation stay as the car attribute
		// already had them.
		if (nodes == null || nodes.getLength() == 0)
			return;
		Node node = nodes.item(0);
		fillStartPosInfo(attribute, node, xml);
	}

	private static void fillStartPosInfo(CarAttribute attribute, Node node, XmlParser xml) {
		NamedNodeMap nodeAttributeMap = node.getAttributes();
		// Missing coordinates count as 0 through parseFloat; values are written into the
		// attribute's existing position and rotation vectors.
		String value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_COOR_X, false);
		float x = parseFloat(value);
		value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_COOR_Y, false);
		float y = parseFloat(value);
		value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_COOR_Z, false);
		float z = parseFloat(value);
		attribute.position.set(x, y, z);
		
		value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_COOR_RX, false);
		// Rotations are given in degrees and stored in radians: ry=90 becomes about 1.5708.
		float rx = parseFloat(value) * (float) Math.PI / 180f;
		value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_COOR_RY, false);
		float ry = parseFloat(value) * (float) Math.PI / 180f;
		value = xml.getAttributeValue(nodeAttributeMap, XML_ATTRIBUTE_COOR_RZ, false);
		float rz = parseFloat(value) * (float) Math.PI / 180f;
		attribute.rotation.set(rx, ry, rz);
	}

	private static float parseFloat(String parser) {
		// Null stands for an absent attribute and maps to 0; non-numeric text still throws
		// NumberFormatException.
		return parser == null ? 0f : Float.parseFloat(parser);
	}
}
