package com.mz.jpctl.entity;

/**
 * 超简单的碰撞检测回调，如果对于碰撞检测有更高需求，则需要重做一个碰撞控制component。
 * 
 *
 */
public interface SimpleCollisionListener {

	/**
	 * 某目标产生碰撞了
	 * 
	 * @param event
	 */
	abstract void collision(SimpleCollisionEvent event);

}
