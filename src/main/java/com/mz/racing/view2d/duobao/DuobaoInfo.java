/*
 * Plain bean with two int fields, both 0 until set, and no checks on either.
 */
package com.mz.racing.view2d.duobao;

/**
 * Gold price of the n-th draw of the day, as a DuobaoConstants.PRICE row.
 */
public class DuobaoInfo {

	private int times;
	private int price;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}
}
