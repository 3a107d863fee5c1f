/* Stand-in for the jPCT-AE engine (not served by any registry): a texture, reduced to its size; nothing goes to the GPU. */
package com.threed.jpct;

import android.graphics.BitmapFactory;

import java.io.InputStream;

public class Texture {

	private final int mWidth;
	private final int mHeight;

	/** Reads the image's size from a PNG or JPEG stream. */
	public Texture(InputStream in, boolean useAlpha) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, opts);
		mWidth = opts.outWidth;
		mHeight = opts.outHeight;
	}

	/** A plain texture of one colour. */
	public Texture(int width, int height, RGBColor color) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public static void defaultTo4bpp(boolean enabled) {
	}

	public static void defaultToKeepPixels(boolean enabled) {
	}

	public static void defaultToMipmapping(boolean enabled) {
	}

	public void setMipmap(boolean mipmap) {
	}

	public void enable4bpp(boolean enabled) {
	}

	public void setTextureCompression(boolean enabled) {
	}

	public void setClamping(boolean clamping) {
	}
}
