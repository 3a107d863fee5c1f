/*
 * Defines the contract for a race task: set up once from an XML element, updated during the race,
 * and reset on restart.
 */
package com.mz.racing.play.task;

import org.xmlpull.v1.XmlPullParser;

/**
 * 赛道任务接口
 *
 */
public interface ITask {
	/**
	 * 获取任务的名称
	 */
	String getName();

	/**
	 * 
	 * 初始化任务
	 * 
	 */
	void init(XmlPullParser parser);
	
	/**
	 * 获取任务的开始描述
	 */
	String getDescStart();

	/**
	 * 获取任务结束时的结束描述
	 */
	String getDescEnd();

	/**
	 * 检测任务是否已无法完成，如果为true 则结束游戏
	 */
	boolean isFinishing();
	
	/**
	 * Progress text and target text are shown as a pair, such as "12" and "/30".
	 */
	String getCurrentResult();

	String getCurrentTarget();
	
	boolean isCompleted();

	void finish();

	/**
	 * 在任务的整个过程中需要调用update
	 */
	void update(long interval);

	/**
	 * 当因为赛道重头时调用此函数，使得任务可以从头开始。
	 */
	void reset();

}
