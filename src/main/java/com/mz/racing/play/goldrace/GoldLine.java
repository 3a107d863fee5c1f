/*
 * Builds a row of coins spaced evenly along z, all parented to one dummy root, so the whole row
 * moves as a unit through translate and clearTranslation on that root. The other methods apply one
 * setting (listener, collision mode, value, visibility, rotation or scale) to every coin. Coins
 * enter the world only through addToWorld, and after destroy the line can no longer be used.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.resource.Res;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 沿z轴等间距排列的一行金币
 */
public class GoldLine {
	private Gold[] golds;
	private Object3D mRoot;

	/**
	 * 创建num个金币, 沿z轴按间距排列, 并且添加到mRoot中。
	 * 
	 * @param num
	 *            , the number of golds
	 * @param scale
	 *            , the value that to scale gold
	 * @param inter
	 *            , the distance between two gold
	 * @param value
	 *            , the value of each gold
	 */
	public GoldLine(int num, float scale, float inter, int value) {
		golds = new Gold[num];
		Object3D obj = Res.object3d.get("gold");
		// The log reads the shared source mesh, not one of the clones made below.
		WLog.d("gold position: "
				+ obj.getTransformedCenter(Util.msGlobalVec_0));

		mRoot = Object3D.createDummyObj();
		for (int i = 0; i < num; i++) {
			golds[i] = Gold.create(scale, value);
			// Coin i sits at z = i*inter relative to the root; for example, 5 coins with inter 100
			// span z 0 to 400.
			golds[i].translate(0, 0, i * inter);// 沿z轴按间距排列
			golds[i].addParent(mRoot);
		}
	}

	public void addCollisionListener(CollisionListener listener) {
		for (Gold gold : golds) {
			gold.getObject3d().addCollisionListener(listener);
		}
	}

	public void addToWorld(World world) {
		for (Gold gold : golds) {
			world.addObject(gold.getObject3d());
		}
	}

	/**
	 * 将所有金币的rotated属性清除
	 */
	public void clearScale() {
		for (Gold gold : golds) {
			gold.getObject3d().clearRotation();
		}
	}

	/**
	 * 清除mRoot的(x,y,z)
	 */
	public void clearTranslation() {
		mRoot.clearTranslation();
	}

	/**
	 * 释放所有资源
	 */
	public void destroy(World world, CollisionListener listener) {
		Debug.assertNotNull(golds);
		for (Gold gold : golds) {
			Debug.assertNotNull(gold);
			gold.destroy(world, listener);
		}

		// Once the array is null, any later call that loops over golds throws a
		// NullPointerException.
		golds = null;
		mRoot = null;
	}

	public Gold[] getGolds() {
		return golds;
	}

	/**
	 * 返回mRoot
	 */
	public Object3D getRoot() {
		return mRoot;
	}

	/**
	 * 为每一个金币删除碰撞监听
	 */
	public void removeCollisionListener(CollisionListener listener) {
		for (Gold gold : golds) {
			gold.getObject3d().removeCollisionListener(listener);
		}
	}

	public void reset() {
	}

	public void rotation(double radians) {
		for (Gold gold : golds) {
			// Rotations build up with each call until clearScale clears them.
			gold.getObject3d().rotateY((float) radians);
		}
	}

	/**
	 * 为每个金币的Object3d应用缩放系数
	 */
	public void scale(float scale) {
		for (Gold gold : golds) {
			// Gold.scale lifts each coin above the road again to match its new size.
			gold.scale(scale);
		}
	}

	public void setCollisionMode(int mode) {
		for (Gold gold : golds) {
			gold.getObject3d().setCollisionMode(mode);
		}
	}

	public void setValue(int value) {
		for (Gold gold : golds) {
			gold.setValue(value);
		}
	}

	/**
	 * 设置前num个金币的可见性
	 */
	public void setVisiable(int num, boolean visible) {
		// A num larger than the row is clamped to its length, and a num of zero or less changes
		// nothing. Coins after the first n keep their current visibility.
		int n = num < golds.length ? num : golds.length;
		for (int i = 0; i < n; i++) {
			golds[i].getObject3d().setVisibility(visible);
		}
	}

	/**
	 * 设置所有金币的可见性
	 */
	public void setVisible(boolean visible) {
		for (Gold gold : golds) {
			gold.getObject3d().setVisibility(visible);
		}
	}

	public void translate(float x, float y, float z) {
		mRoot.translate(x, y, z);
	}
}
