/*
 * Builds and drives the 2D heads-up overlay for one race on top of the 3D scene, as a process-wide
 * singleton that createSingleton sets up and release tears down. From the race type, init()
 * creates exactly one of the NormalRaceLayout, GoldRaceLayout or BossFightLayout objects, and its
 * view becomes mGameView_2d. The public update and show methods either switch on mRaceType or take
 * the first non-null layout, then forward the call to that layout. Game systems on other code
 * paths post MSG_* codes to mHandler, whose dispatcher calls these same methods on the handler's
 * thread. Beyond the layouts, this class runs the pause dialog, new-player guide overlays, hit and
 * combo effects, passive-equipment intro animations and the finish screen.
 */
package com.mz.racing.view2d.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.MathUtils;
import com.mz.fee.Fee;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.ViewMeasureUtils;
import com.mz.jpctl.audio.AmbientPlayer;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.debug.AssistDriveDialog;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.ai.AIPoliceManager;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.task.CollectStarTask;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.report.MyEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.Handler2D;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.dialog.MyDialogAddTime;
import com.mz.racing.view2d.dialog.MyDialogGamePause;
import com.mz.racing.view2d.dialog.MyDialogGamePauseGuide;
import com.mz.racing.view2d.dialog.MyDialogGiftContent;
import com.mz.racing.view2d.dialog.MyDialogResetPlayerOfBoss;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;

public class GameViewManager
{
	/**
	 * Dispatcher built in init(); callers send MSG_* codes with arg1, arg2 and obj. release()
	 * clears its pending callbacks and then drops it, so a caller holding an old reference after
	 * release must not post to it.
	 */
	public Handler mHandler;
	/**
	 * The singleton instance. createSingleton() fills it, getInstance() reads it, and release()
	 * clears it so the next race can build a new one.
	 */
	private static GameViewManager mGameViewManager;

	/**
	 * Numbered guide steps from 1 to 8, with GUIDE_PROGRESS_FINISHED as the highest value.
	 */
	public static final int GUIDE_PROGRESS_SHOW_TOUCH = 1;
	public static final int GUIDE_PROGRESS_HOW_TO_SWITCH_CONTROL = 2;
	public static final int GUIDE_PROGRESS_SHOW_GRAVITY = 3;
	public static final int GUIDE_PROGRESS_WAIT_UNTIL_MISSILE = 4;
	public static final int GUIDE_PROGRESS_HOW_TO_USE_MISSILE = 5;
	public static final int GUIDE_PROGRESS_WAIT_UNTIL_ACCELERATE = 6;
	public static final int GUIDE_PROGRESS_HOW_TO_USE_ACCELERATE = 7;
	public static final int GUIDE_PROGRESS_FINISHED = 8;

	/**
	 * The "what" codes read by the handler in init(). The numbers have gaps, and
	 * MSG_SHOW_SERIES_FLY has no case, so it falls through to Handler's default handling.
	 */
	public static final int MSG_SHOW_TUTORIAL = 1;
	public static final int MSG_COUNTDOWN_FINISHED = 2;
	public static final int MSG_DISABLE_TOUCH = 8;
	public static final int MSG_ENABLE_TOUCH = 9;
	public static final int MSG_UPDATE_EQUIPMENT_NUM = 10;  //更新装备数目
	public static final int MSG_UPDATE_ENERGY_POINT = 11;  //更新能量点数
	public static final int MSG_SHOW_TOAST = 12; //显示一个toast
	public static final int MSG_UPDATE_HP = 13;  //更新血量
	public static final int MSG_UPDATE_COOLDOWN = 14; //更新武器cd
	public static final int MSG_PICK_ITEM = 15;	  //拾取道具
	public static final int MSG_SHOW_SERIES_HIT = 16; //显示连击动画
	public static final int MSG_SHOW_SERIES_FLY = 17;
	public static final int MSG_SHOW_CONVERSATION = 18; //剧情对话
	public static final int MSG_SHOW_HIDE_UI = 19; //显示或者隐藏界面
	public static final int MSG_COP_APPEAR_STATE = 20; //控制警车登场
	public static final int MSG_COP_SUPPRESSING_STATE = 21; //控制警车压制状态
	public static final int MSG_COP_ESCAPE_OUT = 22; //结束警车压制状态
	public static final int MSG_NEW_PLAYER_GUIDE = 23; //显示新手指引
	public static final int MSG_HIT_BREAK_SCREAN = 24;//显示打碎屏幕
	public static final int MSG_UNDER_ATTACK_WARING = 25;//被盯住危险提示
	public static final int MSG_BOSSRACE_FINISHED = 26;//boss竞技修理倒计时结束
	public static final int MSG_PICK_ITEM_FORBOSS = 27;//拾取道具_BOSS竞赛
	public static final int MSG_SHOW_SKILL_TIP = 28;//显示技能tip
	public static final int MSG_PLAYER_COLLISION = 29; //玩家碰撞
	public static final int MSG_REST_PLAYER_OF_BOSS = 30; //BOSS战后恢复玩家状态
	public static final int MSG_SHOW_BOSS_FIGHT_WARNING = 31; //显示BOSS竞技警告信息
	public static final int MSG_SHOW_KO = 32; //显示KO
	public static final int MSG_SHOW_PASSIVE_EQIUP_ANIM = 33; //显示被动装备动画
	public static final int MSG_BOSS_SHOW_TIME = 34; //显示BOSS展示
	public static final int MSG_ADD_TIME_RACE = 40; //显示增加比赛时间对话框
	public static final int MSG_QUIT_RACE = 50; //退出比赛
	public static final int MSG_SHOW_BOSS_FINGT_GUID_BULLTE = 100;//显示BOSS战 导航--子弹
	public static final int MSG_SHOW_BOSS_FINGT_GUID_SKILL = 101;//显示BOSS战导航--技能

	/**
	 * Guide kinds sent as arg1 of MSG_NEW_PLAYER_GUIDE and routed by showNewPlayerGuide(). Some
	 * guide dismissals also store one of these values into PlayerInfo.mGuideProgress.
	 */
	public static final int NEW_PLAYER_GUIDE_CONTROL = 201;
	public static final int NEW_PLAYER_GUIDE_WEAPON_1 = 202;
	public static final int NEW_PLAYER_GUIDE_WEAPON_2 = 203;
	public static final int NEW_PLAYER_GUIDE_EQIUP = 204;
	public static final int NEW_PLAYER_GUIDE_PAUSE = 205;
	public static final int NEW_PLAYER_GUIDE_GRAVITY = 206;
	public static final int NEW_PLAYER_GUIDE_MISSION = 207;
	public static final int NEW_PLAYER_GUIDE_BIG_EQIUP = 208;
	
	
	// indicate the race mFragmentID
	/** 比赛id */
	private int mFragmentID = -1;

	/** 每次破屏数目 */
	private final int BREAK_SCREEN_NUM = 2;

	/**
	 * Two reusable layout params, one per break-screen piece. Their margins are randomised again
	 * on each hit, so no new objects are allocated per hit.
	 */
	private RelativeLayout.LayoutParams[] mBreakScreenLayoutParams;

	/**
	 * The activity's view_2d container. show() attaches mGameView_2d to it and the finish screen
	 * is added to it later, so clear2DView() removes both.
	 */
	private ViewGroup mRootView;
	/**
	 * Root view of whichever race layout init() created. Most findViewById lookups in this class
	 * search under it.
	 */
	private ViewGroup mGameView_2d;

	private MyDialogAddTime mAddTime;

	// show the "tutorial" before race start
	private Start mStartView;
	/**
	 * Set when the finish screen is built. While it is non-null, showPauseDialog() refuses to open
	 * the pause dialog.
	 */
	private View mFinishLayout;

	/** 正在显示连击节点 */
	private boolean mbComboShowing;

	/**
	 * Container that holds the combo number digits. It is looked up lazily on the first combo and
	 * then kept.
	 */
	private ViewGroup mComboGroup;
	/**
	 * Combo banner view, looked up lazily. clearAllDiolags() hides it and sets it to null, so the
	 * next showComboHit() looks it up again.
	 */
	private View mComboHitLayout;

	/**
	 * init() creates only one of these three layouts per instance, and the others stay null.
	 * Several methods use a null-check chain to find the active one.
	 */
	private NormalRaceLayout mNormalRaceLayout;
	private BossFightLayout mBossFightLayout;
	private GoldRaceLayout mGoldRaceLayout;

	/**
	 * Copied from the RaceInfo at construction. Every per-type switch in this class keys on it.
	 */
	private Race.RaceType mRaceType;

	/**
	 * Created lazily by showPauseDialog() from builder. The button listeners set up in initPause()
	 * dismiss it, so those buttons can only act after the dialog exists.
	 */
	private MyDialogGamePause mPauseDialog;
	private MyDialogGamePause.Builder builder;

	private RaceInfo mRaceInfo;

	/**
	 * Starts the fade-out of the combo banner. showComboHit() posts it with a 1000 ms delay and
	 * cancels any pending copy first. It checks mComboHitLayout because clearAllDiolags() may have
	 * set that field to null in the meantime.
	 */
	private Runnable mRunnableHit = new Runnable()
	{
		public void run()
		{
			if (mComboHitLayout != null)
			{
				mComboHitLayout.startAnimation(mComboDisappearAnimation);
			}
		}
	};

	/**
	 * When true, MSG_COUNTDOWN_FINISHED sends code 3401 to the main-thread handler, and the
	 * Continue button may reopen the pause dialog.
	 */
	private boolean mResumeFromPause;

	/**
	 * Built once in initComboAnimation(): a 50 ms scale-in for the combo number, and a 500 ms
	 * alpha fade that hides the banner when it ends.
	 */
	private AnimationSet mComboNumberAnimation = new AnimationSet(true);
	private AnimationSet mComboDisappearAnimation = new AnimationSet(true);

	/**
	 * Result taken from the task system when the finish screen is built. getFinalRank() turns it
	 * into a number.
	 */
	private LevelManager.EStar mStarsGet;

	/**
	 * Energy bar views, looked up lazily on the first updateEnergyPoint() call. The full and empty
	 * views serve as background templates for the five slot images.
	 */
	protected View mEnergyPointFull;
	protected View mEnergyPointEmpty;
	protected View mEnergyBtn;
	protected View mEnergyLight1;
	protected View mEnergyLight2;

	private AssistDriveDialog mAssistDriveDialog;

	/**
	 * Three-slot array allocated in the constructor and set to null by release(). Other code may
	 * read or write it because it is public.
	 */
	public int[] mSuccessfulTaskId;
	/**
	 * Current race name from ReportHelper. It is passed as the mission id in every failure report
	 * sent from the pause dialog and from quitInRacing().
	 */
	private String mMissionId;
	private MyDialogResetPlayerOfBoss mResetPlayerOfBoss;

	public static boolean isOk()
	{
		// Returns true only between createSingleton() and release().
		return mGameViewManager != null ? true : false;
	}

	public static void createSingleton(RaceInfo raceInfo)
	{
		// A second call while an instance exists does nothing and ignores the new raceInfo, so
		// release() must run before a different race can be set up.
		if (mGameViewManager == null)
		{
			mGameViewManager = new GameViewManager(raceInfo);
		}
	}

	public static GameViewManager getInstance()
	{
		if (mGameViewManager == null)
		{
			// Fails fast instead of returning null, so every getInstance() call assumes
			// createSingleton() already ran for the current race.
			throw new RuntimeException("should call GameViewManager.createSingleton() first!");
		}
		return mGameViewManager;
	}

	private GameViewManager(RaceInfo raceInfo)
	{
		// mRaceInfo and mRaceType must be set before init(), because init() switches on mRaceType
		// and initPause() reads mRaceInfo's descriptor.
		mRaceInfo = raceInfo;

		mRaceType = raceInfo.getRaceType();

		// Builds the layouts, pause builder, break-screen params, message handler and combo
		// animations, and finds the root view, all in this order.
		init();

		mSuccessfulTaskId = new int[3];
		mMissionId = ReportHelper.getCurrentRaceName();
	}

	public void UpdateHUDState()
	{
		// Shows the HUD only if it is currently hidden and the start view is either absent or has
		// mDrawBorder false. Example: during the start countdown with mDrawBorder true, nothing
		// changes; once the flag clears, the HUD appears and all widgets are marked dirty.
		if (mStartView == null || (!mStartView.mDrawBorder && !getHUDShowState()))
		{
			setHUDShowState(true);
			setAllDirty();
		}
	}

	private boolean getHUDShowState()
	{
		boolean bShow = false;

		// Reads the visibility flag from the active layout. The four plain race types share
		// NormalRaceLayout, and an unknown type throws.
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				bShow = mNormalRaceLayout.getHUDShowState();
				break;
			case GOLD:
				bShow = mGoldRaceLayout.getHUDShowState();
				break;
			case BOSS_FIGHT:
				bShow = mBossFightLayout.getHUDShowState();
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
		return bShow;
	}

	public void setHUDShowState(boolean bShow)
	{
		// Forwards only when the requested state differs from the current one, so repeated calls
		// with the same value do not touch the layout.
		if (bShow != getHUDShowState())
		{
			switch (mRaceType)
			{
				case NORMAL:
				case ELIMINATE:
				case TIMING:
				case DEMOLITION:
					mNormalRaceLayout.setHUDShowState(bShow);
					break;
				case GOLD:
					mGoldRaceLayout.setHUDShowState(bShow);
					break;
				case BOSS_FIGHT:
					mBossFightLayout.setHUDShowState(bShow);
					break;
				default:
					throw new RuntimeException("not find mRaceType=" + mRaceType);
			}
		}
	}

	public void disableTouch()
	{
		// Disables the buttons on the active layout. MSG_DISABLE_TOUCH and showStartView() reach
		// this, and the Continue button calls it before re-adding the start view.
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.disableButton();
				break;
			case GOLD:
				mGoldRaceLayout.disableButton();
				break;
			case BOSS_FIGHT:
				mBossFightLayout.disableButton();
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void setAllDirty()
	{
		// Only one layout is non-null per instance, so this chain always reaches the active layout
		// or none.
		if (mNormalRaceLayout != null)
		{
			mNormalRaceLayout.setAllDirty();
		}
		else if (mBossFightLayout != null)
		{
			mBossFightLayout.setAllDirty();
		}
		else if (mGoldRaceLayout != null)
		{
			mGoldRaceLayout.setAllDirty();
		}
	}

	public void enableTouch()
	{
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.enableButton();
				break;
			case GOLD:
				mGoldRaceLayout.enableButton();
				break;
			case BOSS_FIGHT:
				mBossFightLayout.enableButton();
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}

		// Marks widgets dirty after re-enabling them so the layout redraws the buttons in their
		// enabled state.
		setAllDirty();
	}

	public void release()
	{
		// Clears item cooldowns on every layout that exists before anything else is torn down.
		if (mNormalRaceLayout != null)
		{
			mNormalRaceLayout.clearAllItemsCD();
		}

		if (mBossFightLayout != null)
		{
			mBossFightLayout.clearAllItemsCD();
		}

		if (mGoldRaceLayout != null)
		{
			mGoldRaceLayout.clearAllItemsCD();
		}

		// Removes pending messages and callbacks from mHandler, which cancels the delayed
		// runnables this class posted there. Runnables posted to JpctlUtils.mainThreadHandler are
		// not removed here.
		if (mGameViewManager != null)
		{
			if (mHandler != null)
			{
				mHandler.removeCallbacksAndMessages(null);
			}
			mHandler = null;
			mGameViewManager = null;
		}

		// mGameView_2d is set to null before clearAllDiolags() runs, so that method skips hiding
		// the task view. A second release() call would reach the null mGameView_2d on this line.
		mGameView_2d.removeAllViews();
		mGameView_2d = null;
		clearAllDiolags();
		// Must run before mRootView is set to null, because clear2DView() removes every child of
		// the root view.
		clear2DView();
		mRootView = null;
		mStartView = null;
		mSuccessfulTaskId = null;
		mFragmentID = -1;
		mRunnableHit = null;
		mComboDisappearAnimation = null;
		builder = null;
		mAssistDriveDialog = null;
		mBreakScreenLayoutParams = null;
		mComboNumberAnimation = null;
		mNormalRaceLayout = null;
		mBossFightLayout = null;
		mGoldRaceLayout = null;
		mPauseDialog = null;
		mRaceInfo = null;
	}

	public void restart()
	{
		// Resets each existing layout, then zeroes round, speed and time so the HUD starts from a
		// clean state for the rerun.
		if (mNormalRaceLayout != null)
		{
			mNormalRaceLayout.restart();
		}
		if (mBossFightLayout != null)
		{
			mBossFightLayout.restart();
		}
		if (mGoldRaceLayout != null)
		{
			mGoldRaceLayout.restart();
		}

		updateCurrentRound(0);
		Handler2D.updateSpeed(0);
		updateTime(0, 0);
		clearAllDiolags();
		SetBorderImagesVisiblity(true);
		// When a start view exists, the HUD is hidden again and mContinueGame is cleared, so the
		// next start counts as a fresh start and not a resume.
		if (mStartView != null)
		{
			setHUDShowState(false);
			mStartView.mContinueGame = false;
		}
	}

	public void show()
	{
		// Attaches the race layout to the root. A view that already has a parent cannot be added
		// again, so this should run once per instance; use hide() and reShow() afterwards.
		mRootView.addView(mGameView_2d);

		SetBorderImagesVisiblity(true);

		Log.i("index", "添加布局完毕");
	}

	public void hide()
	{
		// Makes the overlay GONE but keeps it attached, so reShow() can restore it without
		// re-adding it.
		mGameView_2d.setVisibility(View.GONE);
	}

	public void reShow()
	{
		mGameView_2d.setVisibility(View.VISIBLE);
	}

	public void showControlArrow(boolean show)
	{
		// Unlike most of the forwarding switches, an unknown race type here is ignored instead of
		// throwing.
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.showControlArrow(show);
				break;
			case GOLD:
				mGoldRaceLayout.showControlArrow(show);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.showControlArrow(show);
				break;
			default:
				break;
		}
	}

	public void showFinish()
	{
		// Every listed race type, GOLD included, goes to showFinishNormal(). Unknown types show
		// nothing.
		switch (mRaceType)
		{
			case NORMAL:
				showFinishNormal();
				break;
			case GOLD:
				showFinishNormal();
				break;
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
			case BOSS_FIGHT:
				showFinishNormal();
				break;
			default:
				break;
		}
	}

	public void showFinishGold()
	{
	}

	public void showOrHideRank(int racerIndex, boolean bHide)
	{
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.showOrHideRank(racerIndex, bHide);
				break;
			case GOLD:
				mGoldRaceLayout.showOrHideRank(racerIndex, bHide);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.showOrHideRank(racerIndex, bHide);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void showPauseDialog()
	{
		// Music and ambient sound are paused on every call, even when the dialog below is not
		// shown because the finish screen is up or the dialog is already open.
		AudioPlayer.getSingleton().pause();
		AmbientPlayer.getSingleton().pause();

		if (mFinishLayout == null && (mPauseDialog == null || !mPauseDialog.isShowing()))
		{
			if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE)
			{
				if (mRaceType != Race.RaceType.GOLD)
				{
					updateTask();
				}
			}
			if (mNormalRaceLayout != null)
			{
				mNormalRaceLayout.onPause();
			}
			// The dialog is built from builder on first use with the current race activity, and
			// the same instance is reused for later pauses.
			if (mPauseDialog == null)
			{
				RaceActivity activity = GameInterface.getInstance().getRaceActivity();
				mPauseDialog = builder.create(mRaceInfo, activity);
			}
			mPauseDialog.show();
		}
	}

	public void ShowAssistDriveDialog()
	{
		mAssistDriveDialog.show();
	}

	public void showStartView()
	{
		disableTouch();
		showGuide();
	}

	public int getFinalRank()
	{
		// mStarsGet is assigned only while the finish screen is built, so this must be called
		// after that. EInvalid maps to 0, and any other star value maps to its enum position.
		return mStarsGet == LevelManager.EStar.EInvalid ? 0 : mStarsGet.ordinal();
	}

	public void showTaskSuccess(final String name)
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		// Sets the task name, makes the banner visible and attaches the game_task animation. The
		// listener hides the banner again when the animation ends.
		final View task = mGameView_2d.findViewById(R.id.game_task);
		TextView text = (TextView) mGameView_2d.findViewById(R.id.game_task_text);
		text.setText(name);

		task.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(activity, R.anim.game_task);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				task.setVisibility(View.GONE);
			}
		});
		task.setAnimation(anim);
	}

	/**
	 * 更新装备数量
	 * @param itemNum 装备数目
	 */
	public void updateItemNum(int itemNum)
	{
		// Sends the count to every layout that exists, and only one exists per instance.
		if (mNormalRaceLayout != null)
		{
			mNormalRaceLayout.updateItemNum(itemNum);
		}
		if (mBossFightLayout != null)
		{
			mBossFightLayout.updateItemNum(itemNum);
		}
		if (mGoldRaceLayout != null)
		{
			mGoldRaceLayout.updateItemNum(itemNum);
		}
	}

	public void updateColdTimeOfItems(int equipIndex, int coldTimePercent)
	{
		// coldTimePercent is forwarded unchanged as a percentage for the equipment slot at
		// equipIndex. MSG_UPDATE_COOLDOWN reaches here with arg1 and arg2.
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.updateColdTimeOfItems(equipIndex, coldTimePercent);
				break;
			case GOLD:
				mGoldRaceLayout.updateColdTimeOfItems(equipIndex, coldTimePercent);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.updateColdTimeOfItems(equipIndex, coldTimePercent);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void updateCountdown(int count)
	{
		// NORMAL has no case here, so calling this during a NORMAL race reaches default and
		// throws. Callers must limit it to GOLD, ELIMINATE, TIMING, DEMOLITION and BOSS_FIGHT.
		switch (mRaceType)
		{
			case GOLD:
				mGoldRaceLayout.updateCountdown(count);
				break;
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.updateCountdown(count);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.updateCountdown(count);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void updateCurrentRound(int currentRound)
	{
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.updateCurrentRound(currentRound);
				break;
			case GOLD:
				mGoldRaceLayout.updateCurrentRound(currentRound);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.updateCurrentRound(currentRound);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void updateEliminated(int eliminated)
	{
		// Same set of cases as updateCountdown: a NORMAL race falls to default and throws.
		switch (mRaceType)
		{
			case GOLD:
				mGoldRaceLayout.updateEliminated(eliminated);
				break;
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.updateEliminated(eliminated);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.updateEliminated(eliminated);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	/**
	 * Set whether show flash or not
	 * @param bShow whether show flash or not
	 * @param bRedText whether the text is red
	 */
	public void updateFlashTimeout(boolean bShow, boolean bRedText)
	{
		// GOLD and BOSS_FIGHT forward the flash state. The three normal-layout modes accept the
		// call and do nothing, and NORMAL reaches default and throws.
		switch (mRaceType)
		{
			case GOLD:
				mGoldRaceLayout.updateFlashTimeout(bShow, bRedText);
				break;
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				break;
			case BOSS_FIGHT:
				mBossFightLayout.updateFlashTimeout(bShow, bRedText);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceInfo);
		}
	}

	public void updateGoldNum(int goldAdded)
	{
	}

	public void updateProgress(float progress, int who)
	{
		// No null check, so this requires a race type that uses NormalRaceLayout.
		mNormalRaceLayout.updateProgress(progress, who);
	}

	public void updateRanking(int ranking, int who)
	{
		// Forwards to every layout that exists, in the order boss, normal, gold.
		if (mBossFightLayout != null)
		{
			mBossFightLayout.updateRanking(ranking, who);
		}

		if (mNormalRaceLayout != null)
		{
			mNormalRaceLayout.updateRanking(ranking, who);
		}
		if (mGoldRaceLayout != null)
		{
			mGoldRaceLayout.updateRanking(ranking, who);
		}
	}

	public void updateFragment(int fragmentID)
	{
		mFragmentID = fragmentID;
	}

	public void updateRankingTotal(int total)
	{
	}

	public void updateSpeed(int speed)
	{
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.updateSpeed(speed);
				break;
			case GOLD:
				mGoldRaceLayout.updateSpeed(speed);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.updateSpeed(speed);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void updateTime(long timeCount, int flashTimeout)
	{
		// All four normal-layout modes end up in NormalRaceLayout.updateTime(); DEMOLITION simply
		// has its own case.
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
				mNormalRaceLayout.updateTime(timeCount, flashTimeout);
				break;
			case DEMOLITION:
				mNormalRaceLayout.updateTime(timeCount, flashTimeout);
				break;
			case GOLD:
				mGoldRaceLayout.updateTime(timeCount, flashTimeout);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.updateTime(timeCount, flashTimeout);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void updateTotalRounds(int totalRounds)
	{
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mNormalRaceLayout.updateTotalRounds(totalRounds);
				break;
			case GOLD:
				mGoldRaceLayout.updateTotalRounds(totalRounds);
				break;
			case BOSS_FIGHT:
				mBossFightLayout.updateTotalRounds(totalRounds);
				break;
			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	/**
	 * The suppression covers View.setRotation, which exists only from API 11. The SDK checks below
	 * skip rotation on older devices.
	 */
	@SuppressLint("NewApi")
	private void breakScreanonHit()
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		final View breakScrean_1 = mGameView_2d.findViewById(R.id.break_screan_2);
		final View breakScrean_2 = mGameView_2d.findViewById(R.id.break_screan_1);

		// Runs only when neither piece is visible, so at most one break-screen effect plays at a
		// time. A new hit within the 1000 ms display window is ignored.
		if (breakScrean_1.getVisibility() != View.VISIBLE && breakScrean_2.getVisibility() != View.VISIBLE)
		{
			int randomX;
			int randmoY;

			// The params normally exist from initBreakScreenEffect(). This lazily rebuilds them if
			// the field is null.
			if (mBreakScreenLayoutParams == null)
			{
				mBreakScreenLayoutParams = new RelativeLayout.LayoutParams[BREAK_SCREEN_NUM];

				for (int i = 0; i < BREAK_SCREEN_NUM; i++)
				{
					mBreakScreenLayoutParams[i] = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				}
			}

			for (int i = 0; i < BREAK_SCREEN_NUM; i++)
			{
				// MathUtils.random(n) returns an int from 0 to n inclusive, so x lies in [-250,
				// 410] and y in [-200, 190], before scaling to the screen.
				randomX = MathUtils.random(660) - 250;
				randmoY = MathUtils.random(390) - 200;

				if (i == 1)
				{
					// The second piece is tested against the first piece's margins, which were set
					// in the i == 0 pass, so the two cracks are less likely to overlap.
					int distanceX = mBreakScreenLayoutParams[0].leftMargin - randomX;
					int distanceY = mBreakScreenLayoutParams[0].topMargin - randmoY;

					// A squared distance under 180000, which is about 424 px, counts as too close.
					// The second piece is then moved 300 left of the first, or 300 right when
					// going left would pass -250. Example: first at left 100 gives second x =
					// -200; first at left 20 gives second x = 320.
					if ((distanceX * distanceX + distanceY * distanceY) < 180000)
					{
						if (mBreakScreenLayoutParams[0].leftMargin - 300 > -250)
						{
							randomX = mBreakScreenLayoutParams[0].leftMargin - 300;
						}
						else
						{
							randomX = mBreakScreenLayoutParams[0].leftMargin + 300;
						}
					}
				}

				mBreakScreenLayoutParams[i].leftMargin = ViewMeasureUtils.scalePx_X(activity, randomX);
				mBreakScreenLayoutParams[i].topMargin = ViewMeasureUtils.scalePx_Y(activity, randmoY);
			}

			breakScrean_1.setLayoutParams(mBreakScreenLayoutParams[0]);

			// Each piece gets a random rotation from 0 to 360 degrees so repeated hits do not look
			// identical.
			if (Build.VERSION.SDK_INT >= 11)
			{
				breakScrean_1.setRotation(MathUtils.random(360));
			}

			breakScrean_2.setLayoutParams(mBreakScreenLayoutParams[1]);

			if (Build.VERSION.SDK_INT >= 11)
			{
				breakScrean_2.setRotation(MathUtils.random(360));
			}

			// Only the first piece appears now, with one hit sound. The second piece follows at
			// 100 ms with a second sound, and both are hidden at 1000 ms.
			breakScrean_1.setVisibility(View.VISIBLE);
			SoundPlayer.getSingleton().playSound(R.raw.voice_player_hitted);

			// Auto hidden break screen 1s
			mHandler.postDelayed(new Runnable()
			{
				// Hides both pieces. This is what makes the visibility test at the top allow the
				// next effect.
				@Override
				public void run()
				{
					breakScrean_1.setVisibility(View.GONE);
					breakScrean_2.setVisibility(View.GONE);
				}
			}, 1000);

			// Auto show break screen doublely 0.1s
			mHandler.postDelayed(new Runnable()
			{
				// The second crack appears 100 ms after the first and plays the hit sound again,
				// so one hit reads as two impacts.
				public void run()
				{
					breakScrean_2.setVisibility(View.VISIBLE);
					SoundPlayer.getSingleton().playSound(R.raw.voice_player_hitted);
				}
			}, 100);
		}
	}

	private void addFinishLayout2RootLayout()
	{
		final int mapId = PlayerInfo.getInstance().MAP_BEFORE_UNLOCK;
		final int mapIndex = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;
		// When PlayerInfo's MAP_BEFORE_UNLOCK is 1 and INDEX_BEFORE_UNLOCK is 3, a gift dialog
		// appears first and the finish screen is built only from its exit or confirm callback. In
		// every other case it is built right away.
		if (mapId == 1 && mapIndex == 3)
		{
			MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(GameInterface.getInstance().getRaceActivity(),
					new MyDialogGiftContent.ExitCallBack()
			{
				public void onExit()
				{
					// Both callbacks run the same steps: read the star result, build the finish
					// view, store it in mFinishLayout and attach it to the root.
					mStarsGet = SystemManager.getInstance().getTaskSystem().getGameResult();
					FinishNormal finishNormal = new FinishNormal(mStarsGet);
					mFinishLayout = finishNormal.showFinish();
					finishNormal.normalFinish(mRootView);
				}

				public void onConfirm()
				{
					mStarsGet = SystemManager.getInstance().getTaskSystem().getGameResult();
					FinishNormal finishNormal = new FinishNormal(mStarsGet);
					mFinishLayout = finishNormal.showFinish();
					finishNormal.normalFinish(mRootView);
				}
			}, LuckActivity.getContent(LuckActivity.getContentByTag(6)), 6, Fee.PositionType.RACING);

			builder.showDiscount(true);
			builder.create().show();
		}

		else
		{
			// Same build path as the gift callbacks, run right away without a dialog.
			mStarsGet = SystemManager.getInstance().getTaskSystem().getGameResult();
			FinishNormal finishNormal = new FinishNormal(mStarsGet);
			mFinishLayout = finishNormal.showFinish();
			finishNormal.normalFinish(mRootView);
		}

	}

	private void clear2DView()
	{
		mRootView.removeAllViews();
	}

	private void clearAllDiolags()
	{
		// Only drops the reference; the finish view stays in the root until clearFinishView() or
		// clear2DView() removes it. With mFinishLayout null, showPauseDialog() can open the pause
		// dialog again.
		if (mFinishLayout != null)
		{
			mFinishLayout = null;
		}

		if (mPauseDialog != null)
		{
			mPauseDialog.dismiss();
		}

		// Setting the combo view to null makes showComboHit() look it up again next time. The
		// pending fade runnable checks for null before using it.
		if (mComboHitLayout != null)
		{
			mComboHitLayout.setVisibility(View.INVISIBLE);
			mComboHitLayout = null;
		}

		if (mGameView_2d != null)
		{
			View task = mGameView_2d.findViewById(R.id.game_task);
			if (task != null)
			{
				task.setVisibility(View.GONE);
			}
		}
	}

	public void clearFinishView()
	{
		// Removes the finish view that mFinishLayout currently points to, so it must run before
		// clearAllDiolags() sets that field to null.
		mRootView.removeView(mFinishLayout);
	}

	private void init()
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		// The root must be a RelativeLayout with id view_2d in the race activity. Otherwise the
		// cast or a later addView fails.
		mRootView = (RelativeLayout) activity.findViewById(R.id.view_2d);

		// Each supported type creates a Start view and exactly one race layout, and that layout's
		// view becomes mGameView_2d. An unknown type throws before any handler exists.
		switch (mRaceType)
		{
			case NORMAL:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				mStartView = new Start(activity);
				initNormalRaceLayout(mRaceInfo);
				break;

			case GOLD:
				mStartView = new Start(activity);
				initGoldRaceLayout(mRaceInfo);
				break;

			case BOSS_FIGHT:
				mStartView = new Start(activity);
				initBossFightLayout(mRaceInfo);
				break;

			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}

		// initPause() reads mRaceInfo and builds the pause builder that showPauseDialog() uses
		// later.
		initPause();
		initBreakScreenEffect();

		//初始化handler并写消息分发
		mHandler = new Handler()
		{

			// A Handler built with no Looper argument binds to the Looper of the thread running
			// init(), so every case below runs on that thread.
			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MSG_SHOW_TUTORIAL:
						break;

					case MSG_DISABLE_TOUCH:
						disableTouch();
						break;

					case MSG_ENABLE_TOUCH:
						enableTouch();
						break;

					case MSG_COUNTDOWN_FINISHED:
						// Only acts when resuming from pause. It then sends code 3401 to the
						// main-thread handler, and otherwise the countdown end is ignored here.
						if (mResumeFromPause)
						{
							JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);
						}
						break;

					case MSG_UPDATE_EQUIPMENT_NUM:
						updateItemNum(msg.arg1);
						break;

					case MSG_UPDATE_ENERGY_POINT:
						// arg1 is the energy count and any positive arg2 enables the energy
						// button.
						updateEnergyPoint(msg.arg1, msg.arg2 > 0 ? true : false);
						break;

					case MSG_SHOW_TOAST:
					{
						RaceActivity activity = GameInterface.getInstance().getRaceActivity();
						Toast toast = Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT);
						// Centers the toast with a 400 px horizontal offset. obj must be a String,
						// or the cast throws.
						toast.setGravity(Gravity.CENTER, 400, 0);
						toast.show();
						break;
					}

					case MSG_UPDATE_HP:
						if (mBossFightLayout != null)
						{
							// arg1 == 0 is the player, 5 is the full hp
							if (msg.arg1 == 0 && msg.arg2 < 5)
							{
								// Per the existing note, arg1 0 is the player and arg2 is HP out
								// of 5. A player below 5 gets the break-screen effect and the red
								// edge pulse. At 5 or more, only the edge overlay is updated,
								// which hides it.
								breakScreanonHit();
								updatePlayerHpBg(msg.arg2);
							}
							else if (msg.arg1 == 0 && msg.arg2 >= 5)
							{
								updatePlayerHpBg(msg.arg2);
							}
							// In boss races every racer's HP goes to the boss layout. The gold
							// layout instead gets only arg2, whatever racer arg1 names.
							mBossFightLayout.updateHp(msg.arg1, msg.arg2);
						}
						if (mGoldRaceLayout != null)
						{
							mGoldRaceLayout.updateHp(msg.arg2);
						}
						break;

					case MSG_PICK_ITEM:
						// Item pickups go to the first non-null layout. Since only one exists,
						// that is the active one.
						if (mNormalRaceLayout != null)
						{
							mNormalRaceLayout.showPickUpItem(msg.arg1, msg.arg2);
						}
						else if (mBossFightLayout != null)
						{
							mBossFightLayout.showPickUpItem(msg.arg1, msg.arg2);
						}
						else if (mGoldRaceLayout != null)
						{
							mGoldRaceLayout.showPickUpItem(msg.arg1, msg.arg2);
						}
						break;
					case MSG_UPDATE_COOLDOWN:
						updateColdTimeOfItems(msg.arg1, msg.arg2);
						break;

					case MSG_SHOW_SERIES_HIT:
						showComboHit(msg.arg1);
						break;
					case MSG_SHOW_CONVERSATION:
						ConversationSystem.getInstance().show((String) msg.obj);
						break;

					case MSG_SHOW_HIDE_UI:
						// arg1 0 hides the HUD and any other value shows it. Widgets are then
						// marked dirty so they redraw.
						setHUDShowState(msg.arg1 == 0 ? false : true);
						setAllDirty();
						break;

					case MSG_COP_APPEAR_STATE:
						if (mNormalRaceLayout != null)
						{
							// The police states apply only to NormalRaceLayout and are ignored in
							// gold and boss races.
							mNormalRaceLayout.setPoliceAppearState(msg.arg1 == 0 ? false : true);
						}
						break;

					case MSG_COP_SUPPRESSING_STATE:
						if (mNormalRaceLayout != null)
						{
							mNormalRaceLayout.setSuppressing(true);
						}
						break;

					case MSG_COP_ESCAPE_OUT:
						if (mNormalRaceLayout != null)
						{
							mNormalRaceLayout.setSuppressing(false);
						}
						break;

					case MSG_NEW_PLAYER_GUIDE:
						showNewPlayerGuide(msg.arg1);
						break;

					case MSG_HIT_BREAK_SCREAN:
						showHitBreakScrean();
						break;

					case MSG_UNDER_ATTACK_WARING:
						showUnderAttackWaring();
						break;

					case MSG_BOSSRACE_FINISHED:
						Handler3D.sendMessage(3503, null);
						break;

					case MSG_PICK_ITEM_FORBOSS:
						// No null check, so this message is only valid in a BOSS_FIGHT race.
						mBossFightLayout.showPickUpItemForBoss(msg.arg1, msg.arg2);
						break;

					case MSG_SHOW_SKILL_TIP:
						if (mNormalRaceLayout != null)
						{
							mNormalRaceLayout.showSkillTip(msg.arg1);
						}
						else if (mBossFightLayout != null)
						{
							mBossFightLayout.showSkillTip(msg.arg1);
						}
						else if (mGoldRaceLayout != null)
						{
							mGoldRaceLayout.showSkillTip(msg.arg1);
						}
						break;

					case MSG_PLAYER_COLLISION:
						GameInterface.getInstance().getRace().setResumeAmbientPlayer(true);
						break;

					case MSG_REST_PLAYER_OF_BOSS:
						showRestPlayerOfBoss();
						break;

					case MSG_SHOW_BOSS_FIGHT_WARNING:
						if (mBossFightLayout != null)
						{
							mBossFightLayout.updateVS(msg.arg1);
						}
						break;

					case MSG_SHOW_KO:
						// No null check, so MSG_SHOW_KO is only valid in a BOSS_FIGHT race.
						mBossFightLayout.showKO(msg.arg1);
						break;
					case MSG_SHOW_PASSIVE_EQIUP_ANIM:
						showPassiveAnim();
						break;
					case MSG_BOSS_SHOW_TIME:
						int value = msg.arg1;
						// arg1 equal to 1 gives true and anything else gives false. Only
						// BOSS_FIGHT acts on the flag, in showTime().
						final boolean bBulltetOrSkill = value == 1 ? true : false;
						showTime(bBulltetOrSkill);
						break;
					case MSG_ADD_TIME_RACE:
						showAddTimeRaceDialog();
						break;
					case MSG_QUIT_RACE:
						// Runs the full quit path, including dismissing the pause dialog, which
						// must exist by then.
						quitInRacing();
						break;
					
					case MSG_SHOW_BOSS_FINGT_GUID_BULLTE:
						showBossFinghtGuidBullte(msg.arg1);
						break;
					case MSG_SHOW_BOSS_FINGT_GUID_SKILL:
						showBossFinghtGuidSkill(msg.arg1);
						break;
				
					default:
						super.handleMessage(msg);
						break;
				}
			}
		};

		initComboAnimation();
	}

	public void showTime(boolean bBulltetOrSkill)
	{
		// Only BOSS_FIGHT forwards the flag; every other listed type accepts the call and does
		// nothing.
		switch (mRaceType)
		{
			case NORMAL:
			case GOLD:
			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
				break;

			case BOSS_FIGHT:
				if (mBossFightLayout != null)
				{
					mBossFightLayout.showTime(bBulltetOrSkill);
				}
				break;

			default:
				break;
		}
	}
	
	private void showBossFinghtGuidBullte(int tag)
	{
		// Code 3400 is sent before the boss-layout check. The matching 3401 is sent only from the
		// delayed runnable, after 3000 ms.
		JpctlUtils.mainThreadHandler.sendEmptyMessage(3400);
		if (mBossFightLayout != null)
		{
			final View guidbg = mGameView_2d.findViewById(R.id.boss_fight_guid_bullte_bg);
			final View guidFream = mGameView_2d.findViewById(R.id.boss_fight_guid_bullte_fream);
			Activity activity = GameInterface.getInstance().getRunningActivity();
			if (activity != null)
			{
				// The animation comes from the running activity and is skipped when none is
				// running, while the backdrop below is still shown.
				Animation tranAnima = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger);
				guidFream.startAnimation(tranAnima);
			}
			if (guidbg != null)
			{
				guidbg.setVisibility(View.VISIBLE);
				JpctlUtils.mainThreadHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// Hides the backdrop and frame, sends 3401, clears
						// PlayerInfo.mGuidBossBullet and saves the player info to storage.
						guidbg.setVisibility(View.GONE);
						guidFream.clearAnimation();
						guidFream.setVisibility(View.GONE);
						JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);
						PlayerInfo.getInstance().mGuidBossBullet = false;
						Activity activity =  GameInterface.getInstance().getRaceActivity();
						Init.save(activity);
					}
				}, 3000);
			}
		}
	}
	
	private void showBossFinghtGuidSkill(int tag)
	{
		// Same sequence as the bullet guide using the skill views. It sends 3400 now and 3401
		// after 3000 ms.
		JpctlUtils.mainThreadHandler.sendEmptyMessage(3400);
		if (mBossFightLayout != null)
		{
			final View guidbg = mGameView_2d.findViewById(R.id.boss_fight_guid_skill_bg);
			final View guidFream = mGameView_2d.findViewById(R.id.boss_fight_guid_skill_fream);
			Activity activity = GameInterface.getInstance().getRunningActivity();
			if (activity != null)
			{
				Animation tranAnima = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger);
				guidFream.startAnimation(tranAnima);
			}
			if (guidbg != null)
			{
				guidbg.setVisibility(View.VISIBLE);
				JpctlUtils.mainThreadHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						guidbg.setVisibility(View.GONE);
						guidFream.clearAnimation();
						guidFream.setVisibility(View.GONE);
						JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);
						// This clears the same mGuidBossBullet flag that the bullet guide clears,
						// then saves.
						PlayerInfo.getInstance().mGuidBossBullet = false;
						Activity activity =  GameInterface.getInstance().getRaceActivity();
						Init.save(activity);
					}
				}, 3000);
			}
		}
	}

	private void showAddTimeRaceDialog()
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		// A new dialog is built on each MSG_ADD_TIME_RACE message, and mAddTime keeps only the
		// latest one.
		mAddTime = new MyDialogAddTime(activity);
		mAddTime.show();
	}

	private void showRestPlayerOfBoss()
	{
		// Waits 500 ms, sends code 3400 to the main-thread handler and then opens the reset
		// dialog. It is posted on mHandler, so release() cancels it if still pending.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				RaceActivity activity = GameInterface.getInstance().getRaceActivity();
				JpctlUtils.mainThreadHandler.sendEmptyMessage(3400);
				mResetPlayerOfBoss = new MyDialogResetPlayerOfBoss(activity);
				mResetPlayerOfBoss.show();
			}
		}, 500);
	}

	private void showNewPlayerGuide(int type)
	{
		// Routes a NEW_PLAYER_GUIDE_* value to its overlay. Values without a case are ignored, and
		// GRAVITY goes to an empty method.
		switch (type)
		{
			case NEW_PLAYER_GUIDE_CONTROL:
				showGuideControl();
				break;

			case NEW_PLAYER_GUIDE_WEAPON_1:
			case NEW_PLAYER_GUIDE_WEAPON_2:
				showGuideWeapon(type);
				break;

			case NEW_PLAYER_GUIDE_EQIUP:
				showGuideEquip();
				break;

			case NEW_PLAYER_GUIDE_PAUSE:
				showGuidePause();
				break;
			case NEW_PLAYER_GUIDE_GRAVITY:
				showNewPlayerGuide_Gravity();
				break;

			case NEW_PLAYER_GUIDE_MISSION:
				showGuideMission();
				break;

			case NEW_PLAYER_GUIDE_BIG_EQIUP:
				showGuideBig();
				break;
		}
	}

	private void showGuideMission()
	{
		// Runs only when the mission guide text view exists in the current layout, so races
		// without it skip the guide.
		if (mGameView_2d != null && mGameView_2d.findViewById(R.id.TextView204) != null)
		{
			final RaceActivity activity = GameInterface.getInstance().getRaceActivity();

			// Each guide follows the same pattern: pause the 3D game for the guide, block the back
			// key, show the overlay, then on dismissal restore the back key, save progress and
			// resume the game.
			Handler3D.pauseGameByPlayerGuide();

			GameInterface.getInstance().getRaceActivity().setBackPress(false);

			TextView textView = (TextView) mGameView_2d.findViewById(R.id.TextView204);
			final TaskSystem mTaskSystem = SystemManager.getInstance().getTaskSystem();
			final CollectStarTask starTask = mTaskSystem.getCurrentStarTask();
			// Shows the star task's current result text, so the current star task must exist at
			// this point.
			textView.setText(starTask.getCurrentResult());

			mGameView_2d.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.guide_dest).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.guide_mission).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.guide_current_target).setVisibility(View.VISIBLE);

			Animation tranAnima = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
			mGameView_2d.findViewById(R.id.guide_current_target).startAnimation(tranAnima);

			// This guide dismisses itself after 3000 ms with no tap. It is posted on mHandler, so
			// release() cancels it.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					GameInterface.getInstance().getRaceActivity().setBackPress(true);
					RaceActivity activity = GameInterface.getInstance().getRaceActivity();
					mGameView_2d.findViewById(R.id.guide_current_target).clearAnimation();
					mGameView_2d.findViewById(R.id.guide_current_target).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.guide_root).setVisibility(View.GONE);

					// Stores NEW_PLAYER_GUIDE_MISSION, which is 207, as the progress and saves it
					// before resuming.
					PlayerInfo.getInstance().mGuideProgress = NEW_PLAYER_GUIDE_MISSION;
					Init.save(activity);
					Handler3D.resumeGame();
				}
			}, 3000);
		}
	}

	private void showGuideWeapon(final int type)
	{
		if (mGameView_2d != null && mGameView_2d.findViewById(R.id.guide_root) != null)
		{
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();

			Handler3D.pauseGameByPlayerGuide();

			GameInterface.getInstance().getRaceActivity().setBackPress(false);

			// operation mode 1: left/right control
			if (PlayerInfo.getInstance().OperationMode == 1)
			{
				// In operation mode 1 the right padding view is hidden, which changes where the
				// highlighted item sits.
				mGameView_2d.findViewById(R.id.guide_right_padding).setVisibility(View.GONE);
			}

			mGameView_2d.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.guide_right_item).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.guide_right_item_anim).setVisibility(View.VISIBLE);

			Animation tranAnima = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
			mGameView_2d.findViewById(R.id.guide_right_item_anim).startAnimation(tranAnima);

			mGameView_2d.findViewById(R.id.guide_right_item).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					GameInterface.getInstance().getRaceActivity().setBackPress(true);
					RaceActivity activity = GameInterface.getInstance().getRaceActivity();
					mGameView_2d.findViewById(R.id.guide_root).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.guide_right_item).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.guide_right_item_anim).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.guide_right_item_anim).clearAnimation();
					
					// Marks the weapon guide that matches type as seen. These flags are only set
					// in PlayerInfo here, with no Init.save call in this handler.
					if (type == NEW_PLAYER_GUIDE_WEAPON_1)
					{
						PlayerInfo.getInstance().mGuideProgress_Weapon1 = true;
					}
					else if (type == NEW_PLAYER_GUIDE_WEAPON_2)
					{
						PlayerInfo.getInstance().mGuideProgress_Weapon2 = true;
					}
					// The game is resumed first and then the claw item is fired through the normal
					// layout, so the tap on the overlay also uses the weapon.
					Handler3D.resumeGame();
					
					if (mNormalRaceLayout != null)
					{
						mNormalRaceLayout.clickItem(EItemType.ECLAW);
					}
					// PlayerMovementSystem_v1.mShowGuideIsWeapon is cleared 2000 ms after the tap.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run()
						{
							PlayerMovementSystem_v1.mShowGuideIsWeapon = false;
						}
					}, 2000);
				}
			});
		}
	}

	private void showGuideEquip()
	{
		if (mGameView_2d != null && mGameView_2d.findViewById(R.id.guide_root) != null)
		{
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();

			Handler3D.pauseGameByPlayerGuide();

			GameInterface.getInstance().getRaceActivity().setBackPress(false);

			// operation mode 1: left/right control
			if (PlayerInfo.getInstance().OperationMode == 1)
			{
				mGameView_2d.findViewById(R.id.guide_left_padding).setVisibility(View.GONE);
			}

			mGameView_2d.findViewById(R.id.guide_root).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.guide_left_item).setVisibility(View.VISIBLE);

			// Reads the left item from NormalRaceLayout with no null check, so this guide requires
			// a normal-layout race. The overlay icon is copied only when an ItemDefine exists for
			// that item.
			ItemDefine itemDefine = GameInterface.getItemDefine(mNormalRaceLayout.getItemLeft());
			if (itemDefine != null)
			{
				mGameView_2d.findViewById(R.id.guide_left_item_img).setBackgroundResource(itemDefine.getIconNormalId());
			}
			mGameView_2d.findViewById(R.id.guide_left_item_anim).setVisibility(View.VISIBLE);

			Animation tranAnima = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
			mGameView_2d.findViewById(R.id.guide_left_item_anim).startAnimation(tranAnima);

			mGameView_2d.findViewById(R.id.guide_left_item).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					GameInterface.getInstance().getRaceActivity().setBackPress(true);
					mGameView_2d.findViewById(R.id.guide_root).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.guide_left_item).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.guide_left_item_anim).clearAnimation();
					mGameView_2d.findViewById(R.id.guide_left_item_anim).setVisibility(View.GONE);
					// Progress becomes NEW_PLAYER_GUIDE_EQIUP, which is 204, and is saved before
					// the game resumes and the left item is used.
					PlayerInfo.getInstance().mGuideProgress = NEW_PLAYER_GUIDE_EQIUP;
					Init.save(GameInterface.getInstance().getRaceActivity());
					Handler3D.resumeGame();
					if (mNormalRaceLayout != null)
					{
						mNormalRaceLayout.clickItemLeft();
					}
					
					// PlayerMovementSystem_v1.mShowGuideProgressing is cleared 4000 ms after the
					// tap.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run()
						{
							PlayerMovementSystem_v1.mShowGuideProgressing = false;
						}
					}, 4000);
				}
			});
		}
	}
	
	private void showGuideBig()
	{
		if(mGameView_2d != null )
		{
		View view = mGameView_2d.findViewById(R.id.boss_guide_root);
		if(view != null)
		{
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();
			Handler3D.pauseGameByPlayerGuide();
			GameInterface.getInstance().getRaceActivity().setBackPress(false);
			mGameView_2d.findViewById(R.id.boss_guide_root).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.boss_guide_center_item).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.boss_guide_center_item_anim).setVisibility(View.VISIBLE);
			// Hides the real center item while the highlighted copy is shown, and the click
			// handler makes it visible again.
			mGameView_2d.findViewById(R.id.center_item).setVisibility(View.INVISIBLE);
			
			Animation tranAnima = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger);
			mGameView_2d.findViewById(R.id.boss_guide_center_item_anim).startAnimation(tranAnima);
			mGameView_2d.findViewById(R.id.boss_guide_center_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					GameInterface.getInstance().getRaceActivity().setBackPress(true);
					RaceActivity activity = GameInterface.getInstance().getRaceActivity();
					mGameView_2d.findViewById(R.id.boss_guide_root).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.boss_guide_center_item).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.boss_guide_center_item_anim).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.center_item).setVisibility(View.VISIBLE);
					mGameView_2d.findViewById(R.id.boss_guide_center_item_anim).clearAnimation();
					
					// Progress is set to the literal 4, saved, and then the character skill fires
					// as if the center button had been tapped.
					PlayerInfo.getInstance().mGuideProgress = 4;
					Init.save(activity);
					Handler3D.resumeGame();
					CharacterSkillSystem.getInstance().onClicked();
				}
			});
		}
		}
	}
	private void showGuideControl()
	{
		if (mGameView_2d != null)
		{
			View viewGuid = mGameView_2d.findViewById(R.id.boss_guide_root);
			if(viewGuid != null)
			{
			GameInterface.getInstance().getRaceActivity().setBackPress(false);
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();
			Handler3D.pauseGameByPlayerGuide();
			viewGuid.setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.boss_guide_control_right).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.boss_guide_control_left).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.boss_guide_control_anim).setVisibility(View.VISIBLE);
			
			Animation tranAnima = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
			mGameView_2d.findViewById(R.id.boss_guide_control_anim).startAnimation(tranAnima);
			// One listener serves both arrows, so tapping either side dismisses the guide and sets
			// progress to NEW_PLAYER_GUIDE_WEAPON_1, which is 202.
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					GameInterface.getInstance().getRaceActivity().setBackPress(true);
					RaceActivity activity = GameInterface.getInstance().getRaceActivity();
					mGameView_2d.findViewById(R.id.boss_guide_root).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.boss_guide_control_right).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.boss_guide_control_left).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.boss_guide_control_anim).clearAnimation();
					mGameView_2d.findViewById(R.id.boss_guide_control_anim).setVisibility(View.GONE);
					PlayerInfo.getInstance().mGuideProgress = NEW_PLAYER_GUIDE_WEAPON_1;
					Init.save(activity);
					Handler3D.resumeGame();
				}
			};
			mGameView_2d.findViewById(R.id.boss_guide_control_right).setOnClickListener(listener);
			mGameView_2d.findViewById(R.id.boss_guide_control_left).setOnClickListener(listener);
			}
		}
	}
	private void showGuidePause()
	{
		if (mGameView_2d != null)
		{
			View viewGuid = mGameView_2d.findViewById(R.id.boss_guide_root);
			if(viewGuid != null)
			{
			GameInterface.getInstance().getRaceActivity().setBackPress(false);
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();
			Handler3D.pauseGameByPlayerGuide();
			viewGuid.setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.boss_guide_game_pause).setVisibility(View.VISIBLE);
			mGameView_2d.findViewById(R.id.boss_guide_game_pause_guide).setVisibility(View.VISIBLE);
			
			Animation tranAnima = AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim);
			mGameView_2d.findViewById(R.id.boss_guide_game_pause_guide).startAnimation(tranAnima);
			// Unlike the other guides, this click handler neither calls setBackPress(true) nor
			// Handler3D.resumeGame(). It hides the overlay and opens MyDialogGamePauseGuide.
			mGameView_2d.findViewById(R.id.boss_guide_game_pause).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					RaceActivity activity = GameInterface.getInstance().getRaceActivity();
					
					mGameView_2d.findViewById(R.id.boss_guide_game_pause).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.boss_guide_root).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.boss_guide_game_pause_guide).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.boss_guide_game_pause_guide).clearAnimation();
					
					MyDialogGamePauseGuide mPauseGuide = new MyDialogGamePauseGuide(activity);
					mPauseGuide.show();
				}
			});
			}
		}
	}

	private void showNewPlayerGuide_Gravity()
	{
	}

	private void initComboAnimation()
	{
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
		translateAnimation.setDuration(500);

		AlphaAnimation alphaShowAnimation = new AlphaAnimation(0f, 1f);
		alphaShowAnimation.setDuration(200);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f);
		scaleAnimation.setDuration(200);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setDuration(500);

		// Only the 500 ms fade-out goes into the disappear set. When it ends, the listener clears
		// the animation and hides the banner.
		mComboDisappearAnimation.addAnimation(alphaAnimation);

		mComboDisappearAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation animation)
			{
				if (mComboHitLayout != null)
				{
					mComboHitLayout.clearAnimation();
					mComboHitLayout.setVisibility(View.GONE);
				}
			}
		});

		ScaleAnimation numAnimation = new ScaleAnimation(0.0f, 1f, 0.0f, 1f);
		numAnimation.setDuration(50);
		// The number set holds a single 50 ms scale from zero to full size. When it ends,
		// mbComboShowing is reset, which lets showComboHit() accept new combos.
		mComboNumberAnimation.addAnimation(numAnimation);
		mComboNumberAnimation.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationEnd(Animation animation)
			{
				mbComboShowing = false;
			}
		});
	}

	private void initGoldRaceLayout(RaceInfo raceInfo)
	{
		mGoldRaceLayout = new GoldRaceLayout(raceInfo);
		// Each init*Layout method stores the layout's view as mGameView_2d, which all later view
		// lookups use.
		mGameView_2d = (ViewGroup) mGoldRaceLayout.get2DView();
	}

	private void initNormalRaceLayout(RaceInfo raceInfo)
	{
		mNormalRaceLayout = new NormalRaceLayout(raceInfo);
		mGameView_2d = (ViewGroup) mNormalRaceLayout.get2DView();
	}

	private void initBossFightLayout(RaceInfo raceInfo)
	{
		mBossFightLayout = new BossFightLayout(raceInfo);
		mGameView_2d = (ViewGroup) mBossFightLayout.get2DView();
	}

	private void initBreakScreenEffect()
	{
		// Allocates the two WRAP_CONTENT params used by breakScreanonHit(); only the margins
		// change per hit.
		mBreakScreenLayoutParams = new RelativeLayout.LayoutParams[BREAK_SCREEN_NUM];

		for (int i = 0; i < BREAK_SCREEN_NUM; i++)
		{
			mBreakScreenLayoutParams[i] = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	private void initPause ()
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		builder = new MyDialogGamePause.Builder();
		builder.setContinueButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				mPauseDialog.dismiss();

				RaceActivity activity = GameInterface.getInstance().getRaceActivity();
				// Clears the static pause flag before the race state is checked. The start-view
				// branch below depends on this value.
				RaceActivity.mActivityPause = false;
				Race.State state = GameInterface.getInstance().getRace().getCurrentState();
				// If the race has not passed PRESTART, code 3401 goes to the main-thread handler
				// and the start view is left alone.
				if (state != null && state == Race.State.PRESTART)
				{
					JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);
				}
				else
				{
					FrameLayout layout = (FrameLayout) activity.findViewById(R.id.game_start);
					if (!RaceActivity.mActivityPause)
					{
						if (layout == null)
						{
							throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
						}

						// Touch is disabled and the start view is added back with mContinueGame
						// true. If there is no start view, touch is enabled at once.
						GameViewManager.this.disableTouch();
						layout.removeAllViews();
						if (mStartView != null)
						{
							mStartView.setVisibility(View.VISIBLE);
							mStartView.mContinueGame = true;
							layout.addView(mStartView);
						}
						else
						{
							GameViewManager.this.enableTouch();
						}
					}

					if (RaceActivity.mActivityPause && mResumeFromPause)
					{
						showPauseDialog();
					}
					// Applies any control scheme change the dialog recorded through the builder.
					if (builder.isOperateChanged())
					{
						activity.setControlType();
					}

				}
			}
		});

		// The restart button exists only in SINGLE mode, so the pause dialog in other modes has no
		// restart option.
		if (mRaceInfo.getRaceDescriptor().mode == RaceDescriptor.RaceMode.SINGLE)
		{
			builder.setAgainButton(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);

					RaceActivity activity = GameInterface.getInstance().getRaceActivity();
					// Sends code 3402 first, then dismisses the dialog and rebuilds the start view
					// as a new, invisible Start in the game_start frame.
					JpctlUtils.mainThreadHandler.sendEmptyMessage(3402);

					mPauseDialog.dismiss();

					FrameLayout layout = (FrameLayout) activity.findViewById(R.id.game_start);
					if (layout == null)
					{
						throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
					}
					layout.removeAllViews();

					if (mStartView != null)
					{
						mStartView = null;
						mStartView = new Start(activity);
						mStartView.setVisibility(View.INVISIBLE);
						layout.addView(mStartView);
					}

					ZLog.d("XZhJ", mMissionId + " failed 中途重新开始比赛.");
					// Reports the mission as failed to every report SDK listed in
					// MarketConfig.REPORT_SDK. A police-chase event is also reported when police
					// took part.
					for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++)
					{
						Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).mission.onFailed(mMissionId, "中途重新开始比赛");
					}

					if (AIPoliceManager.mHasPolice)
					{
						ReportHelper.onEvent(activity, new MyEvent.EventPoliceCar("结果", "退出或重玩"));
					}
				}
			});
		}

		builder.setExitButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				// Sends code 3506 to the main-thread handler, then dismisses the dialog; the quit
				// work happens wherever 3506 is handled.
				JpctlUtils.mainThreadHandler.sendEmptyMessage(3506);
				mPauseDialog.dismiss();
			}
		});

		mAssistDriveDialog = new AssistDriveDialog(activity);
	}

	public void quitInRacing()
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		ZLog.d("XZhJ", mMissionId + "-中途退出比赛");
		// Sends one failure report per report SDK. Events are also logged for random-enemy
		// challenges and police races before all sounds stop.
		for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++)
		{
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).mission.onFailed(mMissionId, "中途退出比赛");
		}

		if (Util.isChallengeRandomEnemies())
		{
			ReportHelper.onEvent(activity, new MyEvent.EventRandomEnemy("中途退出"));
		}

		if (AIPoliceManager.mHasPolice)
		{
			ReportHelper.onEvent(activity, new MyEvent.EventPoliceCar("结果", "退出或重玩"));
		}

		SoundPlayer.getSingleton().stopAllSound();
		
		// A first boss challenge that both GameInterface and PlayerInfo flag resets car to 0, map
		// to 1 and index 1. It clears both flags, sets guide progress to 4, saves and sends 3404.
		if(GameInterface.getInstance().isFirstChallgeBoss() && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS)
		{
			PlayerInfo.getInstance().CAR_ID = 0;
			PlayerInfo.getInstance().MAP_ID = 1;
			PlayerInfo.getInstance().MAP_ID_INDEX = 1;
			GameInterface.getInstance().setFirstChallgeBoss(false);
			PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
			
			PlayerInfo.getInstance().mGuideProgress = 4;
			Init.save(activity);
			
			JpctlUtils.mainThreadHandler.sendEmptyMessage(3404);
		}
		else
		{
			// A random-enemy challenge restores the map and index saved in Util before the
			// challenge, clears the challenge flag and sends 3403.
			if (Util.isChallengeRandomEnemies())
			{
				PlayerInfo.getInstance().MAP_ID = Util.lastMapid;
				PlayerInfo.getInstance().MAP_ID_INDEX = Util.lastMapindex;
				Util.setChallengeRandomEnemies(false);
				if (JpctlUtils.mainThreadHandler != null)
				{
					JpctlUtils.mainThreadHandler.sendEmptyMessage(3403);
				}
			}
			else
			{
				PlayerInfo.getInstance().mIsRandomEnimes = Util.IsRandomEnemies();
				
				// Both outcomes of the car-ownership check send the same code 3403.
				if (!Util.hasCar(PlayerInfo.getInstance().CAR_ID))
				{
					if (JpctlUtils.mainThreadHandler != null)
					{
						JpctlUtils.mainThreadHandler.sendEmptyMessage(3403);
					}
				}
				else
				{
					if (JpctlUtils.mainThreadHandler != null)
					{
						JpctlUtils.mainThreadHandler.sendEmptyMessage(3403);
					}
				}
			}
		}

		// mPauseDialog must have been created by showPauseDialog() before a quit arrives, since
		// this line dereferences it.
		mPauseDialog.dismiss();
	}

	private void showFinishNormal()
	{
		// The HUD and dialogs are cleared first, so the finish layout is the only content added to
		// the root afterwards.
		clear2DView();
		clearAllDiolags();
		
		addFinishLayout2RootLayout();

		if (mFragmentID != -1)
		{
			JpctlUtils.mainThreadHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
				}
			}, 5000);
		}
	}

	private void showGuide()
	{
		showStartViewNow();
	}

	private void showStartViewNow()
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();

		// Missing activity or game_start frame is treated as a setup error and throws with a
		// message naming this method.
		if (activity == null)
		{
			throw new RuntimeException("GameViewManager.showStartViewNow: mActivity == null");
		}

		FrameLayout layout = (FrameLayout) activity.findViewById(R.id.game_start);

		if (layout == null)
		{
			throw new RuntimeException("GameViewManager.showStartViewNow: layout == null");
		}

		layout.removeAllViews();

		// Boss fights do not add the start view, but the frame is still cleared and the borders
		// hidden.
		if (mStartView != null && mRaceType != Race.RaceType.BOSS_FIGHT)
		{
			mStartView.setVisibility(View.VISIBLE);
			layout.addView(mStartView);
		}

		SetBorderImagesVisiblity(false);

		// The switch does nothing for known types and only throws for an unknown one.
		switch (mRaceType)
		{
			case NORMAL:
				break;
			case GOLD:
				break;

			case ELIMINATE:
			case TIMING:
			case DEMOLITION:
			case BOSS_FIGHT:
				break;

			default:
				throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}

	public void SetBorderImagesVisiblity(boolean bState)
	{
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		ImageView view = (ImageView) activity.findViewById(R.id.top_border_image);
		if (view != null)
		{
			// true makes both borders VISIBLE and false makes them GONE; a border missing from the
			// layout is skipped.
			view.setVisibility(bState == true ? View.VISIBLE : View.GONE);
		}

		view = (ImageView) activity.findViewById(R.id.bottom_border_image);
		if (view != null)
		{
			view.setVisibility(bState == true ? View.VISIBLE : View.GONE);
		}
	}

	private void updateTask()
	{
	}

	public void showHitBreakScrean()
	{
		breakScreanonHit();
	}

	public void showUnderAttackWaring()
	{
		// Uses the race environment's type, not mRaceType, and skips boss fights. The marker is
		// the player car's extra 3D object named attackWarning.
		if (GameInterface.getInstance().getRaceEnv().raceType != Race.RaceType.BOSS_FIGHT)
		{
			final Object3D o3d = ((ComModel3D) GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D)).getExtraObject3d("attackWarning");
			// Only starts when the marker is hidden, so warnings during the 1500 ms window do not
			// extend it.
			if (!o3d.getVisibility())
			{
				o3d.setVisibility(true);
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						o3d.setVisibility(false);
					}
				}, 1500);
			}
		}
	}

	/**
	 * 连击提示
	 * @param hitNum 连击次数
	 */
	public void showComboHit(int hitNum)
	{
		// Ignored while a combo animation is flagged as showing or after release() has cleared the
		// view.
		if (!mbComboShowing && mGameView_2d != null)
		{
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();
			if (mComboHitLayout == null)
			{
				mComboHitLayout = mGameView_2d.findViewById(R.id.series_hit);
			}
			if (mComboGroup == null)
			{
				mComboGroup = (ViewGroup) mGameView_2d.findViewById(R.id.series_hit_num);
			}

			if (mComboGroup != null && mComboHitLayout != null)
			{
				// Renders hitNum as digits into the group. The 4 is passed through to Util.showNum
				// unchanged.
				Util.showNum(mComboGroup, activity, hitNum, 4, null);

				mComboHitLayout.clearAnimation();
				mComboHitLayout.setVisibility(View.VISIBLE);

				// Cancels any pending fade before posting a new one, so each hit extends the
				// display. Example: hits at 0 ms and 600 ms start the fade at 1600 ms, and the
				// banner is gone at 2100 ms.
				JpctlUtils.mainThreadHandler.removeCallbacks(mRunnableHit);
				JpctlUtils.mainThreadHandler.postDelayed(mRunnableHit, 1000);
			}
		}
	}

	/**
	 * 更新能量条
	 * @param energyPoint 能量点数[0,5]
	 */
	public void updateEnergyPoint(int energyPoint, boolean enable)
	{
		// The template and button views are looked up once and cached in fields. A view missing
		// from the layout stays null and its step is skipped.
		if (mEnergyPointFull == null)
		{
			mEnergyPointFull = mGameView_2d.findViewById(R.id.energy_point_cache_full);
		}
		if (mEnergyPointEmpty == null)
		{
			mEnergyPointEmpty = mGameView_2d.findViewById(R.id.energy_point_cache_empty);
		}
		if (mEnergyBtn == null)
		{
			mEnergyBtn = mGameView_2d.findViewById(R.id.energy_btn);
		}

		if (mEnergyLight1 == null)
		{
			mEnergyLight1 = mGameView_2d.findViewById(R.id.center_item_light_1);
		}
		if (mEnergyLight2 == null)
		{
			mEnergyLight2 = mGameView_2d.findViewById(R.id.center_item_light_2);
		}

		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		int[] energyPointId =
		{ R.id.energy_point_1, R.id.energy_point_2, R.id.energy_point_3, R.id.energy_point_4, R.id.energy_point_5 };

		int emptyIcon = R.drawable.anger_empty;
		int fullIcon = R.drawable.anger_full;

		for (int i = 0; i < energyPointId.length; i++)
		{
			// Slots below energyPoint copy the full template's background and the rest copy the
			// empty one. Example: energyPoint 3 fills slots 1 to 3 and empties 4 and 5; 0 or less
			// empties all, 5 or more fills all.
			if (i < energyPoint)
			{
				if (mEnergyPointFull != null)
				{
					mGameView_2d.findViewById(energyPointId[i]).setBackgroundDrawable(mEnergyPointFull.getBackground());
				}
			}
			else
			{
				if (mEnergyPointEmpty != null)
				{
					mGameView_2d.findViewById(energyPointId[i]).setBackgroundDrawable(mEnergyPointEmpty.getBackground());
				}
			}
		}

		if (mEnergyBtn != null && mEnergyLight1 != null && mEnergyLight2 != null)
		{
			// The button and both rotating lights show only when the bar is full, 5 or more, and
			// enable is true; otherwise all three are hidden.
			if (energyPoint >= 5 && enable)
			{
				mEnergyBtn.setVisibility(View.VISIBLE);
				mEnergyLight1.setVisibility(View.VISIBLE);
				mEnergyLight2.setVisibility(View.VISIBLE);

				mEnergyLight1.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_left));
				mEnergyLight2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.rotate_right));
			}
			else
			{
				mEnergyBtn.setVisibility(View.GONE);

				mEnergyLight1.clearAnimation();
				mEnergyLight2.clearAnimation();

				mEnergyLight1.setVisibility(View.GONE);
				mEnergyLight2.setVisibility(View.GONE);
			}

			// Clickability and the shake follow enable alone, apart from the full-bar check above.
			if (enable)
			{
				mEnergyBtn.setClickable(true);
				mEnergyBtn.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_shake));
			}
			else
			{
				mEnergyBtn.setClickable(false);
				mEnergyBtn.clearAnimation();
			}

		}
	}

	public void updatePoliceCursor(long left)
	{
		// The police timer exists only on NormalRaceLayout and is ignored in other race types.
		if (mNormalRaceLayout != null)
		{
			mNormalRaceLayout.updatePoliceCursor(left);
		}
	}

	public boolean hasPassiveEquip()
	{
		boolean result = true;
		EquipItemInfo equipItemInfo = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo();
		EquipItemInfo.EquipItem[] equipItems = equipItemInfo.getEquipItems();
		// Returns true at the first enabled equipped item of armor, nitrogen-boost or gear type.
		// It returns false when none match or getEquipItems() is null.
		for (int i = 0; equipItems != null && i < equipItems.length; i++)
		{
			if (equipItems[i].mEnable)
			{
				int id = equipItems[i].mID;
				EItemType itemType = ItemManager.getTypeByID(id);
				if (itemType == EItemType.EARMOR || itemType == EItemType.ENITROGEN_INTENSIFY || itemType == EItemType.EGEAR)
				{
					return result;
				}
			}
		}
		return false;
	}
	
	public boolean hasPassive()
	{
		boolean result = true;
		EquipItemInfo equipItemInfo = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo();
		EquipItemInfo.EquipItem[] equipItems = equipItemInfo.getEquipItems();
		// Same scan as hasPassiveEquip(): true on the first enabled armor, nitrogen-boost or gear
		// item, false otherwise.
		for (int i = 0; equipItems != null && i < equipItems.length; i++)
		{
			if (equipItems[i].mEnable)
			{
				int id = equipItems[i].mID;
				EItemType itemType = ItemManager.getTypeByID(id);
				if (itemType == EItemType.EARMOR || itemType == EItemType.ENITROGEN_INTENSIFY || itemType == EItemType.EGEAR)
				{
					return result;
				}
			}
		}
		return false;
	}
	
	public void showPassiveAnim()
	{
		EquipItemInfo equipItemInfo = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo();
		EquipItemInfo.EquipItem[] equipItems = equipItemInfo.getEquipItems();
		
		// Index 0 is armor, 1 nitrogen-boost and 2 gear, set from the enabled equipped items.
		boolean[] carryPassive = new boolean[3];
		
		for (int i = 0; equipItems != null && i < equipItems.length; i++)
		{
			if (equipItems[i].mEnable)
			{
				int id = equipItems[i].mID;
				EItemType itemType = ItemManager.getTypeByID(id);
				if (itemType == EItemType.EARMOR)
				{
					carryPassive[0] = true;
				}
				if (itemType == EItemType.ENITROGEN_INTENSIFY)
				{
					carryPassive[1] = true;
				}
				if (itemType == EItemType.EGEAR)
				{
					carryPassive[2] = true;
				}
			}
		}
		
		if (carryPassive[0] || carryPassive[1] || carryPassive[2])
		{
			mGameView_2d.findViewById(R.id.first).setVisibility(View.GONE);
			mGameView_2d.findViewById(R.id.passive_equip_anim).setVisibility(View.VISIBLE);
			// After 3000 ms the intro container is hidden, the normal view returns, touch is
			// enabled again and the HUD check runs. It is posted on mHandler, so release() cancels
			// it.
			mHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					mGameView_2d.findViewById(R.id.passive_equip_anim).setVisibility(View.GONE);
					mGameView_2d.findViewById(R.id.first).setVisibility(View.VISIBLE);
					GameViewManager.getInstance().enableTouch();
					GameViewManager.getInstance().UpdateHUDState();
				}
			}, 3000);
			
			if (carryPassive[0])
			{
				mGameView_2d.findViewById(R.id.passive_equip_anim_armor).setVisibility(View.VISIBLE);
				// Armor has no stagger: fade-in over 500 ms, slide from 2000 ms for 2000 ms. It is
				// hidden at 4500 ms, which is 500 + 2000 + 2000.
				mGameView_2d.findViewById(R.id.passive_equip_anim_armor).startAnimation(getPassiveAnim(0, 500, 2000, 2000));
				mHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mGameView_2d.findViewById(R.id.passive_equip_anim_armor).setVisibility(View.GONE);
					}
				}, 4500);
			}
						
			long startOffset = 0, endOffset = 2000;
			
			if (carryPassive[1])
			{
				startOffset = 0;
				endOffset = 2000;
				// Each earlier passive delays this one by 400 ms at fade-in and 200 ms at slide.
				// With armor present nitrogen uses 400 and 2200 and hides at 500 + 400 + 2200 +
				// 2000 = 5100 ms.
				if (carryPassive[0])
				{
					startOffset += 400;
					endOffset += 200;
				}
				mGameView_2d.findViewById(R.id.passive_equip_anim_nitrogen).setVisibility(View.VISIBLE);
				mGameView_2d.findViewById(R.id.passive_equip_anim_nitrogen).startAnimation(getPassiveAnim(startOffset, 500, endOffset, 2000));
				final long tmp = startOffset;
				final long tmp_2 = endOffset;
				mHandler.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						mGameView_2d.findViewById(R.id.passive_equip_anim_nitrogen).setVisibility(View.GONE);
					}
				}, 500 + tmp + tmp_2 + 2000);
			}
			
			if (carryPassive[2])
			{
				startOffset = 0;
				endOffset = 2000;
				if (carryPassive[0])
				{
					startOffset += 400;
					endOffset += 200;
				}
				// With both earlier passives, gear uses a 800 ms fade delay and a 2400 ms slide
				// delay, and hides at 500 + 800 + 2400 + 2000 = 5700 ms. With neither, it matches
				// armor at 4500 ms.
				if (carryPassive[1])
				{
					startOffset += 400;
					endOffset += 200;
				}
				mGameView_2d.findViewById(R.id.passive_equip_anim_gear).setVisibility(View.VISIBLE);
				mGameView_2d.findViewById(R.id.passive_equip_anim_gear).startAnimation(getPassiveAnim(startOffset, 500, endOffset, 2000));
				final long tmp = startOffset;
				final long tmp_2 = endOffset;
				mHandler.postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						mGameView_2d.findViewById(R.id.passive_equip_anim_gear).setVisibility(View.GONE);
					}
				}, 500 + tmp + tmp_2 + 2000);
			}
		}
	}
	
	protected AnimationSet getPassiveAnim(long startOffset1,long duration1, long startOffset2,long duration2)
	{
		// AnimationSet(true) makes both animations share the set's interpolator. Each one still
		// keeps its own start offset and duration.
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
		alphaAnim.setStartOffset(startOffset1);
		alphaAnim.setDuration(duration1);
		set.addAnimation(alphaAnim);
		// With RELATIVE_TO_PARENT, an end X of 100 means 100 parent widths. The view slides far
		// past the right edge while Y stays put.
		TranslateAnimation transAnim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0,
				TranslateAnimation.RELATIVE_TO_PARENT, 100,
				TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0);
		transAnim.setStartOffset(startOffset2);
		transAnim.setDuration(duration2);
		set.addAnimation(transAnim);
		return set;
	}
	
	/**
	 * The suppression covers View.setAlpha(float), which needs API 11.
	 */
	@SuppressLint("NewApi")
	protected void updatePlayerHpBg(float hp)
	{
		ImageView2 bg_img = (ImageView2) mGameView_2d.findViewById(R.id.player_hp_bg);
		// 5 is the full hp
		if (hp >= 5)
		{
			// Full HP hides the red overlay and stops its pulse.
			bg_img.setVisibility(View.INVISIBLE);
			bg_img.clearAnimation();
		}
		else
		{
			mGameView_2d.findViewById(R.id.player_hp_bg_layerout).setVisibility(View.VISIBLE);
			bg_img.setVisibility(View.VISIBLE);
			// Lower HP gives a stronger overlay: alpha is 1.2 - 0.2 × hp. Example: hp 4 gives 0.4,
			// hp 1 gives 1.0 and hp 0 gives 1.2.
			float alpha = 1.2f - (hp * 0.2f);
			bg_img.setAlpha(alpha);
			bg_img.clearAnimation();
			playerHpAnim(bg_img, alpha);
		}
		
	}
	
	/**
	 * Fade-out half of the HP pulse: from alpha to 0 over 1500 ms. SecondAnim then starts the
	 * fade-in half again.
	 */
	protected void playerHpAnim2(ImageView img,float alpha)
	{
		AlphaAnimation alphaAnim = new AlphaAnimation(alpha, 0f);
		alphaAnim.setDuration(1500);
		alphaAnim.setAnimationListener(new SecondAnim(img,alpha));
		img.startAnimation(alphaAnim);
		
	}
	
	/**
	 * Completes the pulse loop. When the fade-out ends it calls playerHpAnim(), so the view keeps
	 * pulsing in 3000 ms cycles.
	 */
	final class SecondAnim implements Animation.AnimationListener
	{
		ImageView img;
		float alpha;
		
		public SecondAnim(ImageView img,float alpha)
		{
			this.img=img;
			this.alpha = alpha;
		}
		
		public void onAnimationEnd(Animation animation)
		{
			playerHpAnim(img, alpha);
			
		}
		
		public void onAnimationRepeat(Animation animation)
		{
		}
		
		public void onAnimationStart(Animation animation)
		{
		}
	}
	
	/**
	 * Fade-in half of the HP pulse: from 0 to alpha over 1500 ms. FirstAnim then calls
	 * playerHpAnim2() for the fade-out.
	 */
	protected void playerHpAnim(ImageView img,float alpha)
	{
		AlphaAnimation alphaAnim = new AlphaAnimation(0f, alpha);
		alphaAnim.setDuration(1500);
		alphaAnim.setAnimationListener(new FirstAnim(img,alpha));
		img.startAnimation(alphaAnim);
	}
	
	/**
	 * Listener that chains the fade-in to the fade-out with the same view and peak alpha.
	 */
	final class FirstAnim implements Animation.AnimationListener
	{
		ImageView img;
		float alpha;
		
		public FirstAnim(ImageView img,float alpha)
		{
			this.img=img;
			this.alpha = alpha;
		}
		
		public void onAnimationEnd(Animation animation)
		{
			playerHpAnim2(img, alpha);
			
		}
		
		public void onAnimationRepeat(Animation animation)
		{
		}
		
		public void onAnimationStart(Animation animation)
		{
		}
	}
	
	/**
	 * The suppression covers View.setAlpha(float) on the flash block.
	 */
	@SuppressLint("NewApi")
	public void updateFlashTimeout_New(boolean bShow, float seconds)
	{
		ImageView2 bg_img = (ImageView2) mGameView_2d.findViewById(R.id.game_time_flash_block);
		if (seconds <= 0)
		{
			bg_img.setVisibility(View.GONE);
		}
		else
		{
			bg_img.setVisibility(View.VISIBLE);
			// alpha is 1.2 - seconds / 6000, so the block fades as seconds grow. Example: 1200
			// gives 1.0, 6000 gives 0.2 and 7200 gives 0.0. Zero or less hides it.
			float alpha = 1.2f - (1/6000f * seconds);
			bg_img.setAlpha(alpha);
		}
	}

	public ViewGroup getGameView_2d()
	{
		// Returns the active layout's root view, or null after release().
		return mGameView_2d;
	}
}
