package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.IComBuff.EBuffType;

public interface IBuff {
    /**
     * 启动某一能力，这个接口是开放给外部interface使用的
     * 
     * @param owner
     *            启动主人
     */
    void start(GameEntity owner);

    /**
     * 停止某一能力，这个接口是开放给外部interface使用的
     * 
     * @param owner
     *            停止主人
     */
    void stop(GameEntity owner);

    /**
     * 更新闭合能力的时间控制
     * 
     * @param time
     *            更新时间(未处理的时间增量，默认都会调用super.update(time))
     */
    void update(long time);

    /**
     * 主动kill掉ability
     */
    void kill();
    
    /**
     * 去除该ability
     */
    void remove();
    
    /**
     * @return 返回能力类型
     */
    EBuffType getType();

    /**
     * @return 返回能力是否完结
     */
    boolean isFinish();

    /**
     * @return 能否被移除
     */
    boolean removable();

    /**
     *  
     * @param buffData
     * @return 是否可以做Append, 应该由用户检查getType()
     */
    boolean canAppend(BuffData buffData);

    /**
     * Called when an existing buff of the same type absorbs incoming data, and only after
     * canAppend returned true.
     */
    void onAppend(BuffData buffData);

    /**
     * @return 返回是否是死了，如果是死了就要被移除掉了
     */
    boolean isDead();

    boolean isDebuff();

    boolean isBuff();

    /**
     * Returning true blocks the incoming data entirely.
     */
    boolean defenced(BuffData buff);

    float getPower();

    int getFlag();

    int getUID();

    /**
     * Bit flags combined in getFlag.
     */
    static int EAppend = 1;
    static int ECooperation = 1 << 1; // 可以联合使用
    static int ERepulsion = 1 << 2;
    /**
     * In calcMaxSpeed, an accelerator with this flag overrides the other non-cooperative
     * accelerators.
     */
    static int EHighestPriority = 1 << 3; // 最高优先级
    
    /**
     * Called on every existing buff before a new one is created, and only if the data was neither
     * defended nor appended.
     */
    void onBuffPreAdd(BuffData toAdd);
}
