/* Stand-in for the jPCT-AE engine (not served by any registry): the render target, reduced to its size; clearing, blitting and display draw nothing. */
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {

	private int mWidth;
	private int mHeight;
	private final GLRenderer mGLRenderer = new GLRenderer();

	public FrameBuffer(int width, int height) {
		resize(width, height);
	}

	/** The OpenGL ES 1.x form; the context is not used here. */
	public FrameBuffer(GL10 gl, int width, int height) {
		this(width, height);
	}

	public void resize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public GLRenderer getGLRenderer() {
		return mGLRenderer;
	}

	public void clear() {
	}

	public void clear(RGBColor color) {
	}

	public void clearZBufferOnly() {
	}

	public void blit(Texture src, int srcX, int srcY, int destX, int destY, int sourceWidth, int sourceHeight,
			int destWidth, int destHeight, int transValue, boolean additive) {
	}

	public void display() {
	}

	public void dispose() {
	}
}
