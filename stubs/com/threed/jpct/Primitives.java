/* Stand-in for the jPCT-AE engine (not served by any registry): simple shapes, each built as a box around the origin. */
package com.threed.jpct;

public final class Primitives {

	private Primitives() {
	}

	/** A cube reaching scale from its centre on each axis. */
	public static Object3D getCube(float scale) {
		return new Object3D(new Mesh(2 * scale, 2 * scale, 2 * scale));
	}

	/** A sphere of radius scale (its bounding box). */
	public static Object3D getSphere(float scale) {
		// Here this gives the same box as getCube, unlike jPCT-AE, which builds a sphere mesh.
		return getCube(scale);
	}

	/** A flat square in the x-y plane made of quads x quads squares of side scale. */
	public static Object3D getPlane(int quads, float scale) {
		return new Object3D(new Mesh(quads * scale, quads * scale, 0));
	}
}
