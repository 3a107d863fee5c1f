/*
 * Plain data record for the newer buff system: type tag, UID, duration, a flag value and buff,
 * debuff, defensible and removable switches. Buffs built from it read these values, and subclasses
 * override getPower and the type-specific getters.
 */
package com.mz.racing.play.buff;

public class BuffData {
    public static final long PERMANENT = -1;//永久有效
    public IComBuff.EBuffType mType;
    public long mDuration;/** 持续时间 */
    public int mUID;
    
    /**
     * Starts at 4; no setter is shown for it.
     */
    public int mFlag = 4;
    
    public boolean mIsBuff;
    public boolean mIsDebuff;
    
    /**
     * Leaves isBuff and isDebuff false, while defensible and removable keep true from their field
     * initializers.
     */
    public BuffData(IComBuff.EBuffType type,int uid,long duration){
        mType = type;
        mUID = uid;
        mDuration = duration;
    }
    
    public BuffData(IComBuff.EBuffType type,int uid,long duration,boolean isBuff, boolean isDebuff,boolean removable,boolean defensible){
        mType = type;
        mUID = uid;
        mDuration = duration;
        mIsBuff = isBuff;
        mIsDebuff = isDebuff;
        // Field initializers run before this body, so the passed values override the true
        // defaults.
        mDefensible = defensible;
        mRemovable = removable;
    }
    
    public IComBuff.EBuffType getBuffType() {
        return mType;
    }
    
    public int getUID() {
        return mUID;
    }
    
    public int getFlag() {
        return mFlag;
    }
    
    public long getDuration() {
        return mDuration;
    }
    
    public void setDuration(long duratoin) {
        mDuration = duratoin;
    }
    
    /**
     * Base data has no power; AcceleratorData overrides this.
     */
    public float getPower() {
        return 0;
    }
    
    /**
     * Buff是否可以被防御
     */
    public boolean mDefensible = true;
    
    /**
     * Buff是否可以移除
     */
    public boolean mRemovable = true;
    
    public void setDefensible(boolean defensible){
        mDefensible = defensible;
    }
    
    public boolean getDefensible(){
        return mDefensible;
    }
    
    public boolean isBuff() {
        return mIsBuff;
    }
    
    public boolean isDebuff() {
        return mIsDebuff;
    }
    
}
