/*
 * Holds the chosen input mode, TYPE_TOUCH (0, the default) or TYPE_SENSOR (1), plus the device
 * pitch for other code.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

public class ComController extends Component {

	public static final int TYPE_TOUCH = 0;
	public static final int TYPE_SENSOR = 1;

	public int controlType= ComController.TYPE_TOUCH;
	public float devicePitch = 0;
	
	@Override
	public ComponentType getType() {
		return ComponentType.CONTROLLER;
	}

}
