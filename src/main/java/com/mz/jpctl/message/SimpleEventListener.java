/*
 * Base listener with two empty onTriggered overloads. The caller decides which overload fires, so
 * a subclass that overrides only one ignores events sent through the other. mOwner is stored as
 * given and left for subclasses to read.
 */
package com.mz.jpctl.message;

/**
 * 简单事件监听器：事件触发时回调onTriggered，子类按需覆盖其中一种形式。
 * mOwner是创建监听器的对象，供回调中使用。
 */
public class SimpleEventListener {

	protected Object mOwner;

	public SimpleEventListener(Object owner) {
		mOwner = owner;
	}

	/**
	 * 事件触发，data为事件数据
	 */
	public void onTriggered(Object data) {
	}

	/**
	 * 带数值的事件触发，例如被击中时的伤害值
	 */
	public void onTriggered(Object data, float value) {
	}
}
