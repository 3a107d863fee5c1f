/*
 * Builds Game3D instances from a name, an Android context and a set of components, and keeps each
 * built game in a static map by name. build first empties that map and flushes jPCT's texture
 * cache, then sets jPCT globals, shaders and shared utilities. It then creates a GameContext and
 * wires its world, fog, view, renderer, scene manager and window controller. clear removes one
 * game when it exits, and getGameHandler and getGameView look games up by the same name.
 */
package com.mz.jpctl.framework;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import com.mz.jpctl.R;
import com.mz.jpctl.components.GameComponents;
import com.mz.jpctl.components.GameHandler;
import com.mz.jpctl.components.GameView;
import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.defaultimpl.DefaultGame3D;
import com.mz.jpctl.platform.PlatformInfo;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.jpctl.util.TouchData;
import com.mz.jpctl.util.WindowController;
import com.threed.jpct.Config;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.ShaderLocator;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏工厂，产生游戏
 * 
 */
public final class GameFactory {
	// 管理的最大游戏数量
	private static final int MAX_GAMES = 24;
	// 游戏存储，使用map存储代表一个游戏的标记
	private static Map<String, Game3D> mGames = new HashMap<String, Game3D>(
			MAX_GAMES);

	public static final int ENABLE_FOG = 1;
	/**
	 * Fog colour as packed bytes: inject reads the top byte as red, the next as green and the next
	 * as blue, and ignores the low byte.
	 */
	protected static int FOG_RGB = 0xC8C8C800;
	public static final float FOG_START = 1000;
	public static final float FOG_END = 2000;

	/**
	 * Only worlds built after this call get the new colour, since inject reads FOG_RGB once per
	 * build.
	 */
	public static void setFogColor(int rgb) {
		FOG_RGB = rgb;
	}

	/**
	 * 加速程序的策略：上一次的游戏退出后就可以清楚图的所有缓存
	 */
	private static void clearAll() {
		// This drops every registered game, not just one, so after a build the map holds only the
		// newly built game. flush empties jPCT's shared texture cache.
		mGames.clear();
		TextureManager.getInstance().flush();
	}

	/**
	 * 某个游戏是否正在运行
	 */
	public static boolean isGameRuning(String name) {
		return mGames.containsKey(name);
	}

	/**
	 * 构造游戏，与销毁对应。
	 * 
	 * @param context
	 *            游戏使用的上下文，包括窗口等
	 * @param config
	 *            游戏的配置，包括屏幕分辨率等
	 * @param gameComponents
	 *            游戏组件的构造，包括视图渲染器控制器等
	 * 
	 * @param game
	 *            ，同一个游戏之间也是不同的。
	 */
	public static Game3D build(String game, Context context,
			Handler mainThreadHandler, GameConfig config,
			GameComponents gameComponents, View gameWindow) {
		// 游戏第一次启动的时候需要清除所有东西
		clearAll();

		// 配置整个jpct框架
		config();

		// 设置系统的着色器载入器
		if (!Config.skipDefaultShaders) {
			// Loads jPCT's shader sources from the raw resource jpct_shaders unless default
			// shaders are configured to be skipped.
			GLSLShader.setShaderLocator(new ShaderLocator(context.getResources(), R.raw.jpct_shaders));
		}

		if (mGames.containsKey(game)) {
			throw new RuntimeException("错误：已经有同名的Game3D了: " + game);
		}

		// 初始化工具
		initUtils(mainThreadHandler);
		// 初始化资源
		Res.init(context);
		// 获得平台信息
		PlatformInfo.createSingleton(context);

		WLog.d("********************************************");
		WLog.d("create game: " + game);

		// 建立引擎
		Game3D game3D = buildGame(context, config, gameComponents, gameWindow);
		// The game is registered under the given name, which clear, getGameHandler and getGameView
		// must later be called with.
		mGames.put(game, game3D);

		WLog.d("********************************************");

		return game3D;
	}

	/**
	 * JPCT的配置，这个配置只需要设置一次就可以了
	 */
	private static void config() {
		// Generate mipmaps internally.
		Config.internalMipmapCreation = true;
	}

	/**
	 * 游戏退出时调用
	 */
	public static void clear(String gameName) {
		mGames.remove(gameName);
		JpctlUtils.clearAll();
	}

	/** 获得游戏的handler **/
	public static GameHandler getGameHandler(String gameName) {
		// Asserts that the name was registered by build and has not been removed by clear or by a
		// later build.
		Debug.assertTrue(mGames.containsKey(gameName));

		return mGames.get(gameName).getGameHandler();
	}

	/**
	 * 获得游戏真正运行时的画面
	 */
	public static GLSurfaceView getGameView(String gameName) {
		Debug.assertTrue(mGames.containsKey(gameName));

		return mGames.get(gameName).getView();
	}

	/**
	 * 构造游戏
	 */
	private static Game3D buildGame(Context context, GameConfig config,
			GameComponents gameComponents, View gameWindow) {

		// 构造游戏的上下文
		GameContext gameContext = new GameContext();

		// 组装游戏
		inject(context, gameContext, config, gameComponents, gameWindow);

		// 返回引擎
		return new DefaultGame3D(gameContext, gameComponents);
	}

	/**
	 * Order matters here. config.config and setDefault run before the world is created, and
	 * components are constructed before the context is handed to them. The renderer is set on the
	 * view before the render mode, and the window controller is built last from the view
	 * configured above.
	 */
	private static void inject(Context context, GameContext gameContext,
			GameConfig config, GameComponents gameComponents, View gameWindow) {
		WLog.d("Config 初始化");
		// APP配置
		config.config(context);

		// 设置全局默认值
		setDefault();

		// 设置Log的打印
		if (Config3D.debug)
			ZLog.enable();
		else
			ZLog.disable();

		// 装配游戏
		gameContext.setGameConfig(config);
		gameContext.setContext(context);

		// 注入触屏数据
		WLog.d("TouchData 初始化");
		gameContext.setTouchData(new TouchData());

		WLog.d("World 初始化");
		// 装入新的世界
		gameContext.setWorld(new World());

		// 配置世界，是否启动所有的场景都是用fog？
			gameContext.getWorld().setFogging(ENABLE_FOG);

		// With FOG_RGB = 0x12345600, temp is 0x123456, so B = 0x56 (86), G = 0x34 (52) and R =
		// 0x12 (18). Masking with 0xFF keeps each channel in 0..255 even when shifting a negative
		// value fills the top bits with ones.
		int temp = (FOG_RGB) >> 8;
		int B = temp & 0XFF;
		int G = ((FOG_RGB) >> 16) & 0XFF;
		int R = ((FOG_RGB) >> 24) & 0XFF;
		System.out.println("Dev +++ " + R + G + B);
		gameContext.getWorld().setFogParameters(FOG_START, FOG_END, R, G, B);

		// 构造组件
		gameComponents.construct();

		// 注入上下文
		WLog.d("设置GameContext");
		gameComponents.setGameContext(gameContext);

		// 设置fps
		WLog.d("设置max fps");
		gameComponents.config(config);

		// 注入游戏视图
		WLog.d("创建GameView");

		// 设置渲染器
		WLog.d("创建GameRenderer");
		// A GLSurfaceView accepts setRenderMode only after setRenderer. RENDERMODE_WHEN_DIRTY
		// draws a frame only when a render is requested, not continuously.
		gameComponents.getGameView().setRenderer(
				gameComponents.getGameRenderer());
		gameComponents.getGameView().setRenderMode(
				GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		gameContext.setGameView((GameView) gameComponents.getGameView());

		// 设置场景管理器
		WLog.d("创建GameSceneManager");
		gameContext.setSceneManager(gameComponents.getSceneManager());

		// 游戏控制器
		WLog.d("创建GameController");
		// The renderer object also serves as the game controller, so controller calls and
		// rendering go to one component.
		gameContext.setGameController(gameComponents.getGameRenderer());

		// 游戏渲染器
		WLog.d("创建GameRenderer");
		gameContext.setGameRenderer(gameComponents.getGameRenderer());

		// 窗口控制
		WLog.d("创建WindowController");
		// A supplied gameWindow is what the window controller works on. Without one, as when
		// GameActivity passes null, the game view itself is used.
		if (gameWindow != null) {
			gameContext.setWindowController(new WindowController(gameWindow,
					context, config));
		} else {
			gameContext.setWindowController(new WindowController(gameComponents
					.getGameView(), context, config));
		}
		gameContext.getWindowController().setMoveWindowByTouch(
				config.canWindowMove());
	}

	/**
	 * 设置统一的默认Texture属性
	 */
	private static void setDefault() {
		// 设置两个值使得在移动端图片不丢失
		Config.unloadImmediately = false;
		// This runs after config() in the same build, so it replaces the true set there, and
		// textures are created without internal mipmaps.
		Config.internalMipmapCreation = false;

		// Keep textures pixel data after they have been uploaded
		Texture.defaultToKeepPixels(true);
		// Disable 4BPP. They will look crappy.
		Texture.defaultTo4bpp(false);
		// Disable mipmapping by default
		Texture.defaultToMipmapping(false);
	}

	/**
	 * 初始化公共的工具
	 */
	private static void initUtils(Handler mainThreadHandler) {
		JpctlUtils.init(mainThreadHandler);
	}
}
