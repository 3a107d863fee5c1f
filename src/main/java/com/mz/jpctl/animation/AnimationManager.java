/*
 * Keeps animations in a map keyed by Animation.getName(). Adding a name that is already present
 * throws, and so do getting or removing a name that was never added.
 */
package com.mz.jpctl.animation;

import java.util.HashMap;
import java.util.Map;

/**
 * 动画管理器
 * 在此类中的所有动画，都基于特定模型对象，不同模型对象的动画应独立建立
 *
 */
public final class AnimationManager{
	private Map<String, Animation> mAnimations = new HashMap<String, Animation>();
	
	public void addAnimation(Animation animation) {
		String name = animation.getName();
		if (mAnimations.get(name) != null) {
			throw new RuntimeException("错误：AnimationManager中已经添加此动画: " + name);
		}
		
		mAnimations.put(name, animation);
	}
	
	/**
	 * 如果该动画管理器中不存在，抛出RuntimeException
	 * @param animationName 动画名
	 * @return 对应的动画
	 */
	public Animation getAnimation(String animationName) {
		// Never returns null; an unknown name throws instead.
		Animation a = mAnimations.get(animationName);
		if (a == null) {
			throw new RuntimeException("错误： AnimationManager中没有找到动画: " + animationName);
		}
		return a;
	}
	
	public void removeAnimation(String name) {
		if (mAnimations.get(name) == null) {
			throw new RuntimeException("错误：试图移除未添加的动画: " + name);
		}
		mAnimations.remove(name);
	}
}
