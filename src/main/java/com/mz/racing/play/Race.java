/*
 * Drives one race. entry() binds the scene's game context, has the race data load its resources,
 * asks the factory for the game systems and registers them with the SystemManager singleton, then
 * calls onEntry. Each frame, update() clamps and scales the frame time, advances the race clock,
 * updates the systems that accept the current State, and then updates the car entities. Handled
 * message ids move the State through STOP, PRESTART, START, FINISHING and FINISH and pass the
 * matching phase call to the system manager; any other id goes to the message listeners registered
 * for it. Queries go to the one listener registered per query id, and touch and post-draw events
 * go to their listener lists in registration order.
 */
package com.mz.racing.play;

import android.os.Message;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.mz.jpctl.audio.AmbientPlayer;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextDepended;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.scene.Scene3D;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.config.Console;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * 关卡抽象类。<br>
 * 
 * 包含4部分：
 * <ul>
 * <li>关卡数据（raceData）：与玩法无关，用来描述构建场景的数据。在具体的玩法里面实现，因为对于不同玩法，构建场景所需要的数据是不同的</li>
 * 
 * <li>关卡环境（mRaceContext）：玩法相关的环境，包含玩法相关的各种环境数据，如时间</li>
 * 
 * <li>关卡状态（mState）：用于驱动游戏。根据不同状态，驱动不同的系统工作</li>
 * 
 * <li>关卡系统（mSystems）：通过抽象系统，定义不同玩法的模式。同时，关卡定人负责人系统的生命周期的相关管理。通过系统工厂RaceSystemFactory，
 * 不同的玩法以不同的方式设置关卡系统。</li>
 * </ul>
 * 同时，Race有一个消息系统。系统（RaceGameSystem）发送消息，Race中注册的消息监听器（MessageListener）来接受并处理消息。<br>
 * 接收并处理消息，总有一些系统需要事先获得的数据，而系统直接获取的难度比较大，就采用了消息查询机制，如：Race中注册QueryListener来响应查询，
 * RaceGameSystem发送查询请求，返回需要的数据，类似于C语言的函数调用。
 */
public abstract class Race implements GameContextDepended, QueryHandler
{
	// -----------------------------------
	// public class
	// -----------------------------------
	public enum RaceType
	{
		/**
		 * getType reads this from the race environment, and entry copies it into RuntimeGameInfo.
		 */
		NORMAL, GOLD, ELIMINATE, TIMING, DEMOLITION, BOSS_FIGHT
	}

	public enum State
	{
		/**
		 * RaceGameSystem.canUpdate checks this value to decide whether a system is updated each
		 * frame; by default systems run only in PRESTART and START.
		 */
		STOP, PRESTART, START, PAUSE, FINISHING, FINISH
	}

	// 消息处理器接口
	public static interface MessageListener
	{
		/**
		 * 消息处理
		 * 
		 * @param id
		 *            消息编号
		 * @param data
		 *            消息数据
		 */
		public void handleMessage(final int id, final Object[] data);
	}

	/**
	 * onPostDraw calls every registered listener in registration order, passing each one the same
	 * world, buffer and time value.
	 */
	public static interface PostDrawListener
	{
		/**
		 * 渲染
		 * 
		 * @param world
		 * @param buffer
		 * @param frametime
		 */
		public void onPostDraw(final World world, final FrameBuffer buffer, final long frametime);
	}

	// 查询监听器接口
	public static interface QueryListener
	{
		/**
		 * 查询编号为queryId的数据
		 * 
		 * @param queryId
		 *            数据编号
		 * @param data
		 *            可选的查询参数数组
		 * @return 查询的数据，可能为null
		 */
		public Object onQuery(final int queryId, final Object[] data);
	}

	public static interface TouchListener
	{
		/**
		 * Receives each event only while touch is enabled, which starts once the start message has
		 * been handled.
		 */
		public void onTouch(final MotionEvent event);
	}

	// 关卡环境，介绍玩法相关的环境情况，如时间
	protected RaceContext mRaceContext;
	// 关卡数据
	private RaceData raceData;
	// 决定游戏状态
	private State mState = State.STOP;
	// 游戏关卡的逻辑系统
	private RaceGameSystem[] mSystems;
	/**
	 * Used once in initAllSystem and then set to null, so systems are built once per Race.
	 */
	private RaceSystemFactory mSystemFactory;
	/**
	 * The shared singleton taken in the constructor; onDestroy destroys it and clears this
	 * reference, so lifecycle methods must not be called after onDestroy.
	 */
	private SystemManager mSystemManager;
	/**
	 * Set in entry; dispatchTouchEvent reads touch data through it, so touches are handled only
	 * after entry.
	 */
	private GameContext mGameContext;

	// -----------------------------------
	// 以下是setter，getter 方法
	// -----------------------------------
	public final State getCurrentState()
	{
		return mState;
	}

	public final GameContext getGameContext()
	{
		return mGameContext;
	}

	public final RaceContext getRaceContext()
	{
		return mRaceContext;
	}

	public RaceData getRaceData()
	{
		return raceData;
	}

	public final RaceType getType()
	{
		// Goes through raceData, which onDestroy sets to null, so it is valid only before
		// destruction.
		return raceData.env.raceType;
	}

	public float getSlowTimeMulti()
	{
		return mSlowTimeMulti;
	}

	public void setSlowTimeMulti(float value)
	{
		// Scales the clamped frame time in update; for example, 0.5 turns a 40 ms frame into 20 ms
		// for the systems and the entities.
		mSlowTimeMulti = value;
	}

	// 消息系统相关数据
	private SparseArray<ArrayList<MessageListener>> mMsgListeners = new SparseArray<ArrayList<MessageListener>>(16);
	private ArrayList<TouchListener> mTouchListeners = new ArrayList<Race.TouchListener>(4);
	private ArrayList<PostDrawListener> mPostDrawListener = new ArrayList<Race.PostDrawListener>(4);
	// 查询监听器
	private SparseArray<QueryListener> mQueryListener = new SparseArray<QueryListener>(8);
	// 游戏是否已经暂停
	private boolean isPaused = false;
	// 慢时间倍率
	private float mSlowTimeMulti = 1.0f;
	/**
	 * False until the start message is handled; while false, dispatchTouchEvent ignores events and
	 * returns true.
	 */
	private boolean mEnableTouch;

	// 播放器音乐
	private boolean mResumeAmbientPlayer = false;
	/**
	 * Accumulates scaled frame time while mResumeAmbientPlayer is set, and is compared against the
	 * constant below.
	 */
	private long mResumePlayerTime = 0;
	private final long RESUME_AMBIENTPLAYER_TIME = 1300;

	/**
	 * Calls SystemManager.init before fetching the singleton. The scene and game context are not
	 * bound until entry.
	 */
	public Race(final RaceData data, RaceSystemFactory factory)
	{
		SystemManager.init();
		mSystemManager = SystemManager.getInstance();

		raceData = data;
		mRaceContext = new RaceContext();
		mSystemFactory = factory;
	}

	/**
	 * When touch is enabled and the context reports a touch down that the console allows to pause,
	 * each such event toggles the pause: the first pauses without a menu, and the next posts a
	 * resume request to the main thread. The event then goes to every touch listener; the result
	 * is true when at least one listener exists.
	 */
	public final boolean dispatchTouchEvent(final MotionEvent e)
	{
		if (mEnableTouch)
		{
			if (getGameContext().getTouchData().isTouchDown() && Console.getInstance().canTouchPause())
			{
				if (!isPaused)
				{
					// 暂停游戏
					Handler3D.pauseGameWithoutMenu();
					isPaused = true;
				}
				else
				{
					// UI线程调用，恢复游戏
					JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);

					isPaused = false;
				}
			}

			int count = mTouchListeners.size();
			for (int i = 0; i < count; i++)
			{
				mTouchListeners.get(i).onTouch(e);
			}
			return count > 0;
		}
		return true;

	}

	/**
	 * The context must be set before raceData.init loads resources into the scene. The race type
	 * and this race are published to RuntimeGameInfo before the factory builds the systems, and
	 * onEntry runs last.
	 */
	public final void entry(final Scene3D scene)
	{
		WLog.d("entry race " + RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor());
		setGameContext(scene.getGameContext());

		// 初始化数据，设置数据到场景
		raceData.init(scene);

		RuntimeGameInfo.getInstance().getRaceInfo().setRaceType(raceData.env.raceType);
		RuntimeGameInfo.getInstance().setRace(this);
		// 初始化系统
		WLog.d("#######################start init all systems!##################");
		initAllSystem();
		WLog.d("#######################finish init all systems!##################");

		// 进入事件
		onEntry();
	}

	@Override
	public final void setGameContext(final GameContext gameContext)
	{
		mGameContext = gameContext;
	}

	/**
	 * 注册一个消息监听器
	 * 
	 * @param messageId
	 *            要监听的消息ID
	 * @param listener
	 *            消息监听器
	 */
	public final void registerMessageListener(final int messageId, final MessageListener listener)
	{
		// The list for each id is created on first use. No duplicate check is made, so a listener
		// registered twice for one id is called twice per message.
		if (mMsgListeners.get(messageId) == null)
		{
			// 同一个消息，可能有多个处理器，使用数组
			mMsgListeners.put(messageId, new ArrayList<MessageListener>(8));
		}

		final ArrayList<MessageListener> l = mMsgListeners.get(messageId);

		l.add(listener);
	}

	public final void registerTouchListener(final TouchListener l)
	{
		// Uses contains, so a listener that is already present is ignored.
		if (!mTouchListeners.contains(l))
		{
			mTouchListeners.add(l);
		}
	}

	public final void registerPostDrawListener(final PostDrawListener l){
		if(!mPostDrawListener.contains(l)){
			mPostDrawListener.add(l);
		}
	}
	/**
	 * 给出一个查询ID，注册数据查询监听器。如果查询ID已经被注册，则抛出异常。
	 * 
	 * @param queryId
	 *            查询ID
	 * @param listener
	 *            查询监听器
	 */
	public final void registerQueryListener(final int queryId, final QueryListener listener)
	{
		// Only one listener is allowed per query id, unlike messages, which can have many
		// listeners.
		if (mQueryListener.get(queryId) != null)
			throw new RuntimeException("已经注册过此查询ID: " + queryId);

		mQueryListener.put(queryId, listener);
	}

	/**
	 * 设置状态
	 * 
	 * @param state
	 */
	public final void setState(final State state)
	{
		mState = state;
	}

	/**
	 * 移除游戏数据
	 */
	public void onDestroy()
	{
		// Systems are destroyed before they are removed, and then the singleton itself is torn
		// down. The listener collections and mSystems are left as they are.
		mSystemManager.destroyAll();
		mSystemManager.removeAllSystems();
		mSystemManager = null;
		SystemManager.destroy();

		raceData.onDestroy();
		raceData = null;
		mGameContext = null;
		mState = State.STOP;
	}

	/**
	 * 暂停，改为暂停状态。并暂停关卡系统
	 */
	public final void onPause()
	{
		// A second pause does nothing. From states other than START, the state is kept but the
		// systems are still paused, for example during PRESTART.
		if (mState == State.PAUSE)
		{
			return;
		}

		if (mState == State.START)
		{
			mState = State.PAUSE;
		}

		mSystemManager.pauseAll();
	}

	public final void onPostDraw(final World world,final FrameBuffer frameBuffer, final long dt)
	{
		int count = mPostDrawListener.size();
		for (int i = 0; i < count; i++)
		{
			mPostDrawListener.get(i).onPostDraw(world, frameBuffer, dt);
		}
	}
	/**
	 * 恢复玩法，改为开始状态。并恢复关卡系统。
	 */
	public final void onResume()
	{
		// Only PAUSE returns to START; in any other state, only the systems are resumed.
		if (mState == State.PAUSE)
		{
			mState = State.START;
		}

		mSystemManager.resumeAll();
	}

	/**
	 * 开始比赛
	 */
	public final void onStart()
	{
		// The systems are notified first, so during their start callbacks getCurrentState still
		// returns the previous state.
		mSystemManager.onStartAll();
		mState = State.START;
	}

	/**
	 * 预开始比赛
	 */
	public final void onPreStart()
	{
		// As in onStart, the systems see the old state while they are notified.
		mSystemManager.onPreStartAll();
		mState = State.PRESTART;
	}

	// ======================查询系统实现=============================
	@Override
	public Object query(final int queryId, final Object[] data)
	{
		// An unknown id returns null, the same value a listener may return, so a caller cannot
		// tell the two apart.
		if (mQueryListener.get(queryId) == null)
		{
			WLog.d("query fail: " + queryId);
			return null;
		}

		return mQueryListener.get(queryId).onQuery(queryId, data);
	}

	/**
	 * 消息接受和处理。并特殊处理关卡切换消息。如果关卡切换消息没有被处理（没人注册关卡切换消息），则调用默认关卡切换处理<br>
	 * 加锁的问题，针对几个立即执行的消息进行加锁，根据实际情况，如果有其他消息的处理需要加锁，在此函数中加
	 * 
	 * @param id
	 *            消息ID
	 * @param data
	 *            消息数据
	 * @return true，消息已经被处理；false，消息没有被处理
	 */
	public final boolean handleMessage(final int id, final Object[] data)
	{
		// Only the start, pre-start and restart cases set ret to true; the finishing, result and
		// quit cases return false. Unmatched ids return whatever dispatchMessages reports.
		boolean ret = false;

		// 处理系统消息
		switch (id)
		{
		case 3501: // 开始游戏
			WLog.d("try start race");
			// Start is accepted from STOP or PRESTART. In every case, touch is enabled below.
			if (mState != State.STOP && mState != State.PRESTART) // 游戏状态
			{
				WLog.d("handle msg: race not start, from state: " + mState);
			}
			else
			{
				WLog.d("handle msg: race really start!");
				onStart();
			}
			mEnableTouch = true;
			ret = true;
			break;
		case 3504: // 预开始游戏
			WLog.d("try pre start race");
			// Pre-start is accepted only from STOP.
			if (mState == State.STOP)
			{
				WLog.d("handle msg: race pre start!");
				onPreStart();
			}
			else
			{
				WLog.d("handle msg: race not pre start, from state: " + mState);
			}
			ret = true;
			break;
		case 3502:
			if (true)
			{ // 赛车成功
				// A win passes false here, while the defeat case passes true; both move to
				// FINISHING and notify all systems.
				SystemManager.getInstance().setGameOver(false);
				mState = State.FINISHING;
				mSystemManager.onFinishingAll();
			}
			break;
		case 3505:
			if (true)
			{ // 玩家落败
				SystemManager.getInstance().setGameOver(true);
				mState = State.FINISHING;
				mSystemManager.onFinishingAll();
			}
			break;
		case 3503: // 显示比赛结果
			mState = State.FINISH;
			mSystemManager.onFinishedAll();
			break;
		case 3402: // 重新比赛
		{
			// 同步回调，在UI线程回调时加锁，在此线程解锁

			synchronized (Race.class)
			{
				reStart();
				ret = true;
				// notifyAll must be called while Race.class is held. It wakes any thread waiting
				// on that lock once reStart has finished.
				Race.class.notifyAll();
			}
			break;
		}
		// 退出比赛
		case 3506:
		{
			// 同步回调，在UI线程回调时加锁，在此线程解锁
			synchronized (Race.class)
			{
				mSystemManager.onQuitAll();

				// 打通线程锁
				Race.class.notifyAll();

				// 退出系统
				Message msg = new Message();
				msg.what = 50;
				GameViewManager.getInstance().mHandler.sendMessage(msg);
			}
		}
			break;
		default:
			// Ids that are not listed above reach the registered message listeners.
			ret = dispatchMessages(id, data);
			break;
		}

		return ret;
	}

	private boolean dispatchMessages(final int id, final Object[] data)
	{
		// Returns true whenever a list exists for the id. The count is read before the loop, so
		// listeners added to this id during dispatch are not called in this pass.
		final ArrayList<MessageListener> l = mMsgListeners.get(id);
		// 没有需要处理的消息
		if (l == null)
			return false;

		// 循环处理，通知消息队列
		final int count = l.size();
		int i = 0;
		for (i = 0; i < count; i++)
		{
			l.get(i).handleMessage(id, data);
		}

		return true;
	}

	/**
	 * 每一帧单独处理。每个系统分别执行update操作
	 * 
	 * @param dt
	 */
	public void update(long dt)
	{
		// Example: a dt of 500 is clamped to 200, and a multiplier of 0.5 makes it 100. A dt or
		// multiplier of 0 still gives 1 ms, because of the max below.
		long deltaTime = Math.min(dt, 200);
		deltaTime = (long) (deltaTime * mSlowTimeMulti);

		deltaTime = Math.max(1, deltaTime);
		// 更新时间
		updateRaceTime(deltaTime);

		// update系统
		for (int i = 0; i < mSystems.length; i++)
		{
			// Each system chooses, by state, whether it runs this frame.
			if (mSystems[i].canUpdate(mState))
			{
				mSystems[i].update(deltaTime);
			}
		}

		// Entities are updated after the systems, in every state; null entries in the arrays are
		// skipped.
		if (raceData.playerCar != null)
		{
			raceData.playerCar.onUpdate(deltaTime);
		}

		if (raceData.bossCar != null)
		{
			raceData.bossCar.onUpdate(deltaTime);
		}

		if (raceData.npcCars != null)
		{
			for (GameEntity car : raceData.npcCars)
			{
				if (car != null)
					car.onUpdate(deltaTime);
			}
		}

		if (raceData.getCivilians() != null)
		{
			for (GameEntity car : raceData.getCivilians())
			{
				if (car != null)
					car.onUpdate(deltaTime);
			}
		}

		if (raceData.getBigcars() != null)
		{
			raceData.bigCar.onUpdate(deltaTime);
		}

		// 恢复播放器音乐
		resumeAmbientPlayer(deltaTime);
	}

	// 开始游戏时间
	protected void updateRaceTime(long dt)
	{
		// The clock advances only in START. With the slow-time skill active, a tenth of dt counts:
		// a 40 ms frame adds 4. The sum is truncated back to long, so a 5 ms frame adds nothing.
		if (mState == State.START)
		{
			long time = mRaceContext.getRaceTime();
			if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME))
			{
				time += dt * 0.1f;
			}
			else
			{
				time += dt;
			}
			mRaceContext.setRaceTime(time);
			// Mirrors the clock into TaskInfo so that both copies stay equal.
			mRaceContext.mTaskInfo.mRaceTime = time;
		}
	}

	/**
	 * 设置场景中的Object3D，这些Object3D上会被设置各种系统相关数据，用来标识游戏逻辑数据
	 */
	protected void onEntry()
	{

	}

	/**
	 * 初始化系统。同时完整系统的生命周期管理。每次通过系统管理类SystemManager管理系统的生命周期。持有系统列表。
	 */
	private void initAllSystem()
	{
		// Systems are added in factory order, and onCreateAll runs once after all of them are
		// added. The same array and order are used for the per-frame updates.
		mSystems = mSystemFactory.getSystems(this);
		mSystemFactory = null;
		for (int i = 0; i < mSystems.length; i++)
		{
			mSystemManager.addSystem(mSystems[i]);
		}
		mSystemManager.onCreateAll();
	}

	/**
	 * 重新比赛。比赛状态重置，比赛数据重置。系统初始化。此函数用来辅助场景重进，游戏数据重置，如重新比赛
	 */
	private final void reStart()
	{
		// Returns to STOP so that the next pre-start and start messages are accepted again. The
		// entities and race data are not rebuilt, and TaskInfo counters other than race time are
		// left unchanged.
		mSystemManager.resetAll();
		mState = State.STOP;
		mRaceContext.setRaceTime(0);
		mRaceContext.mTaskInfo.mRaceTime = 0;

		GameInterface.resetPickedObjects();
	}

	protected void resumeAmbientPlayer(long deltaTime)
	{
		// Example: with 40 ms frames, the total reaches 1320 on the 33rd frame, which exceeds
		// 1300, so the player starts and the flag and total are cleared.
		if (mResumeAmbientPlayer)
		{
			mResumePlayerTime += deltaTime;
			if (mResumePlayerTime > RESUME_AMBIENTPLAYER_TIME)
			{
				mResumePlayerTime = 0;
				mResumeAmbientPlayer = false;
				AmbientPlayer.getSingleton().start();
			}
		}
	}

	public void setResumeAmbientPlayer(boolean bResume)
	{
		this.mResumeAmbientPlayer = bResume;
	}

}
