/* Stand-in for the jPCT-AE engine (not served by any registry): a light in a world; lighting is rendering, so it does nothing. */
package com.threed.jpct;

public class Light {

	public Light(World world) {
	}

	public void setPosition(SimpleVector pos) {
	}

	public void setIntensity(float r, float g, float b) {
	}

	public void setDiscardDistance(float distance) {
	}

	public void enable() {
	}
}
