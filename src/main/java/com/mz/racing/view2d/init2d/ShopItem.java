/*
 * Holds one shop entry: a name, an item id, three cost amounts and eight integer quantities, each
 * reached only through its own getter and setter with no checks.
 */
package com.mz.racing.view2d.init2d;

public class ShopItem {

	private String mName;
	private int mItemId;
	/**
	 * Each cost is stored as given; a cost field that is never set reads as 0, as do all the int
	 * fields here.
	 */
	private int mCostRmb;
	private int mCostDiamond;
	private int mCostGold;

	/**
	 * These eight counts stay independent of the costs above; nothing here derives one from
	 * another.
	 */
	private int mBig;
	private int mCup;
	private int mDiamond;
	private int mGold;
	private int mMine;
	private int mDefense;
	private int mSpeedup;
	private int mMissle;

	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public int getMissle() {
		return mMissle;
	}

	public void setMissle(int mMissle) {
		this.mMissle = mMissle;
	}

	public int getSpeedup() {
		return mSpeedup;
	}

	public void setSpeedup(int mSpeedup) {
		this.mSpeedup = mSpeedup;
	}

	public int getDefense() {
		return mDefense;
	}

	public void setDefense(int mDefense) {
		this.mDefense = mDefense;
	}

	public int getMine() {
		return mMine;
	}

	public void setMine(int mMine) {
		this.mMine = mMine;
	}

	public int getBig() {
		return mBig;
	}

	public void setBig(int mBig) {
		this.mBig = mBig;
	}

	public int getCup() {
		return mCup;
	}

	public void setCup(int mCup) {
		this.mCup = mCup;
	}

	public int getDiamond() {
		return mDiamond;
	}

	public void setDiamond(int mDiamond) {
		this.mDiamond = mDiamond;
	}

	public int getGold() {
		return mGold;
	}

	public void setGold(int mGold) {
		this.mGold = mGold;
	}

	public int getItemId() {
		return mItemId;
	}

	public void setItemId(int mItemId) {
		this.mItemId = mItemId;
	}

	public int getCostRmb() {
		return mCostRmb;
	}

	public void setCostRmb(int mCostRmb) {
		this.mCostRmb = mCostRmb;
	}

	public int getCostDiamond() {
		return mCostDiamond;
	}

	/**
	 * The parameter name is spelled differently, but the value goes to mCostDiamond, which
	 * getCostDiamond returns.
	 */
	public void setCostDiamond(int mCostDimond) {
		this.mCostDiamond = mCostDimond;
	}

	public int getCostGold() {
		return mCostGold;
	}

	public void setCostGold(int mCostGold) {
		this.mCostGold = mCostGold;
	}

}
