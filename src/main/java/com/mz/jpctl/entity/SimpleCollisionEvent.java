/*
 * Holds one collision: the source Object3D and the array of objects it hit, both set by the
 * constructor and only read afterward.
 */
package com.mz.jpctl.entity;

import com.threed.jpct.Object3D;

public class SimpleCollisionEvent {
	private Object3D source = null;
	private Object3D[] targets = null;

	public SimpleCollisionEvent(Object3D source, Object3D[] targets) {
		this.source = source;
		this.targets = targets;
	}

	public Object3D[] getTargets() {
		return targets;
	}

	public Object3D getSource() {
		return source;
	}

}
