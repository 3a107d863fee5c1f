/*
 * Drives a jPCT World from GLSurfaceView callbacks. The first surface change builds the
 * FrameBuffer and calls GameLogic.onCreate; each surface change resizes it. Every onDrawFrame
 * advances game logic, either inline on the GL thread or on a separate logic thread when
 * Config.enableMultiThread is set, then renders and displays the frame and asks the view for
 * another one. Pause, resume and destroy requests from other threads are queued onto the GL thread
 * with queueEvent, and the caller waits on a monitor until the GL thread notifies it.
 * setGameContext must be called before the first surface change, because frame-buffer setup reads
 * the context.
 */
package com.mz.jpctl.components;

import android.annotation.SuppressLint;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextDepended;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.doublebuffer.DBuffIndicator;
import com.mz.jpctl.framework.GameStateListener;
import com.mz.jpctl.math.Filter;
import com.mz.jpctl.opengl.GLESUtil;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.FpsShown;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.jpctl.util.TextDrawer;
import com.mz.jpctl.util.ThreadUtils;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;
import com.threed.jpct.util.LensFlare;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** 3D场景渲染器 */
@SuppressLint("NewApi")
public final class GameRenderer implements GLSurfaceView.Renderer, GameContextDepended, GameController {

    /**
     * Listeners are held in mRenderListeners, where removed or finished entries become null slots
     * instead of being taken out.
     */
    public interface RenderListener {

        /** Called before rendering a frame */
        void beforeRender(World world, FrameBuffer buffer);

        /**
         * If true, the render listener will be called only once and then
         * removed
         */
        boolean isRunOnce();
    }

    /** delta计算结果无效时使用的默认值（毫秒） */
    private static final long DEFAULT_DELTA_TIME = 100;
    /**
     * Any limit of zero or less means frames are not throttled, since adjustFps only acts when
     * mFpsLimit > 0.
     */
    private static final int NO_FPS_LIMIT = 0;
    
    /**
     * Created on the first onSurfaceChanged. It is disposed and set to null when the GL10 object
     * changes or on destroy, so the next surface change builds a new one.
     */
    private FrameBuffer mFrameBuffer;
    /**
     * Optional; when set, it is updated and drawn after the world in renderWorld.
     */
    private LensFlare mLensFlare;
    /**
     * Used only to request the next frame.
     */
    private final GLSurfaceView mView;
    /**
     * Created together with the frame buffer and fed the millisecond delta after every rendered
     * frame.
     */
    private FpsShown mFpsShown;
    /**
     * Static, so it is shared by every renderer. The logic thread clears it when it starts and
     * sets it when its loop ends; onLogicQuit polls it.
     */
    protected static volatile boolean mGameLogicThreadStoped;

    /**
     * Once set, onDrawFrame returns at once and stops requesting frames.
     */
    private boolean mDestroyed;

    /** 由于GameContext和renderer的关系是相互依赖的，所以这里不用final */
    private GameContext mGameContxt;
    /** 用于监听GameRender的状态 */
    private GameStateListener mGameStateListener;
    /** 游戏逻辑控制器，不能为空 */
    private GameLogic mGameLogic;
    private Filter mFilter;
    /** 默认不限制帧率 */
    private int mFpsLimit = NO_FPS_LIMIT;
    /**
     * Time in nanoseconds at which the previous adjustFps call finished; 0 means nothing has been
     * measured yet.
     */
    private long mLastEntryTime = 0;
    /**
     * Makes onSurfaceChanged switch the state to RUNNING only on the first surface change.
     */
    private boolean mFirstEntry = true;
    /** 每帧的delta（毫秒），用于更新游戏逻辑和计算帧率 */
    private long mDeltaTime;
    /**
     * Time in nanoseconds of the previous delta measurement; 0 makes the next calcDeltaTime start
     * measuring again.
     */
    private long mLastTime = 0;

    /**
     * 每帧时间（毫秒），根据mFpsLimit计算而来
     *
     * @see mFpsLimit
     */
    private int mTimePerFrame;
    /** 是否渲染游戏画面 */
    private boolean mRenderable = true;

    /** 游戏状态 */
    private GameState mGameState = GameState.STOP;
    /** 暂停游戏渲染，设为true时，停止绘制游戏画面 */
    private boolean mPauseRender;
    /** 暂停游戏逻辑，设为true是， 仍然会每帧绘制游戏画面，使游戏静止显示 */
    private volatile boolean mPauseGameLogic;

    /** 当前的GL上下文对象 */
    private GL10 mGLContext;

    /**
     * Logic loop used in multi-threaded mode. Each pass runs calcDeltaTime and GameLogic.update
     * unless logic is paused. It reports the logic index to DBuffIndicator on every pass, paused
     * or not, until bCanQuit is set.
     */
    private class GameLogicThread extends Thread {
        /**
         * Volatile so that a write from the GL thread in onLogicQuit ends the loop on its next
         * pass.
         */
        volatile boolean bCanQuit = false;
        public void run() {
            Debug.assertTrue(Config.enableMultiThread);
            // Cleared at start so that onLogicQuit waits for this run of the loop.
            mGameLogicThreadStoped = false;
            while(!bCanQuit){
                if (!mPauseGameLogic) {
                    calcDeltaTime();
                    handleGameLogic();
                }
                DBuffIndicator.GetInstance().UpdateThreadState(DBuffIndicator.logicIndex());
            }
            // Releases the polling loop in onLogicQuit.
            mGameLogicThreadStoped = true;
            WLog.d("XYW - Quit game logic thread.");
        }
    }

    /**
     * Null until the first multi-threaded frame creates it; onLogicQuit sets it back to null.
     */
    private GameLogicThread mGameLogicThread = null;
    /**
     * @param view
     * @param game 游戏逻辑控制器
     */
    public GameRenderer(GLSurfaceView view, GameLogic game) {
        // The GameContext is not passed here; it arrives later through setGameContext.
        mGameLogic = game;
        mView = view;
        WLog.d("XYW - Create game renderer");
    }

    /** 只有在使用多线程游戏逻辑时才会退出逻辑线程 */
    public void onLogicQuit(){
        // Does nothing in single-threaded mode or before the first frame has started the thread.
        if(Config.enableMultiThread && mGameLogicThread != null){
            WLog.d("XYW - onLogicQuit thread.");
            DBuffIndicator.GetInstance().reset();
            DBuffIndicator.GetInstance().UpdateThreadState(DBuffIndicator.logicIndex());
            // The flag is volatile, so the thread sees it on its next pass; the poll below
            // blocks until the loop has exited, so nothing released after this returns is still in
            // use by logic.
            mGameLogicThread.bCanQuit = true;
            // Polls every 10 ms until the logic loop reports that it has exited.
            while (!mGameLogicThreadStoped){
                ThreadUtils.sleep(10);
            }
            // With the field null, a later onDrawFrame would start a fresh logic thread if the
            // renderer has not been destroyed.
            mGameLogicThread = null;
        }
    }

    public void addRenderListener(RenderListener listener) {
        // The new listener is inserted at the index of the first null slot, which pushes that null
        // back one place; otherwise it is appended. Example: [A, null, B] becomes [A, X, null, B].
        // Duplicates are not checked.
        final int size = mRenderListeners.size();
        for (int i = 0; i < size; i++) {
            if (mRenderListeners.get(i) == null) {
                mRenderListeners.add(i, listener);
                return;
            }
        }
        mRenderListeners.add(listener);
    }

    /**
     * 在GL线程中调用destroyListener.onDestroy()并释放资源，同时阻塞主调线程直到销毁完成。
     *
     *  @param listener 可以为空
     */
    @Override
    public void destroyInMainThread(final DestroyListener listener) {
        WLog.d("destroy in main thread");
        // The caller holds this monitor from queueEvent until wait() releases it. The runnable's
        // notifyAll needs the same monitor, so it cannot fire before the caller is waiting.
        synchronized (this) {
            getGameContext().getGameView().queueEvent(new Runnable() {
                @Override
                public void run() {
                    WLog.d("--------------------------------------------");
                    WLog.d("destroy in GL thread");
                    // Order inside the GL thread: the caller's hook first, then stopping the logic
                    // thread, then releasing resources, and only after that the flag and the
                    // wake-up.
                    if (listener != null) {
                        listener.onDestroy();
                    }
                    onLogicQuit();  // 退出逻辑线程，避免其正在引用即将被释放的资源。
                    destroyDirect();

                    // Set after destroyDirect has nulled the context, so later frames return
                    // before they touch it.
                    mDestroyed = true;
                    WLog.d("notify the waiting MainThread of destroyInMainThread()");
                    WLog.d("XYW - game render stopped.");
                    synchronized (GameRenderer.this) {
                        GameRenderer.this.notifyAll();
                    }
                }
            });
            // 中断状态在等待结束后恢复，避免wait()立即抛出而不释放锁
            boolean interrupted = false;
            // An interrupt only makes the loop wait again; the interrupt status is restored once
            // the GL thread has notified.
            while (true) {
                try {
                    GameRenderer.this.wait();
                    break;
                } catch (InterruptedException e) {
                    interrupted = true;
                    continue;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        WLog.d("return from destroyInMainThread()");
    }

    public void disableRender() {
        mRenderable = false;
    }

    public void enableRender() {
        mRenderable = true;
    }

    @Override
    public int getFps() {
        return mFpsShown.getFps();
    }

    @Override
    public GameContext getGameContext() {
        return mGameContxt;
    }

    /** 在GLThread中修改 */
    @Override
    public GameState getGameState() {
        return mGameState;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // After destroy no work is done and no further frame is requested.
        if (mDestroyed) {
            return;
        }

        if (Config.enableMultiThread) {
            // The logic thread is created lazily on the GL thread. DBuffIndicator gets both thread
            // ids before the thread starts, and world.initThreadData runs right after it starts.
            if (mGameLogicThread == null) {
                WLog.d("XYW -Create logic thread!");
                mGameLogicThread = new GameLogicThread();
                DBuffIndicator.GetInstance().init(Thread.currentThread().getId(), mGameLogicThread.getId());
                mGameLogicThread.start();
                getGameContext().getWorld().initThreadData();
            }
        } else {
            // Single-threaded mode: logic runs on the GL thread just before rendering, so each
            // frame draws state updated by the same delta.
            if (!mPauseGameLogic) {
                calcDeltaTime();
                handleGameLogic();
            }
        }
        // When rendering is paused, clearing, drawing, display and frame limiting are all skipped.
        if (!mPauseRender) {
            handleGameRender();
           if (Config.enableMultiThread)
                DBuffIndicator.GetInstance().UpdateThreadState(DBuffIndicator.renderIndex());
        }
        if (mGameStateListener != null && !mPauseGameLogic) {
            // 在绘制游戏画面最后回调游戏状态监听器
            TextureManager.getInstance().preWarm(mFrameBuffer);
            // The state listener is only called while logic runs. Any nonzero GL error after
            // texture pre-warming is thrown as a RuntimeException whose message is the numeric
            // code.
            int errorCode = GLES20.glGetError();
            if(errorCode != 0) {
                throw new RuntimeException("" + errorCode);
            }
            mGameStateListener.onDrawFrame();
        }
        // 游戏画面要么主动渲染，要么在游戏逻辑继续运行的状态
        if (!mPauseRender || !mPauseGameLogic) {
            // Frames stop being requested only when both logic and rendering are paused, as
            // pauseGameDirect does; resumeRenderDirect starts them again.
            mView.requestRender();
        }

    }

    /** 第一次调用时初始化内部的frameBuffer，之后按新尺寸调整frameBuffer */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        WLog.d("3d Renderer Surface Changed: " + width + ", " + height);
        // The size is scaled and truncated. Example: 1080x1920 with viewPortScale 0.5 gives
        // 540x960.
        int w = (int) (width * Config3D.viewPortScale);
        int h = (int) (height * Config3D.viewPortScale);
        WLog.d("view port: " + w + ", " + h);
        // If the GL10 object changed, this disposes the buffer, so the branch below runs again and
        // GameLogic.onCreate is called again.
        checkGLContext(gl);
  /* 第一次调用 */
        if (mFrameBuffer == null) {
            initFrameBuffer(gl, w, h);
            initFpsShown();

            getGameContext().setFrameBuffer(mFrameBuffer);
            mGameLogic.onCreate();
        }
        Debug.assertNotNull(mFrameBuffer);
        WLog.d("gameState: " + mGameState);
        WLog.d("resize frameBuffer, width: " + w + ", height: " + h);
        // Runs on every surface change, including the first, and GameLogic.onResize gets the
        // scaled size.
        mFrameBuffer.resize(w, h);

        mGameLogic.onResize(w, h);

        // Later surface changes leave the state as it is, for example PAUSE.
        if (mFirstEntry) {
     /* 只有Surface第一次改变时进入运行状态 */
            mGameState = GameState.RUNNING;
            mFirstEntry = false;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        WLog.d("3d Renderer Surface Created");
    }



    @Override
    public void pauseGameInGLThread() {
        // Reads the state on the calling thread and queues the pause without waiting for it to
        // happen.
        if (mGameState != GameState.RUNNING) {
            WLog.d("The game isn't running, ignore pause");
            return;
        }
        mGameContxt.getGameView().queueEvent(new Runnable() {

            @Override
            public void run() {
                pauseGameDirect();
            }
        });
    }

    @Override
    public void pauseGameInMainThread() {
        WLog.d("MainThread: pause game");
        if (mGameState != GameState.RUNNING) {
            WLog.d("The game isn't running, ignore pause");
            return;
        }
        // Holding GameController.class across queueEvent and wait() ensures the runnable's
        // notifyAll comes after the caller is waiting. On interrupt, the stack trace is printed
        // and the method returns.
        synchronized (GameController.class) {
            Debug.assertNotNull(mGameContxt);
            mGameContxt.getGameView().queueEvent(new Runnable() {

                @Override
                public void run() {
                    synchronized (GameController.class) {
                        pauseGameDirect();
                        GameController.class.notifyAll();
                    }
                }
            });

            try {
                GameController.class.wait();
                WLog.d("after pause game");

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public void removeRenderListener(RenderListener listener) {
        // Matches by identity and nulls only the first match, so the list size does not change.
        final int size = mRenderListeners.size();
        for (int i = 0; i < size; i++) {
            if (listener == mRenderListeners.get(i)) {
                mRenderListeners.set(i, null);
                break;
            }
        }
    }

    @Override
    public void resetDelta() {
        // With mLastTime at 0, the next calcDeltaTime measures less than a millisecond, truncates
        // it to 0 and falls back to 100 ms.
        mLastTime = 0;
        mDeltaTime = 0;
    }

    @Override
    public void resumeGameInGLThread() {
        throw new RuntimeException("GameRenderer.resumeGameInGLThread()未实现！");
    }

    @Override
    public final void resumeGameInMainThread() {
        WLog.d("MainThread: resume game");
        if (getGameState() != GameState.PAUSE) {
            WLog.d("The game isn't pause, ignore resume");
            return;
        }
        // The waiting caller is woken by resumeGameLogicDirect's notifyAll when logic was paused,
        // or by the explicit notify below when the view has no surface.
        synchronized (GameController.class) {
            mGameContxt.getGameView().queueEvent(new Runnable() {

                @Override
                public void run() {
                    synchronized (GameController.class) {
                        resumeGameDirect();
                        if (!mGameContxt.getGameView().hasSurface()) {
                            WLog.d("GLThread: lose surface, notifyAll");
                            GameController.class.notifyAll();
                        }
                    }
                }
            });

            try {
                GameController.class.wait();
                WLog.d("after resume game");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void resumeGameRender() {
        // Resumes drawing only; game logic stays paused and DBuffIndicator is told that only the
        // renderer is working. No caller waits here.
        if (mPauseRender) {
            mGameContxt.getGameView().queueEvent(new Runnable() {

                @Override
                public void run() {
                    synchronized (GameController.class) {
                        resumeRenderDirect();
                        DBuffIndicator.onlyRenderWorks = true;
                        if (!mGameContxt.getGameView().hasSurface()) {
                            WLog.d("GLThread: lose surface, notifyAll");
                            GameController.class.notifyAll();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setGameContext(GameContext gameContext) {
        mGameContxt = gameContext;
    }

    public void setGameStateListener(GameStateListener listener) {
        Debug.assertNotNull(listener);
        mGameStateListener = listener;
    }

    /** 若<= 0 不限帧 */
    @Override
    public void setMaxFps(int fps) {
        // Integer division: 60 fps gives 16 ms per frame, 30 fps gives 33 ms. A value of zero or
        // less leaves mTimePerFrame unchanged; it is then ignored.
        mFpsLimit = fps;
        if (mFpsLimit > 0) {
            mTimePerFrame = 1000 / fps;
        }
    }

    @Override
    public void step(int frame) {
        Debug.die("未实现！");
    }

    /**
     * 注意：仅作某些特殊渲染使用
     *
     * @return 当前的Opengl绘图器的默认shader program。
     */
    public GLSLShader getDefaultShader() {
        // Returns null until a frame buffer with a GL renderer exists.
        return mFrameBuffer != null && mFrameBuffer.getGLRenderer() != null ? mFrameBuffer.getGLRenderer().getDefaultShader() : null;
    }

    public void setLensFlare(LensFlare lensflare) {
        mLensFlare = lensflare;
    }

    private final void renderWorld() {
        World world = getGameContext().getWorld();
        // Let JPCT render the scene

        world.renderScene(mFrameBuffer);
        // Draw the scene
        world.draw(mFrameBuffer);
        // Drawn after world.draw so the flare lies on top of the scene.
        if (mLensFlare != null) {
            mLensFlare.update(mFrameBuffer, world);
            mLensFlare.render(mFrameBuffer);
        }
    }

    // 存储所有RenderListener监听器
    private ArrayList<RenderListener> mRenderListeners = new ArrayList<RenderListener>(8);

    private void adjustFps() {
        if (mFpsLimit > 0) {

            // The first call only records the time, so frame limiting starts from the second
            // rendered frame.
            if (mLastEntryTime == 0) {
                mLastEntryTime = System.nanoTime();
            } else {
                long time = System.nanoTime();
                long t = time - mLastEntryTime;
                // Nanoseconds are converted to whole milliseconds by truncation.
                t = (long) (t * 0.000001);
                Debug.assertTrue(t > 0);
                // Example: with a 33 ms budget and 20 ms elapsed since the last call finished, it
                // sleeps 13 ms.
                if (t < mTimePerFrame) {
                    ThreadUtils.sleep(mTimePerFrame - t);
                }
                // 重新更新，可以提高精度
                mLastEntryTime = System.nanoTime();
            }
        }
    }

    private void beforRender() {
        // Game logic runs its hook first, then each non-null listener in list order.
        mGameLogic.beforeRender();
        final int size = mRenderListeners.size();
        for (int i = 0; i < size; i++) {
            RenderListener listener = mRenderListeners.get(i);
            if (listener != null) {
                listener.beforeRender(getGameContext().getWorld(), mFrameBuffer);
                // Run-once listeners are nulled after their call, which leaves a slot for
                // addRenderListener.
                if (listener.isRunOnce()) {
                    mRenderListeners.set(i, null);
                }
            }
        }
    }

    private void calcDeltaTime() {
        // After a reset, the first measurement is taken against a time read a moment earlier.
        if (mLastTime == 0) {
            mLastTime = System.nanoTime();
        }
        long t = System.nanoTime();
        mDeltaTime = t - mLastTime;
        mLastTime = t;
        if (mDeltaTime < 0 && Config3D.debug) {
            WLog.d("current time: " + t);
            WLog.d("mLastTime: " + mLastTime);
            throw new RuntimeException("delta < 0: " + mDeltaTime);
        }
        // 转换成毫秒
        mDeltaTime *= 0.000001;
        // Example: 16,700,000 ns becomes 16 ms. A delta under 1 ms, or a negative one when debug
        // is off, becomes the 100 ms default.
        if (mDeltaTime <= 0) {
            mDeltaTime = DEFAULT_DELTA_TIME;
        }
    }

    private void calcFps() {
        mFpsShown.calacFps(mDeltaTime);
    }


    /**
     * 当Context改变时，需要重新初始化framebuffer（JPCT接口所限）。
     *
     * @param gl
     */
    private void checkGLContext(GL10 gl) {
        // Compares GL10 object identity. On the first call mGLContext is null and there is no
        // buffer yet, so only the field is set.
        if (mGLContext != gl) {
            mGLContext = gl;
            if (mFrameBuffer != null) {
                WLog.d("GLContext changed, dispose framebuffer!");
                mFrameBuffer.dispose();
                mFrameBuffer = null;
            }
        }
    }

    private void destroyDirect() {
        // The scene is released before the world, and the world before the frame buffer, texture
        // and object caches. The GameContext reference is dropped near the end.
        WLog.d("--------------------------------------------");
        WLog.d("gamerender destroy!!!!");
        // 释放游戏对象资源
        getGameContext().getSceneManager().destroyCurrentScene();

        WLog.d("--------------------------------------------");
        WLog.d("dispose world!");
        getGameContext().getWorld().dispose();

        // 回收申请的非托管内存
        if (mFrameBuffer != null) {
            WLog.d("--------------------------------------------");
            WLog.d("dispose framebuffer!");
            mFrameBuffer.dispose();
            WLog.d("--------------------------------------------");
        }
        WLog.d("unload all textures form Res.texture!");
        Res.texture.unloadAll();
        mFrameBuffer = null;
        Res.object3d.unloadAll();
        Res.object3dGroup.unloadAll();
        Res.animated3d.unloadAll();

        JpctlUtils.clearAll();

        TextDrawer.destroy();
        // 为了加速GC，去除对GameContext的引用
        mGameContxt = null;

        // mGameContxt is already null by this point, which is why onDrawFrame checks mDestroyed
        // first.
        Res.clear();
        System.gc();
    }

    private void display() {
        mFrameBuffer.display();
    }

    private void drawFps() {
        if (Config3D.showFps) {
            mFpsShown.drawFps(mFrameBuffer);
        }
    }

    private void handleGameLogic() {
        // Logic receives the millisecond delta from calcDeltaTime.
        mGameLogic.update(mDeltaTime);
    }

    private void handleGameRender() {
        // disableRender only skips renderWorld. Clearing, callbacks, onPostDraw, the fps text and
        // display still run, and frame limiting, fps counting and updateObjectlist follow display.
        if (Config3D.clearDepthBufferOnly) {
            mFrameBuffer.clearZBufferOnly();
        } else {
            mFrameBuffer.clear();
        }
        beforRender();
        if (mRenderable) {
            renderWorld();
        }
        // 在显示之前，使游戏逻辑自定义处理
        mGameLogic.onPostDraw(getGameContext().getWorld(), mFrameBuffer, mDeltaTime);
        // 画fps
        drawFps();
        display();

        adjustFps();
        calcFps();
        updateWorld();
    }

    private void updateWorld() {
        getGameContext().getWorld().updateObjectlist();
    }

    private void initFpsShown() {
        //需要显示fps才初始化TextDrawer
        if (Config3D.showFps) {
            TextDrawer.createSingleton(mFrameBuffer);
        }
        // FpsShown is created in every case, because calcFps runs every frame whether or not fps
        // is shown.
        mFpsShown = new FpsShown();
    }

    private void initFrameBuffer(GL10 gl, int width, int height) {
        WLog.d("initFrameBuffer: width: " + width + ", height: " + height);
        // Catches a viewport that scaling truncated to zero, for example a width of 1 with scale
        // 0.5.
        if (width <= 0 || height <= 0) {
            throw new RuntimeException("非法的viewPort参数：width: "
                    + width + ", height: " + height);
        }
        // 支持OpenGL ES 2.0时使用对应的FrameBuffer
        if (GLESUtil.getVersionFromPackageManager(getGameContext().getContext()) >= 2) {
            // The version check matches the one GameView uses to request a GLES 2 context, so the
            // context-free FrameBuffer constructor is used exactly when such a context was
            // requested.
            mFrameBuffer = new FrameBuffer(width, height);
            GLESUtil.printGLVersion(getGameContext().getContext());
            GLESUtil.printGLEnabled(getGameContext().getContext());
        } else {
            // JPCT的默认实现。
            mFrameBuffer = new FrameBuffer(gl, width, height);
        }

    }

    /**
     * 暂停游戏逻辑和游戏画面渲染
     */
    private void pauseGameDirect() {
        // Logic is paused first, calling GameLogic.onPause and resetting the delta, then
        // rendering, and only then is the state set to PAUSE.
        pauseLogicDirect();
        pauseRenderDirect();
        mGameState = GameState.PAUSE;
    }

    private void pauseLogicDirect() {
        WLog.d("pause game logic");
        mGameLogic.onPause();
        // Resetting the delta stops the paused interval from appearing as one huge delta on
        // resume; the first delta is 100 ms instead.
        resetDelta();
        mPauseGameLogic = true;
    }

    private void pauseRenderDirect() {
        mPauseRender = true;
    }


    /**
     * 继续游戏逻辑和游戏画面渲染
     */
    private void resumeGameDirect() {
        resumeGameLogicDirect();
        resumeRenderDirect();
    }

    private void resumeGameLogicDirect() {
        WLog.d("GLThread: resuming game from pause");
        // Acts only if logic was paused, so resuming twice calls GameLogic.onResume once.
        if (mPauseGameLogic) {
            mPauseGameLogic = false;
            DBuffIndicator.onlyRenderWorks = false;
            mGameLogic.onResume();
            mGameState = GameState.RUNNING;
            WLog.d("GLThread: game resumed");

            synchronized (GameController.class) {
                // Wakes resumeGameInMainThread; the monitor is re-entrant when this runs inside
                // that method's queued runnable.
                GameController.class.notifyAll();
            }
        }

    }

    private void resumeRenderDirect() {
        if (mPauseRender) {
            // The request is queued before the flag is cleared. Because this runs on the GL
            // thread, the next onDrawFrame already sees rendering enabled.
            mView.requestRender();
            mPauseRender = false;
        }
    }

}
