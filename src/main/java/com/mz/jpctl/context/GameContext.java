/*
 * Acts as one shared holder for the engine's main objects (Android context, jPCT FrameBuffer and
 * World, renderer, view, scene manager, touch data, config and controllers), so components can
 * reach each other through a single reference. Every field starts null and is filled only through
 * its setter. The getters return whatever was last set, with no checks, so a field read before its
 * setter runs comes back null. No locking is used, so this class gives no visibility guarantee for
 * a field set on one thread and read on another.
 */
package com.mz.jpctl.context;

import android.content.Context;

import com.mz.jpctl.components.GameRenderer;
import com.mz.jpctl.components.GameView;
import com.mz.jpctl.components.SceneManager;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.util.TouchData;
import com.mz.jpctl.util.WindowController;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 游戏上下文(游戏公共for引用)
 */
public final class GameContext
{
	// 上下文对象(Activity)
	private Context mContext;
	
	// FrameBuffer对象
	private FrameBuffer mFrameBuffer;
	
	// World对象
	private World mWorld;
	
	// 渲染器
	private GameRenderer mGameRender;
	
	// 触屏数据
	private TouchData mTouchData;
	
	// 场景管理器
	private SceneManager mSceneManager;
	
	// 游戏配置
	private GameConfig mGameConfig;
	
	// 游戏控制器
	private GameController mGameController;
	
	// 窗口控制器
	private WindowController mWindowController;
	
	// GameView
	private GameView mGameView;

	public Context getContext()
	{
		return mContext;
	}	

	public GameRenderer getGameRenderer()
	{
		return mGameRender;
	}

	/**
	 * Replaces the stored reference only; components that already fetched the old renderer through
	 * getGameRenderer keep using it.
	 */
	public void setGameRenderer(GameRenderer gameRender)
	{
		mGameRender = gameRender;
	}

	public FrameBuffer getFrameBuffer()
	{
		return mFrameBuffer;
	}
	
	public GameConfig getGameConfig()
	{
		return mGameConfig;
	}

	public GameController getGameController()
	{
		return mGameController;
	}
	
	public GameView getGameView()
	{
		return mGameView;
	}
	
	public SceneManager getSceneManager()
	{
		return mSceneManager;
	}

	public TouchData getTouchData()
	{
		return mTouchData;
	}

	public WindowController getWindowController()
	{
		return mWindowController;
	}
	
	public World getWorld()
	{
		return mWorld;
	}

	public void setContext(Context c)
	{
		mContext = c;
	}

	public void setFrameBuffer(FrameBuffer fb)
	{
		mFrameBuffer = fb;
	}

	public void setGameConfig(GameConfig gameConfig)
	{
		mGameConfig = gameConfig;
	}
	
	public void setGameController(GameController controller)
	{
		mGameController = controller;
	}
	
	public void setGameView(GameView gameView)
	{
		mGameView = gameView;
	}

	public void setSceneManager(SceneManager sceneManager)
	{
		mSceneManager = sceneManager;
	}

	public void setTouchData(TouchData td)
	{
		mTouchData = td;
	}
	
	public void setWindowController(WindowController controller)
	{
		mWindowController = controller;
	}
	
	public void setWorld(World world)
	{
		mWorld = world;
	}
}
