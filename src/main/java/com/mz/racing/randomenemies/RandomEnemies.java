/*
 * Dialog that rolls a random challenge (one map with a character value and three reward items),
 * draws it with item icons and one to three lit indicators, and starts a single race on it. Rolls
 * come from RandomEnemiesPool. The rolled map info is stored in PlayerInfo, so opening with
 * isFirst false shows the same roll again through setLastView. The first roll is free, and each
 * later roll is priced from a refresh count kept in PlayerInfo, doubling from 500 gold to 4000 and
 * then capped at 5000. A countdown shows the remaining time. When it ends, or a race is started,
 * the saved time and count are cleared.
 */
package com.mz.racing.randomenemies;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.dialog.MyDialog;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;
import com.mz.res.cn.R;

import java.util.ArrayList;

/**
 *  随机敌人！！！！！！！！！！！！
 */
public class RandomEnemies extends MyDialog{

    private static final int REFREH_GOLD_BASE = 500;
    private static final int REFREH_MAX_GOLD = (int) (REFREH_GOLD_BASE*10);
    private ArrayList<RandomEnemiesMapInfo> mMapInfos = new ArrayList<RandomEnemiesMapInfo>();
    private RandomEnemiesPool mRandomEnemiesPool;
    /**
     * Countdown length in milliseconds; the 15-minute default is replaced by the constructor's
     * time argument.
     */
    private long REFRESH_TIME = 15*60*1000L;
    /**
     * True until the first successful roll; while set, a roll is free and does not advance the
     * refresh count.
     */
    private boolean mIsFirst = true;

    private View mRandomEnemies;
    private TextView mCountDownTimer;
    private RefreshCount mRefreshCount;

    /**
     * The three item entries of the current roll, indexed to match the three icon views.
     */
    private RandomEnemiesInfo[] mRandomEnemiesInfos = new RandomEnemiesInfo[3];
    /**
     * Local copy of PlayerInfo.mIsRefrshCounts, written back after each charged roll.
     */
    private int mRefreshCounts = 0;
    
    /**
     * 道具图标及刺灯
     */
    private View[] mViewLightIn = new View[3];
    private View[] mViewLightout = new View[3];
	private int[] mLightInId = new int[]{R.id.random_light_in_01, R.id.random_light_in_02, R.id.random_light_in_03};
	private int[] mLightOutId = new int[]{R.id.random_light_out_01, R.id.random_light_out_02, R.id.random_light_out_03};
	/**
	 * Value from the rolled map; setCurrtentView lights that many plus one indicators.
	 */
	private int mCharacter;
	

	public RandomEnemies(Activity activity,long time,boolean isFirst) {
		super(activity);
		REFRESH_TIME = time;
		mIsFirst = isFirst;
		init();
	}
	
	/**
	 * Order matters: updateView must look up the light views before a roll or restore draws them,
	 * and the countdown starts last.
	 */
	private void init(){
		LayoutInflater inflater = (LayoutInflater) GameInterface.getInstance().getMainActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRandomEnemies = inflater.inflate(R.layout.dialog_random_enemies, null);
		this.setContentView(mRandomEnemies);
		 
		mRandomEnemiesPool = new RandomEnemiesPool();
		
		updateView();
		
		// A first opening rolls at once; otherwise the last saved roll is restored.
		if (mIsFirst) {
			onClickRefresh();
		}else {
			setLastView();
		}
		initRefrehGold();
		
		//刷新所有随机敌人
		View viewRefrshBnt = mRandomEnemies.findViewById(R.id.random_refesh_button);
		viewRefrshBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				onClickRefresh();
			}
		});
		
		//关闭随机敌人
		View viewCloseBnt = mRandomEnemies.findViewById(R.id.random_button_close);
		viewCloseBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				dismiss();
			}
		});
		
		//马上挑战随机敌人
		View viewChangleBnt = mRandomEnemies.findViewById(R.id.random_changle_button);
		viewChangleBnt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				dismiss();
				randomEnemiesStart();
			}
		});
		
		setCountdown();
	}
	
	@Override
	protected void onSetContent(LayoutInflater inflater) {
	}
	
	@Override
	public void dismiss() {
		// Stopping the timer keeps it from ticking into a closed dialog or firing onFinish later.
		if (mRefreshCount != null) {
			mRefreshCount.cancel();
		}
		super.dismiss();
	}
	
	private void setCountdown(){
		// Ticks once per second, and each tick rewrites the time label.
		mRefreshCount = new RefreshCount(REFRESH_TIME, 1000);
		mRefreshCount.start();
		mCountDownTimer = (TextView)mRandomEnemies.findViewById(R.id.random_time);
	}

	public class RefreshCount extends CountDownTimer{

		public RefreshCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			//倒计时时间
			resest();
			dismiss();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String minutes = converLongTimeToStr(millisUntilFinished);
			mCountDownTimer.setText(minutes);
		}
		
	}
	
	/**
	 * Splits milliseconds into zero-padded parts and shows the hour only when it is non-zero, e.g.
	 * 905000 gives "15:05" and 3725000 gives "01:02:05".
	 */
	private String converLongTimeToStr(long times) {
		long hour = times / (1000 * 60 * 60);
		long minute = (times - hour * (1000 * 60 * 60)) / (1000 * 60);
		long second = (times - hour * (1000 * 60 * 60) - minute * (1000 * 60)) / 1000;

		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;
		String strSecond = second < 10 ? "0" + second : "" + second;

		if (hour > 0) {
			return strHour + ":" + strMinute + ":" + strSecond;
		} else {
			return strMinute + ":" + strSecond;
		}
	}

	 
	/**
	 * The first roll is free and skips the gold check; it only shows the price. Later ones need
	 * enough gold and charge through refrehGold.
	 */
	public void onClickRefresh() {
		MainActivity ma = GameInterface.getInstance().getMainActivity();
		// Without enough gold, the current roll and count stay as they are and only a toast is
		// shown.
		if (mIsFirst || isEnoughGold()) {
			if (mRandomEnemiesPool != null) {
				//敌人+道具信息
				mRandomEnemiesInfos = mRandomEnemiesPool.getRandomEnemiesInfos();
				
				//地图信息
				if (mMapInfos.size() != 0) {
					mMapInfos.clear();
				}
				mMapInfos.add(mRandomEnemiesPool.getMapInfo());
				mCharacter = mMapInfos.get(0).getCharacter();
				mMapInfos.get(0).setGiveItemInfos(mRandomEnemiesInfos);
				
				//保存地图信息
				PlayerInfo.getInstance().mMapInfos = mMapInfos;
				setCurrtentView();
				if (mIsFirst) {
					initRefrehGold();
				}else {
					refrehGold();
				}
				mIsFirst = false;
			}
		}else {
			Toast.makeText(ma, ma.getString(R.string.string_des_210), Toast.LENGTH_LONG).show();
		}
	}
	
	private void updateView(){
    	for (int i = 0; i < 3; i++) {
    		mViewLightIn[i] = mRandomEnemies.findViewById(mLightInId[i]);
    		mViewLightout[i] = mRandomEnemies.findViewById(mLightOutId[i]);
		}
    }	
	
	/**
	 * 开始挑战随机敌人
	 */
	private void randomEnemiesStart(){
		enterGame();
	}
	 
	/**
	 * 进入游戏
	 */
	private void enterGame() {
		// Expects a rolled or restored map at index 0 of mMapInfos.
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		//保存上一局的地图
		Util.lastMapid = PlayerInfo.getInstance().MAP_ID ;
		Util.lastMapindex = PlayerInfo.getInstance().MAP_ID_INDEX;
		
		//改变当前地图
		PlayerInfo.getInstance().MAP_ID = mMapInfos.get(0).getMapId();
		PlayerInfo.getInstance().MAP_ID_INDEX = mMapInfos.get(0).getMapIndex();
		
		//初始化地图与单机类型
		GameData gdata = GameData.create(RaceDescriptor.RaceMode.SINGLE);
		//玩家装备的道具
		gdata.getPlayerData().setEquipItemInfo(new EquipItemInfo(PlayerInfo.getInstance().mEquipItems)); 
		
	    Util.setChallengeRandomEnemies(true);//随机敌人标识
	    PlayerInfo.getInstance().mHasRandomEnemy = false;//随机敌人标识
	    
	    GameInterface.getInstance().setFirstChallgeBoss(false);
	    
	    //重新计时保存最后一次时间
	    resest();
		// The current activity is released and finished before the race is entered with the
		// prepared data.
		activity.prepareRelease();
		activity.finish();
		
		Handler3D.entryGame(activity, gdata);
		
	}
	
	//清除上次时间与保存次数
	private void resest(){
		// A zero count puts the refresh price back to its first tier.
		PlayerInfo.getInstance().mLastRandomEnemiesTime= 0;
		PlayerInfo.getInstance().mIsRefrshCounts = 0;
	}
	
	/**
	 * 打开弹出框后设置上一次刷新的随机敌人
	 */
	private void setLastView() {
		// With no saved roll, nothing is drawn here.
		if (PlayerInfo.getInstance().mMapInfos.size() != 0) {
			mMapInfos = PlayerInfo.getInstance().mMapInfos;
			mRandomEnemiesInfos = mMapInfos.get(0).getGiveItemInfos();
			mCharacter = mMapInfos.get(0).getCharacter();

			setCurrtentView();
			initRefrehGold();
		}
	}
	
	/**
	 * 设置当前随机敌人
	 */
	private void setCurrtentView(){
		View[] viewItems = new View[]{ mRandomEnemies.findViewById(R.id.random_item_01),
				mRandomEnemies.findViewById(R.id.random_item_02),
				mRandomEnemies.findViewById(R.id.random_item_03)};
		
		// Icons come from each roll entry's texture id, so all three entries must be present.
		for(int i=0; i<3; i++){
			viewItems[i].setBackgroundResource(mRandomEnemiesInfos[i].getTextureId());
		}
		
		// Value n turns on the first n+1 inner lights and hides the matching outer ones, e.g. 1
		// shows inner 0 and 1 and outer 2; any value other than 0, 1 or 2 throws.
		switch (mCharacter) {
			case 0:
				mViewLightIn[0].setVisibility(View.VISIBLE);
				mViewLightIn[1].setVisibility(View.INVISIBLE);
				mViewLightIn[2].setVisibility(View.INVISIBLE);
				
				mViewLightout[0].setVisibility(View.INVISIBLE);
				mViewLightout[1].setVisibility(View.VISIBLE);
				mViewLightout[2].setVisibility(View.VISIBLE);
				break;
			case 1:
				mViewLightIn[0].setVisibility(View.VISIBLE);
				mViewLightIn[1].setVisibility(View.VISIBLE);
				mViewLightIn[2].setVisibility(View.INVISIBLE);
				
				mViewLightout[0].setVisibility(View.INVISIBLE);
				mViewLightout[1].setVisibility(View.INVISIBLE);
				mViewLightout[2].setVisibility(View.VISIBLE);
				break;
			case 2:
				mViewLightIn[0].setVisibility(View.VISIBLE);
				mViewLightIn[1].setVisibility(View.VISIBLE);
				mViewLightIn[2].setVisibility(View.VISIBLE);
				
				mViewLightout[0].setVisibility(View.INVISIBLE);
				mViewLightout[1].setVisibility(View.INVISIBLE);
				mViewLightout[2].setVisibility(View.INVISIBLE);
				break;

			default:
				throw new RuntimeException("错误的难道类型：" + mCharacter);
		}
	}
	
	/**
	 * 初始化刷新价格
	 */
	private void initRefrehGold(){
		// Shows the price of the next roll from the saved count without charging anything; a count
		// of 0 shows 500.
		mRefreshCounts = PlayerInfo.getInstance().mIsRefrshCounts;
		
		TextView goldView = (TextView)mRandomEnemies.findViewById(R.id.random_refesh_gold);
		int gold = needGoldofRefreh(mRefreshCounts);
		Log.i("RandomEnemies", "----count---"+mRefreshCounts+"----gold----"+ gold);
		goldView.setText(gold+"");
	}
	
	/**
	 * 刷新话费金币
	 */
	private void refrehGold(){
		// After a roll the count advances and the label shows the next price. The roll just made
		// is charged at the previous count's price: from count 1, the count becomes 2, 2000 is
		// shown and 1000 is deducted.
		mRefreshCounts += 1 ;
		
		TextView goldView = (TextView)mRandomEnemies.findViewById(R.id.random_refesh_gold);
		int gold = needGoldofRefreh(mRefreshCounts);
		goldView.setText(gold+"");
		Log.i("RandomEnemies", "----count222---"+mRefreshCounts+"----gold222----"+ gold);
		
		//扣除本次刷新的金币
		int currentGold = needGoldofRefreh(mRefreshCounts-1);
		GameInterface.addGold(-currentGold, null);
		Util.updatePlayerTokens(GameInterface.getInstance().getMainActivity());
		//上报
		for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem("刷新随机敌人",1,currentGold);
		}
		
		PlayerInfo.getInstance().mIsRefrshCounts = mRefreshCounts;
	}
	
	/**
	 * The price doubles per count from 500: 0 gives 500, 1 gives 1000, 2 gives 2000, 3 gives 4000,
	 * and 4 or more gives the 5000 cap.
	 */
	private int needGoldofRefreh(int refreshCounts){
		int needGold = 0;
		
		switch (refreshCounts) {
		case 0:
			needGold = REFREH_GOLD_BASE;
			break;
		case 1:
			needGold = (int) (REFREH_GOLD_BASE*2);
			break;
		case 2:
			needGold = (int) (REFREH_GOLD_BASE*2*2);
			break;
		case 3:
			needGold = (int) (REFREH_GOLD_BASE*2*2*2);
			break;

		default:
			needGold = REFREH_MAX_GOLD;
			break;
		}
		
		return needGold;
	}
	
	/**
	 * 金币检测
	 */
	private boolean isEnoughGold(){
		// Checks the price at the current count, which is the same amount refrehGold deducts after
		// the roll.
		int currentGold = needGoldofRefreh(mRefreshCounts);
		if (currentGold >= REFREH_MAX_GOLD) {
			currentGold = REFREH_MAX_GOLD;
		}
		
		return PlayerInfo.getInstance().getGold() >= currentGold;
	}

}
