/*
 * Holds which car the player has equipped, as an index, and whether that car is enhanced. Both
 * values can be changed after construction and are carried along by Java serialization.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

/**
 * 装备的汽车
 *
 */
public class EquipCarInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int mIndex;
    private boolean mIsEnhanced;

    public EquipCarInfo(int carIndex, boolean isEnhanced) {
        this.mIndex = carIndex;
        this.mIsEnhanced = isEnhanced;
    }

    public int getCarIndex() {
        return mIndex;
    }

    public boolean isEnhanced() {
        return mIsEnhanced;
    }

    public void setCarEnhancedState(boolean isEnhanced) {
        this.mIsEnhanced = isEnhanced;
    }

    public void setCarIndex(int index) {
        this.mIndex = index;
    }
}
