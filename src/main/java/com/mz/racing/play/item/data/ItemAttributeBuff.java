package com.mz.racing.play.item.data;

/** 属于Buff的道具属性 */
public class ItemAttributeBuff {
	/** buff持续时间 */
	public long time;
}
