/*
 * Default ITask implementation. Every task method returns a fixed value: the name "Normal task",
 * empty descriptions, never finishing or completed, and null progress and target text. Its own
 * state is a plain holder for a description, task id, map id, model index and four item types,
 * each with a getter and setter.
 */
package com.mz.racing.play.task;

import com.mz.racing.play.item.EItemType;

import org.xmlpull.v1.XmlPullParser;

public class Task implements ITask {
    /** 任务名 **/
    protected String mName;
    /** 任务描述 **/
    protected String mDes;
    
    /** 任务ID **/
    protected int mId;
    /** 赛道ID **/
    protected int mMapid;
    /** 模型索引 **/
    protected int mModelindex;
    
    /** 物品类型 **/
    protected EItemType mItemType1;
    /**
     * The four item slots are separate and stay null until set.
     */
    protected EItemType mItemType2;
    protected EItemType mItemType3;
    protected EItemType mItemType4;
    
	/**
	 * 获取任务的名称
	 */
	@Override
	public String getName() {
		return "Normal task";
	}

	/**
	 * 获取任务的开始描述
	 */
	@Override
	public String getDescStart() {
		return "";
	}

	/**
	 * 获取任务结束时的结束描述
	 */
	@Override
	public String getDescEnd() {
		return "";
	}

	/**
	 * 检测任务是否已无法完成，如果为true 则结束游戏
	 */
	@Override
	public boolean isFinishing() {
		// Never ends the game early, since it always returns false.
		return false;
	}
	
	
	/**
	 * 
	 * 初始化任务
	 * 
	 */
	@Override
	public void init(XmlPullParser parser) {
	}
	
	@Override
	public boolean isCompleted() {
		// Always false, so this task never reports completion.
		return false;
	}

	@Override
	public void finish() {
	}
	
	@Override
	public void update(long interval) {
	}
	
	@Override
	public void reset() {
	}
	
	@Override
	public String getCurrentResult() {
		// Returns null rather than an empty string, so a caller that displays it must handle null.
		return null;
	}
	
	@Override
	public String getCurrentTarget() {
		return null;
	}


    public String getDes() {
		return mDes;
	}


	public int getId() {
		return mId;
	}


	public int getMapid() {
		return mMapid;
	}


	public int getModelindex() {
		return mModelindex;
	}


	/**
	 * Setters only store values; nothing else reads them here except the matching getters.
	 */
	public void setDes(String des) {
		mDes = des;
	}


	public void setId(int id) {
		mId = id;
	}


	public void setMapid(int mapid) {
		mMapid = mapid;
	}


	public void setModelindex(int modelindex) {
		mModelindex = modelindex;
	}


	public void setName(String name) {
		mName = name;
	}

	public EItemType getItemType1() {
		return mItemType1;
	}


	public void setItemType1(EItemType itemType1) {
		mItemType1 = itemType1;
	}


	public EItemType getItemType2() {
		return mItemType2;
	}


	public void setItemType2(EItemType itemType2) {
		mItemType2 = itemType2;
	}


	public EItemType getItemType3() {
		return mItemType3;
	}


	public void setItemType3(EItemType itemType3) {
		mItemType3 = itemType3;
	}


	public EItemType getItemType4() {
		return mItemType4;
	}
	

	public void setItemType4(EItemType itemType4) {
		mItemType4 = itemType4;
	}
}
