/*
 * Describes one sub-level: its race file, images, menu position, AI strength, the three values set
 * by setOne to setThree, pickable item types, up to three tasks, and the events run when it is
 * cleared. LevelManager builds it while parsing the level file. After a clear, onGoThrough applies
 * the progression, unlocking the next sub-level or main level through LevelManager and then firing
 * the stored events.
 */
package com.mz.racing.scene.level;

import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.task.CollectStarTask;
import com.mz.racing.play.task.ITask;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

public class MapModel
{
	/** 一个模型中的可拾取物品的种类上限 */
	static final int MAX_ITEM_NUMBER = 4;
	
	/**
	 * Size of the task array; addTask refuses any task beyond this count.
	 */
	final int MAX_TASK_NUMBER = 3;
	
	
	public MapModel(int mainId, int modelId)
	{
		mMainId = mainId;
		mId = modelId;
		// Indexes 0, 1 and 2 back getOne/setOne, getTwo/setTwo and getThree/setThree.
		mGlod = new int[3];
		// Default used when the file gives no first_three_star_gold tag.
		mFirstThreeStarGold = 500;
		mObtainableItem = new ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE>();
		mValidTask = 0;
	}
	
	public int getFirstThreeStarGold() {
		return mFirstThreeStarGold;
	}

	public void setFirstThreeStarGold(int firstThreeStarGold) {
		this.mFirstThreeStarGold = firstThreeStarGold;
	}
	
	public String getRaceFile()
	{
		return mRace;
	}
	
	public void setRaceFile(String file)
	{
		this.mRace = file;
	}
	
	public String getRaceName()
	{
		return mRaceName;
	}
	
	public void setRaceName(String name)
	{
		this.mRaceName = name;
	}
	
	public CollectStarTask getStarTask()
	{
		return mStarTask;
	}
	
	/**
	 * Null until a task is added; after that it always has length three with unused slots null.
	 * For example, two tasks give [t1, t2, null], so callers must skip nulls.
	 */
	public ITask[] getAllTasks()
	{
		return mTasks;
	}
	
	public int getId()
	{
		return mId;
	}

	public int getModelImg()
	{
		return modelImg;
	}

	public int getModelNameImg()
	{
		return modelNameImg;
	}
	
	public void setAiStrength(int strength)
	{
		mAiStrength = strength;
	}
	
	public int getAiStrength()
	{
		return mAiStrength;
	}
	
	public void setPosInMenu(int pos)
	{
		mPosInMenu = pos;
	}
	
	public int getPosInMenu()
	{
		return mPosInMenu;
	}
	
	public int getOne()
	{
		return mGlod[0];
	}

	public int getTwo()
	{
		return mGlod[1];
	}

	public int getThree()
	{
		return mGlod[2];
	}

	public void setOne(int one)
	{
		mGlod[0] = one;
	}
	
	public void setTwo(int two)
	{
		mGlod[1] = two;
	}
	
	public void setThree(int three)
	{
		mGlod[2] = three;
	}

	public int getType()
	{
		return type;
	}

	/** 增加一个小关卡任务。最多三个
	 * @return 是否增加成功 */
	public boolean addTask(ITask task)
	{
		boolean re = false;
		if(mValidTask < MAX_TASK_NUMBER)
		{
			if(mTasks == null)
			{
				mTasks = new ITask[MAX_TASK_NUMBER];
			}
			mTasks[mValidTask] = task;
			mValidTask ++;
			// Tasks fill the array in order, and the last CollectStarTask added becomes the star
			// task.
			if(task instanceof CollectStarTask)
			{
				mStarTask = (CollectStarTask)task;
			}
			re = true;
		}
		return re;
	}
	
	public void setId(int id)
	{
		mId = id;
	}

	public void setModelImg(int modelImg)
	{
		this.modelImg = modelImg;
	}

	public void setModelNameImg(int modelNameImg)
	{
		this.modelNameImg = modelNameImg;
	}

	public int getMainId()
	{
		return mMainId;
	}


	/** 增加一个可拾取物品 */
	public void addObtainableItem(RandomCreateObjects.PICKABLE_ITEM_TYPE obtainableItem)
	{
		mObtainableItem.add(obtainableItem);
	}
	
	public ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> getObtainableItem() {
		return mObtainableItem;
	}

	public void setType(int type)
	{
		this.type = type;
	}
	
	/**
	 * Example: clearing sub-level 3 of main level 2 unlocks sub-level 4. If sub-level 4 is a GOLD
	 * race, it also unlocks sub-level 5, or main level 3 when there is no sub-level 5. If main
	 * level 2 has no sub-level 4, main level 3 is unlocked, which also opens its first sub-level.
	 */
	public void onGoThrough()
	{
		// 解锁下一关
		MapModel next = LevelManager.getInstance().getMapModel(mMainId, mId + 1);
		if(next != null)
		{
			// Read before unlocking, so a null result means the next sub-level is being reached
			// for the first time; read after the unlock, it would never be null.
			ModelSave nextModelSave= LevelManager.getInstance().getModelSave(mMainId, mId + 1);
			// 解锁
			LevelManager.getInstance().unlockSubLevel(mMainId, mId + 1);
			
			Race.RaceType raceType = LevelManager.getInstance().getRaceType(mMainId, mId + 1); 
			//  下一关是GOLD类型的话,解锁下下关
			if(raceType == Race.RaceType.GOLD)
			{
				MapModel toUnlock = LevelManager.getInstance().getMapModel(mMainId, mId + 2);
				if(toUnlock!= null)
				{
					LevelManager.getInstance().unlockSubLevel(mMainId, mId + 2);
				}else
				{
					LevelMap toUnlockMain= LevelManager.getInstance().getMainLevel(mMainId + 1);
					if(toUnlockMain != null)
					{
						LevelManager.getInstance().unlockMainLevel(mMainId + 1);
					}
				}
			}
			
			
			// Only a first unlock moves the player's current sub-level index forward, so replaying
			// an old level leaves it unchanged.
			if(nextModelSave == null)
			{
				PlayerInfo.getInstance().MAP_ID_INDEX = mId + 1;
			}
	}
		else
		{
			// 解锁下一个主关卡里第一个关卡
			LevelMap nextMainLevel = LevelManager.getInstance().getMainLevel(mMainId + 1);
			if(nextMainLevel != null)
			{
				LevelManager.getInstance().unlockMainLevel(mMainId + 1);
			}
		}
		
		// Events run after the unlocks and receive null as their data.
		if(mOnGoThrough != null)
		{
			for (int i = 0; i < mOnGoThrough.size(); i++) {
				if(mOnGoThrough.get(i) != null)
				{
					mOnGoThrough.get(i).onTriggered(null);
				}
			}
		}
		PlayerInfo.getInstance().updateCarState(GameInterface.getInstance().getRaceActivity());
	}
	
	/**
	 * 增加一个当通过关卡的时候会被触发的事件
	 */
	public void addGoThroughEvent(LevelManager.MyEvent event)
	{
		if(mOnGoThrough == null)
		{
			mOnGoThrough = new ArrayList<LevelManager.MyEvent>();
		}
		mOnGoThrough.add(event);
	}
	
	/** 关卡ID*/
	private int mId;
	/** 大关卡ID, 冗余 */
	private int mMainId;
	/**
	 * Race file path with the map's folder prefix; it is the key of LevelManager's
	 * race-environment map.
	 */
	private String mRace;
	/**
	 * Bare race name as written in the file, matched by LevelManager.getMapModel(String).
	 */
	private String mRaceName;
	/** 该关卡所拥有的小关卡任务*/
	private ITask []mTasks;
	/** 有效任务的数量 */
	private int mValidTask;
	
	/** 收集星的任务。 */
	protected CollectStarTask mStarTask;
	private int modelImg;
	private int modelNameImg;
	private int type;
	private int mAiStrength;
	private int []mGlod;
	private int mPosInMenu;
	
	/** 第一次获得三星后能够拿到的金币 */
	private int mFirstThreeStarGold;
	
	/** 可以获得的拾取物品类型 */
	private ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> mObtainableItem;
	
	/** 当通过关卡的时候会被触发的事件 */
	protected ArrayList<LevelManager.MyEvent> mOnGoThrough;
}
