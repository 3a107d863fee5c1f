package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

import java.util.Iterator;

public interface IComBuff {
    public enum EBuffType {
        ENONE,
        EDEFAULT,
        EACCELERATOR,
        EEXTRA_SPEED, // 额外初速度
        ELIMIT_SPPED,
        ESTAGNATION,
        EINVINCIBILITY,
        EDEFENSIVE_ALL,
        EACCELERATOR_MODIFIER, // 立即修改加速度
        EORIGINMAXSPEED,
    }
    
    /**
     * Callers must not add buffs while iterating; IBuff.remove is allowed because it only marks a
     * buff.
     */
    Iterator<IBuff> iterator();
    
    /**
     * 开放给外部系统更新用
     * @param time
     */
    void update(long time);
    
    /**
     * 设置组件属主
     * @param owner 组件主人
     */
    void setOwner(GameEntity owner);
    
    /**
     * @param data
     *            能力数据
     * @return 添加的能力，未添加时为null
     */
    IBuff addBuff(BuffData data);
    void addBuff(IBuff buff);
    
    /**
     * Throws for types without a buff class.
     */
    IBuff create(BuffData data);

    /**
     * @param type
     *            能力的类型
     * @return 是否包含了指定类型的能力 
     */
    boolean hasBuff(EBuffType type);
    /**
     * Matches on both type and uid.
     */
    boolean hasBuff(EBuffType type, int uid);

    void reset();
    void onFinished();
}
