/*
 * Drives the game's main menu page: it inflates the menu layout into the shared MainActivity,
 * routes taps by each view's tag, and runs a slide-out settings panel with Set, About, Help and
 * Exchange tabs. The panel's tab views are looked up again on each tab switch, which resets every
 * tab to its dark, hidden state before one is lit. Sound, vibration and control-mode settings live
 * on the PlayerInfo singleton and are redrawn by initSetContent after each toggle. The start
 * button either opens car selection or, on the first boss challenge, runs an opening conversation
 * and launches a preset race.
 */
package com.mz.racing.main;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Service;
import android.os.Build;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mz.fee.Fee;
import com.mz.fee.PaySdkFactory;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.ViewMeasureUtils;
import com.mz.jpctl.audio.AmbientPlayer;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.AppConfig;
import com.mz.racing.config.FirstChallgeBossConfig;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.exchange.Exchange;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

import java.util.ArrayList;

/**
 * Page objects get the activity from GameInterface on every call rather than keeping it, so each
 * method works against whatever MainActivity is current.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainPage extends BasePage{
	
	private MainActivity.EPAGE mOriginPage;
	private Exchange  mExchange;
	
	private View mUILayout;
	
	private final int BTN_DARK = R.drawable.set_btn_dark;
	private final int BTN_BRIGHT = R.drawable.set_btn_bright;
	
	private RelativeButton mOptionSet;
	private RelativeButton mOptionAbout;
	private RelativeButton mOptionHelp;
	
	private RelativeLayout mSetInterface; // 一整个对话框
	private RelativeLayout mPressSquare;  // 紧紧贴着"set" 的方块
	
	private ImageView mOptionSetImg;
	private ImageView mOptionAboutImg;
	private ImageView mOptionHelpImg;
	private ImageView mOptionExchangeImg;
	private ImageView mShiningTip;	
	private ImageView mSetArrow;
	
	
	
	private RelativeLayout mLayoutSet;
	private RelativeLayout mLayoutAbout;
	private RelativeLayout mLayoutHelp;
	
	private Animator mSpreadAnim;
	private Animator mShrinkAnim;
	
	private Animator mSquareSpreadAnim;
	private Animator mSquareShrinkAnim;
	
	private Animation mShiningTipAnim;
	
	/**
	 * Starts shrunk to match the panel's untranslated position; onClickInterfaceSpread flips it,
	 * and the start button checks it to decide whether a tap closes the panel.
	 */
	private EInterfaceState mCurInterfaceState = EInterfaceState.ESHRINK;
	
	public enum EInterfaceState {
		ESPREAD, ESHRINK
	}
	
	
	/**
	 * Base vertical offset of the panel when spread, scaled at run time by
	 * ViewMeasureUtils.getScaleY; with a scale of 1.5 the panel and square move by -312.
	 */
	final private float TRANSLATION = (float) -208;
	
	@Override
	protected void onCreate() {	
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// Without a live activity there is nothing to inflate into, so creation aborts here.
		if(null == activity) throw new RuntimeException("");
		
		mUILayout = LayoutInflater.from(activity).inflate(R.layout.main_activity,
				null);
		// The layout is attached before the findViewById lookups in initSetInterface, which search
		// the activity's views and would find nothing earlier.
		activity.resetView(mUILayout);
		
		//保持游戏常亮
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// The renderer may be absent, so the camera mode is reset only when one exists.
		if(null != activity.m3DRenderer) {
			activity.m3DRenderer.mCameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		}
		// Must run before initSetInterfaceAnim, because the animators target mSetInterface and
		// mPressSquare, which this call assigns.
		initSetInterface();		
		initSetInterfaceAnim();		
		// Passing false hides the debug menu and leaves its buttons without listeners.
		showDebugButton(false);	
		
		super.onCreate();
	}
	
	
	@Override
	protected void onPostCreate() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// Animations start here rather than in onCreate; mShiningTipAnim was loaded in
		// initSetInterfaceAnim, so that call must have run first.
		final View beginButton1 = mUILayout.findViewById(R.id.begin_btn);
		Animation beginButtonClickedAnim = AnimationUtils.loadAnimation(activity, R.anim.main_tap_start);
		beginButton1.startAnimation(beginButtonClickedAnim);
		mShiningTip.startAnimation(mShiningTipAnim);
	}
	
	@Override
	public View getView() {
		return mUILayout;
	}
		
	/**
	 * Sets the player to the start-game conversation on map 0 in first-run mode, then hands
	 * control to ConversationSystem; the race is only built once the conversation fires its
	 * listener.
	 */
	private void firstEnterGame() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		PlayerInfo.getInstance().mCurrentConState = ConversationState.STARTGAME; //设置状态
		
		PlayerInfo.getInstance().MAP_ID = 0; //设置地图
		PlayerInfo.getInstance().MAP_ID_INDEX = 0;			
		ConversationSystem.getInstance().setIsFirst(true); //设置对话模式
		
		ConversationSystem.getInstance().progress(activity.mCurrentPage, new SimpleEventListener(this){
			
			@Override
			public void onTriggered(Object data) {
				MainActivity activity = GameInterface.getInstance().getMainActivity();
				super.onTriggered(data);
				
				// Fixed character 0 and car 7 are used for the first boss race regardless of what
				// the player owns.
				PlayerInfo.getInstance().PERSON_ID = 0; //设置人物
				PlayerInfo.getInstance().CAR_ID = 7;//设置车辆
				
				//装备数据填写处
				GameData data1 = GameData.create(RaceDescriptor.RaceMode.SINGLE);
				// The race starts with the three item types from FirstChallgeBossConfig, each
				// created with true.
				ArrayList<EquipItemInfo.EquipItem> itemList = new ArrayList<EquipItemInfo.EquipItem>();
				itemList.add(new EquipItemInfo.EquipItem(FirstChallgeBossConfig.ITEM_TYPE_1, true));
				itemList.add(new EquipItemInfo.EquipItem(FirstChallgeBossConfig.ITEM_TYPE_2, true));
				itemList.add(new EquipItemInfo.EquipItem(FirstChallgeBossConfig.ITEM_TYPE_3, true));
				data1.getPlayerData().setEquipItemInfo(new EquipItemInfo(itemList));
				
				//首次打boss设置
				GameInterface.getInstance().setFirstChallgeBoss(true);
				
				// The menu activity is released and finished before Handler3D.entryGame starts the
				// race with the prepared GameData.
				activity.prepareRelease();
				
				activity.finish();
				Handler3D.entryGame(activity, data1);
				
			}	
		});
		
		// Runs as soon as progress returns, so mUILayout is null from here on and getView returns
		// null.
		onDestroy();
	}
	
	@Override
	public void onDestroy() {
		mUILayout = null;
		super.onDestroy();
	}
	
	/**
	 * Sets Init.DontPauseBGMusic before switching from the main page to car selection.
	 */
	public void beginGame(final View view) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Init.DontPauseBGMusic = true;
		// Disabling the tapped view stops a second tap from starting another page switch.
		view.setEnabled(false);
		activity.onSwitch(MainActivity.EPAGE.PAGE_MAIN, MainActivity.EPAGE.PAGE_SELECT_CAR );
	}

	@Override
	protected void setOriginPage(MainActivity.EPAGE origin) {
		mOriginPage = origin;
	}

	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return mOriginPage;
	}

	@Override
	protected void onBackPressed(MainActivity.EPAGE origin) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Back on the main menu leaves the app instead of returning to the origin page.
		activity.exit();
	}
	
	@Override
	public void onClick(View view) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onClick(view);
		
		// While the panel is spread, a start tap only closes it; otherwise the first-boss flag in
		// PlayerInfo picks the scripted first race over normal car selection.
		if (view.getTag().equals("selectCar")) {
			if (EInterfaceState.ESPREAD == mCurInterfaceState) {
				onClickInterfaceSpread();
			} else if(PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) {
				firstEnterGame();
			} else {
				beginGame(view);
			}
			
		} else if (view.getTag().equals("exit")) {
			activity.exit(view);
		} else if ("option_set".equals(view.getTag())) {
			showGameSet();
		} else if ("option_about".equals(view.getTag())) {
			showGameAbout();
		} else if ("option_help".equals(view.getTag())) {
			showGameHelp();
		} else if ("option_exchange".equals(view.getTag())) {
			exchange();
		} else if ("voice".equals(view.getTag())){
			onClickVoice();
		} else if ("control".equals(view.getTag())) {
			onClickControl();
		}else if ("vibration".equals(view.getTag())) {
			onClickVibration();
		} else if ("setinterface_spread".equals(view.getTag())) {
			onClickInterfaceSpread();
		}
		else if("more_game".equals(view.getTag())){
			// The callback does nothing, so nothing happens on this page after the more-games
			// screen reports back.
			Fee.getSingleton().moreGame(activity, new Fee.MoreGameCallBack() {
				@Override
				public void onMoreGame() {
				}
			});
		}
	}
	
	/**
	 * Also used as a reset by the show methods: all three tab buttons and icons go dark and all
	 * three content layouts go invisible, so only the tab lit afterwards appears selected.
	 */
	protected void initSetInterface() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		mSetInterface = (RelativeLayout) activity.findViewById(R.id.mainpage_set);
		mPressSquare = (RelativeLayout) activity.findViewById(R.id.main_press_square);
		
		mShiningTip = (ImageView) activity.findViewById(R.id.mainpage_set_spread_light);
		
		mSetArrow = (ImageView) activity.findViewById(R.id.mainpage_set_spread);

		
		mOptionSet = (RelativeButton) activity.findViewById(R.id.mainpage_set_set_bg);
		mOptionAbout = (RelativeButton) activity.findViewById(R.id.mainpage_set_about_bg);
		mOptionHelp = (RelativeButton) activity.findViewById(R.id.mainpage_set_help_bg);
		
		// The Exchange icon is dimmed below, but it has no background button set here.
		mOptionSet.setBackgroundResource(BTN_DARK);
		mOptionAbout.setBackgroundResource(BTN_DARK);
		mOptionHelp.setBackgroundResource(BTN_DARK);
		
		mOptionSetImg = (ImageView) activity.findViewById(R.id.mainpage_set_set);
		mOptionAboutImg = (ImageView) activity.findViewById(R.id.mainpage_set_about);
		mOptionHelpImg = (ImageView) activity.findViewById(R.id.mainpage_set_help);
		mOptionExchangeImg = (ImageView) activity.findViewById(R.id.mainpage_set_exchange);
		
		mOptionSetImg.setBackgroundResource(R.drawable.option_set_dark);
		mOptionAboutImg.setBackgroundResource(R.drawable.option_about_dark);
		mOptionHelpImg.setBackgroundResource(R.drawable.option_help_dark);
		mOptionExchangeImg.setBackgroundResource(R.drawable.option_exchange_dark);
		
		mLayoutSet = (RelativeLayout) activity.findViewById(R.id.mainpage_set_set_content);
		mLayoutAbout = (RelativeLayout) activity.findViewById(R.id.mainpage_set_about_content);
		mLayoutHelp = (RelativeLayout) activity.findViewById(R.id.mainpage_set_help_content);
		
		// The about_game_dianxin and dianxin_more_game entries are shown only when
		// MarketConfig.FEE_SDK is the DIANXIN pay SDK type.
		if(MarketConfig.FEE_SDK != PaySdkFactory.PaySdkType.DIANXIN){
			mLayoutAbout.findViewById(R.id.about_game_dianxin).setVisibility(View.GONE);
			activity.findViewById(R.id.dianxin_more_game).setVisibility(View.GONE);
		}
		// AppConfig.YANZHENG_VERSION hides the about_gs, about_kefu and weiyikefu views; otherwise
		// they are forced visible, so repeated calls always leave them in a known state.
		if(AppConfig.YANZHENG_VERSION){
			mLayoutAbout.findViewById(R.id.about_gs).setVisibility(View.GONE);
			mLayoutAbout.findViewById(R.id.about_kefu).setVisibility(View.GONE);
			activity.findViewById(R.id.weiyikefu).setVisibility(View.GONE);
		}else{
			mLayoutAbout.findViewById(R.id.about_gs).setVisibility(View.VISIBLE);
			mLayoutAbout.findViewById(R.id.about_kefu).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.weiyikefu).setVisibility(View.VISIBLE);
		}
		
		// INVISIBLE keeps each content layout's space in the panel, unlike GONE.
		mLayoutSet.setVisibility(View.INVISIBLE);
		mLayoutAbout.setVisibility(View.INVISIBLE);
		mLayoutHelp.setVisibility(View.INVISIBLE);
	}
	
	
	/**
	 * Starts the five shine images with their own index arguments, loads the tip's alpha animation
	 * and, on Honeycomb and later, builds the four 300 ms translationY animators.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void initSetInterfaceAnim() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		mShiningTipAnim = AnimationUtils.loadAnimation(activity, R.anim.setinterface_tip_alpha);
		ImageView mPoliceShine1 = (ImageView) activity.findViewById(R.id.shine1);
		ImageView mPoliceShine2 = (ImageView) activity.findViewById(R.id.shine2);
		ImageView mPoliceShine3 = (ImageView) activity.findViewById(R.id.shine3);
		ImageView mPoliceShine4 = (ImageView) activity.findViewById(R.id.shine4);
		ImageView mPoliceShine5 = (ImageView) activity.findViewById(R.id.shine5);
		
		Util.playPoliceShine(activity, mPoliceShine1, 3);
		Util.playPoliceShine(activity, mPoliceShine2, 1);
		Util.playPoliceShine(activity, mPoliceShine3, 2);
		Util.playPoliceShine(activity, mPoliceShine4, 0);
		Util.playPoliceShine(activity, mPoliceShine5, 3);
		
		// On older platforms the four animators stay null; onClickInterfaceSpread applies the same
		// version check before starting them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The panel and the square get the same distance, so the square stays next to the
			// panel as it moves.
			float mTranslation = TRANSLATION*ViewMeasureUtils.getScaleY(activity);
			mSpreadAnim = ObjectAnimator.ofFloat( mSetInterface, "translationY", 0, mTranslation).setDuration(300);
			mShrinkAnim = ObjectAnimator.ofFloat( mSetInterface, "translationY", mTranslation, 0).setDuration(300);
			
			mSquareSpreadAnim = ObjectAnimator.ofFloat( mPressSquare, "translationY", 0, mTranslation).setDuration(300);
			mSquareShrinkAnim = ObjectAnimator.ofFloat( mPressSquare, "translationY", mTranslation, 0).setDuration(300);
		}
	}
	
	protected void exchange() {
		GameInterface.getInstance().getMainActivity();
		
		// One Exchange is created on first use and reused for later taps.
		if (null == mExchange) {
			mExchange = new Exchange();
		}
		
		mExchange.show();
	}
	
	protected void showGameSet() {
		// Resets the other tabs first, then lights Set and fills its content from current
		// settings.
		initSetInterface();
		mOptionSet.setBackgroundResource(BTN_BRIGHT);
		mOptionSetImg.setBackgroundResource(R.drawable.option_set_bright);
		
		mLayoutSet.setVisibility(View.VISIBLE);
		initSetContent();
	}
	
	protected void showGameAbout() {
		initSetInterface();
		mOptionAbout.setBackgroundResource(BTN_BRIGHT);
		mOptionAboutImg.setBackgroundResource(R.drawable.option_about_bright);
		mLayoutAbout.setVisibility(View.VISIBLE);
	}
	
	protected void showGameHelp() {
		initSetInterface();
		mOptionHelp.setBackgroundResource(BTN_BRIGHT);
		mOptionHelpImg.setBackgroundResource(R.drawable.option_help_bright);
		mLayoutHelp.setVisibility(View.VISIBLE);
	}
	
	
	
	/**
	 * Reads OperationMode, isVoiceEnable and isVibEnable from PlayerInfo and picks each view's
	 * drawable, so every toggle calls this to keep the panel in step with stored state.
	 */
	protected void initSetContent() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		//控制 
		int curControl = PlayerInfo.getInstance().OperationMode;
 		View mControlView = activity.findViewById(R.id.set_set_control);
 		// Mode 0 shows the touch image; any other value shows the gravity image.
 		mControlView.setBackgroundResource(curControl == 0 ? R.drawable.control_touch : R.drawable.control_gravity);

 		//音效
 		boolean isVoiceEnable = PlayerInfo.getInstance().isVoiceEnable;
 		View mVoiceView = activity.findViewById(R.id.set_set_voice_control);
 		mVoiceView.setBackgroundResource(isVoiceEnable?R.drawable.set_set_on:R.drawable.set_set_off);

 		//震动
 		boolean isVibEnable = PlayerInfo.getInstance().isVibEnable;
 		View mVibrationView = activity.findViewById(R.id.set_set_vibration_control);
 		mVibrationView.setBackgroundResource(isVibEnable?R.drawable.set_set_on:R.drawable.set_set_off);
	}
	
	/**
	 * Toggles isVoiceEnable; turning off stops and disables the sound, audio and ambient players,
	 * and turning on re-enables them.
	 */
	protected void onClickVoice() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(PlayerInfo.getInstance().isVoiceEnable){
			PlayerInfo.getInstance().isVoiceEnable = false;
			SoundPlayer.getSingleton().disableSound();
			AudioPlayer.getSingleton().stop();
			AudioPlayer.getSingleton().disable();
			
			AmbientPlayer.getSingleton().stop();
			AmbientPlayer.getSingleton().disable();
		}else{
			PlayerInfo.getInstance().isVoiceEnable = true;
			SoundPlayer.getSingleton().enableSound();
			
			AudioPlayer.getSingleton().enable();
			AmbientPlayer.getSingleton().enable();
			
			// Enabling the players does not resume music on its own, so background music is
			// restarted here.
			ActivityShare.playBGMusic2D(); //开启音效后重新开启背景音乐
		}
		
		// Saves settings before the panel is redrawn, so the new value survives a restart.
		Init.save(activity);
		
		initSetContent();
	}
	
	/**
	 * Flips between the sensor and touch modes; unlike the voice and vibration toggles it does not
	 * call Init.save.
	 */
	protected void onClickControl() {
		int control = PlayerInfo.getInstance().OperationMode;
		// Any mode other than 0, including the sensor mode, switches to touch.
		PlayerInfo.getInstance().OperationMode = 
				control == 0 ? PlayerInfo.getInstance().OPERATION_MODE_SENSOR : PlayerInfo.getInstance().OPERATION_MODE_TOUCH;
		
		initSetContent();
	}
	
	/**
	 * Toggles vibration, gives a 500 ms buzz only when it is switched on, then saves and redraws.
	 */
	protected void onClickVibration() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(PlayerInfo.getInstance().isVibEnable){
			PlayerInfo.getInstance().isVibEnable = false;
		}else{
			PlayerInfo.getInstance().isVibEnable = true;
			// The buzz is posted to the decor view's queue instead of running inside the click
			// handler.
			activity.getWindow().getDecorView().post(new Runnable() {
				
				@Override
				public void run() {
					final Vibrator vibrator = 
							(Vibrator) GameInterface.getInstance().getMainActivity()
								.getSystemService(Service.VIBRATOR_SERVICE);
					vibrator.vibrate(500);
				}
			});
		}
		Init.save(activity);
		
		initSetContent();
	}
	
	/**
	 * Toggles the panel: spreading moves the panel and square up, stops and hides the shining tip
	 * and points the arrow down; shrinking reverses each step.
	 */
	protected void onClickInterfaceSpread() {
		if (mCurInterfaceState == EInterfaceState.ESHRINK) {
			mCurInterfaceState = EInterfaceState.ESPREAD; 
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mSquareSpreadAnim.start();
				mSpreadAnim.start();
			}
			
			mShiningTip.clearAnimation();
			mShiningTip.setVisibility(View.INVISIBLE);
			mSetArrow.setBackgroundResource(R.drawable.set_arrow_down);
			
			// Opening the panel always lands on the About tab, reset through initSetInterface.
			showGameAbout();
		} else {
			mCurInterfaceState = EInterfaceState.ESHRINK;
			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mSquareShrinkAnim.start();
				mShrinkAnim.start();
			}
			
			// The tip's animation was cleared on spread, so it must be started again on shrink.
			mShiningTip.startAnimation(mShiningTipAnim);
			mShiningTip.setVisibility(View.VISIBLE);
			mSetArrow.setBackgroundResource(R.drawable.set_arrow_up);
		}
	}
	
	/**
	 * When on is true, shows the debug menu and wires buttons that add 100000000 gold, unlock all
	 * standard maps, or unlock all cars, characters and weapons, each confirmed with a toast.
	 */
	private void showDebugButton(boolean on) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		LinearLayout layout = (LinearLayout) activity.findViewById(R.id.debug_menu);
		
		if (on) {
			layout.setVisibility(View.VISIBLE);
			layout.findViewById(R.id.debug_add_money).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MainActivity activity = GameInterface.getInstance().getMainActivity();
					GameInterface.addGold(100000000);
					Toast.makeText(activity, "获得1亿金币！", Toast.LENGTH_SHORT).show();
				}
			});
			
			layout.findViewById(R.id.debug_unlock_maps).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MainActivity activity = GameInterface.getInstance().getMainActivity();
					
					
					Util.unlockAllMap();
					Toast.makeText(activity, "解锁所有标准赛地图！", Toast.LENGTH_SHORT).show();
				}
			});
			
			layout.findViewById(R.id.debug_unlock_items).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MainActivity activity = GameInterface.getInstance().getMainActivity();
			        
			        Util.gainAllCars(activity);
			        Util.gainAllCharacters(activity);
			        Util.unlockAllWeapons();
					
					Toast.makeText(activity, "人物车辆武器已解锁！", Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// GONE removes the menu from layout entirely, so it takes no space.
			layout.setVisibility(View.GONE);
		}
	}
	
	
}
