package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

/**
 * A buff with no visible effect that, while not dead, forwards each incoming BuffData to its
 * AcceleratorModifierData so matching accelerator data is adjusted before it is added; its start,
 * stop and append hooks do nothing.
 */
public class AcceleratorModifierBuff extends Buff_v2{

    protected AcceleratorModifierBuff(BuffData data) {
        super(data);
    }

    public static IComBuff.EBuffType sGetType() {
        return IComBuff.EBuffType.EACCELERATOR_MODIFIER;
    }
    
    /** 没有使用PROTECTED，让Buffer的添加只能通过Buffer的create方法进行，保证不接受自己不能处理的信息 */
    static IBuff create(BuffData data){
        IBuff buff = null;
        if(sGetType() == data.getBuffType()){
            buff = new AcceleratorModifierBuff(data);
        }
        return buff;
    }
    
    @Override
    public IComBuff.EBuffType getType() {
        return IComBuff.EBuffType.EACCELERATOR_MODIFIER;
    }


    @Override
    public void onBuffPreAdd(BuffData data) {
        // A dead modifier no longer changes incoming buffs.
        if(isDead()) {
            //Buff处于Dead状态时，不响应添加前的处理
            return;
        }
        
        // The cast assumes this buff was built from AcceleratorModifierData; create checks only
        // the type tag.
        AcceleratorModifierData mdata = (AcceleratorModifierData) mData;
        if(mdata != null){
            mdata.onBuffPreAdd(data);
        }
    }
    
    @Override
    public boolean isBuff() {
        // Counts as neither buff nor debuff, whatever the data's flags say.
        return false;
    }

    @Override
    public boolean isDebuff() {
        return false;
    }

    @Override
    protected void onStart(GameEntity who) {
    }

    @Override
    protected void onStop(GameEntity who) {
    }

    @Override
    public void onAppend(BuffData data) {
    }
}
