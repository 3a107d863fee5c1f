package com.mz.jpctl.config;

import android.content.Context;

/**
 * 游戏配置接口
 */
public interface GameConfig
{
	/**
	 * 进行游戏配置
	 * @param c 上下文
	 */
	void config(Context c);
	
	/**
	 * 获取第一个场景ID(game render线程中调用)
	 */
	int getFirstSceneId();

	/**
	 * 获取最大帧率
	 */
	int getMaxFps();
	
	/**
	 * 窗口是否可以移动
	 */
	boolean canWindowMove();
	
	/**
	 * 窗口是否可以缩放
	 */
	boolean canWindowScale();
}
