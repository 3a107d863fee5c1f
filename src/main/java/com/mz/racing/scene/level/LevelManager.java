/*
 * Loads the level definitions from an XML file into a list of main levels, each holding its
 * sub-level models, and caches one parsed race environment per race file. A single shared instance
 * is created by createInstance and read through getInstance. readLevelDefine must run before any
 * lookup, because the model list and the race-environment map stay null until then. Unlock state
 * lives in the player's saved MapSave list from PlayerInfo: a main level counts as unlocked when
 * it has a MapSave, and a sub-level counts as unlocked when that MapSave holds a ModelSave with
 * its id. The unlock methods only add records, and a main level must be unlocked before any of its
 * sub-levels.
 */
package com.mz.racing.scene.level;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.RaceManager;
import com.mz.racing.play.task.ITask;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/** 关卡管理者 */
public class LevelManager {
	
	public enum EStar
	{
		EThree,
		ETwo,
		EOne,
		EInvalid
	}
	
	public static final int MAX_STAR_NUMBER = 3;
	protected static LevelManager mInstance;
	
	/**
	 * Creates the shared instance on the first call only; later calls keep the existing one and
	 * its loaded data, and getInstance returns null until this has run.
	 */
	public static void createInstance()
	{
		if(mInstance == null)
		{
			mInstance = new LevelManager();
		}
	}
	
	public static LevelManager getInstance()
	{
		return mInstance;
	}
	
	private LevelManager()
	{
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by a caller affect every later
	 * lookup; it is null before readLevelDefine.
	 */
	public List<LevelMap> getAllLevelMaps()
	{
		return mLevelMaps;
	}
	
	/** 获取MainLevel */
	public LevelMap getMainLevel(int mainID)
	{
		// Linear search that returns the first non-null map with a matching id; finded is reset
		// after each miss, so a search with no match returns null rather than the last map
		// checked.
		LevelMap finded = null;
		if(mLevelMaps != null)
		{
			for (int i = 0; i < mLevelMaps.size(); i++) {
					finded = mLevelMaps.get(i);
					if(finded!= null && 
							finded.getId() == mainID)
					{
						break;
					}
					finded = null;
			}
		}
		return finded;
	}
	
	/**
	 * 获取mapModel
	 * @param raceName 地图文件的名字
	 */
	public MapModel getMapModel(String raceName)
	{
		// Compares raceName with each model's bare race name (without the folder), and a null
		// raceName matches a null name; the break ends only the current map's loop, so a match in
		// a later map replaces one found in an earlier map.
		MapModel Model = null;
		if(mLevelMaps != null)
		{
			for (int i = 0; i < mLevelMaps.size(); i++) {
				List<MapModel> mapModels= mLevelMaps.get(i).getMapModels();
				if(mapModels!= null)
				{
					for (int j = 0; j < mapModels.size(); j++)
					{
						MapModel mapModel = mapModels.get(j);
						if(raceName != null ? raceName.equals(mapModel.getRaceName()) : mapModel.getRaceName() == null)
						{
							Model = mapModel;
							break;
						}
					}
				}
			}
		}
		return Model;
	}
	
	/**
	 * 获取mapModel
	 * @param mainID MainLevelID
	 * @param subID SubLevelID
	 */
	public MapModel getMapModel(int mainID, int subID)
	{
		// Finds the main level first and then the first model in it whose id equals subID; returns
		// null when either one is absent.
		LevelMap levelMap= getMainLevel(mainID);
		MapModel mapModel = null;
		if(levelMap != null)
		{
			for (int i = 0; i < levelMap.getMapModels().size(); i++) {
				if(levelMap.getMapModels().get(i).getId() == subID)
				{
					mapModel = levelMap.getMapModels().get(i);
					break;
				}
			}
		}
		return mapModel;
	}
	
	/**
	 * 关卡保存
	 * @param mainID MainLevelID
	 * @param subID SubLevelID
	 */
	public ModelSave getModelSave(int mainID, int subID)
	{
		// Reads the player's saved progress, not the definitions: returns the ModelSave for subID
		// inside the first MapSave whose id is mainID, or null when that sub-level is not saved;
		// the outer break stops after the first matching MapSave even if it lacks subID.
		ModelSave modelSave = null;
		List<MapSave> levelSaved = PlayerInfo.getInstance().getLevelMapSave();
		if(levelSaved != null)
		{
			for (int i = 0; i < levelSaved.size(); i++) {
				if(levelSaved.get(i).getMapid() == mainID)
				{
					List<ModelSave> subLevelSaved= levelSaved.get(i).getModelList();
					for (int subLevelIndex = 0; subLevelIndex < subLevelSaved.size(); subLevelIndex++) {
						if(subLevelSaved.get(subLevelIndex).getModelindex() == subID)
						{
							modelSave = subLevelSaved.get(subLevelIndex);
							break;
						}
					}
					break;
				}
			}
		}
		return modelSave;
	}
	
	/**
	 * 该关卡是否被解锁
	 * @param mainID MainLevelID
	 * @param subID SubLevelID
	 * @return true------是
	 */
	public boolean isMapModelUnlock(int mainID, int subID)
	{
		// Same search as getModelSave: a sub-level counts as unlocked exactly when a save record
		// for it exists, so unlocking is done by adding that record.
		boolean unlock = false;
		List<MapSave> levelSaved = PlayerInfo.getInstance().getLevelMapSave();
		if(levelSaved != null)
		{
			for (int i = 0; i < levelSaved.size(); i++) {
				if(levelSaved.get(i).getMapid() == mainID)
				{
					List<ModelSave> subLevelSaved= levelSaved.get(i).getModelList();
					for (int subLevelIndex = 0; subLevelIndex < subLevelSaved.size(); subLevelIndex++) {
						if(subLevelSaved.get(subLevelIndex).getModelindex() == subID)
						{
							unlock = true;
							break;
						}
					}
					break;
				}
			}
		}
		return unlock;
	}
	
	/**
	 * @param mainID MainLevelID
	 */
	public List<ModelSave> getModelSaves(int mainID)
	{
		// Returns the sub-level list of the first MapSave for mainID, or null while that main
		// level is locked; the list itself can still be null for a MapSave that has no sub-level
		// saved.
		List<MapSave> levelSaved = PlayerInfo.getInstance().getLevelMapSave();
		if(levelSaved != null)
		{
			for (int i = 0; i < levelSaved.size(); i++) {
				if(levelSaved.get(i).getMapid() == mainID)
				{
					return levelSaved.get(i).getModelList();
				}
			}
		}
		return null;
		
	}
	

	/**
	 * 解锁所有关卡
	 */
	public void unlockAllLevel()
	{
		// Unlocks each defined main level and then every defined sub-level in it; the main level
		// goes first because unlockSubLevel throws when the main level has no save record, and
		// entries that are already unlocked are left as they are, so repeating the call adds
		// nothing.
		if(mLevelMaps != null)
		{
			for (int i = 0; i < mLevelMaps.size(); i++) {
				LevelMap levelMap= mLevelMaps.get(i);
				if(levelMap != null)
				{
					unlockMainLevel(levelMap.getId());
					for (int subIndex = 0; subIndex < levelMap.getMapModels().size(); subIndex++) {
						if(levelMap.getMapModels().get(subIndex) != null)
						{
							unlockSubLevel(levelMap.getId(), levelMap.getMapModels().get(subIndex).getId());
						}
					}
				}
			}
		}
	}
	
	/** 解锁一个主关卡
	 * @param mainID MainLevelID
     */
	public void unlockMainLevel(int mainID)
	{
		// Does nothing for an id that is not in the definitions or when the player has no save
		// list. Otherwise it adds a MapSave only if none exists for mainID and then unlocks the
		// first sub-level; the MapSave is added before that call because unlockSubLevel requires
		// it.
		LevelMap levelMap= getMainLevel(mainID);
		if(levelMap != null)
		{
			List<MapSave> levelSaves = PlayerInfo.getInstance().getLevelMapSave();
			if(levelSaves != null)
			{
				boolean unlocked = false;
				for (int i = 0; i < levelSaves.size(); i++) {
					if(levelSaves.get(i) != null &&
						levelSaves.get(i).getMapid() == mainID)
					{
						unlocked = true;
						break;
					}
				}
				if(!unlocked)
				{
					levelSaves.add(new MapSave(levelMap));
					unlockSubLevel(mainID, levelMap.getFirstSubLevelId());
				}
			}
		}
	}
	
	/** 解锁一个子关卡
	 * @param mainID MainLevelID
	 * @param subID SubLevelID
	 */
	public void unlockSubLevel(int mainID, int subID)
	{
		// Ignores ids that are not defined in the level file. For a defined id it finds the
		// player's MapSave for mainID, throws a RuntimeException when there is none, and appends a
		// ModelSave for subID unless one already exists, so calling it twice adds a single record.
		MapModel maoModel = getMapModel(mainID, subID);
		if(maoModel != null)
		{
			List<MapSave> levelSaves = PlayerInfo.getInstance().getLevelMapSave();
			if(levelSaves != null)
			{
				MapSave levelToUnlockSubLevel = null;
				for (int i = 0; i < levelSaves.size(); i++) {
					if(levelSaves.get(i) != null &&
						levelSaves.get(i).getMapid() == mainID)
					{
						levelToUnlockSubLevel = levelSaves.get(i);
						break;
					}
				}
				if(levelToUnlockSubLevel == null)
				{
					throw new RuntimeException(String.format("请先解锁主关卡:ID=%s,subLevel:%s", mainID, subID));
				}
				List<ModelSave> subLevels = levelToUnlockSubLevel.getModelList();
				if(subLevels == null)
				{
					// Created on demand, because a MapSave built from a LevelMap has no list yet.
					subLevels = new ArrayList<ModelSave>(9);
					levelToUnlockSubLevel.setModelList(subLevels);
				}
				boolean unlocked = false;
				for (int i = 0; i < subLevels.size(); i++) {
					if(subLevels.get(i) != null &&
							subLevels.get(i).getModelindex() == subID)
					{
						unlocked = true;
						break;
					}
				}
				if(!unlocked)
				{
						subLevels.add(new ModelSave(subID));
				}
			}
		}
	}
	
	/**
	 * 主关卡是否合法
	 * @param mainID
	 */
	public boolean isValidMainLevel(int mainID)
	{
		return getMainLevel(mainID) != null;
	}
	
	/**
	 * 获取总星数
	 */
	public int getTotalStar()
	{
		// Sums getMaxStar over every saved sub-level of every saved main level; locked levels have
		// no records and add nothing. For example, two saved sub-levels with 3 and 1 stars give a
		// total of 4.
		int total = 0;
		List<MapSave> levelSave = PlayerInfo.getInstance().getLevelMapSave();
		if(levelSave != null)
		{
			for (int i = 0; i < levelSave.size(); i++) {
				List<ModelSave>  sublevel = levelSave.get(i).getModelList();
				if(sublevel != null)
				{
					for (int k = 0; k < sublevel.size(); k++) {
						total += sublevel.get(k).getMaxStar();
					}
				}
			}
		}
		return total;
	}
	
	
	/** 获取当前地图的关卡类型*/
	public Race.RaceType getCurrentRaceType()
	{
		// The current main-level and sub-level ids are taken from PlayerInfo's MAP_ID and
		// MAP_ID_INDEX fields.
		return getRaceType(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX);
	}
	
	/**
	 * 获取关卡的任务类型
	 * @param mainID ModelID
	 * @param subID SubModelID
	 */
	public Race.RaceType getRaceType(int mainID, int subID)
	{
		// Looks up the model's folder-prefixed race file in the map filled by initRaceEnv, so
		// readLevelDefine must have run first; returns null for an unknown level or for a file
		// with no stored environment.
		MapModel mapModel = getMapModel(mainID, subID);
		Race.RaceType raceType = null;
		if(mapModel != null &&
			mRaceHead.get(mapModel.getRaceFile()) != null)
		{
			raceType = mRaceHead.get(mapModel.getRaceFile()).raceType;
		}
		return raceType;
	}
	
	/**
	 * Parses level_def.xml into mLevelMaps and then builds the race environments. The file is read
	 * from the SD card when Init.isReadFromSD says so and from the app assets otherwise. Any
	 * parse, number or I/O error is rethrown wrapped in a RuntimeException.
	 */
	public void readLevelDefine(Context context) {
		// Runs only while mLevelMaps is null, so later calls keep the first result.
		if (mLevelMaps == null) {
			LevelMap map = null;
			MapModel mapModel = null;
			int mapid = 0;
			try {
				InputStream is;
				if (Init.isReadFromSD(context)) {
						is = Res.loadFile(context, "sdcard/devstudio/car24/assets/define/level_def.xml", Res.LoadType.SD);
					} else {
						is = context.getAssets().open("define/level_def.xml");
				}
				
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(is, "utf-8");
				// The first event is START_DOCUMENT, which creates mLevelMaps before any map is
				// added to it.
				int event = parser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					// Child tags fill whichever map and model were opened last, so a map tag must
					// come before its fields and a model tag before its own fields.
					String exactTag = parser.getName();
					switch (event) {
					case XmlPullParser.START_TAG:
						// The id is the map tag's first attribute; it is kept in mapid so that
						// each following model records its main level.
						if ("map".equals(exactTag)) {
							map = new LevelMap();
							mapid = Integer.parseInt(parser.getAttributeValue(0));
							map.setId(mapid);
						}else if("folder".equals(exactTag))
						{
							map.mFolderName = parser.nextText();
						}else if ("name".equals(exactTag)) {
							// The text is a drawable resource name that is turned into its
							// resource id; Android returns 0 for a name that does not exist.
							map.setNameImg(context.getResources().getIdentifier(parser.nextText(), "drawable",context.getPackageName()));
						} else if ("person_id".equals(exactTag)) {
							map.setPerson(Integer.parseInt(parser.nextText()));
						} else if ("door".equals(exactTag)) {
							map.setDoor(Integer.parseInt(parser.nextText()));
						} else if ("model".equals(exactTag)) {
							int modelindex = Integer.parseInt(parser.getAttributeValue(0));
							mapModel = new MapModel(mapid, modelindex);
						} else if ("type".equals(exactTag)) {
							mapModel.setType(Integer.parseInt(parser.nextText()));
						} else if ("img".equals(exactTag)) {
							mapModel.setModelImg(context.getResources().getIdentifier(parser.nextText(), "drawable",context.getPackageName()));
						} else if ("name_img".equals(exactTag)) {
							mapModel.setModelNameImg(context.getResources().getIdentifier(parser.nextText(), "drawable",context.getPackageName()));
						} else if ("race".equals(exactTag))
						{
								// The bare name is kept for getMapModel(String), while the race
								// file gets the map's folder as a prefix: folder city with race
								// r1.xml gives city/r1.xml.
								String path = parser.nextText();
								mapModel.setRaceName(path);
								if(map.mFolderName != null &&
										!map.mFolderName.isEmpty())
								{
									path = map.mFolderName + "/" + path;
								}
								mapModel.setRaceFile(path);
						}
						else if ("pos_in_menu".equals(exactTag)) {
							mapModel.setPosInMenu(Integer.parseInt(parser
									.nextText()));
						} else if ("one".equals(exactTag)) {
							mapModel.setOne(Integer.parseInt(parser.nextText()));
						} else if ("two".equals(exactTag)) {
							mapModel.setTwo(Integer.parseInt(parser.nextText()));
						} else if ("three".equals(exactTag)) {
							mapModel.setThree(Integer.parseInt(parser.nextText()));
						} else if("itemtype".equals(exactTag))
						{
							// The text must exactly match the name of a PICKABLE_ITEM_TYPE
							// constant, or valueOf throws and loading fails.
							mapModel.addObtainableItem(RandomCreateObjects.PICKABLE_ITEM_TYPE.valueOf(parser.nextText()));
						}
						else if("first_three_star_gold".equals(exactTag))
						{
							mapModel.setFirstThreeStarGold(Integer.parseInt(parser.nextText()));
						}
						else if("ai_strength".equals(exactTag))
						{
							mapModel.setAiStrength(Integer.parseInt(parser.nextText()));
						}
						else if("events".equals(exactTag))
						{
							
						}
						else if("event".equals(exactTag))
						{
							// Only the UnlockHero class is recognised, with the hero id in its
							// arg0 attribute; any other class name is skipped.
							String myEvent = parser.getAttributeValue(null,"class");
							
							if("UnlockHero".equals(myEvent))
							{
								mapModel.addGoThroughEvent(new UnlockHero(Integer.parseInt(parser.getAttributeValue(null, "arg0"))));
							}
						}
						else if("tasks".equals(exactTag))
						{
							
						}
						else if("task".equals(exactTag))
						{
							// The first attribute names the task, and an unknown name aborts
							// loading; the task then reads its own settings from the parser.
							String name = parser.getAttributeValue(0);
							ITask task = TaskSystem.createTask(name);
							if(task == null)throw new RuntimeException(new StringBuilder("Error. Cannot find task:").append(name).toString());
							else
							{
								task.init(parser);
							}
							// addTask stores at most three tasks per model; a fourth returns
							// false, and that result is not checked here.
							mapModel.addTask(task);
							parser.next();
						}
						
						break;
					case XmlPullParser.END_TAG:
						// A model joins its map only at the model's end tag, and the map's list is
						// created for the first one.
						if ("model".equals(exactTag)) {
							if (map.getMapModels() == null) {
								map.setMapModels(new ArrayList<MapModel>());
							}
							map.getMapModels().add(mapModel);
						}
						// Finished maps are appended in file order, which is the order that
						// getAllLevelMaps and every lookup see.
						if ("map".equals(exactTag)) {
							mLevelMaps.add(map);
							map = null;
						}
						break;
					case XmlPullParser.START_DOCUMENT:
						mLevelMaps = new ArrayList<LevelMap>();
						break;
					}
					event = parser.next();
				}
				is.close();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			initRaceEnv(context);
		}

	}

	public void initRaceEnv(Context context) {
		// Parses one RaceEnv for each distinct race file path and stores it under that path.
		// Models that share a file share one environment, and a path that already holds an
		// environment is not parsed again.
		if (mRaceHead == null) {
			mRaceHead = new HashMap<String, RaceEnv>();
		}
		if (mLevelMaps != null) {
			for (int i = 0; i < mLevelMaps.size(); i++) {
				List<MapModel> mapModels = mLevelMaps.get(i).getMapModels();
				if (mapModels != null) {
					for (int k = 0; k < mapModels.size(); k++) {
						if (mRaceHead.get(mapModels.get(k).getRaceFile()) == null) {
							RaceEnv env = RaceManager.parseRaceEnv(mapModels.get(k), context);
							mRaceHead.put(mapModels.get(k).getRaceFile(), env);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Callback run by MapModel.onGoThrough when a level is cleared; that caller passes null as the
	 * data.
	 */
	abstract class MyEvent
	{
		abstract void onTriggered(Object data);
	}
	
	/** level manager unlock hero event. */
	class UnlockHero extends MyEvent
	{
		protected int mHeroId;
		
		public UnlockHero(int heroId)
		{
			mHeroId = heroId;
		}

		/**
		 * Shows a hint only for a hero the player neither owns nor can buy, then unlocks the hero
		 * in every case.
		 */
		@Override
		public void onTriggered(Object data) {
			PlayerInfo.Info.CharacterInfo chaInfo = PlayerInfo.getInstance().getCharacterInfo(mHeroId);
			if(!chaInfo.isOwned() &&
					!chaInfo.buyable())
			{
				HintDialogSystem.getInstance().addHintInfo(new HintInfo[]{new HintInfo(350, mHeroId)});
			}
			PlayerInfo.getInstance().unlockCharacter(mHeroId);
		}
		
	}
	
	
	/** level manager unlock main level event. */
	class UnlockMainLevel extends MyEvent
	{
		protected int mMainId;
		

		public UnlockMainLevel(int mainId) {
			super();
			this.mMainId = mainId;
		}


		/**
		 * Works through the shared instance, not the enclosing one.
		 */
		@Override
		public void onTriggered(Object data) {
			LevelManager.getInstance().unlockMainLevel(mMainId);
		}
		
	}
	
	/** level manager unlock sub level event. */
	class UnlockSubLevel extends MyEvent
	{
		protected int mMainId;
		protected int mSubId;
		

		public UnlockSubLevel(int mainId, int subId) {
			super();
			this.mMainId = mainId;
			this.mSubId = subId;
		}


		/**
		 * unlockSubLevel throws while the main level is still locked, so this event needs that
		 * main level unlocked first.
		 */
		@Override
		public void onTriggered(Object data) {
			LevelManager.getInstance().unlockSubLevel(mMainId, mSubId);
		}
		
	}
	
	/**
	 * Main levels in file order; null until readLevelDefine parses the file.
	 */
	protected List<LevelMap> mLevelMaps;
	/**
	 * Race environments keyed by the folder-prefixed race file path, filled by initRaceEnv.
	 */
	protected Map<String, RaceEnv> mRaceHead;

}
