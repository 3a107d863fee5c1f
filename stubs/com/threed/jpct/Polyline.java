/* Stand-in for the jPCT-AE engine (not served by any registry): a line drawn through points; drawing does nothing. */
package com.threed.jpct;

public class Polyline {

	public Polyline(SimpleVector[] points, RGBColor color) {
	}

	public void setWidth(float width) {
	}

	public void setPercentage(float percentage) {
	}

	public void setVisible(boolean visible) {
	}
}
