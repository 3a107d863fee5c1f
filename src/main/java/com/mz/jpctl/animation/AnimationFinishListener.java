package com.mz.jpctl.animation;

/**
 * Callback fired when a chain of animations has finished playing.
 */
public interface AnimationFinishListener {
	/**
	 * 当一连串动画播放结束，该接口会被调用
	 * @param animation 当前动画
	 */
	void OnAnimationFinish(Animation animation);
}
