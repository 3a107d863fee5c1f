/* Stand-in for the jPCT-AE engine (not served by any registry): the texture layers given to an object (nothing is drawn, so only the call shape remains). */
package com.threed.jpct;

public class TextureInfo {

	public TextureInfo(int textureID) {
	}

	public void add(int textureID, int mode) {
	}
}
