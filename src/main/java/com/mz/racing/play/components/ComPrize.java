/*
 * Component of type PRIZE carrying a prize amount in a public field.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

/**
 * A prize component.
 * 
 */
public class ComPrize extends Component {
	public long prize;

	@Override
	public ComponentType getType() {
		return ComponentType.PRIZE;
	}
}
