/* Stand-in for the jPCT-AE engine (not served by any registry): a lens flare drawn towards a light source; drawing does nothing. */
package com.threed.jpct.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class LensFlare {

	public LensFlare(SimpleVector lightPos, String burst, String halo1, String halo2, String halo3) {
	}

	public void update(FrameBuffer buffer, World world) {
	}

	public void render(FrameBuffer buffer) {
	}
}
