/*
 * A debuff that stops the target from moving while it is active. onStart saves half the current
 * speed and disables moving. onStop sets that saved speed and enables moving again, so onStart
 * must run before onStop on the same instance.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;

/**
 * 停滞buff
 * 
 */
public class Stagnation extends Buff_v2 {
	
	/**
	 * 停滞结束后恢复的速度
	 */
	private float mResetSpeed = 0;
	
	protected Stagnation(BuffData data) {
		super(data);
	}
	
	/**
	 * Returns null unless the data's type is the stagnation type.
	 */
	static IBuff create(BuffData data) {
		IBuff instance = null;
		if (data.getBuffType() == sGetType()) {
			instance = new Stagnation(data);
		}
		return instance;
	}
	
	public static IComBuff.EBuffType sGetType() {
		return IComBuff.EBuffType.ESTAGNATION;
	}

	@Override
	public IComBuff.EBuffType getType() {
		return sGetType();
	}

	@Override
	public boolean isBuff() {
		return false;
	}

	@Override
	public boolean isDebuff() {
		return true;
	}

	@Override
	public void onStart(GameEntity target) {
		ComMove move = (ComMove)target
				.getComponent(Component.ComponentType.MOVE);
		float originSpeed = move.getCurrentSpeed();
		// Example: a speed of 40 when the debuff starts becomes 20 when it stops.
		mResetSpeed = originSpeed * 0.5f;
		move.setMoveable(false);
	}

	@Override
	public void onStop(GameEntity target) {
		ComMove move = (ComMove)target
				.getComponent(Component.ComponentType.MOVE);
		
		move.setSpeed(mResetSpeed);
		move.setMoveable(true);
	}

	/**
	 * Appended data has no effect here, and the saved reset speed is kept.
	 */
	@Override
	public void onAppend(BuffData data) {		
	}
}
