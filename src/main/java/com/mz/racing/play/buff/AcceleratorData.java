/*
 * Holds the accelerator's settings: a base multiplier whose sign decides buff or debuff, and a
 * list of additive modifiers that addMultiplier collects and folds into the effective value
 * returned by getMultiplier. It also records whether the boost came from a pickup, which
 * Accelerator uses to pick its particles.
 */
package com.mz.racing.play.buff;

/** 加速器数据*/
public class AcceleratorData extends BuffData{
    protected float mMultiplier;//加速系数
    protected float mRealMultiplier;//计算后最终的加速系数
    /**
     * Growable store of modifiers; only the first mModifierNum entries count.
     */
    protected float[] mMultiModifier;
    protected int mModifierNum = 0;
    
    /**
     * 氮气效果是否由拾取道具触发
     * 默认为否，即正常释放
     */
    private boolean mReleaseByPickup = false;
    
    public AcceleratorData(int uid, long duration,float multiplier){
        super(IComBuff.EBuffType.EACCELERATOR,uid, duration);
        mMultiplier = multiplier;
        mRealMultiplier = mMultiplier;
        // Zero counts as a debuff, since only a strictly positive multiplier is a buff.
        mIsBuff = mMultiplier > 0; 
        mIsDebuff = !mIsBuff;
    }
    
    @Override
    public int getUID() {
        return mUID;
    }
    @Override
    public long getDuration() {
        return mDuration;
    }
    @Override
    public void setDuration(long duratoin) {
        mDuration = duratoin;
    }
    @Override
    public float getPower() {
        // The sign flip keeps power non-negative: multiplier -0.5 with duration 2000 gives 0.5 ×
        // 100 × 2000 = 100000.
        int sign = mMultiplier > 0? 1 : -1;
        return mMultiplier * 100.0f * mDuration * sign;
    }

    public float getMultiplier() {
        return mRealMultiplier;
    }
    public void addMultiplier(float modifier){
        // Allocated on first use with room for four; a fifth modifier copies the array into one
        // twice as long.
        if(mMultiModifier == null){
            mMultiModifier = new float[4];            
            mModifierNum = 0;
        }
        mModifierNum++;
        if(mModifierNum > mMultiModifier.length){
            float[] tmp = new float[mMultiModifier.length * 2];
            for(int i = 0; i < mMultiModifier.length; ++i){
                tmp[i] = mMultiModifier[i];
            }
            mMultiModifier = tmp;
        }
        mMultiModifier[mModifierNum - 1] = modifier;
        updateMultiplier();
    }

    protected void updateMultiplier() {
        // Effective value is base × (1 + sum of modifiers), floored at zero: base 2 with modifiers
        // 0.5 and -0.2 gives 2 × 1.3 = 2.6, and modifiers summing below -1 give 0.
        float mul = 1;
        for(int i = 0; i < mModifierNum; ++i){
            mul += mMultiModifier[i];
        }
        if(mul < 0) mul = 0;
        mRealMultiplier = mMultiplier * mul;        
    }

    /**
     * Changes only the base; mRealMultiplier and the buff/debuff flags keep their values, and the
     * former is recomputed on the next addMultiplier.
     */
    public void setMultiplier(float value) {
        mMultiplier = value;
    }
    
    @Override
    public boolean isBuff() {
        return mIsBuff;
    }

    @Override
    public boolean isDebuff() {
        return mIsDebuff;
    }

	public boolean isReleaseByPickup() {
		return mReleaseByPickup;
	}

	public void setReleaseByPickup(boolean mIsReleaseByPickup) {
		this.mReleaseByPickup = mIsReleaseByPickup;
	}
}
