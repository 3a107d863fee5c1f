/*
 * Runs a ten-slot prize draw page. Each draw takes gold unless a free use remains, picks the
 * winning prize up front, and then runs a marquee highlight through the unclaimed slots from
 * onUpdate until it lands on that prize, which winPrize awards. The prize pool is a weighted
 * random pick of ten goods for the current refresh level, with fixed adjustments: one prize in the
 * range 32 to 36 and at least one free-index prize. A five-minute RefreshCount rebuilds the pool
 * when it ends. Draw count, refresh count, remaining time, chosen slots and the ten goods are
 * saved in a DuobaoStatus on destroy and after each win, and onResume restores them while taking
 * elapsed wall-clock time into account.
 */
package com.mz.racing.view2d.duobao;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.badlogic.gdx.math.MathUtils;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.report.ReportEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DuobaoActivity extends BasePage {
	
	/**
	 * Milliseconds of frame delta gathered since the marquee last moved; onUpdate subtracts one
	 * step time each time it moves.
	 */
	private long mCurTime;
	private List<DuobaoInfo> mDuobaoInfos;
	private List<GoodsInfo> mGoodsInfos;
	private List<LevelInfo> mLevelInfos;
	private View mRootView;
	
	/**
	 * Page to return to on back; cleared once the bottom tutorial's back button sends the player
	 * to car selection.
	 */
	private MainActivity.EPAGE mOriginPage;
	private MainActivity.EPAGE mCurrentPage = MainActivity.EPAGE.PAGE_DUOBAO;
	private ImageView2 imageView1;
	private ImageView2 imageView2;
	private ImageView2 imageView3;
	private ImageView2 imageView4;
	private ImageView2 imageView5;
	private ImageView2 imageView6;
	private ImageView2 imageView7;
	private ImageView2 imageView8;
	private ImageView2 imageView9;
	private ImageView2 imageView10;
	private TextView2 prizeNum1;
	private TextView2 prizeNum2;
	private TextView2 prizeNum3;
	private TextView2 prizeNum4;
	private TextView2 prizeNum5;
	private TextView2 prizeNum6;
	private TextView2 prizeNum7;
	private TextView2 prizeNum8;
	private TextView2 prizeNum9;
	private TextView2 prizeNum10;
	
	private ImageView mRunState;
	private TextView2 mTime;
	private RelativeButton mStart;
	private TextView2 mPrice;
	
	/**
	 * Length of one pool-refresh countdown in milliseconds, and also the longest absence after
	 * which onResume discards saved progress.
	 */
	private final long COUNT_TIME = 300000;
	/**
	 * One-based number of the next draw within the current pool; getPriceByTimes uses it as the
	 * key into the price table, and updatePrize sets it back to 1.
	 */
	private int mCurLotteryTimes = 0;
	/**
	 * One-based refresh counter; getLevelByRefreshTimes uses it to pick the goods level, and
	 * updatePrize moves it back to 1 once it passes the REFRESH table length.
	 */
	private int mRefreshTimes = 0;
	/**
	 * Goods in the current pool that have not been won yet; it shrinks as prizes are taken, and
	 * the random draws pick from it.
	 */
	private List<GoodsInfo> mCurGoods = new ArrayList<GoodsInfo>();
	private Handler mHandler = new Handler();
	
	private final int PRIZE_COUNT = 10;
	/**
	 * The array is built while the named fields are still unset, so it starts as ten nulls;
	 * initImage fills its slots and the named fields stay unset.
	 */
	private ImageView2[] mImageviews = new ImageView2[]{imageView1, imageView2, imageView3, imageView4, imageView5, 
			imageView6, imageView7, imageView8, imageView9, imageView10};
	private TextView2[] mPrizeNum = new TextView2[]{prizeNum1, prizeNum2, prizeNum3, prizeNum4, prizeNum5, prizeNum6,
			prizeNum7, prizeNum8, prizeNum9, prizeNum10};
	
	/**
	 * Per-slot flag that marks a slot whose prize has been won; the marquee skips these slots and
	 * updatePrizePool blanks them on restore.
	 */
	private boolean[] mChoosed = new boolean[PRIZE_COUNT];
	/**
	 * Goods index values (not slot positions) already won from this pool; updatePrizePool uses
	 * them to leave those goods out of mCurGoods.
	 */
	private ArrayList<Integer> mChoosedIndex = new ArrayList<Integer>();
	
	private boolean mStartRun = false;
	private int mCurIndex = 0;
	/**
	 * Goods index of the prize chosen for the current run, compared against each slot's tag to
	 * find where the marquee stops.
	 */
	private int mSelectedIndex = -1;
	/**
	 * Slot position 0 to 9 of the chosen prize; reset sets it back to -1.
	 */
	private int mSelectedPos = -1;
	/**
	 * Minimum full laps of the marquee; with 8 open slots, mTotalStep is 8 * 5 = 40 steps before a
	 * stop is allowed.
	 */
	private final int mSlowCount = 5;
	/**
	 * Current delay between marquee moves in milliseconds; onUpdate recomputes it on every frame
	 * while a run is going.
	 */
	private long mStepTime = 100;
	private int mCurStep = 0;
	private int mTotalStep = 0;
	/**
	 * Latest remaining countdown time reported by onTick; saveStatus persists it so onResume can
	 * continue the countdown.
	 */
	private long mRefreshTimeLeft = 0;
	/**
	 * Views of the open slots in slot order, rebuilt by startRun; mCurIndex indexes into this
	 * list, not into mImageviews.
	 */
	private List<ImageView2> mAviableImgs = new ArrayList<ImageView2>();
	
	/**
	 * Layout ids in slot order; getImagePosByTag relies on slot i having been looked up with
	 * ImgsId[i].
	 */
	private static final int[] ImgsId = new int[]{R.id.img1, R.id.img2, R.id.img3, R.id.img4, R.id.img5, R.id.img6, R.id.img7, R.id.img8, R.id.img9, R.id.img10};
	private static final int[] NumId = new int[]{R.id.prizeNum1, R.id.prizeNum2, R.id.prizeNum3, R.id.prizeNum4, R.id.prizeNum5, 
												R.id.prizeNum6, R.id.prizeNum7, R.id.prizeNum8, R.id.prizeNum9, R.id.prizeNum10};
	
	private RefreshCount mRefreshCount = null;
	private DuobaoStatus mStatus;
	/**
	 * Snapshot of all ten goods in slot order as drawn; unlike mCurGoods it does not shrink on
	 * wins, so saveStatus can store a full pool.
	 */
	private List<GoodsInfo> mSaveGoods;
	private Random mRandom = new Random();
	/**
	 * Set to false while a run is going and back to true by winPrize or a failed gold check, so
	 * clicks on the normal path are ignored during the marquee.
	 */
	private boolean mPermitClickListener = true;
	
	@Override
	protected void onCreate(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// The inflated page is added to the main activity's UI layer, so every later findViewById
		// on mRootView resolves inside this layout.
		mRootView = LayoutInflater.from(activity).inflate(R.layout.duobao, null);
		activity.mUILayout.addView(mRootView);
		activity.findViewById(R.id.next).setVisibility(View.INVISIBLE);
		mStart = (RelativeButton) mRootView.findViewById(R.id.start);
		mStart.setOnClickListener(this);
		mRunState = (ImageView) mRootView.findViewById(R.id.runstate);
		mTime = (TextView2) mRootView.findViewById(R.id.time);
		mPrice = (TextView2) mRootView.findViewById(R.id.duobao_gold);
		
		initImage();
		initPrizeNum();
		
		// Guide step 501 shows the first tutorial overlay; the dialog_guide_duobao flag set here
		// makes onResume leave the refresh countdown unstarted.
		if(PlayerInfo.getInstance().mGuideProgress == 501){
			showNewPlayerGuide(activity);
			PlayerInfo.getInstance().dialog_guide_duobao = true;
		}else{
			PlayerInfo.getInstance().dialog_guide_duobao = false;
		}
		
		super.onCreate();
	}
	
private void showNewPlayerGuide(MainActivity activity){
		
		activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.duobao_tutorial_1).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.duobao_tutorial_1).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
	}
	
	/**
	 * Wall-clock milliseconds since the epoch; stored as the quit time and compared against it on
	 * resume.
	 */
	private long getCurTime(){
		Calendar c = Calendar.getInstance();
		return c.getTimeInMillis();
	}
	
	/**
	 * Copies the live counters, chosen flags and remaining time into mStatus and writes the save
	 * through Init.save; it does nothing while mStatus is null, before the first onResume.
	 */
	private void saveStatus(){
		
		if(mStatus != null){
			mStatus.setPrizeTime(mCurLotteryTimes);
			mStatus.setRefreshTime(mRefreshTimes);
			mStatus.setRefreshTimeLeft(mRefreshTimeLeft);
			
			// mSaveGoods holds fewer than ten entries only when a pool was not fully built, so the
			// pool stored earlier is kept in that case.
			if(mSaveGoods != null && mSaveGoods.size() == 10){
				mStatus.setCurrentGoods(mSaveGoods);
			}
			
			mStatus.setChoosedIndex(mChoosedIndex);
			mStatus.setChoosed(mChoosed);
			mStatus.setCurSysTime(getCurTime());
			
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			PlayerInfo.getInstance().setDuobaoStatus(mStatus);
			Init.save(activity);
		}
	}
	
	/**
	 * The saved status counts only when exactly one entry exists; an empty or multi-entry list
	 * counts as no saved state.
	 */
	private DuobaoStatus getStatus(){
		List<DuobaoStatus> list = PlayerInfo.getInstance().getDuobaoStatus();
		if(list != null && list.size() == 1){
			return list.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * Only during guide step 501 does it reveal the bottom back tutorial, and only when its layout
	 * exists in the activity.
	 */
	private void showTurorialBack(){
		if(PlayerInfo.getInstance().mGuideProgress == 501){
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			
			View tutorial = activity.findViewById(R.id.page_bottom_tutorial_layout);
			if(tutorial != null){
				tutorial.setVisibility(View.VISIBLE);
				activity.findViewById(R.id.page_bottom_back).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.page_bottom_tutorial_back).setVisibility(View.VISIBLE);
				activity.findViewById(R.id.page_bottom_tutorial_back).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
			}
		}
	}
	
	@Override
	public void onClick(View view){
		
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View tutorial = activity.findViewById(R.id.tutorial_layout);
		if(tutorial != null && tutorial.getVisibility() == View.VISIBLE){
			if(view.getTag().equals("start")){
				activity.findViewById(R.id.duobao_tutorial_1).setVisibility(View.GONE);
				activity.findViewById(R.id.duobao_tutorial_1).clearAnimation();
				tutorial.setVisibility(View.GONE);
				// The save runs before Start, so the hidden tutorial state is written even if the
				// draw is then turned away for lack of gold.
				Init.save(activity);
				Start();
			}
		}else if((tutorial = activity.findViewById(R.id.page_bottom_tutorial_layout)) != null && tutorial.getVisibility() == View.VISIBLE ){
			if(view.getTag().equals("back")){
				activity.findViewById(R.id.page_bottom_back).setVisibility(View.GONE);
				activity.findViewById(R.id.page_bottom_tutorial_back).setVisibility(View.GONE);
				activity.findViewById(R.id.page_bottom_tutorial_back).clearAnimation();
				tutorial.setVisibility(View.GONE);
				// Moving the guide to 2000 ends this tutorial; mOriginPage is cleared because
				// navigation leaves for car selection instead of returning.
				PlayerInfo.getInstance().mGuideProgress = 2000;
				Init.save(activity);
				mOriginPage = null;
				activity.onSwitch(null, MainActivity.EPAGE.PAGE_SELECT_CAR);
			}
		}else if(PlayerInfo.getInstance().mGuideProgress == 20
			 || PlayerInfo.getInstance().mGuideProgress == 21
			 || PlayerInfo.getInstance().mGuideProgress == 22){
			return;
		}else{
			if(!mPermitClickListener){
				return;
			}
				
			// BasePage handling runs first for every accepted click; the tag checks below then add
			// page-specific actions.
			super.onClick(view);
			
			if(view.getTag().equals("start")){
				Start();
			}else if(view.getTag().equals("back")){
				super.onBackPressed(mOriginPage);
			}else if("store".equals(view.getTag()) || "storeBuyGolde".equals(view.getTag())){
	    		activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
	    	}
			
		}
	}
	
	@Override
	protected long switchToCamera(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// The camera mode is set to NORMAL before switching, then the camera is placed at a fixed
		// position looking along +X with +Y up.
		activity.m3DRenderer.mCameraMode =  UI3DRenderer.CAMERA_MODE.NORMAL;
		
		SimpleVector mCameraDir = SimpleVector.create(1, 0, 0);
    	SimpleVector mCameraUp = SimpleVector.create(0, 1, 0);
    	SimpleVector mCameraPos = SimpleVector.create(154.0f, 32.7f, -55.5f);
    	activity.m3DRenderer.switchToCamera(mCameraDir, mCameraUp, mCameraPos, 1.2f);
    	return 1200;
	}
	
	protected void onResume(){
		// On resume the page either starts fresh or restores saved state. Fresh happens when
		// nothing is saved or when more than COUNT_TIME has passed since the last save; restore
		// loads the counters and choices and shortens the countdown by the elapsed time. Example:
		// 120000 ms left at quit and 30000 ms away gives a 90000 ms countdown.
		mEnableHintDialog = true;
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Util.updatePlayerTokens(activity);
		DuobaoStatus status = getStatus();
		if(status == null){
			mCurLotteryTimes = 1;
			mRefreshTimes = 1;
			mRefreshCount = new RefreshCount(COUNT_TIME, 1000);
			// Clearing mSaveGoods makes the check further down call updatePrize, so a fresh visit
			// always draws a new pool.
			if(mSaveGoods != null){
				mSaveGoods.clear();
			}
		}else{
			long lastQuitTime = status.getSysTime();
			long passTime = getCurTime() - lastQuitTime;
			if(passTime > COUNT_TIME){
				mCurLotteryTimes = 1;
				mRefreshTimes = 1;
				mRefreshCount = new RefreshCount(COUNT_TIME, 1000);
				if(mSaveGoods != null){
					mSaveGoods.clear();
				}
			}else{
				int prizeTime = status.getPrizeTime();
				int refreshTime = status.getRefreshTime();
				long refreshTimeLeft = status.getRefreshTimeLeft();
				refreshTimeLeft -= passTime;
				mCurLotteryTimes = prizeTime;
				mRefreshTimes = refreshTime;
				mRefreshCount = new RefreshCount(refreshTimeLeft, 1000);
				mChoosed = status.getChoosed();
				mChoosedIndex = status.getChooseIndex();
				
				// Goods info is loaded first because updatePrizePool reads prize counts from
				// mGoodsInfos.
				if(status.getCurrentGoodsInfos() != null && status.getCurrentGoodsInfos().size() == 10){
					if(mGoodsInfos == null || mGoodsInfos.size() == 0){
						initGoodsInfo();
					}
					updatePrizePool(status.getCurrentGoodsInfos());
					
					// mSaveGoods takes the restored list, whose size 10 also stops updatePrize
					// from redrawing the pool below.
					mSaveGoods = new ArrayList<GoodsInfo>();
					mSaveGoods = status.getCurrentGoodsInfos();
				}
			}
		}
		// A fresh DuobaoStatus on each resume; saveStatus fills in every field before storing it.
		mStatus = new DuobaoStatus();
		if(mDuobaoInfos == null || mDuobaoInfos.size() == 0){
			initDuobaoInfo();
		}
		if(mGoodsInfos == null || mGoodsInfos.size() == 0){
			initGoodsInfo();
		}
		if(mLevelInfos == null || mLevelInfos.size() == 0){
			initLevelInfo();
		}
		
		// While the draw tutorial flag is set, the countdown object exists but is not started.
		if(!PlayerInfo.getInstance().dialog_guide_duobao){
			mRefreshCount.start();
		}
		if(mSaveGoods == null || mSaveGoods.size() == 0){
			updatePrize();
		}
		updatePrice();
		
		mCurStep = 0;
		mTotalStep = 0;
	}
	
	/**
	 * A price of zero (free use left or no table entry) shows the string_des_43 text in place of a
	 * number.
	 */
	private void updatePrice(){
		
		if(mPrice != null){
			if(getPriceByTimes(mCurLotteryTimes) == 0){
				mPrice.setText(GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_43));
			}else{
				mPrice.setText(getPriceByTimes(mCurLotteryTimes) + "");
			}
		}
	}
	
	/**
	 * Splits milliseconds into zero-padded parts and leaves out hours when zero. Example: 3725000
	 * gives 1 h, 2 min, 5 s, so "01:02:05"; 90000 gives "01:30".
	 */
	private String converLongTimeToStr(long time) {
		long hour = 0;
		long minute = 0;
		long second = 0;

		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;

		hour = time / hh;
		minute = (time - hour * hh) / mi;
		second = (time - hour * hh - minute * mi) / ss;

		String strHour = hour < 10 ? "0" + hour : "" + hour;
		String strMinute = minute < 10 ? "0" + minute : "" + minute;
		String strSecond = second < 10 ? "0" + second : "" + second;
		
		return hour > 0 ? strHour + ":" + strMinute + ":" + strSecond : strMinute + ":" + strSecond;
	}
	
	/**
	 * Each REFRESH row is {refresh count, goods level}.
	 */
	private void initLevelInfo() {
		
		mLevelInfos = new ArrayList<LevelInfo>();
		
		for(int i = 0; i < DuobaoConstants.REFRESH.length; i++){
			int[] item = DuobaoConstants.REFRESH[i];
			LevelInfo info = new LevelInfo();
			info.setRefreshTimes(item[0]);
			info.setLevel(item[1]);
			mLevelInfos.add(info);
		}
	}
	
	/**
	 * Each GOODS row is {index, count, level, probability weight, drawable}; list position and
	 * index field are separate values, and getIndex maps between them.
	 */
	private void initGoodsInfo() {
		
		mGoodsInfos = new ArrayList<GoodsInfo>();
		
		for(int i = 0; i < DuobaoConstants.GOODS.length; i++){
			int[] item = DuobaoConstants.GOODS[i];
			GoodsInfo info = new GoodsInfo();
			info.setIndex(item[0]);
			info.setCounts(item[1]);
			info.setLevel(item[2]);
			info.setProbability(item[3]);
			info.setDrawable(item[4]);
			mGoodsInfos.add(info);
		}
	}

	/**
	 * Each PRICE row is {draw number, price}. The day check also resets used free draws when the
	 * last draw fell on an earlier day.
	 */
	private void initDuobaoInfo(){
		
		mDuobaoInfos = new ArrayList<DuobaoInfo>();
		
		for(int i = 0; i < DuobaoConstants.PRICE.length; i++){
			int[] item = DuobaoConstants.PRICE[i];
			DuobaoInfo info = new DuobaoInfo();
			info.setTimes(item[0]);
			info.setPrice(item[1]);
			mDuobaoInfos.add(info);
		}
		
		// Whole days since the epoch by integer division of milliseconds, so the day boundary is
		// midnight UTC.
		long today = new Date().getTime() / (1000 * 60 * 60 * 24);
		PlayerInfo.Info playerInfo = PlayerInfo.getInstance();
		if(playerInfo.getLastSnatchDate() < today){
			playerInfo.setUsedFreeSnatchTimes(0);
		}
	}
	
	/**
	 * Fills the slot arrays in ImgsId order, so slot i is always the view with ImgsId[i].
	 */
	private void initImage(){
		for(int i = 0; i < 10; i++){
			mImageviews[i] = (ImageView2) mRootView.findViewById(ImgsId[i]);
		}
	}
	
	private void initPrizeNum(){
		for(int i = 0; i < 10; i++){
			mPrizeNum[i] = (TextView2) mRootView.findViewById(NumId[i]);
		}
	}
	
	@Override
	protected void onDestroy(){
		// Status is saved before the timer is cancelled, so the last remaining time from onTick is
		// kept. Pending delayed rebuilds are dropped so none run after the page is gone.
		super.onDestroy();
		
		saveStatus();
		mRefreshCount.cancel();
		SoundPlayer.getSingleton().stopSound(R.raw.voice_duobao_running);
		
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	/**
	 * The running sound loops until the marquee stops or startRun turns the draw away.
	 */
	private void Start(){
		
		SoundPlayer.getSingleton().playSound(R.raw.voice_duobao_running, true);
		
		mPermitClickListener = false;
		startRun();
	}
	
	/**
	 * Compares the goods index against every entry in mChoosedIndex; a null or empty list means
	 * nothing has been won yet.
	 */
	private boolean checkIfChoosed(GoodsInfo info){
		
		if(mChoosedIndex == null || mChoosedIndex.size() == 0){
			return false;
		}else{
			for(Integer ret : mChoosedIndex){
				if(ret == info.getIndex()){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Restores a saved pool: mCurGoods gets only goods not yet won, and every slot gets its
	 * drawable and tag; won slots lose their image and count label, and open slots show the prize
	 * count.
	 */
	private void updatePrizePool(List<GoodsInfo> infos){
		
		mCurGoods.clear();
		for(GoodsInfo info : infos){
			if(!checkIfChoosed(info)){
				mCurGoods.add(info);
			}
		}
		
		for(int i = 0; i < infos.size(); i++){
			
			setImageView(mImageviews[i], infos.get(i).getDrawable());
			setImageTag(mImageviews[i], infos.get(i).getIndex());
			
			if(mChoosed[i]){ //set choosed image
				mImageviews[i].setImageResource(0);
				mPrizeNum[i].setVisibility(View.INVISIBLE);
			}else{
				mPrizeNum[i].setText(getPrizeCounts(infos.get(i).getIndex()) + "");
			}
		}
	}
	
	@Override
	protected void onUpdate(long delta){
		// Each time the gathered delta reaches mStepTime, the highlight moves one open slot, with
		// the step time growing from 50 to 100 ms over mTotalStep steps. Example: at step 20 of 40
		// the delay is 50 + 0.5 * 50 = 75 ms.
		super.onUpdate(delta);
			
		if(mStartRun){
			
			mCurTime += delta;
			if(mTotalStep > 0){
				mStepTime = (long) (50 + (float) mCurStep / mTotalStep * 50);
			}
			if(mCurTime >= mStepTime){
				
				// Every open slot is redrawn on each move, which clears the highlight left from
				// the previous position.
				for(int i = 0; i < mAviableImgs.size(); i++){
					
					ImageView2 img = mAviableImgs.get(i);
					if(i == mCurIndex){
						Drawable drawable = img.getDrawable();
						img.setBackgroundResource(R.drawable.duobao_selected);
						img.setImageDrawable(drawable);
						
						// After the minimum steps, the run ends only when the highlight is on the
						// slot whose tag matches the chosen prize, so it can take up to one more
						// lap.
						if(mCurStep >= mTotalStep){
							int tag = Integer.parseInt(img.getTag().toString());
							if(tag == mSelectedIndex){
								SoundPlayer.getSingleton().playSound(R.raw.voice_duobao_over);
								mStartRun = false;
								// The won slot is blanked, marked chosen and taken out of
								// mCurGoods before the award runs.
								mImageviews[mSelectedPos].setImageResource(0);
								mImageviews[mSelectedPos].setBackgroundResource(R.drawable.duobao_prize_bg);
								mPrizeNum[mSelectedPos].setVisibility(View.INVISIBLE);
								mChoosed[mSelectedPos] = true;
								removeGoodsByIndex(mSelectedIndex);
							}
						}
					}else{
						img.setBackgroundResource(R.drawable.duobao_prize_bg);
						img.setImageDrawable(img.getDrawable());
					}
				}
				
				if(++mCurIndex >= mAviableImgs.size()){
					mCurIndex = 0;
				}
				// The step time is subtracted rather than zeroed, so extra frame time carries into
				// the next step.
				mCurTime -= mStepTime;
				++mCurStep;
				
				if(!mStartRun){
					SoundPlayer.getSingleton().stopSound(R.raw.voice_duobao_running);
					// reset runs before winPrize, but winPrize reads mSelectedIndex, which reset
					// leaves as it is.
					reset();
					winPrize(mSelectedIndex);

					updatePrice();
					updateStartButton(true);
				}
			}
		}
	}
	
	/**
	 * Clears marquee timing and the chosen slot position; mStepTime goes to 0 until onUpdate
	 * recomputes it from the step counts.
	 */
	private void reset() {
		mCurTime = 0;
		mCurIndex = 0;
		mSelectedPos = -1;
		mCurStep = 0;
		mStepTime = 0;
	}

	/**
	 * Removes the first entry of mCurGoods whose goods index matches; an index not present leaves
	 * the list unchanged.
	 */
	private void removeGoodsByIndex(int index){
		
		int pos = -1;
		for(int i = 0; i < mCurGoods.size(); i++){
			if(mCurGoods.get(i).getIndex() == index){
				pos = i;
				break;
			}
		}
		if(pos != -1){
			mCurGoods.remove(pos);
		}
		
	}
	/**
	 * Disabling tints the button grey with a multiply filter and hides the price and gold icon;
	 * enabling clears the filter and shows them again.
	 */
	private void updateStartButton(boolean clickable){
		
		int resId = clickable ? R.drawable.duobao_run : R.drawable.duobao_running;
		
		if(mStart != null){
			mStart.setClickable(clickable);
			mRunState.setBackgroundResource(resId);
			if(clickable){
				mStart.getBackground().clearColorFilter();
			}else{
				mStart.getBackground().setColorFilter(0xff808080, PorterDuff.Mode.MULTIPLY);
			}
			mPrice.setVisibility(clickable ? View.VISIBLE : View.GONE);
			mRootView.findViewById(R.id.gold).setVisibility(clickable ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Starts a draw. The price is read before the free-use counter moves, so the draw that uses
	 * the last free use still costs 0. Example: 2 of 3 free uses taken gives price 0, then 3
	 * taken.
	 */
	private void startRun(){
		PlayerInfo.Info info = PlayerInfo.getInstance();
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int costMoney = getPriceByTimes(mCurLotteryTimes); 
		
		//处理玩家免费夺宝次数
		if(info.getUsedFreeSnatchTimes() < info.getMaxFreeSnatchTiems()){
			info.setUsedFreeSnatchTimes(info.getUsedFreeSnatchTimes() + 1);
		}
		//记录当前日期
		long today = new Date().getTime() / (1000 * 60 * 60 * 24);
		// The counter and last-draw day are updated before the gold check runs.
		info.setLastSnatchDate(today);
		
		// When the price is more than the player's gold, the draw stops here, the store page opens
		// and clicks are allowed again.
		if(costMoney > PlayerInfo.getInstance().getGold()){
			SoundPlayer.getSingleton().stopSound(R.raw.voice_duobao_running);
			Toast.makeText(activity, "金币不足，请在商店购买！", Toast.LENGTH_LONG).show();
			activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
			mPermitClickListener = true;
			return;
		}
		if(costMoney > 0){
			GameInterface.addGold(-costMoney, null);
			// The purchase is sent to every SDK configured in MarketConfig.REPORT_SDK.
			for(int i=0;i<MarketConfig.REPORT_SDK.size();i++)
				Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem("夺宝", 1, costMoney);
			Util.updatePlayerTokens(activity);
		}
		
		Init.save(activity);
		
		ReportHelper.onEvent(activity, new ReportEvent("夺宝" ,"夺宝", mCurLotteryTimes));
		
		// getFreeIndexFromPrizePool returns the free-index goods still in mCurGoods, and one of
		// them is chosen at random.
		if(mCurLotteryTimes == 1){ //first draw picks one of the free prizes in the pool.
			
			ArrayList<Integer> retlist = getFreeIndexFromPrizePool();
			int pos = mRandom.nextInt(retlist.size());
			mSelectedIndex = retlist.get(pos);
		}else{
			mSelectedIndex = mCurGoods.get((int)(Math.random() * mCurGoods.size())).getIndex();
		}
		
		// On draws 1 through 7 a chosen goods index in 32 to 36 is drawn again from mCurGoods
		// until it falls outside that range.
		while(isBCCar(mSelectedIndex) && mCurLotteryTimes <= 7){
			mSelectedIndex = mCurGoods.get((int)(Math.random() * mCurGoods.size())).getIndex();
		}
		
		mChoosedIndex.add(mSelectedIndex);
		// The chosen index is recorded before the run so a save during the marquee already counts
		// it as won.
		mSelectedPos = getImagePosByTag(mSelectedIndex);
		
		// With one prize left there is nothing to animate: it is awarded at once and a new pool is
		// drawn.
		if(mCurGoods.size() == 1){
			mImageviews[mSelectedPos].setBackgroundResource(R.drawable.duobao_selected);
			mImageviews[mSelectedPos].setImageResource(0);
			SoundPlayer.getSingleton().stopSound(R.raw.voice_duobao_running);
			winPrize(mSelectedIndex);
			reset();
			updatePrize();
			updatePrice();
			updateStartButton(true);
			return;
		}
		
		mAviableImgs = new ArrayList<ImageView2>();
		for(int i = 0; i < mImageviews.length; i++){
			ImageView2 img = mImageviews[i];
			if(!mChoosed[i]){
				mAviableImgs.add(img);
			}
		}
		
		// The number of open slots times mSlowCount sets the minimum run length, and the draw
		// counter then moves on so the next price lookup uses the following row.
		mTotalStep = mAviableImgs.size() * mSlowCount;
		mStartRun = true;
		updateStartButton(false);
		
		//increase the lottery time, prepare for the next run.
		mCurLotteryTimes = mCurLotteryTimes + 1;
	}
	
	/**
	 * Checks the goods index against the five values 32 to 36, the same range getBCCount and
	 * haveBCCar use.
	 */
	private boolean isBCCar(int index){
		
		return index == 32 || index == 33 || index == 34 || index == 35 || index == 36;
	}
	/**
	 * 更新奖池
	 */
	private void updatePrize(){
		
		// Draws a new pool of ten goods for the current refresh level by weighted random picking
		// without replacement, then applies fixed adjustments. The level comes from mRefreshTimes
		// through the REFRESH table, and every goods at or below that level can be picked. Fewer
		// than ten candidates throws at once. Both mCurGoods and mSaveGoods get the same entries
		// in the same slot order.
		if(mRefreshTimes > DuobaoConstants.REFRESH.length){
			mRefreshTimes = 1;
		}
		
		if(mCurGoods != null && mCurGoods.size() != 0){
			mCurGoods.clear();
		}
		mSaveGoods = new ArrayList<GoodsInfo>();
		int goods_level = getLevelByRefreshTimes(mRefreshTimes);
		List<GoodsInfo> fitGoods = getGoodsByLevel(goods_level);
		if(fitGoods.size() < 10){
			throw new RuntimeException("奖池物品小于10个  size is " + fitGoods.size() + ", goods_level:" + goods_level + ", mrefreshTimes:" + mRefreshTimes + ",mGoodsInfos.size():" + mGoodsInfos.size());
		}
		//按总几率抽取
		int total = 0;
		// The weight total is taken once from the full candidate list and is not lowered as picks
		// are removed; a roll above the remaining sum picks nothing, and the while loop rolls
		// again. Example: weights 5, 3, 2 give a total of 10, and a roll of 7 passes 5 and stops
		// at 8, taking the second.
		for(GoodsInfo goods : fitGoods){
			total += goods.getProbability();
		}
		while(mCurGoods.size() < 10){
			int rate = MathUtils.random(1, total);
			int sum = 0;
			for(int i = 0; i < fitGoods.size(); i++){
				sum += fitGoods.get(i).getProbability();
				if(sum >= rate){
					mCurGoods.add(fitGoods.get(i));
					mSaveGoods.add(fitGoods.get(i));
					
					fitGoods.remove(i);
					i = i - 1;
					break;
				}
			}
		}
		if(mCurGoods.size() != 10){
			throw new RuntimeException("shit ，抽奖物品怎么又不等于10个了，哥也不知道了！ size is " + mCurGoods.size());
		}
		
		// A pool with no goods index in 32 to 36 gets one, from list positions 31 to 35 of
		// mGoodsInfos, placed in a random slot.
		if(!haveBCCar()){
			int addIndex = mRandom.nextInt(5) + 31;
			int removeIndex = mRandom.nextInt(mCurGoods.size());
			mCurGoods.remove(removeIndex);
			mCurGoods.add(removeIndex, mGoodsInfos.get(addIndex));
			mSaveGoods.remove(removeIndex);
			mSaveGoods.add(removeIndex, mGoodsInfos.get(addIndex));
		}
		
		// With more than one such prize, all but the last in slot order are replaced by goods from
		// list positions 0 to 30 that are not already in the pool.
		int bcCount = getBCCount();
		if(bcCount > 1){
			int[] bcIndexOfList = getBCIndexOfList(bcCount);
			for(int i = 0; i < bcCount - 1; i++){
				int addIndex = mRandom.nextInt(31);
				while(mCurGoods.contains(mGoodsInfos.get(addIndex))){
					addIndex = mRandom.nextInt(31);
				}
				int removeIndex =  bcIndexOfList[i];
				mCurGoods.remove(removeIndex);
				mCurGoods.add(removeIndex, mGoodsInfos.get(addIndex));
				mSaveGoods.remove(removeIndex);
				mSaveGoods.add(removeIndex, mGoodsInfos.get(addIndex));
			}
		}
		
		// A pool with no free-index goods gets one in a random slot that does not hold a goods
		// index from 32 to 36, so the first draw always has a free prize to choose.
		boolean hasFree = false;
		for(GoodsInfo info : mCurGoods){
			int index = info.getIndex();
			for(int i = 0; i < DuobaoConstants.FREE_INDEX.length; i++){
				if(index == DuobaoConstants.FREE_INDEX[i]){
					hasFree = true;
					break;
				}
			}
		}
		if(!hasFree){
			int cur_free = mRandom.nextInt(mCurGoods.size());
			while(isBCCar(mCurGoods.get(cur_free).getIndex())){
				cur_free = mRandom.nextInt(mCurGoods.size());
			}
			int freeGoodsIndex = DuobaoConstants.FREE_INDEX[mRandom.nextInt(DuobaoConstants.FREE_INDEX.length)];
			
			mCurGoods.remove(cur_free);
			mCurGoods.add(cur_free, mGoodsInfos.get(getIndex(freeGoodsIndex)));
			
			mSaveGoods.remove(cur_free);
			mSaveGoods.add(cur_free, mGoodsInfos.get(getIndex(freeGoodsIndex)));
		}
		
		// A new pool clears all chosen flags and indexes, and every slot's image, tag, background
		// and count label is reset.
		for(int i = 0; i < mChoosed.length; i++) mChoosed[i] = false;
		mChoosedIndex.clear();
		
		for(int i = 0; i < mCurGoods.size(); i++){
			
			setImageView(mImageviews[i], mCurGoods.get(i).getDrawable());
			setImageTag(mImageviews[i], mCurGoods.get(i).getIndex());
			mPrizeNum[i].setVisibility(View.VISIBLE);
		}
		
		for(int i = 0; i < mCurGoods.size(); i++){
			mImageviews[i].setBackgroundResource(R.drawable.duobao_prize_bg);
		}
		
		for(int i = 0; i < mCurGoods.size(); i++){
			int count = getPrizeCounts(mCurGoods.get(i).getIndex());
			mPrizeNum[i].setText(count + "");
		}
		
		// A new pool starts again at draw 1, and the refresh counter moves on for the next
		// rebuild.
		mCurLotteryTimes = 1;
		mRefreshTimes += 1; 
		updatePrice();
	}
	
	/**
	 * Returns the slot positions in mCurGoods that hold goods index 32 to 36, in ascending order;
	 * num must equal that count or the array is overrun.
	 */
	private int[] getBCIndexOfList(int num){
		
		int[] ret = new int[num];
		int m = 0;
		int size = mCurGoods.size();
		for(int i = 0; i < size; i++){
			int index = mCurGoods.get(i).getIndex();
			if(index >= 32 && index <= 36){
				ret[m] = i;
				m++;
			}
		}
		
		return ret;
	}
	
	private int getBCCount(){
		
		int count = 0;
		int size = mCurGoods.size();
		for(int i = 0; i < size; i++){
			int index = mCurGoods.get(i).getIndex();
			if(index >= 32 && index <= 36){
				count++;
			}
		}
		return count;
	}
	
	private boolean haveBCCar(){
		
		boolean ret = false;
		int size = mCurGoods.size();
		for(int i = 0; i < size; i++){
			int index = mCurGoods.get(i).getIndex();
			if(index >= 32 && index <= 36){
				ret = true;
				break;
			}
		}
		
		return ret;
	}
	
	private void setImageView(ImageView2 view, int resId){
		
		if(view != null){
			view.setImageResource(resId);
		}
	}
	
	private void setImageTag(ImageView2 view, int tag){
		
		if(view != null){
			view.setTag(tag);
		}
	}
	
	/**
	 * Finds the view whose tag matches the goods index and maps its layout id back to a slot via
	 * ImgsId; no match gives 0. Because initImage used ImgsId[i] for slot i, a match at view i
	 * returns i.
	 */
	private int getImagePosByTag(int tag){
		int index = 0;
		int imgId = 0;
		
		for(int i = 0; i < mImageviews.length; i++){
			if(tag == Integer.parseInt(mImageviews[i].getTag().toString())){
				imgId = mImageviews[i].getId();
				break;
			}
		}
		
		for(int i = 0; i < 10; i++){
			if(imgId == ImgsId[i]){
				index = i;
				break;
			}
		}
		
		return index;
	}
	
	/**
	 * Any free use left makes the draw cost 0 before the table is read; a draw number not in the
	 * PRICE table, or no loaded table, also gives 0.
	 */
	private int getPriceByTimes(int times){
		
		int price = 0;
		PlayerInfo.Info info = PlayerInfo.getInstance();
		if(info.getUsedFreeSnatchTimes() < info.getMaxFreeSnatchTiems()){
			return price;
		}
		if(mDuobaoInfos != null && mDuobaoInfos.size() != 0){
			for(DuobaoInfo duobaoInfo : mDuobaoInfos){
				if(duobaoInfo.getTimes() == times){
					price = duobaoInfo.getPrice();
					break;
				}
			}
			return price;
		}else{
			return 0;
		}
	}
	
	/**
	 * A refresh count missing from the REFRESH table, or no table loaded, gives level 0.
	 */
	private int getLevelByRefreshTimes(int times){
		
		int level = 0;
		if(mLevelInfos != null && mLevelInfos.size() != 0){
			
			for(LevelInfo info : mLevelInfos){
				if(info.getRefreshTimes() == times){
					level = info.getLevel();
					break;
				}
			}
			return level;
		}else{
			return 0;
		}
	}
	
	/**
	 * Keeps every goods at or below the given level, in table order; updatePrize removes picked
	 * entries from this new list.
	 */
	private List<GoodsInfo> getGoodsByLevel(int level){
		
		List<GoodsInfo> infos = new ArrayList<GoodsInfo>();
		for(int i = 0; i < mGoodsInfos.size(); i++){
			GoodsInfo info = mGoodsInfos.get(i);
			if(info.getLevel() <= level){
				infos.add(info);
			}
		}
		return infos;
	}
	
	/**
	 * Count of the first goods with a matching index field, or 0 when none matches.
	 */
	private int getPrizeCounts(int index){
		
		int counts = 0;
		
		for(GoodsInfo info : mGoodsInfos){
			if(info.getIndex() == index){
				counts = info.getCounts();
				break;
			}
		}
		
		return counts;
	}
	
	private int getRealIndex(int index){
		
		if(mGoodsInfos != null && mGoodsInfos.size() != 0){
			for(int i = 0; i < mGoodsInfos.size(); i++){
				if(mGoodsInfos.get(i).getIndex() == index){
					return i;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Gives the reward for a goods index: items and cars are added through GameInterface or
	 * PlayerInfo, and a matching hint goes to HintDialogSystem. An index outside the switch gives
	 * no reward and passes a null hint array. Afterwards clicks are allowed again, tokens are
	 * redrawn and the status is saved.
	 */
	private void winPrize(int prizeIndex){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int counts = getPrizeCounts(prizeIndex);
		HintInfo[] hintInfo = null;
		switch(prizeIndex){
			case 1:
				GameInterface.addItemNumber(EItemType.ETHUNDER, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.ETHUNDER,counts)};
				break;
			case 2:
				GameInterface.addGold(counts, "REWARD");
				hintInfo = new HintInfo[]{new HintInfo(358,counts)};
				break;
			case 3:
				GameInterface.addGold(counts, "REWARD");
				hintInfo = new HintInfo[]{new HintInfo(358,counts)};
				break;
			case 4:
				GameInterface.addItemNumber(EItemType.EMICRO_AIR_VEHICLE, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.EMICRO_AIR_VEHICLE,counts)};
				break;
			case 5:
				GameInterface.addItemNumber(EItemType.EDEFENSE, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.EDEFENSE,counts)};
				break;
			case 6:
				GameInterface.addGold(counts, "REWARD");
				hintInfo = new HintInfo[]{new HintInfo(358,counts)};
				break;
			case 7:
				GameInterface.addItemNumber(EItemType.EGEAR, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.EGEAR,counts)};
				break;
			case 8:
				GameInterface.addItemNumber(EItemType.EARMOR, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.EARMOR,counts)};
				break;
			case 9:
				GameInterface.addItemNumber(EItemType.EBOW_FRAGMENT, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.EBOW_FRAGMENT,counts)};
				break;
				
			case 10:
				GameInterface.addItemNumber(EItemType.EITEM_KEEP_CARD, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.EITEM_KEEP_CARD,counts)};
				break;
			case 11:
				GameInterface.addItemNumber(EItemType.EGOLDEN_RACE_TICKET, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.EGOLDEN_RACE_TICKET,counts)};
				break;
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
				GameInterface.addGold(counts, "REWARD");
				hintInfo = new HintInfo[]{new HintInfo(358,counts)};
				break;
				
				//MOD卡
			case 21:
				GameInterface.addItemNumber(EItemType.E_D_MOD_CARD, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_D_MOD_CARD,counts)};
				break;
			case 22:
				GameInterface.addItemNumber(EItemType.E_C_MOD_CARD, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_C_MOD_CARD,counts)};
				break;
			case 23:
				GameInterface.addItemNumber(EItemType.E_B_MOD_CARD, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_B_MOD_CARD,counts)};
				break;
			case 24:
				GameInterface.addItemNumber(EItemType.E_A_MOD_CARD, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_A_MOD_CARD,counts)};
				break;
				
				//升级卡
			case 25:
				PlayerInfo.getInstance().addCharacterUpgradeCard(0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_F_UPGRADE_CARD,counts)};
				break;
			case 26:
				PlayerInfo.getInstance().addCharacterUpgradeCard(2);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_V_UPGRADE_CARD,counts)};
				break;
			case 27:
				PlayerInfo.getInstance().addCharacterUpgradeCard(1);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_W_UPGRADE_CARD,counts)};
				break;
				
				//武器残片
			case 28:
				GameInterface.addItemNumber(EItemType.EWEB_FRAGMENT, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.EWEB_FRAGMENT,counts)};
				break;
				
				//RENT卡
			case 29:
				GameInterface.addItemNumber(EItemType.E_C_RENT_CARD, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_C_RENT_CARD,counts)};
				break;
			case 30:
				GameInterface.addItemNumber(EItemType.E_B_RENT_CARD, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_B_RENT_CARD,counts)};
				break;
			case 31:
				GameInterface.addItemNumber(EItemType.E_A_RENT_CARD, counts, 0);
				hintInfo = new HintInfo[]{new HintInfo(EItemType.E_A_RENT_CARD,counts)};
				break;
				
				//战车
			case 32:
				PlayerInfo.getInstance().obtainCar(activity, 2);
				hintInfo = new HintInfo[]{new HintInfo(353,2)};
				break;
			case 33:
				PlayerInfo.getInstance().obtainCar(activity, 3);
				hintInfo = new HintInfo[]{new HintInfo(353,3)};
				break;
			case 34:
				PlayerInfo.getInstance().obtainCar(activity, 4);
				hintInfo = new HintInfo[]{new HintInfo(353,4)};
				break;
			case 35:
				PlayerInfo.getInstance().obtainCar(activity, 5);
				hintInfo = new HintInfo[]{new HintInfo(353,5)};
				break;
			case 36:
				PlayerInfo.getInstance().obtainCar(activity, 6);
				hintInfo = new HintInfo[]{new HintInfo(353,6)};
				break;
			case 37:
				PlayerInfo.getInstance().obtainCar(activity, 7);
				hintInfo = new HintInfo[]{new HintInfo(353,7)};
				break;
			}
		HintDialogSystem.getInstance().addHintInfo(hintInfo);
		
		mPermitClickListener = true;
		Util.updatePlayerTokens(activity);
		saveStatus();
		showTurorialBack();
	}
	
	/**
	 * Counts down one refresh period in one-second ticks; each tick updates the label and the
	 * saved remaining time, and the end triggers a pool rebuild.
	 */
	class RefreshCount extends CountDownTimer{

		public RefreshCount(long millisInFuture,long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish(){
			
			if(mTime != null ){
				mTime.setText(GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_44) + 
						converLongTimeToStr(0));
			}
			countFinish();
		}

		@Override
		public void onTick(long millisUntilFinished){
			
			// Kept so saveStatus can store how much of the period remains.
			mRefreshTimeLeft = millisUntilFinished;
			
			if(mTime != null){
				mTime.setText(GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_44) + 
						converLongTimeToStr(millisUntilFinished));
			}
		}
	}
	
	/**
	 * Rebuilds the pool and starts a new full countdown only when no marquee is running; otherwise
	 * it shows string_des_45 and checks again every 3000 ms until the run ends, because
	 * updatePrize would replace slots during the animation.
	 */
	private void countFinish(){
		
		if(!mStartRun){
			
			updatePrize();
			mRefreshCount = new RefreshCount(COUNT_TIME, 1000);
			mRefreshCount.start();
			saveStatus();
		}else{
			//跑马灯还在运行中，3s后再rebuild奖池 
			mTime.setText(GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_45));
			mHandler.postDelayed(new Runnable(){
				
				@Override
				public void run() {
					
					if(!mStartRun){
						updatePrize();
						mRefreshCount = new RefreshCount(COUNT_TIME, 1000);
						mRefreshCount.start();
						saveStatus();
					}else{
						// Calling countFinish again posts another 3000 ms check, so the retry
						// keeps going until mStartRun is false or onDestroy removes the callbacks.
						countFinish();
					}
				}
			}, 3000);
		}
	}
	
	@Override
	public void onFlipLeft(){}
	@Override
	public void onFlipRight(){}

	@Override
	protected void setOriginPage(MainActivity.EPAGE originPage) {
		mOriginPage = originPage;
	}
	
	@Override
	protected MainActivity.EPAGE getOriginPage(){ 
		return mOriginPage;
	}
	
	/**
	 * Returns the list position in mGoodsInfos of the goods with this index field, or -1 when no
	 * goods matches.
	 */
	private int getIndex(int index){
		
		int ret = -1;
		for(int i = 0; i < mGoodsInfos.size(); i++){
			if(index == mGoodsInfos.get(i).getIndex()){
				ret = i;
				break;
			}
		}
		return ret;
		
	}
	
	/**
	 * Lists the FREE_INDEX values present in mCurGoods, one entry per matching goods; updatePrize
	 * makes sure the list has at least one entry for a fresh pool.
	 */
	private ArrayList<Integer> getFreeIndexFromPrizePool(){
		
		ArrayList<Integer> ret = new ArrayList<Integer>();
		
		for(GoodsInfo info : mCurGoods){
			for(int i = 0; i < DuobaoConstants.FREE_INDEX.length; i++){
				if((info.getIndex()) == DuobaoConstants.FREE_INDEX[i]){
					ret.add(DuobaoConstants.FREE_INDEX[i]);
				}
			}
		}
		
		return ret;
	}
}
