/*
 * Wraps one cloned gold-coin mesh together with its coin value, and mirrors that value into the
 * mesh's user object so collision code holding only the Object3D can read it. Every placement step
 * lifts the coin by half its measured height plus a fixed road offset, so it rests above the
 * ground.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.resource.Res;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class Gold {
    public static final int DEFAULT_VALUE = 100;
    // 将金币放置在地面上的高度
    private static final float ROAD_HEIGHT = 0.5f;
    private Object3D mObject3d;
    private int mValue;

    private Gold(Object3D obj, int value) {
        mObject3d = obj;
        mValue = value;
        obj.setUserObject(value);
        // Scaling is done before construction, so the height measured here is the scaled one and
        // the coin's bottom ends up ROAD_HEIGHT above y = 0.
        obj.translate(0, getHeight() / 2 + ROAD_HEIGHT, 0);
    }

    public static Gold create(float scale, int value) {
        Object3D src = Res.object3d.get("gold");
        Object3D obj = Util3D.clone(src, true, true);
        obj.scale(scale);
        Gold gold = new Gold(obj, value);

        return gold;
    }

    public void addParent(Object3D root) {
        mObject3d.addParent(root);
    }

    public void destroy(World world, CollisionListener listener) {
        mObject3d.removeCollisionListener(listener);
        world.removeObject(mObject3d);
        // After this, getObject3d returns null and any method that touches the mesh throws a
        // NullPointerException.
        mObject3d = null;
        mValue = 0;
    }

    public float getHeight() {
        return Util3D.getObjectHightY(mObject3d);
    }

    public Object3D getObject3d() {
        return mObject3d;
    }

    public int getValue() {
        return mValue;
    }

    public void reset() {
        setValue(DEFAULT_VALUE);
        mObject3d.clearRotation();
        // Clearing translation drops any offset from an earlier layout, so callers must place the
        // coin again after reset. The coin is left hidden.
        mObject3d.clearTranslation();
        mObject3d.setVisibility(false);
        mObject3d.translate(0, getHeight() / 2 + ROAD_HEIGHT, 0);
    }

    public void scale(float scale) {
        mObject3d.scale(scale);
        // Cancels the current y offset first, so the lift on the next line is computed for the new
        // size instead of being stacked on the old lift.
        mObject3d.translate(0, -mObject3d.getTranslation(Util.msGlobalVec_0).y, 0);
        mObject3d.translate(0, getHeight() / 2 + ROAD_HEIGHT, 0);
    }

    public void setValue(int value) {
        mValue = value;
        mObject3d.setUserObject(value);
    }

    public void translate(int x, int y, float z) {
        mObject3d.translate(x, y, z);
    }
}
