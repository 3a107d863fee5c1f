/*
 * Static touch helpers: picking a jPCT object at a screen point by casting a ray from the camera,
 * rectangle and distance tests, a pointer count check, and double-tap detection. Double-tap
 * detection keeps the previous ACTION_DOWN time in one static field shared by every caller.
 */
package com.mz.jpctl.util;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import junit.framework.Assert;

public class TouchHelper {
    public static boolean isDoubleClick(MotionEvent mv) {
        if (mv.getAction() == MotionEvent.ACTION_DOWN) {
            // The stored time updates on every single-pointer down, even one that completes a
            // double tap, so a third quick tap also counts. The first down compares against 0 and
            // is far past the timeout.
            long interTime = System.currentTimeMillis();
            interTime -= mTpDownTime;
            mTpDownTime = System.currentTimeMillis();
            if (interTime <= ViewConfiguration.getDoubleTapTimeout() && mv.getPointerCount() == 1) {
                Log.d("ani", "double click: " + interTime);

                return true;
            }
        }

        return false;
    }

    public static boolean isMulitPointTouch(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return true;
        }
        return false;
    }

    public static boolean isObjectSelected(Object3D obj, int x, int y, World world, FrameBuffer frameBuffer) {
        Assert.assertNotNull(obj);
        Assert.assertNotNull(world);
        Assert.assertNotNull(frameBuffer);

        SimpleVector dir = Interact2D.reproject2D3DWS(world.getCamera(), frameBuffer, x, y).normalize();

        // The object counts as selected only if the nearest hit within 10000 units along the ray
        // is this exact instance.
        Object[] res = world.calcMinDistanceAndObject3D(world.getCamera().getPosition(), dir, 10000f);

        return res[1] == obj;
    }

    public static boolean isObjectSelected(Object3D obj, MotionEvent mv, World world, FrameBuffer frameBuffer) {
        if (mv.getAction() == MotionEvent.ACTION_DOWN) {
            return isObjectSelected(obj, (int) mv.getX(), (int) mv.getY(), world, frameBuffer);
        }
        return false;
    }

    public static boolean isInRect(float x, float y, Rect rect) {
        // Strict comparisons, so points exactly on an edge count as outside.
        if (x > rect.left && y > rect.top && x < rect.right && y < rect.bottom) {
            return true;
        }
        return false;
    }

    public static float calcDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    private static long mTpDownTime = 0;
}
