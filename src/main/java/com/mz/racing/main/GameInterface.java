/*
 * Process-wide access point for the racing game. One instance, made by createInstance and cleared
 * by destroy, holds the running, main and race activities, the current race and its environment,
 * and a few race flags. Static helpers forward to PlayerInfo, LevelManager and ItemManager. Item
 * and gold changes are reported to every SDK in MarketConfig.REPORT_SDK before the player data is
 * updated. getInstance returns null until createInstance has run and again after destroy, so
 * callers depend on that order.
 */
package com.mz.racing.main;

import android.app.Activity;

import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.LevelMap;
import com.mz.racing.scene.level.MapModel;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.Person;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.report.Report;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;

public class GameInterface
{
	/**
	 * Null until createInstance and again after destroy. createInstance keeps an existing
	 * instance, so only the first call creates one.
	 */
	private static GameInterface mInstance;
	
	/**
	 * Holds whichever of setMainActivity, setRaceActivity or setRunningActivity ran last with a
	 * non-null argument. A null argument never clears it.
	 */
	protected Activity mRunningActivity;
	protected MainActivity mMainActivity;
	protected RaceActivity mRaceActivity;
	
	protected Race mRace; // race object
	protected RaceEnv mRaceEnv; // race environment
	
	private boolean mIsFristChallgeBoss = false;
	private boolean mIsAddTimeOfTimeRace = false;
	private boolean mClickOfAddTime = false;
	
	public EdialogGift mEdialogGift = EdialogGift.NONE;
	public int[] mCarIdArray = new int[2];
	/**
	 * Each constant carries a fixed int read through getValue; NONE holds -1.
	 */
	public enum EdialogGift{
		NONE(-1),EDIALOG_MEIGUI(4);
		private int value;
		public int getValue(){
			return value;
		}
		
		EdialogGift(int value){
			this.value = value;
		}
	}
	protected GameInterface()
	{
		
	}
	
	public static GameInterface getInstance()
	{
		return mInstance;
	}
	
	public static void createInstance()
	{
		if (null == mInstance)
			mInstance = new GameInterface();
	}
	
	public static void destroy()
	{
		mInstance = null;
	}
	
	/**
	 * Returns the race data's NPC cars, or null when no race has been set.
	 */
	public GameEntity[] getNpcEntities()
	{
		if (null != mRace) return mRace.getRaceData().npcCars;
		return null;
	}
	
	public void setRace(Race object)
	{
		mRace = object;
	}
	
	public Race getRace()
	{
		return mRace;
	}
	
	public void setRaceEnv(RaceEnv object)
	{
		mRaceEnv = object;
	}
	
	public RaceEnv getRaceEnv()
	{
		return mRaceEnv;
	}
	
	/**
	 * Passing null clears the main activity but leaves mRunningActivity as it was, which can still
	 * be the old main activity.
	 */
	public void setMainActivity(MainActivity object)
	{
		mMainActivity = object;
		
		if (null != mMainActivity)
			mRunningActivity = mMainActivity;
	}
	
	public MainActivity getMainActivity()
	{
		return mMainActivity;
	}
	
	public void setRaceActivity(RaceActivity object)
	{
		mRaceActivity = object;
		
		if (null != mRaceActivity)
			mRunningActivity = mRaceActivity;
	}
	
	public void setRunningActivity(Activity object)
	{
		if (null != object)
			mRunningActivity = object;
	}
	
	public RaceActivity getRaceActivity()
	{
		return mRaceActivity;
	}
	
	public Activity getRunningActivity()
	{
		return mRunningActivity;
	}
	
	public LevelMap getLevelMap(int mapID)
	{
		return LevelManager.getInstance().getMainLevel(mapID);
	}
	
	public MapModel getMapModel(int mainMapId,int subMapID)
	{
		return LevelManager.getInstance().getMapModel(mainMapId,subMapID);
	}
	
	/**
	 * Uses the player's current map id and map index from PlayerInfo; getCurrentMapModelSave uses
	 * the same pair.
	 */
	public MapModel getCurrentMapModel()
	{
		return LevelManager.getInstance().getMapModel(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX);
	}
	
	public ModelSave getCurrentMapModelSave()
	{
		return LevelManager.getInstance().getModelSave(PlayerInfo.getInstance().MAP_ID,  PlayerInfo.getInstance().MAP_ID_INDEX);
	}
	
	public boolean isFirstChallgeBoss()
	{
		return this.mIsFristChallgeBoss;
	}
	
	public void setFirstChallgeBoss(boolean isfirst)
	{
		this.mIsFristChallgeBoss = isfirst;
	}
	
	public void setAddTimeOfTimeRace(boolean addtime)
	{
		this.mIsAddTimeOfTimeRace = addtime;
	}
	
	public void setOnclickAddTime(boolean isClick)
	{
		this.mClickOfAddTime = isClick;
	}
	
	public boolean getOnclickAddTime( )
	{
		return this.mClickOfAddTime;
	}
	
	public boolean getAddTimeOfTimeRace()
	{
		return this.mIsAddTimeOfTimeRace;
	}
	
	/**
	 * Scans Init.ALL_PERSON in order and returns the first person whose id matches, or null when
	 * none does.
	 */
	public Person getPerson(int id)
	{
		Person person;
		for(int i=0;i<Init.ALL_PERSON.size();i++)
		{
			if(Init.ALL_PERSON.get(i).getId() == id)
			{
				person = Init.ALL_PERSON.get(i);
				return person;
			}
		}
		return null;
	}
	
	public void createAllCarSerialize()
	{
	}
	
	/**
	 * Calls getCharacterInfo for every person and discards the results, so its only use is
	 * whatever that call does inside PlayerInfo.
	 */
	public void createAllPersonSerialize()
	{
		for(int i =0 ;i<Init.ALL_PERSON.size();i++)
		{
			PlayerInfo.getInstance().getCharacterInfo(Init.ALL_PERSON.get(i));
			
		}
	}

	/**
	 * Drops only the race and the environment; activity references and flags stay as they were.
	 */
	public void onDestroy()
	{
		mRace = null;
		mRaceEnv = null;
	}
	
	/**
	 * Scans joints by index and returns the first whose name equals bone, or null if none matches.
	 * A null bone throws NullPointerException when the skeleton has at least one joint.
	 */
	public static Joint findJoint(Animated3D source, String bone)
	{
		Skeleton skeleton = source.getSkeleton();
		for(int i=0;i<skeleton.getNumberOfJoints();i++)
		{
			Joint joint = skeleton.getJoint(i);
			if(bone.equals(joint.getName())==true)
			{
				return joint;
			}
		}
		return null;
	}
	
	public static ItemDefine getItemDefine(EItemType type)
	{
		return PlayerInfo.getInstance().getItemDefine(type);
	}
	
	public static EItemType getTypeByID(int itemID)
	{
		return ItemManager.getTypeByID(itemID);
	}
	
	public static int getIDByType(EItemType type)
	{
		return ItemManager.getIDByType(type);
	}
	
	/**
	 * Reporting comes first, and only when the type has an item definition. A positive num is
	 * reported as a purchase at price; zero or a negative num is reported as using -num items, so
	 * num = -3 reports 3 used. The count then changes. The three character cards go to slots 0, 1
	 * and 2, and the four car mod cards go to grades A to D. Any other type adds num to its
	 * definition, so -3 lowers it by 3. Card types are applied even without a definition; any
	 * other type without one is only logged.
	 */
	public static void addItemNumber(EItemType type, int num,int price)
	{
		PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
		ItemDefine itemDef = playerInfo.getItemDefine(type);
		
		if (null != itemDef)
		{
			if (num > 0)
			{
				int sdk_num = MarketConfig.REPORT_SDK.size();
				for (int i=0; i<sdk_num; ++i)
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDef.getName(), num, price);
			}
			else
			{
				int sdk_num = MarketConfig.REPORT_SDK.size();
				for (int i=0; i<sdk_num; ++i)
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onUseItem(itemDef.getName(), -num);
			}
		}
		
		if(type == EItemType.E_F_UPGRADE_CARD)
		{
			playerInfo.addCharacterUpgradeCard(0,num);
		}
		else if(type == EItemType.E_W_UPGRADE_CARD)
		{
			playerInfo.addCharacterUpgradeCard(1,num);
		}
		else if(type == EItemType.E_V_UPGRADE_CARD)
		{
			playerInfo.addCharacterUpgradeCard(2,num);
		}
		else if(type == EItemType.E_A_MOD_CARD)
		{
			playerInfo.addCarUpgradeCard(CarAttribute.EGrade.A, num);
		}
		else if(type == EItemType.E_B_MOD_CARD)
		{
			playerInfo.addCarUpgradeCard(CarAttribute.EGrade.B, num);
		}
		else if(type == EItemType.E_C_MOD_CARD)
		{
			playerInfo.addCarUpgradeCard(CarAttribute.EGrade.C, num);
		}
		else if(type == EItemType.E_D_MOD_CARD)
		{
			playerInfo.addCarUpgradeCard(CarAttribute.EGrade.D, num);
		}
		else if(itemDef != null)
		{
			itemDef.addNumber(num);
		}
		else
		{
			ZLog.d("Error", "TQR. Cannot find define of item type: " + type);
		}
	}
	
	public static void processPickedObjects()
	{
		PlayerInfo.addPickedObjectToPlayer();
	}
	
	public static ItemDefine getPickedObjectItemDefine(int id)
	{
		return PlayerInfo.getPickableItemDefine(id);
	}
	
	public static long getCurrentTime()
	{
		return System.currentTimeMillis();
	}
	
	public static void addPickedObjects(RandomCreateObjects.PICKABLE_ITEM_TYPE type, int num)
	{
		PlayerInfo.addPickedObjects(type, num);
	}
	
	/**
	 * Indexes the picked-object array by the enum ordinal, so the array needs a slot for every
	 * PICKABLE_ITEM_TYPE or this throws.
	 */
	public static int getCurrentPickedCount(RandomCreateObjects.PICKABLE_ITEM_TYPE type)
	{
		return PlayerInfo.getPickedObjectList()[type.ordinal()];
	}
	
	public static int[] getPickedObjects()
	{
		return PlayerInfo.getPickedObjectList();
	}
	
	public static void resetPickedObjects()
	{
		PlayerInfo.resetPickedObjects();
	}
	
	/**
	 * Returns 0 when the type has no item definition.
	 */
	public static int getItemNumber(EItemType type)
	{
		int num = 0;
		ItemDefine itemDef = PlayerInfo.getInstance().getItemDefine(type);
		if (null != itemDef)
		{
			num = itemDef.getNumber();
		}
		
		return num;
	}
	
	public static int getVIPLevel()
	{
		return PlayerInfo.getInstance().getVIPLevel();
	}
	
	public static void setVIPLevel(int viplevel)
	{
		PlayerInfo.getInstance().setVIPLevel(viplevel);
	}
	
	public static int getTotalPaid()
	{
		return PlayerInfo.getInstance().getTotalPaid();
	}
	
	/**
	 * Integer division truncates: a total of 250 gives 2, and 99 gives 0.
	 */
	public static int getTotalPaidYuan()
	{
		return PlayerInfo.getInstance().getTotalPaid() / 100;
	}
	
	public static void addTotalPaid(int paid)
	{
		PlayerInfo.getInstance().addTotalPaid(paid);
	}
	
	public static int getMaxFreeSnatchTiems()
	{
		return PlayerInfo.getInstance().getMaxFreeSnatchTiems();
	}
	
	public static void setMaxFreeSnatchTimes(int freeSnatch)
	{
		PlayerInfo.getInstance().setMaxFreeSnatchTimes(freeSnatch);
	}
	
	/**
	 * Returns the number of free snatches already used.
	 */
	public static int getUsedFreeSnatchTimes()
	{
		return PlayerInfo.getInstance().getUsedFreeSnatchTimes();
	}
	
	public static void setUsedFreeSnatchTimes(int usedFreeSnatch)
	{
		PlayerInfo.getInstance().setUsedFreeSnatchTimes(usedFreeSnatch);
	}
	
	public static int getAdditionalLevelGoldReward()
	{
		return PlayerInfo.getInstance().getAdditionalLevelGoldReward();
	}
	
	public static void setAdditionalLevelGoldReward(int percent)
	{
		PlayerInfo.getInstance().setAdditionalLevelGoldReward(percent);
	}
	
	public static void setDiscountPercent(PlayerInfo.EDISCOUNT type, int percent)
	{
		PlayerInfo.getInstance().setDiscountPercent(type, percent);
	}
	
	public static int getDiscountPercent(PlayerInfo.EDISCOUNT type)
	{
		return PlayerInfo.getInstance().getDiscountPercent(type);
	}
	
	/**
	 * Null returns def. Any other string gives true only if it is exactly "true", so "TRUE" or
	 * "yes" give false whatever def is.
	 */
	public static boolean parseBoolean(String booleanStr, boolean def)
	{
		boolean result = def;
		
		if (null != booleanStr)
		{
			result = booleanStr.equals("true");
		}
		
		return result;
	}
	
	/**
	 * Returns def for null and for any string Integer.parseInt rejects, such as "12a" or a number
	 * out of int range.
	 */
	public static int parseInt(String intStr, int def)
	{
		int result = def;
		
		if (null != intStr)
		{
			try
			{
				result = Integer.parseInt(intStr);
			}
			catch (Exception e)
			{
				result = def;
			}
		}
		
		return result;
	}
	
	/**
	 * A null where becomes a fixed default label. Only a positive value is reported as a reward to
	 * each SDK. Gold is then set to value outright, so setGold(0, ...) zeroes it with no report.
	 */
	public static void setGold(int value, String where)
	{
		if (null == where) where = "默认";
		
		if (value > 0)
		{
			int sdk_num = MarketConfig.REPORT_SDK.size();
			for (int i=0; i<sdk_num; ++i)
				Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).pay.onReward(value, where);
		}
		
		PlayerInfo.getInstance().setGold(value);
	}
	
	/**
	 * Reports the same way as setGold, but value is added. addGold(50, ...) reports a reward of 50
	 * first, while addGold(-50, ...) lowers gold by 50 with no report.
	 */
	public static void addGold(int value, String where)
	{
		if (null == where) where = "默认";
		
		if (value > 0)
		{
			int sdk_num = MarketConfig.REPORT_SDK.size();
			for (int i=0; i<sdk_num; ++i)
				Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).pay.onReward(value, where);
		}
		
		PlayerInfo.getInstance().addGold(value);
	}
	
	/**
	 * Adds without reporting to any SDK, even for positive values.
	 */
	public static void addGold(int value)
	{
		PlayerInfo.getInstance().addGold(value);
	}
	
	public static int getGold()
	{
		return PlayerInfo.getInstance().getGold();
	}
}
