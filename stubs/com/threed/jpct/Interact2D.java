/* Stand-in for the jPCT-AE engine (not served by any registry): from screen pixels to world-space rays. */
package com.threed.jpct;

public final class Interact2D {

	private Interact2D() {
	}

	/**
	 * The world-space direction (not normalised) from the camera through pixel (x, y); the
	 * camera's FOV spans the buffer's width.
	 */
	public static SimpleVector reproject2D3DWS(Camera camera, FrameBuffer buffer, int x, int y) {
		float w = buffer.getWidth();
		float h = buffer.getHeight();
		float fov = camera.getFOV();
		SimpleVector dir = camera.getDirection();
		SimpleVector side = camera.getXAxis();
		side.scalarMul((x - w / 2) / w * fov);
		SimpleVector down = camera.getYAxis();
		down.scalarMul((y - h / 2) / w * fov);
		dir.add(side);
		dir.add(down);
		return dir;
	}
}
