/*
 * Registry of purchasable items keyed by integer index in a SparseArray. Subclasses fill it in
 * initPayInfo, which the constructor calls. Lookups return the stored item or null. merge copies
 * another registry's items in and rejects indexes already present.
 */
package com.mz.fee;

import android.util.SparseArray;

public abstract class ItemPayInfo {
	public static class  PayItem{
		public String name = null;
		public String payId = null;
		public int    payType = 6003;
		public int    priceGold = 0;
		public int    priceRmb = 0;
		public int    buyNum = 1;
		public int    giveGold = 0;
		public String desc = null;
		public int    index = -1;
		public PayItem() {
			
		}
		public PayItem(String name, String payId, int payType, int priceGold,
				int priceRmb, int buyNum, int giveGold, String desc, int index) {
			super();
			this.name = name;
			this.payId = payId;
			this.payType = payType;
			this.priceGold = priceGold;
			this.priceRmb = priceRmb;
			this.buyNum = buyNum;
			this.giveGold = giveGold;
			this.desc = desc;
			this.index = index;
		}

		/**
		 * The copy is shallow, but every field is a primitive or an immutable String, so the copy
		 * shares no mutable state.
		 */
		public PayItem clone() {
			PayItem ret = new PayItem();
			ret.name = name;
			ret.payId = payId;
			ret.payType = payType;
			ret.priceGold = priceGold;
			ret.priceRmb = priceRmb;
			ret.buyNum = buyNum;
			ret.giveGold = giveGold;
			ret.desc = desc;
			ret.index = index;
			return ret;
		}
	}
	
	protected SparseArray<PayItem> mPayItems = new SparseArray<ItemPayInfo.PayItem>();

	protected ItemPayInfo() {
		// This runs during the base constructor, so a subclass's own fields are still unset inside
		// initPayInfo; mPayItems is ready because its initializer runs before this body.
		initPayInfo();
	}

	protected abstract void initPayInfo();
	
	public final PayItem getPayInfo(int item) {
		return mPayItems.get(item);
	}
	
	protected final void add(int index, PayItem info) {
		// The key overrides whatever index the item carried, and put silently replaces any earlier
		// item at that key.
		info.index = index;
		mPayItems.put(info.index, info);
	}
	
	protected final SparseArray<PayItem> getPayItemArrays() {
		return mPayItems;
	}
	
	public final void merge(ItemPayInfo info) {
		SparseArray<PayItem> items = info.getPayItemArrays();
		int size = items.size();
		for (int i = 0; i < size; ++i) {
			// Cloning keeps the two registries from sharing PayItem objects. On a duplicate index,
			// items merged before it stay added.
			PayItem item = items.valueAt(i).clone();
			if (mPayItems.get(item.index) == null) {
				add(item.index, item);
			} else {
				throw new RuntimeException("已经包含此道具：" + item.index);
			}
		}
	}
}
