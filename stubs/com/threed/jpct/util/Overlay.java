/* Stand-in for the jPCT-AE engine (not served by any registry): a textured rectangle drawn over the scene; drawing does nothing. */
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public class Overlay {

	public Overlay(World world, FrameBuffer buffer, String textureName) {
	}

	public void setDepth(float depth) {
	}
}
