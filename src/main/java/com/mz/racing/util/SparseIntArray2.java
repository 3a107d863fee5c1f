/*
 * Keeps mKeys sorted over the first mSize slots, so a binary search finds a key in log time. put
 * overwrites an existing key, or shifts the tail right to insert at the search's insertion point,
 * growing both arrays together. Nothing is ever removed.
 */
package com.mz.racing.util;

import java.io.Serializable;
import java.util.Arrays;

/**
 * An int-to-int map kept as two sorted arrays, like android.util.SparseIntArray, but Serializable
 * so it can be saved with the player data.
 */
public class SparseIntArray2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private int[] mKeys;
	private int[] mValues;
	private int mSize;

	public SparseIntArray2(int initialCapacity) {
		mKeys = new int[initialCapacity];
		mValues = new int[initialCapacity];
		mSize = 0;
	}

	public int get(int key) {
		// Absent keys read as 0, so a stored 0 and a missing key look the same.
		return get(key, 0);
	}

	public int get(int key, int valueIfKeyNotFound) {
		int i = Arrays.binarySearch(mKeys, 0, mSize, key);
		return i < 0 ? valueIfKeyNotFound : mValues[i];
	}

	public void put(int key, int value) {
		int i = Arrays.binarySearch(mKeys, 0, mSize, key);
		if (i >= 0) {
			mValues[i] = value;
			return;
		}
		// On a miss binarySearch returns -(insertion point) - 1, and ~ reverses that: inserting 3
		// into keys {2,5} gets -2, and ~(-2) = 1.
		i = ~i;
		if (mSize >= mKeys.length) {
			// Doubles the size, with at least 4, so a capacity-0 map grows to 4 and then 8.
			int n = Math.max(4, mSize * 2);
			mKeys = Arrays.copyOf(mKeys, n);
			mValues = Arrays.copyOf(mValues, n);
		}
		System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
		System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
		mKeys[i] = key;
		mValues[i] = value;
		mSize++;
	}

	public int size() {
		return mSize;
	}

	public int keyAt(int index) {
		return mKeys[index];
	}

	public int valueAt(int index) {
		return mValues[index];
	}

	public int indexOfKey(int key) {
		return Arrays.binarySearch(mKeys, 0, mSize, key);
	}
}
