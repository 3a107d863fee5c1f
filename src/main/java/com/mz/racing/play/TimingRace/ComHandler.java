/*
 * Abstract base for item components that reports the HANDLER component type and offers empty aim
 * and hit hooks.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.entity.Component;

/**
 * 道具组件的父类，提供特有的方法
 */
public abstract class ComHandler extends Component {

	@Override
	public ComponentType getType() {
		return Component.ComponentType.HANDLER;
	}

	public void beAimedAt() {

	}

	public void gotHit() {

	}
}
