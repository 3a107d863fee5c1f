package com.mz.racing.play;

/**
 * 比赛环境数据
 */
public class RaceEnv
{
	// ----------------------------------------------------
	// public constant variable
	// ----------------------------------------------------
	protected static final int FOG_COLOR_DAY_RGB = 0x21398900; // 白天色：8位表示:透明度，红，绿，蓝
	protected static final int FOG_COLOR_NIGHT_RGB = 0x161C3B00; // 夜晚色

	// ----------------------------------------------------
	// public member variable
	// ----------------------------------------------------
	public Race.RaceType raceType;
	public String textureTag; // 加载贴图列表的标示
	public String modelMainTag; // 加载模型的标示
	public String modelSubTag = ""; // 加载模型的标示
	public String modelTag; // 加载模型的标示
	public String skyTag; // "day" or "night"    // 天空的标识
	public int civilianNumber;     //  平民车个数
	public boolean civilianNPC;    //  平民车是否跟随  true：跟随 
	public boolean civilianGoldCarrier; //  金银铜车

	public float chanceOfPolice;   //  出现警察的概率
	public long raceTime; // 比赛时间（毫秒）
	public int maxCircles;  //  比赛最大圈数
	public boolean obstacleDestroyable; // 有可摧毁障碍
	public boolean canDestroy;//     是否可以摧毁车辆
	public String bossName;//        boss车名
	public String bigCarName;    //  巨物（boss关）
	public String pregameDialog;
	public boolean isEnableRain = false;        //  是否打开“雨天”环境
	public boolean isEnableLensflare = true;    //  是否打开“光晕”效果
	public boolean isSpdLossCollidingWithWall = true; // 碰到墙壁时是否减速

	// 是否可以启用灯光纹理
	public boolean mEnableLightMap;

	/**
	 * 获取雾化颜色
	 * 
	 * @return
	 */
	public int getFogColor()
	{
		int rgb = FOG_COLOR_DAY_RGB; // 默认为蓝天白云
		// Only the exact value "night" selects night fog. Null or any other value gives day fog.
		if ("night".equals(skyTag))
		{
			rgb = FOG_COLOR_NIGHT_RGB; // 星空夜晚
		}

		return rgb;
	}

	/**
	 * 获取雾化颜色
	 * 
	 * @param skyTag
	 * @return
	 */
	public static int getFogColor(final String skyTag)
	{
		int rgb = FOG_COLOR_DAY_RGB; // 默认为蓝天白云
		if ("night".equals(skyTag))
		{
			rgb = FOG_COLOR_NIGHT_RGB; // 星空夜晚
		}

		return rgb;
	}
}
