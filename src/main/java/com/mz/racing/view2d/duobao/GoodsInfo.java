/*
 * Plain bean of five int fields, each 0 until set, with one getter and one setter apiece.
 */
package com.mz.racing.view2d.duobao;

import java.io.Serializable;

/**
 * One prize of the treasure pool, as a DuobaoConstants.GOODS row; kept in the save through
 * DuobaoStatus, so its fields must not change type.
 */
public class GoodsInfo implements Serializable {

	/**
	 * Pinned so recompiling keeps the same stream id; otherwise the computed id would change with
	 * the class, and DuobaoStatus saved before the change could not be read.
	 */
	private static final long serialVersionUID = 1L;
	private int index;
	private int counts;
	private int level;
	private int probability;
	private int drawable;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getProbability() {
		return probability;
	}

	public void setProbability(int probability) {
		this.probability = probability;
	}

	public int getDrawable() {
		return drawable;
	}

	public void setDrawable(int drawable) {
		this.drawable = drawable;
	}
}
