/*
 * Keeps item attributes in a SparseArray keyed by Item id; the constructor calls the subclass's
 * initAttributes to fill it.
 */
package com.mz.racing.play.item.data;

import android.util.SparseArray;

/**
 * 道具整体属性表.
 */
abstract class ItemAttributes {
	
	protected final SparseArray<Object> mAttributes = new SparseArray<Object>();
	
	ItemAttributes() {
		initAttributes();
	}
	
	final Object get(int item) {
		return mAttributes.get(item);
	}
	
	protected abstract void initAttributes();
}
