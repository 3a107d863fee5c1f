/*
 * Scene lifecycle owner for the default game. It builds scenes through the SceneFactory and keeps
 * the current scene with its id, the previous id, a start time and a state, then drives the scene
 * from update each frame. Requests from other threads are Runnables appended to a locked pending
 * list. update moves them to a running list and executes them before the scene's own update, so
 * switches and messages take effect between frames. entryFirstScene, pause, resume and destroy act
 * at once instead of being queued.
 */
package com.mz.jpctl.defaultimpl;

import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.components.SceneManager;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.scene.Scene3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;

import java.util.ArrayList;

/**
 * 默认的场景管理器：用SceneFactory按id创建场景，持有当前场景。
 * 其他线程发来的消息、任务和场景切换先排队，在下一帧游戏逻辑更新时(渲染线程)依次执行。
 */
public class DefaultSceneManager implements SceneManager {

	/**
	 * getLastSceneId returns this value until a second scene has been entered, because the first
	 * change copies it from mCurrentSceneId.
	 */
	private static final int NO_SCENE = -1;

	private final SceneFactory mSceneFactory;
	private GameContext mGameContext;

	private Scene3D mCurrentScene;
	private int mCurrentSceneId = NO_SCENE;
	private int mLastSceneId = NO_SCENE;
	private long mCurrentSceneBeginTime;
	private SceneState mSceneState = SceneState.DESTROYED;

	// 等待在渲染线程中执行的任务
	private final ArrayList<Runnable> mPendingEvents = new ArrayList<Runnable>();
	/**
	 * Only touched inside runPendingEvents, on the thread that calls update, so it takes no lock.
	 */
	private final ArrayList<Runnable> mRunningEvents = new ArrayList<Runnable>();

	public DefaultSceneManager(SceneFactory sceneFactory) {
		mSceneFactory = sceneFactory;
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
		mSceneFactory.setGameContext(gameContext);
	}

	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	/**
	 * 每帧调用(渲染线程)：先执行排队的任务，再更新当前场景
	 */
	public void update(long delta) {
		runPendingEvents();
		if (mCurrentScene != null) {
			mCurrentScene.update(delta);
		}
	}

	public void pauseCurrentScene() {
		if (mCurrentScene != null) {
			mCurrentScene.onPause();
			// State changes only when a scene exists; with none, it stays as it was (DESTROYED at
			// start).
			mSceneState = SceneState.PAUSE;
		}
	}

	public void resumeCurrentScene() {
		if (mCurrentScene != null) {
			mCurrentScene.onResume();
			mSceneState = SceneState.RUNNING;
		}
	}

	@Override
	public void ASYNC_restartCurrentScene() {
		// Queued like any other request; it calls reset on whatever scene is current when the task
		// runs.
		postToCurrentScene(new Runnable() {
			@Override
			public void run() {
				if (mCurrentScene != null) {
					mCurrentScene.reset();
				}
			}
		});
	}

	@Override
	public void destroyCurrentScene() {
		if (mCurrentScene != null) {
			// STOPING is held only while onDestroy runs, and the state ends at DESTROYED with no
			// current scene.
			mSceneState = SceneState.STOPING;
			mCurrentScene.onDestroy();
			mCurrentScene = null;
			mSceneState = SceneState.DESTROYED;
		}
	}

	@Override
	public Scene3D getCurrentScene() {
		return mCurrentScene;
	}

	@Override
	public long getCurrentSceneBeginTime() {
		return mCurrentSceneBeginTime;
	}

	@Override
	public int getCurrentSceneId() {
		return mCurrentSceneId;
	}

	@Override
	public SceneState getCurrentSceneState() {
		return mSceneState;
	}

	@Override
	public int getLastSceneId() {
		return mLastSceneId;
	}

	/**
	 * 在渲染线程中给模型换上纹理texture，bumpmap不为空时叠加为第二层纹理
	 */
	@Override
	public void dress(final Object3D target, final String texture, final String bumpmap,
			final boolean enableUV) {
		postToCurrentScene(new Runnable() {
			@Override
			public void run() {
				TextureManager tm = TextureManager.getInstance();
				// Without a loaded bump map the model gets the plain texture by name. With one,
				// the base texture's id starts a TextureInfo and the bump map is added as a second
				// layer. The enableUV argument is not read.
				if (bumpmap != null && tm.containsTexture(bumpmap)) {
					TextureInfo textures = new TextureInfo(tm.getTextureID(texture));
					textures.add(tm.getTextureID(bumpmap), 1);
					target.setTexture(textures);
				} else {
					target.setTexture(texture);
				}
			}
		});
	}

	/**
	 * 在渲染线程中直接进入第一个场景
	 */
	@Override
	public void entryFirstScene() {
		// Not queued, unlike switchSceneTo, so the first scene is built and created during this
		// call; DefaultGameLogic.onCreate calls it only while no scene exists.
		changeScene(getGameContext().getGameConfig().getFirstSceneId());
	}

	@Override
	public void postToCurrentScene(final Runnable runnable) {
		// The only locked section: any thread may append here while runPendingEvents drains the
		// list under the same lock.
		synchronized (mPendingEvents) {
			mPendingEvents.add(runnable);
		}
	}

	@Override
	public void sendMsgToCurrentScene(final int what, final Object msg) {
		// A single object becomes a one-element array, so the scene always receives Object[] and
		// finds the object at index 0.
		sendMsgToCurrentScene(what, new Object[] { msg });
	}

	@Override
	public void sendMsgToCurrentScene(final int what, final Object[] objs) {
		postToCurrentScene(new Runnable() {
			@Override
			public void run() {
				if (mCurrentScene != null) {
					// The target is whichever scene is current when the task runs, not when it was
					// queued. A message queued after a switchSceneTo is handled by the new scene.
					mCurrentScene.handleMsg(what, objs, getGameContext().getWorld(),
							getGameContext().getFrameBuffer());
				} else {
					WLog.w("no scene to handle msg: " + what);
				}
			}
		});
	}

	@Override
	public void switchSceneTo(final int id) {
		postToCurrentScene(new Runnable() {
			@Override
			public void run() {
				changeScene(id);
			}
		});
	}

	@Override
	public void switchToLastScene() {
		// The last id is read at call time, not when the switch runs. Before a second scene has
		// existed it is NO_SCENE, which is passed to the factory unchanged.
		switchSceneTo(mLastSceneId);
	}

	/**
	 * 销毁当前场景，创建并进入id对应的场景。新场景在onCreate之前就是当前场景，
	 * 初始化中的代码可以通过getCurrentScene()取到它。
	 */
	private void changeScene(int id) {
		WLog.d("change scene: " + mCurrentSceneId + " -> " + id);
		// Destroy comes first, so the old scene removes its registered models and textures before
		// the new one initializes its world.
		destroyCurrentScene();
		// destroyCurrentScene leaves mCurrentSceneId alone, so it still names the old scene here.
		// For example, moving from scene 1 to scene 2 sets the last id to 1 and the current id to
		// 2.
		mLastSceneId = mCurrentSceneId;
		mCurrentSceneId = id;

		mSceneState = SceneState.CREATING;
		mCurrentScene = mSceneFactory.buildScene(id);
		mCurrentScene.onCreate();
		// The begin time is taken after onCreate, so time spent building the scene is not counted.
		mCurrentSceneBeginTime = System.currentTimeMillis();
		mSceneState = SceneState.RUNNING;
	}

	private void runPendingEvents() {
		synchronized (mPendingEvents) {
			// Copying under the lock and running outside it keeps posting threads from blocking
			// while tasks run. Tasks posted by a running task land in mPendingEvents and wait for
			// the next frame.
			mRunningEvents.addAll(mPendingEvents);
			mPendingEvents.clear();
		}
		try {
			// An indexed loop is fine because nothing adds to mRunningEvents while it runs.
			for (int i = 0; i < mRunningEvents.size(); i++) {
				mRunningEvents.get(i).run();
			}
		} finally {
			// Clearing in finally drops the rest of the batch if a task throws, so the failed
			// batch is not run again on the next frame.
			mRunningEvents.clear();
		}
	}
}
