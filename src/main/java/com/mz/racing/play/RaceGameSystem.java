/*
 * Base class for race systems. It adds empty phase hooks that match the phase calls Race makes on
 * the system manager, a per-state update gate, and a type id that defaults to ENONE.
 */
package com.mz.racing.play;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.system.GameSystem;

/**
 * 比赛系统抽象类。<br/>
 * 规范系统应该实现的方法，主要是各种生命周期。<br>
 * 
 */
public abstract class RaceGameSystem extends GameSystem
{
	public RaceGameSystem(GameContext gameContext)
	{
		super(gameContext);
	}
	
	// 只在预开始和开始状态下更新
	protected boolean canUpdate(Race.State state)
	{
		return state == Race.State.START || state == Race.State.PRESTART;
	}

	/**
	 * 结束比赛
	 */
	protected void onFinished(){};

	// 比赛结束中
	protected void onFinishing(){};

	/**
	 * 开始比赛
	 */
	protected void onStart(){};
	
	protected void onPreStart(){};

	/**
	 * 系统移除
	 */
	protected void onRemoved(){};

	/**
	 * 退出比赛
	 */
	protected void onQuit(){};
	
	public ESystemType getType()
	{
		return sGetType();
	}
    
    /**
     * A static method cannot be overridden, so subclasses must override getType itself to report
     * another type.
     */
    public static ESystemType sGetType(){
        return ESystemType.ENONE;
    }
}
