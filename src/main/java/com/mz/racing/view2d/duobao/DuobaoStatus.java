/*
 * Serializable snapshot of two counters, a remaining time, the current goods list, selection flags
 * and indices, and a system time, each written and read through paired accessors. The setters keep
 * the caller's references, so later changes to a passed list or array show through the getters.
 * Serializing succeeds only if the GoodsInfo elements are serializable themselves.
 */
package com.mz.racing.view2d.duobao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DuobaoStatus implements Serializable {

	/**
	 * Held at 1, so adding or removing fields does not by itself change the stream version that
	 * deserialization checks.
	 */
	private static final long serialVersionUID = 1L;
	private int prizeTimes;
	private int refreshTimes;
	private long refreshTimeLeft;
	private List<GoodsInfo> currentGoods;
	private boolean[] choosed;
	private ArrayList<Integer> chooseIndex;
	private long curSysTime = 0;
	
	public void setPrizeTime(int times) {
		prizeTimes = times;
	}
	
	public void setRefreshTime(int times) {
		refreshTimes = times;
	}
	
	public void setRefreshTimeLeft(long times) {
		refreshTimeLeft = times;
	}
	
	public void setCurrentGoods(List<GoodsInfo> goods) {
		currentGoods = goods;
	}
	
	public void setChoosed(boolean[] flag) {
		choosed = flag;
	}
	
	public void setChoosedIndex(ArrayList<Integer> index) {
		chooseIndex = index;
	}
	
	public void setCurSysTime(long sysTime) {
		curSysTime = sysTime;
	}
	
	public int getPrizeTime() {
		return prizeTimes;
	}
	
	public int getRefreshTime() {
		return refreshTimes;
	}	
	
	public long getRefreshTimeLeft() {
		return refreshTimeLeft;
	}
	
	public List<GoodsInfo> getCurrentGoodsInfos() {
		return currentGoods;
	}
	
	public boolean[] getChoosed() {
		return choosed;
	}
	
	public ArrayList<Integer> getChooseIndex() {
		return chooseIndex;
	}
	
	public long getSysTime() {
		return curSysTime;
	}
	
}
