package com.mz.racing.play.buff;

/**
 * Carries an additive modifier and two switches choosing whether it applies to accelerator buffs,
 * debuffs or both; onBuffPreAdd pushes the modifier into matching AcceleratorData.
 */
public class AcceleratorModifierData extends BuffData{
    protected float mModifier;//加速器修改系数
    protected boolean mWorkOnBuff = false;
    protected boolean mWorkOnDebuff = false;
    
    public AcceleratorModifierData(int uid, long duration,float modifier, boolean isSpeedUp,boolean workOnDebuff){
        super(IComBuff.EBuffType.EACCELERATOR_MODIFIER,uid, duration);
        mModifier = modifier;
        mWorkOnBuff = isSpeedUp;
        mWorkOnDebuff = workOnDebuff;
    }
    
    /**
     * Leaves the modifier at 0 and both switches false, so onBuffPreAdd changes nothing for data
     * built this way.
     */
    public AcceleratorModifierData(IComBuff.EBuffType type,int uid,long duration,boolean isBuff,boolean isDebuff,boolean removable,boolean defensible){
        super(type,uid, duration, isBuff, isDebuff, removable, defensible);
    }
    
    public void onBuffPreAdd(BuffData data) {
        if(data instanceof AcceleratorData){
            AcceleratorData adata = (AcceleratorData) data;
            if(adata != null){
                // An AcceleratorData's buff and debuff flags are set as opposites, so the modifier
                // is added at most once per call.
                if(mWorkOnBuff && adata.isBuff()){
                    adata.addMultiplier(mModifier);
                }else if(mWorkOnDebuff && adata.isDebuff()){
                    adata.addMultiplier(mModifier);
                }
            }
        }
    }

}
