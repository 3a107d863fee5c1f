/* Stand-in for the jPCT-AE engine (not served by any registry): an object's shape, reduced to its axis-aligned box. */
package com.threed.jpct;

public class Mesh {

	private final float[] mBox;

	/** Box of the given size centred at the origin. */
	Mesh(float sizeX, float sizeY, float sizeZ) {
		mBox = new float[] { -sizeX / 2, sizeX / 2, -sizeY / 2, sizeY / 2, -sizeZ / 2, sizeZ / 2 };
	}

	/** minX, maxX, minY, maxY, minZ, maxZ in object space. */
	public float[] getBoundingBox() {
		return mBox.clone();
	}

	public void compress() {
	}

	SimpleVector getCenter(SimpleVector out) {
		out.set((mBox[0] + mBox[1]) / 2, (mBox[2] + mBox[3]) / 2, (mBox[4] + mBox[5]) / 2);
		return out;
	}
}
