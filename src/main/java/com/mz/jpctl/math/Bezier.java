/*
 * Evaluates linear, quadratic and cubic Bezier curves in 3D. The static methods take explicit end
 * and control points, while an instance holds two to four points and picks the formula by their
 * count. Each static method clamps the progress to [0,1] and accumulates weighted points in two
 * shared scratch vectors before a final calcAdd.
 */
package com.mz.jpctl.math;

import com.threed.jpct.SimpleVector;

public class Bezier {

	/**
	 * This is the number of points given, 2 to 4, and it selects the formula in valueAt.
	 */
	private int mLength;
	// 描述Bezier的点
	private SimpleVector[] mPoints = new SimpleVector[4];

	// 参数
	private static final SimpleVector tmp = new SimpleVector();
	private static final SimpleVector tmp2 = new SimpleVector();

	/**
	 * 构造贝塞尔曲线，起始点始终在数组0的位置。font：阶数限定为2，3，4
	 */
	public Bezier(SimpleVector[] points) {
		// 保存引用
		mLength = points.length;

		// Only 2 to 4 points are accepted, and the unused slots of mPoints stay null.
		if (mLength < 2 || mLength > 4) {
			throw new RuntimeException("only support degree 2 - 4, but the lengh is: " + mLength);
		}

		// 为了支持2阶、3阶、4阶，采用这种方式
		for (int i = 0; i < mLength; i++) {
			// The references themselves are kept, so later changes to the passed vectors change
			// the curve.
			mPoints[i] = points[i];
		}
	}

	/**
	 * 贝塞尔曲线的公式的计算
	 * 
	 * @param a
	 *            执行的进度，范围[0,1]
	 * @return 返回计算曲线后的点
	 */
	public static SimpleVector cubic(float a, SimpleVector src,
			SimpleVector dst, SimpleVector control1, SimpleVector control2) {
		if (a < 0) {
			a = 0;
		}
		if (a > 1) {
			a = 1;
		}

		// 公式计算
		final float dt = 1 - a;

		// 结果，注意这里只能引用一个changer count，也就是最后一个只能使用参数
		tmp.set(src);
		// The Bernstein weights (1-a)^3, 3(1-a)^2a, 3(1-a)a^2 and a^3 sum to 1. At a = 0.5 they
		// are 1/8, 3/8, 3/8 and 1/8.
		tmp.scalarMul(dt * dt * dt);

		tmp2.set(control1);
		tmp2.scalarMul(3 * dt * dt * a);
		tmp.add(tmp2);

		tmp2.set(control2);
		tmp2.scalarMul(3 * dt * a * a);
		tmp.add(tmp2);

		tmp2.set(dst);
		tmp2.scalarMul(a * a * a);
		return tmp.calcAdd(tmp2);
	}

	/**
	 * 直线的计算
	 * 
	 * @param a
	 *            执行的进度，范围[0,1]
	 * @return 返回计算曲线后的点
	 */
	public static SimpleVector liner(float a,
			SimpleVector src, SimpleVector dst) {
		if (a < 0) {
			a = 0;
		}
		if (a > 1) {
			a = 1;
		}

		// 公式计算

		// 结果，注意这里只能引用一个changer count，也就是最后一个只能使用参数
		tmp.set(src);
		// At a = 0.25 from (0,0,0) to (4,0,0), this gives 0.75·src + 0.25·dst = (1,0,0). Because a
		// is clamped first, a = 1.5 yields dst.
		tmp.scalarMul(1 - a);

		tmp2.set(dst);
		tmp2.scalarMul(a);
		return tmp.calcAdd(tmp2);
	}

	/**
	 * 贝塞尔曲线的公式的计算
	 * 
	 * @param a
	 *            执行的进度，范围[0,1]
	 * @return 返回计算曲线后的点
	 */
	public static SimpleVector quadratic(float a, SimpleVector src, SimpleVector dst,
			SimpleVector control) {
		if (a < 0) {
			a = 0;
		}
		if (a > 1) {
			a = 1;
		}

		final float dt = 1 - a;

		// 公式计算

		// 结果，注意这里只能引用一个changer count，也就是最后一个只能使用参数
		tmp.set(src);
		tmp.scalarMul(dt * dt);

		tmp2.set(control);
		tmp2.scalarMul(2 * dt * a);
		tmp.add(tmp2);

		tmp2.set(dst);
		tmp2.scalarMul(a * a);
		return tmp.calcAdd(tmp2);
	}

	/**
	 * 根据阶数的不同，返回不同的结果
	 */
	public SimpleVector valueAt(float a) {
		switch (mLength) {
		case 2:
			return liner(a, mPoints[0], mPoints[1]);
		case 3:
			// Points are ordered start, controls, end, so the middle points are passed as controls
			// and the last point as dst.
			return quadratic(a, mPoints[0], mPoints[2], mPoints[1]);
		case 4:
			return cubic(a, mPoints[0], mPoints[3], mPoints[1], mPoints[2]);
		default:
			throw new RuntimeException("can't find the value");
		}
	}
}
