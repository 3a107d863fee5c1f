/*
 * Holds per-NPC AI tuning: item usage and hit counts, scheduled fire times per item kind,
 * scheduled fault times, an acceleration trigger count and a special attribute. Every per-item
 * array has five slots, and each method maps an item type to its slot through
 * EquipItemInfo.typeToIndex. Callers read the fire and fault schedules through cursors, using the
 * get-next methods, and move them on with the increase methods.
 */
package com.mz.racing.play.ai;

import com.mz.racing.play.data.EquipItemInfo;

import java.io.Serializable;

public class AIAttribute implements Serializable{
	private static final long serialVersionUID = 1L;
	/**每种干扰道具的获得次数*/
	private int[] mLeftItemUsageNums = new int[5];
	/**每种干扰道具的击中次数*/
	private int[] mLeftItemHitNums = new int[5];
	/**每种道具的使用时间记录*/
	private int[] mCurrentFireTimeIndex = new int[5];
	/**
	 * One time list per item slot; the constructor gives each a single -1 entry so cursor reads
	 * find an element before setFireTP replaces it.
	 */
	private long[][] mItemFireTimePoints = new long[5][];
	/**失误时间点*/
	private long[] mFaultTimePoints;
	/**失误时间点下标*/
	private int mFaultTPIndex;
	private int accTriggerNum;
	/**AI特殊属性*/
	private int specialAttr;
	public AIAttribute() {
		for (int i = 0; i < 5; i++) {
			mItemFireTimePoints[i] = new long[] { -1 };// 默认给个用不到的时间点
		}
		mFaultTimePoints = new long[] { -1 };// 默认值
	}

	public void addItemHitTimes(int type, int num) {// 运行时使用
		int i = EquipItemInfo.typeToIndex(type);
		mLeftItemHitNums[i] += num;
	}

	public void addItemUsageTimes(int type, int num) {// 运行时使用
		int i = EquipItemInfo.typeToIndex(type);
		mLeftItemUsageNums[i] += num;
	}

	public boolean couldFail() {
		return mFaultTPIndex < mFaultTimePoints.length;
	}

	public int getAccTriggerNum() {
		return accTriggerNum;
	}

	public long[] getFaultTimePoints() {
		return mFaultTimePoints;
	}

	public long[] getFireTimePoints(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		return mItemFireTimePoints[i];
	}

	/**
	 * Returns 0 while this slot's cursor is still at the start, otherwise the entry just before
	 * the cursor.
	 */
	public long getLastFireTimePoint(int mType) {
		int i = EquipItemInfo.typeToIndex(mType);
		if (mCurrentFireTimeIndex[i] < 1)
			return 0;
		else
			return mItemFireTimePoints[i][mCurrentFireTimeIndex[i] - 1];
	}

	/** 剩余击中数 */
	public int getLeftItemHitNums(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		return mLeftItemHitNums[i];
	}

	public int getLeftItemUsageNums(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		return mLeftItemUsageNums[i];
	}

	public long getNextFaultTimePoint() {
		// Once the cursor has run past the end, the last time point keeps being returned instead
		// of reading out of range.
		int i = mFaultTPIndex >= mFaultTimePoints.length ? mFaultTimePoints.length - 1
				: mFaultTPIndex;
		return mFaultTimePoints[i];
	}

	public long getNextFireTimePoint(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		return mItemFireTimePoints[i][mCurrentFireTimeIndex[i]];
	}

	public void increaseFaultTimePointIndex() {
		mFaultTPIndex++;
	}

	public void increaseFireTimeIndex(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		// The cursor stops at the last entry, so getNextFireTimePoint keeps returning that final
		// time once the schedule is used up; with the default one-entry list it never moves.
		if (mCurrentFireTimeIndex[i] < mItemFireTimePoints[i].length - 1)
			mCurrentFireTimeIndex[i]++;
	}

	public void setAccTriggerNum(int accTriggerNum) {
		this.accTriggerNum = accTriggerNum;
	}

	public void setFaultTimePoints(long[] timePoints) {
		mFaultTimePoints = timePoints;
	}


	public void setFireTP(int type, long[] times) {
		int i = EquipItemInfo.typeToIndex(type);
		// Stores the given array itself, so later changes by the caller show here; this slot's
		// cursor is not reset.
		mItemFireTimePoints[i] = times;
	}

	public void setItemHitNums(int type, int num) {
		int i = EquipItemInfo.typeToIndex(type);
		mLeftItemHitNums[i] = num;
	}

	public void setItemUsageNums(int type, int num) {
		int i = EquipItemInfo.typeToIndex(type);
		mLeftItemUsageNums[i] = num;
	}

	public void addItemUsageNums(int type, int num) {
		int i = EquipItemInfo.typeToIndex(type);
		mLeftItemUsageNums[i] += num;
	}
	public void addItemHitNums(int type, int num) {
		int i = EquipItemInfo.typeToIndex(type);
		mLeftItemHitNums[i] += num;
	}

	public int getSpecialAttr() {
		return specialAttr;
	}

	public void setSpecialAttr(int specialAttr) {
		this.specialAttr = specialAttr;
	}
	
}
