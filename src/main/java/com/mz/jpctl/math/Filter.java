/*
 * Defines a float-to-float filter with a factory that creates implementations by integer code
 * through reflection. One implementation returns its input unchanged. The other returns the mean
 * of the latest ten inputs, and clear resets it.
 */
package com.mz.jpctl.math;

/**
 * 过滤器，过滤出想要的结果
 * 
 */
public abstract class Filter {
	public static final int NONE = 0;
	// 算术平均滤波
	public static final int ARITHMETIC_MEAN = 1;
	// 高通滤波法
	public static final int HIGH_PASS = 2;
	// 低通滤波法
	public static final int LOW_PASS = 3;

	// 过滤器的列表
	private static final Class<?>[] mFilters = { NoneFilter.class,
			ArithmethicMeanFilter.class, };

	/** 返回一个过滤器 **/
	public static Filter get(int filter) {
		try {
			// The code indexes mFilters directly, so any code without an entry fails and is
			// rethrown as a RuntimeException. Each call returns a new instance with its own sample
			// state.
			return (Filter) mFilters[filter].newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	/** 原值返回 **/
	private static class NoneFilter extends Filter {

		@Override
		public float filter(float src) {
			return src;
		}

	}

	/**
	 * 算术平均滤波法，采样：10个样本
	 */
	private static class ArithmethicMeanFilter extends Filter {

		// 样本数量
		private static final int SAMPLES_NUM = 10;
		// 内部保存的shiyang值
		private float[] mSamples = new float[SAMPLES_NUM];

		private int mIndex = 0;
		private float mSum = 0;

		/**
		 * 重置
		 */
		@Override
		public void clear() {
			mIndex = 0;
			mSum = 0;
			mSamples = new float[SAMPLES_NUM];
		}

		@Override
		public float filter(float src) {
			// 如果超过数量就移除最老的数据
			if (mIndex == SAMPLES_NUM) {
				// Once ten samples are stored, the oldest is subtracted from the sum and the rest
				// shift left one slot, so the mean always covers the newest ten.
				--mIndex;

				mSum -= mSamples[0];
				for (int i = 0; i < mIndex; i++) {
					mSamples[i] = mSamples[i + 1];
				}
			}

			// 保存数据,如果有的话
			mSamples[mIndex] = src;
			mSum += src;
			++mIndex;

			// mIndex is at least 1 here, so there is no division by zero. Inputs 2, 4 and 6 return
			// 2, 3 and 4.
			return mSum / mIndex;
		}

	}

	/**
	 * 清零
	 */
	public void clear() {
	}

	/**
	 * 过滤类似
	 */
	public abstract float filter(float src);
}
