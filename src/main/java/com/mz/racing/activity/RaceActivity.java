/*
 * Runs one race: onCreate shows a loading screen, builds the shared RuntimeGameInfo from the
 * intent's "gameData" extra and starts the 3D game, whose GL view goes into the view_3d layout.
 * onDrawFrame counts frames to run first-frame setup (2D overlay, start view, shaders), send
 * message 3402 at frame 20 and close the loading screen at frame 30. handleMessage dispatches
 * numeric codes to pause or resume game and audio, to restart the race, or to leave for
 * MainActivity with extras that tell it which screen to open. A restart sends a message to the 3D
 * game handler and waits on the Race.class monitor until that side notifies, and only then
 * restarts the 2D overlay. Leaving always passes through prepareRetrun, which sets mIsFinishing so
 * that later messages are dropped. The static mActivityPause flag and the Start.class monitor link
 * activity pauses to the start view.
 */
package com.mz.racing.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mz.advertisement.AdRules;
import com.mz.fee.Fee;
import com.mz.gui.customview.LinearLayout2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.audio.AmbientPlayer;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.context.GameController;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.framework.GameActivity;
import com.mz.jpctl.framework.GameFactory;
import com.mz.jpctl.resource.LightMapShaderConfig;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.jpctl.util.ThreadUtils;
import com.mz.racing.config.Console;
import com.mz.racing.config.Game3DConfig;
import com.mz.racing.debug.DebugWindow;
import com.mz.racing.debug.PerformanceProfilingWindow;
import com.mz.racing.main.ActivityShare;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.goldrace.GoldRace;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.AppSceneFactory;
import com.mz.racing.scene.Loading;
import com.mz.racing.scene.MyShaderLocator;
import com.mz.racing.util.Handler3D;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.game.Start;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.MyTranslateAnimationSet;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.World;

public class RaceActivity extends GameActivity {
	/**
	 * Static, so it is shared by all instances. onPause sets it, and it is cleared when focus
	 * returns, on resume, on message 3506 and on game destroy.
	 */
	public static boolean mActivityPause = false;

	/**
	 * Also keys GameFactory.getGameHandler when restart messages are sent to the 3D game side.
	 */
	public static final String GAME_NAME = "Moto_V11";

	/**
	 * Set by prepareRetrun once the activity starts leaving; from then on handleMessage ignores
	 * every message.
	 */
	private boolean mIsFinishing = false;

	/**
	 * Becomes true on the UI thread only after the 2D overlay is shown; back presses, onGamePause
	 * and onGameResume do nothing before that.
	 */
	private boolean mHasFinishedLoading = false;

	/**
	 * Read from RuntimeGameInfo in onCreate after that has been built from the intent. Its
	 * delay-start flag decides whether the start view appears on the first frame and on restarts,
	 * and its race mode picks the "type" extra.
	 */
	private RaceInfo mRaceInfo;

	private boolean mEnableBackPress = true;

	public static int countdownTime = 4000;

	/**
	 * Counts onDrawFrame calls; only the values 1, 20 and 30 trigger work.
	 */
	private int mFrame = 0;

	public void setBackPress(boolean free) {
		mEnableBackPress = free;
	}

	public boolean isEnableBackPress() {
		return mEnableBackPress;
	}

	public void onBackPressed() {
		// Before loading ends, or while disabled, the press is swallowed; otherwise it pauses the
		// game and shows the pause dialog instead of closing the activity.
		if (mEnableBackPress && mHasFinishedLoading) {
			pauseGame();
			GameViewManager.getInstance().showPauseDialog();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown.
		return false;
	}

	@SuppressLint("NewApi")
	protected void onDrawFirstFrame() {
		WLog.d("on draw first frame");

		// View.post moves the 2D work onto the UI thread, which owns the overlay views.
		getGame().getView().post(new Runnable() {
			public void run() {
				GameViewManager.createSingleton(RuntimeGameInfo.getInstance()
						.getRaceInfo());
				// Polls every 30 ms until the view manager reports ready, so show2DView never runs
				// on a manager that is not yet set up.
				while (!GameViewManager.isOk()) {
					ThreadUtils.sleep(30);
				}

				show2DView();

				// With delay start, the start view is left to a later call, for example message
				// 3410.
				if (mRaceInfo.isDelayStart() == false) {
					showStartView();
				}

				// Set last so that back and pause handling only begin once the overlay exists.
				mHasFinishedLoading = true;
			};
		});

		// The profiling window gets the world and controller through static fields before it is
		// enabled.
		if (Console.getInstance().isPerformanceDebugWindowEnable()) {
			PerformanceProfilingWindow.world = getGameContext().getWorld();
			Debug.assertNotNull(PerformanceProfilingWindow.world);
			PerformanceProfilingWindow.gameController = getGameContext()
					.getGameController();
			DebugWindow.enable(this, PerformanceProfilingWindow.class);
		}
		// The light-map uniforms are set on the shader just installed, so this order must stay.
		getGameContext().getWorld().setGlobalShader(
				getGameContext().getGameRenderer().getDefaultShader());
		LightMapShaderConfig.setLightMapUniform(getGameContext().getWorld()
				.getGlobalShader());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of activities started from here are passed to the Fee singleton.
		Fee.getSingleton().onActivityResult(this, requestCode, resultCode, data);
	}
	
	public void onDrawFrame() {
		mFrame++;
		// Frame 1 does first-frame setup, frame 20 sends 3402 (the restart path) to the
		// main-thread handler, and frame 30 closes the loading screen. After that the counter
		// keeps growing but nothing else fires.
		if (mFrame == 1) {
			onDrawFirstFrame();
		} else if (mFrame == 20) {
			JpctlUtils.mainThreadHandler.sendEmptyMessage(3402);
		} else if (mFrame == 30) {
			Loading.getSingleton().exit();
		}
	}

	public void onWindowFocusChanged(boolean hasFocus) {
		// Acts only when focus returns after onPause: it wakes threads waiting on Start.class and
		// clears the flag.
		if (mActivityPause && hasFocus) {
			releaseStartViewLock();
			mActivityPause = false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	public void dummy(View v) {
	}

	/**
	 * The view's tag must be a numeric string. A tag of "2" sends a message with what 1 and arg1 2
	 * to the view manager's handler. A null or non-numeric tag makes parseInt throw
	 * NumberFormatException, so nothing is sent.
	 */
	public void showNewPlayerGuide(View v) {
		int tag = -1;
		try {
			tag = Integer.parseInt((String) v.getTag());
		} catch (NumberFormatException e) {
			return;
		}
		Message msg = new Message();
		msg.what = 1;
		msg.arg1 = tag;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
	}

	/**
	 * Reads the current OperationMode rather than changing it, so callers must set it first. Mode
	 * 0 shows the on-screen arrows with one toast, and any other mode hides them with another;
	 * both branches switch the 3D input mode and save.
	 */
	public void setControlType() {
		if (PlayerInfo.getInstance().OperationMode == 0) {
			showControlArrow(true);
			Toast.makeText(this, getString(R.string.string_des_208), Toast.LENGTH_SHORT).show();
			Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);

			Init.save(this);
		} else {
			showControlArrow(false);
			Toast.makeText(this, getString(R.string.string_des_209), Toast.LENGTH_SHORT).show();
			Handler3D.switchOperationMode(PlayerInfo.getInstance().OperationMode);
			Init.save(this);
		}
	}

	public void showControlArrow(final boolean isShow) {
		final View leftView = findViewById(R.id.control_left);
		final View rightView = findViewById(R.id.control_right);

		final LinearLayout2 leftControl = (LinearLayout2) findViewById(R.id.left_bottom_layout);
		final LinearLayout2 rightControl = (LinearLayout2) findViewById(R.id.right_bottom_layout);

		// All four views are needed; if the layout lacks any of them, the call does nothing.
		if (leftView == null || rightView == null || leftControl == null || rightControl == null) {
			return;
		}

		if (isShow) {
			// Animates only when at least one arrow is hidden, and makes both visible first so the
			// slide-in can be seen.
			if (leftView.getVisibility() != View.VISIBLE || rightView.getVisibility() != View.VISIBLE) {
				leftView.setVisibility(View.VISIBLE);
				rightView.setVisibility(View.VISIBLE);

				Animation animLeftShow = new MyTranslateAnimationSet(this, R.anim.game_control_left_show);
				Animation animRightShow = new MyTranslateAnimationSet(this, R.anim.game_control_right_show);
				leftControl.startAnimation(animLeftShow);
				rightControl.startAnimation(animRightShow);

				// Marks the bars and the 2D root layout dirty through setDirty, as the end
				// listeners also do.
				leftControl.setDirty(true);
				rightControl.setDirty(true);
				setLayoutDirty();
			}
		} else {
			// Acts only when at least one arrow is visible. Visibility is set to GONE in the end
			// listeners, so each slide-out finishes before its view disappears.
			if (leftView.getVisibility() == View.VISIBLE || rightView.getVisibility() == View.VISIBLE) {
				Animation animLeftDismiss = new MyTranslateAnimationSet(this, R.anim.game_control_left_dismiss);
				Animation animRightDismiss = new MyTranslateAnimationSet(this, R.anim.game_control_right_dismiss);

				animRightDismiss.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						rightControl.setDirty(true);
						setLayoutDirty();
						if (rightView != null) {
							rightView.setVisibility(View.GONE);
						}
						// Clears the finished animation from the bar once its arrow is gone.
						rightControl.clearAnimation();
					}
				});

				animLeftDismiss.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {
					}

					public void onAnimationRepeat(Animation animation) {
					}

					public void onAnimationEnd(Animation animation) {
						leftControl.setDirty(true);
						setLayoutDirty();
						if (leftView != null) {
							leftView.setVisibility(View.GONE);
						}
						leftControl.clearAnimation();
					}
				});

				leftControl.startAnimation(animLeftDismiss);
				rightControl.startAnimation(animRightDismiss);
			}
		}
	}

	private void setLayoutDirty() {
		// Nothing is marked unless the manager exists and its 2D view is a RelativeLayout2.
		if (GameViewManager.getInstance() != null) {
			View layout = GameViewManager.getInstance().getGameView_2d();
			if (layout instanceof RelativeLayout2) {
				((RelativeLayout2) layout).setDirty(true);
			}
		}
	}

	/**
	 * Only logs; called after each switch to another screen.
	 */
	protected void aftereSwitchingToOtherActivity() {
		WLog.d("after switching to other activity");
	}

	protected void beforeSwitchingToOtherActivity() {
		WLog.d("before switching to other activity");
	}

	/**
	 * Supplies the config, game name and scene factory that GameActivity uses to build the game.
	 */
	@Override
	protected GameConfig getGameConfig() {
		return new Game3DConfig();
	}

	@Override
	protected String getGameName() {
		return GAME_NAME;
	}

	@Override
	protected SceneFactory getSceneFactory() {
		return new AppSceneFactory();
	}

	@Override
	protected void handleMessage(Message msg) {
		// Once the activity is leaving, no restart or navigation may run.
		if (mIsFinishing) {
			return;
		}

		switch (msg.what) {
		// 3200 leaves for the character screen of MainActivity.
		case 3200:
			showCharacter();
			break;
		case 3400:
			WLog.d("pause game 1");
			pauseGame();

			// arg1 equal to 1 also shows the pause dialog, and arg2 equal to 3 keeps audio
			// running. For example, arg1 0 with arg2 3 pauses only the game.
			if (msg.arg1 == 1) {
				GameViewManager.getInstance().showPauseDialog();
				WLog.d("show pause game menu");
			}
			if (msg.arg2 != 3) {
				AudioPlayer.getSingleton().pause();
				AmbientPlayer.getSingleton().pause();
				SoundPlayer.getSingleton().pauseAllSound();
			}
			break;
		case 3401: {
			AudioPlayer.getSingleton().start();
			AmbientPlayer.getSingleton().start();
			SoundPlayer.getSingleton().resumeAllSound();
			resumeGame();
		}
			break;
		// 3402 restarts the race: it stops sounds and runs a pause and resume of the controller
		// before the 3D side is asked to restart.
		case 3402:
			ReportHelper.isFirstRace = false;
			SoundPlayer.getSingleton().stopAllSound();
			pauseGame();
			resumeGame();
			// Wait until the 3D game thread has handled the restart
			synchronized (Race.class) {
				GameFactory.getGameHandler(GAME_NAME).sendMessage(3402, null);
				// The loop repeats only when interrupted; the first notify on Race.class ends the
				// wait, so the 3D side must notify while holding that monitor.
				while (true) {
					try {
						Race.class.wait();
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// The 2D overlay restarts only after the 3D side has signalled.
			GameViewManager.getInstance().restart();
			if (mRaceInfo.isDelayStart() == false) {
				showStartView();
			}
			break;
		case 3403: {
			// 3403 takes the highest non-zero car id and resets every slot to -1. For [0, 3, 5]
			// maxID becomes 5 and the array becomes [-1, -1, -1]. For [-1, -1] maxID stays -1,
			// because -1 is not greater than -1, so map selection opens.
			int marray[] = GameInterface.getInstance().mCarIdArray;
			int maxID = -1;
			for (int i = 0; i < marray.length; i++) {
				if (marray[i] != 0) {
					if (marray[i] > maxID) {
						maxID = marray[i];
					}
				}
				GameInterface.getInstance().mCarIdArray[i] = -1;
			}
			if (maxID != -1) {
				retunToSeclectCar(maxID);
				break;
			}
			retunToSeclectMap();
			break;
		}
		case 3404:
			retunToSeclectCarTOEnchance();
			break;
		case 3405:
			retunToSeclectCar();
			break;
		case 3406:
			next();
			break;
		case 3407:
			retunToEnchanceSkill();
			break;
		case 3408:
			// 3408 and 3409 return to the challenge screen, and arg1 equal to 1 marks the race as
			// finished, which passes the final rank.
			returnToChallenge(0, msg.arg1);
			break;
		case 3409:
			returnToChallenge(1, msg.arg1);
			break;

		case 3410:
			showStartView();
			break;
		case 3411:
			retunToMain();
			break;
		case 3412:
			pauseGame();
			break;
		case 3415:
			returnToLuckGift();
			break;
		// 3416 follows the same 3D-then-2D restart as 3402 but leaves sounds and the first-race
		// flag alone.
		case 3416: {
			pauseGame();
			resumeGame();
			synchronized (Race.class) {
				GameFactory.getGameHandler(GAME_NAME).sendMessage(3402, null);
				while (true) {
					try {
						Race.class.wait();
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			GameViewManager.getInstance().restart();
			if (mRaceInfo.isDelayStart() == false) {
				showStartView();
			}
		}
			break;
		// 3506 resumes the controller, then waits on Race.class until the 3D side handles the same
		// code.
		case 3506: {
			getGameContext().getGameController().resumeGameInMainThread();
			mActivityPause = false;
			synchronized (Race.class) {
				Handler3D.sendMessage(3506, null);
				while (true) {
					try {
						Race.class.wait();
						break;
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
			break;
		default:
			// Any code without a case throws, so each new code needs its own case here.
			throw new RuntimeException("undefined msg: " + msg.what);
		}

	}

	private void retunToSeclectCarTOEnchance() {
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("from", "race");
		// Single races open car selection as "normal" and every other mode as "challenge"; the
		// current car is suggested.
		if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
			intent.putExtra("type", "normal");
		} else {
			intent.putExtra("type", "challenge");
		}
		intent.putExtra("suggest", Integer.valueOf(PlayerInfo.getInstance().CAR_ID).toString());
		startActivity(intent);
	}

	protected void showCharacter() {
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("fromCharacter", "Character");
		startActivity(intent);
	}

	@Override
	protected boolean isFullScreen() {
		return true;
	}

	@Override
	protected void onAttachGameView(GLSurfaceView gameView) {
		// findViewById only finds view_3d once match_activity is the content view.
		RelativeLayout v = (RelativeLayout) findViewById(R.id.view_3d);
		v.addView(gameView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityShare.onCreate(this);

		GameInterface.getInstance().setRaceActivity(this);

		showLoading();

		mIsFinishing = false;
		setContentView(R.layout.match_activity);

		// The shader locator is installed before startGame so that shaders can be loaded from the
		// assets.
		GLSLShader.setShaderLocator(new MyShaderLocator(getAssets()));

		GameData gameData = getIntent().getParcelableExtra("gameData");

		// Runtime info must exist before mRaceInfo is read from it.
		initRuntimeGameInfo(gameData);

		mRaceInfo = RuntimeGameInfo.getInstance().getRaceInfo();

		// Lights stay off for the whole race and are turned back on in onDestroy.
		Config3D.enableLights = false;
		startGame();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onGameDestroy guards itself, so a second call does nothing.
		onGameDestroy();
		Util3D.onGameDestroy();
		// Clears jPCT's default thread so no later world keeps this race's thread.
		World.setDefaultThread(null);
		Config3D.enableLights = true;
	}

	private boolean mHasDestroyed;

	@Override
	protected void onGameDestroy() {
		// Makes teardown run once, however many times this is called.
		if (mHasDestroyed) {
			return;
		}
		mHasDestroyed = true;
		LightMapShaderConfig.clear();
		GameInterface.getInstance().setRaceActivity(null);
		ActivityShare.onDestroy(this);

		// Destroys the controller, then the 2D views, then the runtime info.
		releaseAll();
		mActivityPause = false;
		if (Console.getInstance().isPerformanceDebugWindowEnable()) {
			DebugWindow.disable(this, PerformanceProfilingWindow.class);
		}

		AudioPlayer.getSingleton().destory();
		AmbientPlayer.getSingleton().destory();

		super.onGameDestroy();
	}

	@Override
	protected void onGamePause() {
		WLog.d("on game pause");
		// Acts only when the game is not already paused and loading has finished.
		if (getGameContext().getGameController().getGameState() != GameController.GameState.PAUSE) {
			if (mHasFinishedLoading) {
				ZLog.d("gold", "pause 3d game ");
				pauseGame();
				GameViewManager.getInstance().showPauseDialog();
			}
		}
	}

	@Override
	protected void onGameResume() {
		if (mHasFinishedLoading) {
			// Only rendering is resumed here; gameplay resumes through resumeGame.
			getGameContext().getGameController().resumeGameRender();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Lets onWindowFocusChanged release the start-view lock when focus returns.
		mActivityPause = true;
		ActivityShare.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityShare.onResume(this);
		AdRules.mAdRulesInfo.mIsEntryRace = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityShare.onStop(this);
	}

	private void destroy2DView() {
		GameViewManager.getInstance().release();
	}

	private void entryNextRace() {
		// The log text reads "entering next level:" followed by the map id and index.
		WLog.d("进入下一关：" + PlayerInfo.getInstance().MAP_ID + "/" + PlayerInfo.getInstance().MAP_ID_INDEX);

		// Finishes this activity and then starts a new single race with fresh game data.
		prepareRetrun();

		beforeSwitchingToOtherActivity();

		GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE);
		Handler3D.entryGame(this, gameData);

		aftereSwitchingToOtherActivity();
	}

	private void initRuntimeGameInfo(GameData gameData) {
		// The static gold flag is set before RuntimeGameInfo is created from the same data.
		GoldRace.GIVE_BIG_GOLD = gameData.isGivingBigGold();
		ZLog.d("gold", "gen big gold: " + GoldRace.GIVE_BIG_GOLD);
		RuntimeGameInfo.createInstance(this, gameData);
	}

	private void next() {
		int flag = Util.canGoNextMap();
		// 0 starts the next race if it is a gold race, otherwise it opens tool selection. -1, -2
		// and -3 are passed on as the "state" extra, and any other value does nothing.
		switch (flag) {
		case 0:
			if (Util.isGoldRace(PlayerInfo.getInstance().MAP_ID, PlayerInfo.getInstance().MAP_ID_INDEX)) {
				entryNextRace();
			} else {
				retunToSeclectTool();
			}
			break;
		case -1:
			retunToSeclectMap(flag);
			break;
		case -2:
			retunToSeclectMap(flag);
			break;
		case -3:
			retunToSeclectMap(flag);
			break;
		}

	}

	private void pauseGame() {
		getGameContext().getGameController().pauseGameInMainThread();
	}

	private void prepareRetrun() {
		// Sets the flag, saves, clears the first-race flag and finishes; callers start
		// MainActivity after this.
		mIsFinishing = true;
		Init.save(this);
		ReportHelper.isFirstRace = false;
		finish();
	}

	private void releaseAll() {
		WLog.d("release all!");
		getGameContext().getGameController().destroyInMainThread(null);
		WLog.d("destroy 2d view!");
		destroy2DView();

		RuntimeGameInfo.getInstance().clear();
	}

	/**
	 * Clears the pause flag and wakes every thread waiting on Start.class, which lets the start view
	 * go on after a pause.
	 */
	public void releaseStartViewLock() {
		synchronized (Start.class) {
			WLog.d("notify RaceActivity");
			mActivityPause = false;
			Start.class.notifyAll();
		}
	}

	/**
	 * Starts music, resumes the controller and releases any thread waiting at the start view.
	 */
	public void resumeGame() {
		AudioPlayer.getSingleton().start();
		AmbientPlayer.getSingleton().start();

		WLog.d("resume game 1");
		getGameContext().getGameController().resumeGameInMainThread();
		releaseStartViewLock();
		mActivityPause = false;

	}

	private void retunToEnchanceSkill() {
		WLog.d("return to enchance skill");
		prepareRetrun();
		beforeSwitchingToOtherActivity();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("flag", true);
		startActivity(intent);
		aftereSwitchingToOtherActivity();
	}

	public void returnToLuckGift() {
		beforeSwitchingToOtherActivity();
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("fromLuckGift", "returnToLuckGift");
		startActivity(intent);
		aftereSwitchingToOtherActivity();
	}

	private void retunToSeclectCar() {
		WLog.d("return to select car");
		beforeSwitchingToOtherActivity();
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("from", "race");
		if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
			intent.putExtra("type", "normal");
		} else {
			intent.putExtra("type", "challenge");
		}
		// Owning the current car suggests the next id, capped at 7: owned car 3 gives 4, owned car
		// 7 gives 8 and then 7. The first boss challenge overrides the suggestion to 0 and clears
		// that flag.
		Integer carID = PlayerInfo.getInstance().CAR_ID;
		if (Util.hasCar(carID)) {
			if (Util.hasCar(carID)) {
				carID++;
			}
			if (carID > 7) {
				carID = 7;
			}
		}
		if (GameInterface.getInstance().isFirstChallgeBoss()) {
			carID = 0;
			GameInterface.getInstance().setFirstChallgeBoss(false);
		}
		intent.putExtra("suggest", carID.toString());
		startActivity(intent);
		aftereSwitchingToOtherActivity();
	}

	private void retunToSeclectCar(int id) {
		WLog.d("return to select car");
		beforeSwitchingToOtherActivity();
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("from", "race");
		if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE) {
			intent.putExtra("type", "normal");
		} else {
			intent.putExtra("type", "challenge");
		}
		// Ids above 7 are capped to 7, and the first boss challenge again forces 0.
		Integer carID = id;
		if (carID > 7) {
			carID = 7;
		}
		if (GameInterface.getInstance().isFirstChallgeBoss()) {
			carID = 0;
			GameInterface.getInstance().setFirstChallgeBoss(false);
		}
		intent.putExtra("suggest", carID.toString());
		startActivity(intent);
		aftereSwitchingToOtherActivity();
	}

	private void retunToSeclectMap() {
		WLog.d("return to seclect map");
		beforeSwitchingToOtherActivity();
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("fromMain", "toSelectMap");
		startActivity(intent);
		aftereSwitchingToOtherActivity();
	}

	private void retunToMain() {
		beforeSwitchingToOtherActivity();
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("toMain", "fromTorace");
		startActivity(intent);
		aftereSwitchingToOtherActivity();
	}

	private void retunToSeclectMap(int iret) {
		beforeSwitchingToOtherActivity();
		prepareRetrun();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// Passes the code from Util.canGoNextMap on as "state".
		intent.putExtra("state", iret);
		startActivity(intent);
		aftereSwitchingToOtherActivity();
	}

	private void retunToSeclectTool() {
		WLog.d("return to select tool");
		prepareRetrun();
		beforeSwitchingToOtherActivity();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// The current map id goes out as "task".
		intent.putExtra("task", PlayerInfo.getInstance().MAP_ID);
		WLog.d("from 1 " + PlayerInfo.getInstance().CAR_ID);
		startActivity(intent);
		aftereSwitchingToOtherActivity();
	}

	private void returnToChallenge(int mulitType, int isFinished) {
		WLog.d("return to challenge");
		// The rank is read before prepareRetrun finishes the activity. Any isFinished other than 1
		// sends rank 0.
		int finalRank = GameViewManager.getInstance().getFinalRank();
		prepareRetrun();

		beforeSwitchingToOtherActivity();
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.putExtra("backFromRace", true);
		intent.putExtra("ranking", isFinished == 1 ? finalRank : 0);
		startActivity(intent);

		aftereSwitchingToOtherActivity();
	}

	private void show2DView() {
		ZLog.i("msg", "show2DView");
		GameViewManager.getInstance().show();
	}

	private void showLoading() {
		// The loading screen stays up until frame 30 of onDrawFrame closes it.
		Loading.createSingleton();
		Loading.getSingleton().start();
	}

	private void showStartView() {
		GameViewManager.getInstance().showStartView();
	}
}
