/*
 * Holds engine-wide settings as public static fields that other code reads and writes directly, so
 * they act as shared global state with no validation or locking.
 */
package com.mz.jpctl.config;

import com.mz.jpctl.resource.Res;
import com.threed.jpct.RGBColor;

/**
 * All members are static, so the class is used only through its name.
 */
public final class Config3D
{
	/**
	 * 是否显示帧率
	 */
	public static boolean showFps = false;
	public static RGBColor fpsColor = RGBColor.WHITE;

	/**
	 * 是否调试模式
	 */
	public static boolean debug = false;

	/**
	 * 是否启用抗锯齿
	 */
	public static boolean MSAA = true;

	/**
	 * FrameBuffer颜色格式
	 */
	public final static int COLOR_FORMT_RGB565 = 0;
	public final static int COLOR_FORMT_RGBA5551 = 1;
	public final static int COLOR_FORMT_RGB888 = 2;
	public final static int COLOR_FORMT_RGBA8888 = 3;
	/**
	 * Should hold one of the four COLOR_FORMT_ constants, 0 to 3; the default 0 selects RGB565.
	 */
	public static int COLOR_FORMAT = COLOR_FORMT_RGB565;

	/**
	 * 是否开启软件抗锯齿功能，默认为true。
	 */
	public static boolean ENABLE_AA = true;
	
	/**
	 * 是否启用ETC1压缩。
	 */
	public static boolean ETC1 = false;
	
	/**
	 * 是否启用3D对象自动点击侦听功能。
	 */
	public static boolean enableObjAutoClick = true;
	
	/**
	 * 是否启用透明背景。
	 */
	public static boolean clearDepthBufferOnly = false;
	
	/**
	 * 画面缩放比率(用于提高大分辨率下的效率)，计算公式：<br/>
	 * actualFrameBufferWidth = (int)(realScreenWidth * scale); <br/>
	 * actualFrameBufferHeigth = (int)(realScreenHeight * scale); <br/>
	 */
	public static float viewPortScale = 1.0f;
	
	public static int texturesPreWarmLimit = 4;
	
	/**
	 * 固定的屏幕宽度。
	 */
	public static int fixedScreenWidth = -1;
	
	/**
	 * 固定的屏幕高度。
	 */
	public static int fixedScreenHeight = -1;	
	
	//图片加载方式
	public static Res.LoadType loadType = Res.LoadType.ASSETS;
	
	//SD卡目录，当loadType==LoadType.SD时需要设置
	public static String sdDir = null;
	
	// 根据时间轴动画的过滤类型
	public static int timeLineFilterType = 0;
	
	// 全局灯光启用状态(默认启用)
	public static boolean enableLights = true;
}
