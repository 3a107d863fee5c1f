/*
 * Static vector helpers on jPCT SimpleVector: cross product, squared distance and squared length,
 * tolerance-based float comparison, and per-component linear interpolation.
 */
package com.mz.jpctl.math;

import com.badlogic.gdx.math.MathUtils;
import com.threed.jpct.SimpleVector;

/**
 * 扩展数学函数
 * 
 */
public class MyMath {

	/**
	 * math pi
	 */
	public static final float PI = (float) Math.PI;

	/**
	 * this method calculate the lhs * rhs and put the result into result.
	 */
	public static void cross(SimpleVector lhs, SimpleVector rhs, SimpleVector result) {
		// Components are copied to locals before result is written, so result may be the same
		// object as lhs or rhs.
		final float vx1 = lhs.x;
		final float vy1 = lhs.y;
		final float vz1 = lhs.z;
		final float vx2 = rhs.x;
		final float vy2 = rhs.y;
		final float vz2 = rhs.z;

		final float resx = vy1 * vz2 - vz1 * vy2;
		final float resy = vz1 * vx2 - vx1 * vz2;
		final float resz = vx1 * vy2 - vy1 * vx2;
		result.set(resx, resy, resz);
	}

	/** return the distance's square of src and dst **/
	public static float distanceSquare(SimpleVector src, SimpleVector dst) {
		final float dx = dst.x - src.x;
		final float dy = dst.y - src.y;
		final float dz = dst.z - src.z;

		return dx * dx + dy * dy + dz * dz;
	}

	/** 向量的模的平方 **/
	public static float lengthSquare(SimpleVector src) {
		final float x = src.x;
		final float y = src.y;
		final float z = src.z;

		return x * x + y * y + z * z;
	}

	/**
	 * 是否相等，由于float的精度原因
	 */
	public static boolean isEqual(float a, float b, float ignoreError) {
		// A negative tolerance counts as its magnitude, and the bound is inclusive, so isEqual(1f,
		// 1.05f, -0.1f) returns true.
		ignoreError = Math.abs(ignoreError);
		float delt = Math.abs(a - b);
		return (delt > ignoreError) ? false : true;
	}

	/**
	 * 匀速
	 */
	public static void lerp(SimpleVector src, SimpleVector dst, float lerp, SimpleVector toFill) {
		// Each component is src + (dst - src) * lerp, with no clamping: src (0,0,0), dst
		// (10,20,30) and lerp 0.5 give (5,10,15). Each line reads only its own component, so
		// toFill may be src.
		toFill.x = MathUtils.lerp(src.x, dst.x, lerp);
		toFill.y = MathUtils.lerp(src.y, dst.y, lerp);
		toFill.z = MathUtils.lerp(src.z, dst.z, lerp);
	}
}
