/*
 * Component of type RANDOM carrying a trigger rate in triggleRate.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

/**
 * Holds a trigger rate.
 * 
 */
public class ComRandom extends Component {
	public float triggleRate;

	@Override
	public ComponentType getType() {
		return ComponentType.RANDOM;
	}
}
