/*
 * Keeps the player's race items keyed by item type, each with its ID, count and selection flag,
 * and answers lookups by ID or by type. Scans read a cached array of the map's values, which is
 * rebuilt only when the changed flag is set, and only the constructors set it. Counts are changed
 * in place on the shared entry objects, so the cached array sees them without a rebuild.
 */
package com.mz.racing.play.data;

import com.mz.jpctl.debug.ZLog;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EquipItemInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int MAX_EQUIP_ITEMS = 5;

    public static class EquipItem implements Serializable {
        private static final long serialVersionUID = 1L;
        
        /**
         * 道具类型，{@link EItemType}中的某一类型
         */
        public EItemType mType;
        /**
         * 道具ID，取自{@link ItemManager#getIDByType(EItemType)}
         */
        public int mID;
        /**
         * 道具数目，取自{@link GameInterface#getItemNumber(EItemType)}
         */
        public int mNum;
        
        /**
         * 道具是否被选中，这个布尔值决定了道具是被选择到了
         */
        public boolean mEnable;
        
        /**
         * 本标记暂时未使用
         */
        public boolean mbHiden = false;
        
        /**
         * Looks up the ID and the current count from the item type at construction, so the count
         * is a snapshot taken then. The item starts unselected.
         */
        public EquipItem(EItemType type) {
            mType = type;
            mID = ItemManager.getIDByType(type);
            mNum = GameInterface.getItemNumber(mType);
            mEnable = false;
        }
        
        /**
         * Same lookups as the single-argument constructor, but the caller gives the selection
         * state.
         */
        public EquipItem(EItemType type, boolean enable) {
            mType = type;
            mID = ItemManager.getIDByType(type);
            mNum = GameInterface.getItemNumber(mType);
            mEnable = enable;
        }
    }

    private Map<EItemType, EquipItem> mItems =
            new HashMap<EItemType, EquipItem>();

    /**
     * Cached copy of mItems' values; mItemChanged marks it stale. Each reader refreshes it when
     * stale.
     */
    private EquipItem[] mItemsArray;
    private boolean mItemChanged;


    /**
     * Maps an item ID to a slot number: 3 for an initiative item, 4 for a weapon, 2 otherwise.
     * Initiative is checked first, so a type that is both gets 3.
     */
    public static int typeToIndex(int id) {
        int bagIndex = 2;
        EItemType it = ItemManager.getTypeByID(id);
        if(ItemManager.isInitiative(it)) {
            bagIndex = 3;
        } else if(ItemManager.isWeapon(it)) {
            bagIndex = 4;
        }
        return bagIndex;
    }
    
    public EquipItemInfo() {
        mItemChanged = true;
    }
    
    public EquipItemInfo(ArrayList<EquipItem> listItem) {
        for(EquipItem map : listItem)
        {
            if(map.mType == EItemType.ENONE)
                continue;
            
            // For a repeated type the first entry is kept and only the later entry's selection
            // flag is copied onto it. For example, an unselected entry then a selected entry for
            // one type leave one selected entry that has the first entry's ID and count.
            if(!mItems.containsKey(map.mType))
                mItems.put(map.mType, map);
            else
            {
                EquipItem val = mItems.get(map.mType);
                val.mEnable = map.mEnable;
            }
        }
        mItemChanged = true;
    }

    /**
     * 获取当前道具数目
     * @param id
     * @return
     */
    public int getItemNum(int id) {
        // The array is reallocated to the map size whenever it is stale.
        if (mItemChanged) {
            mItemsArray = mItems.values().toArray(new EquipItem[mItems.size()]); // 转换成数组
            mItemChanged = false;
        }

        // Returns the count of the first entry whose ID matches. With no match, including an empty
        // map, it throws instead of returning zero.
        for (int i = 0; i < mItemsArray.length; ++i) {
            if (mItemsArray[i] != null && mItemsArray[i].mID == id) {
                return mItemsArray[i].mNum;
            }
        }

        throw new RuntimeException("错误的道具类型: " + id);
    }

    /**
     * Converts the ID to a type and looks that type up in the map, so it returns null when no
     * entry exists for it.
     */
    public EquipItem getEquipItem(int id) {
        EItemType type = ItemManager.getTypeByID(id);
        return mItems.get(type);
    }

    public EquipItem[] getEquipItems() {
        if(mItems == null || mItems.size() == 0)
            return null;
        
        // The array is resized to the map size but is only refilled when the changed flag is set,
        // and callers get the cached array itself, not a copy.
        if (mItemsArray == null || mItemsArray.length != mItems.size()) {
            mItemsArray = new EquipItem[mItems.size()];
        }

        if (mItemChanged) {
            mItems.values().toArray(mItemsArray); // 转换成数组
            mItemChanged = false;
        }

        return mItemsArray;
    }
    
    public int[] getEquipItemsId() {
        
        // Counts the selected entries first so the result array is exactly that long, then fills
        // it in the map's iteration order.
        int count = 0;
        
        Collection<EquipItem> listVals = mItems.values();
        for(EquipItem map : listVals)
        {
            if(map.mEnable)
                count++;
        }
        
        int [] ids = new int[count];
        int idx = 0;
        for(EquipItem map : listVals)
        {
            if(map.mEnable)
            {
                ids[idx] = map.mID;
                idx++;
            }                
        }
        return ids;
    }

    /**
     * 这个道具是否被选择到了
     * @param id 道具ID
     * @return
     */
    public boolean hasSelectedItem(int id) {
        if (mItemChanged) {
            mItemsArray = mItems.values().toArray(new EquipItem[mItems.size()]); // 转换成数组
            mItemChanged = false;
        }
        
        // An ID with no entry counts as not selected.
        boolean enable = false;

        for (int i = 0; i < mItemsArray.length; ++i) {
            if (mItemsArray[i] != null && mItemsArray[i].mID == id) {
                enable = mItemsArray[i].mEnable;
                break;
            }
        }
        
        return enable;
    }

    /**
     * 这个道具是否被选择到了
     * @param type
     * @return
     */
    public boolean hasSelectedItem(EItemType type) {
        if (mItemChanged) {
            mItemsArray = mItems.values().toArray(new EquipItem[mItems.size()]); // 转换成数组
            mItemChanged = false;
        }

        boolean enable = false;
        
        for (int i = 0; i < mItemsArray.length; ++i) {
            if (mItemsArray[i] != null && mItemsArray[i].mType == type) {
                enable = mItemsArray[i].mEnable;
                break;
            }
        }
        
        return enable;
    }

    /**
     * An id with no entry makes getEquipItem return null and this throws.
     */
    public void addItemNum(int id, int num) {
        EquipItem ei = getEquipItem(id);
        // Adds in place on the entry object, which the cached array also references, so no rebuild
        // is needed. A negative num subtracts.
        ei.mNum += num;
    }
    
    public void log(String what) {
        EquipItem[] items = getEquipItems();
        ZLog.d(what, "List items equipped:");
        // The null check covers getEquipItems returning null for an empty map. Only selected items
        // are logged.
        for (int i = 0; items != null && i < items.length; ++i) {
            if (items[i].mEnable)
                ZLog.d(what, items[i].mType.toString());
        }
        ZLog.d(what, "List items equipped end.");
    }
}
