package com.mz.jpctl.framework;

/**
 * 注意只有游戏主循环运行的时候才会触发onXXX，如果touchEvent，则不会回调通知
 * 
 * 
 */
public interface GameStateListener {

	/**
	 * 每一次绘制的时候
	 */
	void onDrawFrame();

}
