/* Stand-in for the jPCT-AE engine (not served by any registry): polygon queries on an object's shape, taken as its world-space box, whose six faces are polygons 0..5 (-x, +x, -y, +y, -z, +z). */
package com.threed.jpct;

public class PolygonManager {

	PolygonManager() {
	}

	/** The face's outward normal in world space. */
	public SimpleVector getTransformedNormal(int polygonID) {
		// jPCT-AE looks the id up among the object's real polygons. Here any id above 5 gives a
		// zero vector.
		int axis = polygonID / 2;
		float sign = polygonID % 2 == 0 ? -1 : 1;
		return new SimpleVector(axis == 0 ? sign : 0, axis == 1 ? sign : 0, axis == 2 ? sign : 0);
	}
}
