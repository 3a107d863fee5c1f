/* Stand-in for the jPCT-AE engine (not served by any registry): a colour with alpha. */
package com.threed.jpct;

public class RGBColor {

	public static final RGBColor WHITE = new RGBColor(255, 255, 255);
	public static final RGBColor RED = new RGBColor(255, 0, 0);

	private int mRed;
	private int mGreen;
	private int mBlue;
	private int mAlpha;

	public RGBColor(int r, int g, int b) {
		this(r, g, b, 255);
	}

	public RGBColor(int r, int g, int b, int a) {
		setTo(r, g, b, a);
	}

	public void setTo(int r, int g, int b, int a) {
		mRed = r;
		mGreen = g;
		mBlue = b;
		mAlpha = a;
	}
}
