/* Stand-in for the GLFont text blitter for jPCT (not served by any registry): measures text with the given Paint; drawing does nothing. */
package glfont;

import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;

public class GLFont {

	private final Paint mPaint;

	public GLFont(Paint paint) {
		mPaint = paint;
	}

	/** Width and height of the string in pixels. */
	public Point getStringBounds(String s) {
		Rect r = new Rect();
		mPaint.getTextBounds(s, 0, s.length(), r);
		return new Point(r.width(), r.height());
	}

	public void blitString(FrameBuffer buffer, CharSequence s, int x, int y, int transparency, RGBColor color) {
	}
}
