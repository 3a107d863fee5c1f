/*
 * Builds and drives the 2D heads-up display laid over a race: it inflates one layout, caches its
 * sub-views and pushes per-frame race values into them. The race type taken in the constructor
 * decides which widgets appear (rank, speed, destination, round counter) and which mission and
 * star refresh runs on each ranking update. Most update methods remember the last value they drew
 * and skip repeated values, then flag the changed container and the root as dirty through the
 * Layout2 helpers. Item buttons, pause, pickup pop-ups and police warnings are delegated to helper
 * layouts that all share the same root view.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.LinearLayout2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.task.CollectStarTask;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.scene.level.LevelManager.EStar;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

public class NormalRaceLayout {
	/**
	 * Item bar helper, created in initItem; the item, cooldown and button methods forward to it,
	 * so they need init to have run.
	 */
	protected ItemLayout mItemLayout;
	
	protected EventShowUpLayout mShowUpLayout;
	protected PauseLayout mPauseLayout;
	protected EventShowForPolice mShowForPolice;
	/**
	 * Set before init runs, because initRanking, setHUDShowState and updateRanking all switch on
	 * it.
	 */
	private Race.RaceType mRaceType;
	
	protected RelativeLayout2 mView;
	/**
	 * HUD visibility flag; showControlArrow and updateTime both check it, so arrows and time are
	 * never drawn while the HUD is hidden.
	 */
	protected boolean mHUDShow = false;

	/**
	 * Last values drawn by the update methods; -1 matches no normal input, so the first real value
	 * always triggers a redraw.
	 */
	protected int mLastRound = -1;
	protected int mLastCountdown = -1;
	/**
	 * Starting value only needs to differ from the first task result text so that the first
	 * mission update writes it into mMission.
	 */
	protected String mLastMissionText = "I'm different from everyone!";
	/**
	 * Starts as EInvalid, so an early EInvalid result is skipped by setTargetAndStarSame; initDest
	 * has already drawn the stars empty.
	 */
	protected EStar mLastStar = EStar.EInvalid;
	protected int mLastSpeed = -1;
	protected long mLastTime = -1;
	protected int mLastTimeFlag = -1;

	/**
	 * Containers looked up in initItem and marked dirty whenever a child inside them changes.
	 */
	protected LinearLayout2 mDisplayAreaLayout;
	protected RelativeLayout2 mDestinationLayout;
	protected LinearLayout2 mMissionLayout;
	protected RelativeLayout2 mAngerPointLayout;
	protected RelativeLayout2 mCenterItemLayout;
	protected RelativeLayout2 mPickupItemLayout;
	protected LinearLayout2 mLeftBottomLayout;
	protected LinearLayout2 mRightBottomLayout;
	
	/**
	 * Container passed to Util.showNum and Util.showTime along with the digit views.
	 */
	protected LinearLayout mCachedNum;
	
	public NormalRaceLayout(RaceInfo info) {
		mRaceType = info.getRaceType();
		// init needs mRaceType, so the assignment has to come first.
		init();
	}
	
	public void clearAllItemsCD() {
		mItemLayout.clearAllItemsCD();
	}

	public void onPause() {
		if (mShowUpLayout != null) {
			mShowUpLayout.onPause();
		}
	}

	public void disableButton() {
		mItemLayout.disableButton();
		mPauseLayout.disableButton();

		// Back press is switched off too, so all three inputs are blocked together while buttons
		// are disabled.
		GameInterface.getInstance().getRaceActivity().setBackPress(false);
	}

	public void enableButton() {
		mItemLayout.enableButton();
		mPauseLayout.enableButton();

		GameInterface.getInstance().getRaceActivity().setBackPress(true);
	}

	public View get2DView() {
		return this.mView;
	}

	/**
	 * Order matters: initItem creates mItemLayout and the dirty-tracked containers, and initPause
	 * creates mPauseLayout; setHUDShowState uses both, so it runs last and starts the HUD hidden.
	 */
	public void init() {
		LayoutInflater inflater = (LayoutInflater) GameInterface.getInstance().getRaceActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the caller attaches it through get2DView.
		mView = (RelativeLayout2) inflater.inflate(R.layout.game_view_2d_normal, null);
		
		initRanking();
		initItem();
		initPause();
		initDest();
		initSkill();
		initEventShowUp();
		initEventShowForPolice();
		
		setHUDShowState(false);
	}

	public boolean getHUDShowState() {
		return mHUDShow;
	}

	/**
	 * Applies one visibility to every HUD block; in GOLD races the speed readout stays GONE and
	 * the destination block INVISIBLE whatever show is.
	 */
	public void setHUDShowState(boolean show) {
		mHUDShow = show;

		int visible = show ? View.VISIBLE : View.INVISIBLE;
		for (int i = 0; i < 1; ++i) {
			View view = mView.findViewById(R.id.anger_point);
			view.setVisibility(visible);
		}
		
		for (int i = 0; i < 1; ++i) {
			View view = mView.findViewById(R.id.center_item);
			view.setVisibility(visible);
		}

		if (mRaceType == Race.RaceType.GOLD) {
			View view = mView.findViewById(R.id.playerSpeed);
			view.setVisibility(View.GONE);
		} else {
			View view = mView.findViewById(R.id.playerSpeed);
			view.setVisibility(visible);
		}
		
		for (int i = 0; i < 1; ++i) {
			View view = mView.findViewById(R.id.display_area);
			view.setVisibility(visible);
		}

		for (int i = 0; i < 1; ++i) {
			View view = mView.findViewById(R.id.left_item);
			view.setVisibility(visible);
		}

		for (int i = 0; i < 1; ++i) {
			View view = mView.findViewById(R.id.right_item);
			view.setVisibility(visible);
		}
		
		for (int i = 0; i < 1; ++i) {
			View view = mView.findViewById(R.id.mission);
			view.setVisibility(visible);
		}
		
		if (mRaceType == Race.RaceType.GOLD) {
			View view = mView.findViewById(R.id.destination);
			view.setVisibility(View.INVISIBLE);
		} else {
			View view = mView.findViewById(R.id.destination);
			view.setVisibility(visible);
		}

		// Operation mode 0 uses the on-screen arrow buttons
		if (PlayerInfo.getInstance().OperationMode == 0) {
			// Arrows are only offered in operation mode 0; any other mode hides them even when the
			// HUD is shown.
			showControlArrow(show);
		} else {
			showControlArrow(false);
		}

		mPauseLayout.setHUDShowState(show);

		mItemLayout.setHUDShowState(show);

		// Every visibility change can touch any container, so everything is flagged for redraw.
		setAllDirty();
	}

	/**
	 * Clears item animations and cooldowns, then resets each helper layout so a restarted race
	 * starts from a clean HUD.
	 */
	public void restart() {
		clearAllItemAnim();
		clearAllItemsCD();

		mItemLayout.restart();

		mShowUpLayout.reset();
		
		mShowForPolice.restart();
		
		setAllDirty();
	}

	public void showControlArrow(boolean show) {
		// Arrows follow the HUD flag: calling with true while the HUD is hidden still hides them.
		show = show && mHUDShow;

		View left = mView.findViewById(R.id.control_left);
		View right = mView.findViewById(R.id.control_right);

		if (show) {
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		} else {
			// GONE instead of INVISIBLE, so the bottom corner layouts no longer keep space for the
			// arrows.
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}

		setDirty(mLeftBottomLayout);
		setDirty(mRightBottomLayout);
	}

	public void showOrHideRank(int color, boolean show) {
		
	}

	public void updateColdTimeOfItems(int cold_frame, int state) {
		mItemLayout.updateColdTimeOfItems(cold_frame, state);
	}

	public void updateCurrentRound(int val) {
		// Only redraws when the round changes, which keeps per-frame calls cheap.
		if (mLastRound != val) {
			View view = mView.findViewById(R.id.game_current_round);
			view.setBackgroundResource(Util.numToImgPublic(val));

			setDirty(mDisplayAreaLayout);
			mLastRound = val;
		}
	}

	protected void updateTotalRounds(int val) {
		// Zero or negative total rounds hides the whole round group rather than drawing a digit.
		if(val <= 0){
			mView.findViewById(R.id.game_round).setVisibility(View.GONE);
		}
		else{
			View view = mView.findViewById(R.id.game_total_rounds);
			view.setBackgroundResource(Util.numToImgYellow(val));
		}

		setDirty(mDisplayAreaLayout);
	}

	/**
	 * Indexed directly by the countdown value: val 3 picks gold_num_3. Slot 0 is never used
	 * because updateCountdown only accepts 1 up to length-1 (8).
	 */
	int[] mCountdownIds = { 0, /* 0 */
	R.drawable.gold_num_1, /* 1 */
	R.drawable.gold_num_2, /* 2 */
	R.drawable.gold_num_3, /* 3 */
	R.drawable.gold_num_4, /* 4 */
	R.drawable.gold_num_5, /* 5 */
	R.drawable.gold_num_6, /* 6 */
	R.drawable.gold_num_7, /* 7 */
	R.drawable.gold_num_8, /* 8 */

	};
	public void updateCountdown(int val) {
		if (mLastCountdown != val) {
			final ImageView number = (ImageView) mView.findViewById(R.id.countdown_img);

			// Values outside 1..8, such as 0 once the countdown ends, hide the digit and stop its
			// animation.
			if (val >= 1 && val < mCountdownIds.length) {
				number.setVisibility(View.VISIBLE);
				
				if (number != null) {
					number.setBackgroundResource(mCountdownIds[val]);
					SoundPlayer.getSingleton().playSound(R.raw.countdown);

					RaceActivity activity = GameInterface.getInstance().getRaceActivity();
					// Clears the running zoom first so every new digit restarts the animation from
					// its beginning.
					number.clearAnimation();
					Animation anim = AnimationUtils.loadAnimation(activity, R.anim.anim_img_zoom_countdown);
					number.startAnimation(anim);
				}
			} else {
				number.clearAnimation();
				number.setVisibility(View.INVISIBLE);
			}

			setDirty(mView);
			mLastCountdown = val;
		}
	}
	
	public void updateEliminated(int eliminatedCount) {
		// Indexed by eliminatedCount - 2: a count of 2 picks index 0, a count of 6 picks index 4,
		// the last entry.
		int[] rank_images = { 
				R.drawable.eliminate_eliminated_2,
				R.drawable.eliminate_eliminated_3,
				R.drawable.eliminate_eliminated_4,
				R.drawable.eliminate_eliminated_5,
				R.drawable.eliminate_eliminated_6, 
		};
		
		final ImageView number = (ImageView) mView.findViewById(R.id.eliminated_img);
		// Counts below 2 leave the view as it is; there is no cached value here, so each call with
		// 2 or more shows the image again.
		if (eliminatedCount >= 2) {
			number.setVisibility(View.VISIBLE);
			
			if (number != null) {
				number.setBackgroundResource(rank_images[eliminatedCount - 2]);
			}
			
			// Hides the image 1400 ms later on the main thread handler, making the display a short
			// flash.
			JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
				public void run() {
					number.setVisibility(View.INVISIBLE);
				}
			}, 1400);
			
		}
	}

	public void updateFlashTimeout(boolean show, boolean isRed) {
		
	}

	public void updateProgress(float val, int who) {
		
	}

	/**
	 * Race type decides the refresh: NORMAL and ELIMINATE draw the rank digit and stars only for
	 * car -1, BOSS_FIGHT refreshes only for car -1, TIMING and GOLD refresh on every call, and
	 * DEMOLITION does nothing.
	 */
	public void updateRanking(int car, int val) {
		switch (mRaceType) {
		case NORMAL:
		case ELIMINATE:
			if(car == -1){
				// Clears the background, which initRanking set to num_yellow_0 for NORMAL races,
				// before drawing the rank as the image.
				mRank_cur.setBackgroundResource(0);
				mRank_cur.setImageResource(Util.numToImgPublic(val));
				updateDestNormal(val);
			}
			break;
		case TIMING:
			updateDestTimingDestory();
			break;
		case BOSS_FIGHT:
			if(car == -1)
				updateDestBossFight();
			
			break;
		case GOLD:
			updateDestGold();
			break;
		case DEMOLITION:
			break;
		default:
			throw new RuntimeException("not find mRaceType = " + mRaceType);
		}
	}

	private ImageView2 mRank_cur, mRank_total;

	/**
	 * Returns early until initDest has found all three star views.
	 */
	private void updateDestTimingDestory() {
		if(mStar1 == null || mStar2 == null || mStar3 == null){
			return;
		}
		
		// Binds the task system on the first call where a current star task exists and fills the
		// fixed description and target texts once; until then later calls do nothing.
		if (mTaskSystem == null && SystemManager.getInstance().getTaskSystem() != null && SystemManager.getInstance().getTaskSystem().getCurrentStarTask() != null) {
			mTaskSystem = SystemManager.getInstance().getTaskSystem();

			CollectStarTask task = mTaskSystem.getCurrentStarTask();
			TextView text = (TextView) mView.findViewById(R.id.mission_desc_start);
			text.setText(task.getDescStart());

			text = (TextView) mView.findViewById(R.id.mission_desc_end);
			text.setText(task.getDescEnd());
			
			text = (TextView) mView.findViewById(R.id.mission_target);
			text.setText(task.getCurrentTarget());
		}

		if (mTaskSystem != null) {
			EStar result = mTaskSystem.getCurrentStarTask().getTaskResult();
			String text = mTaskSystem.getCurrentStarTask().getCurrentResult();

			// Rewrites the result text only when it changed, and enables dirty control on the
			// mission layout the first time, since initItem leaves that layout out.
			if (mMission != null && mLastMissionText.equals(text) == false) {
				mMission.setText(text);
				setDirtyControl(mMissionLayout, true);
				setDirty(mMissionLayout);

				mLastMissionText = text;
			}
			setTargetAndStarSame(result);
		}
	}

	/**
	 * Maps the star result to filled icons: ETwo gives full, full, empty; any value other than
	 * EOne, ETwo or EThree gives three empty stars.
	 */
	private void setTargetAndStarSame(EStar starFlag) {
		// Icons are only changed when the result differs from the last one drawn.
		if (mLastStar != starFlag) {
			if (starFlag == EStar.EOne) {
				mStar1.setBackgroundResource(R.drawable.dest_star_full);
				mStar2.setBackgroundResource(R.drawable.dest_star_empty);
				mStar3.setBackgroundResource(R.drawable.dest_star_empty);
			} else if (starFlag == EStar.ETwo) {
				mStar1.setBackgroundResource(R.drawable.dest_star_full);
				mStar2.setBackgroundResource(R.drawable.dest_star_full);
				mStar3.setBackgroundResource(R.drawable.dest_star_empty);
			} else if (starFlag == EStar.EThree) {
				mStar1.setBackgroundResource(R.drawable.dest_star_full);
				mStar2.setBackgroundResource(R.drawable.dest_star_full);
				mStar3.setBackgroundResource(R.drawable.dest_star_full);
			} else {
				mStar1.setBackgroundResource(R.drawable.dest_star_empty);
				mStar2.setBackgroundResource(R.drawable.dest_star_empty);
				mStar3.setBackgroundResource(R.drawable.dest_star_empty);
			}

			setDirty(mDestinationLayout);

			mLastStar = starFlag;
		} 
	}

	/**
	 * Null until one of the updateDest methods binds it; once set it is never cleared by this
	 * class, so restart keeps the same binding.
	 */
	protected TaskSystem mTaskSystem = null;

	/**
	 * Same lazy binding and text refresh as the other updateDest methods, without stars, which
	 * GOLD does not draw.
	 */
	private void updateDestGold() {
		if (mTaskSystem == null && SystemManager.getInstance().getTaskSystem() != null && SystemManager.getInstance().getTaskSystem().getCurrentStarTask() != null) {
			mTaskSystem = SystemManager.getInstance().getTaskSystem();

			CollectStarTask task = mTaskSystem.getCurrentStarTask();
			TextView text = (TextView) mView.findViewById(R.id.mission_desc_start);
			text.setText(task.getDescStart());

			text = (TextView) mView.findViewById(R.id.mission_desc_end);
			text.setText(task.getDescEnd());
			
			text = (TextView) mView.findViewById(R.id.mission_target);
			text.setText(task.getCurrentTarget());
		}

		if (mTaskSystem != null) {
			String text = mTaskSystem.getCurrentStarTask().getCurrentResult();

			if (mMission != null && mLastMissionText.equals(text) == false) {
				mMission.setText(text);
				setDirtyControl(mMissionLayout, true);
				setDirty(mMissionLayout);

				mLastMissionText = text;
			}
		}
	}
	
	private void updateDestBossFight() {
		if(mStar1 == null || mStar2 == null || mStar3 == null){
			return;
		}
		
		if (mTaskSystem == null && SystemManager.getInstance().getTaskSystem() != null && SystemManager.getInstance().getTaskSystem().getCurrentStarTask() != null) {
			mTaskSystem = SystemManager.getInstance().getTaskSystem();

			CollectStarTask task = mTaskSystem.getCurrentStarTask();
			TextView text = (TextView) mView.findViewById(R.id.mission_desc_start);
			text.setText(task.getDescStart());

			text = (TextView) mView.findViewById(R.id.mission_desc_end);
			text.setText(task.getDescEnd());
			
			text = (TextView) mView.findViewById(R.id.mission_target);
			text.setText(task.getCurrentTarget());
		}

		if (mTaskSystem != null) {
			EStar result = mTaskSystem.getCurrentStarTask().getTaskResult();
			String text = mTaskSystem.getCurrentStarTask().getCurrentResult();

			if (mMission != null && mLastMissionText.equals(text) == false) {
				mMission.setText(text);
				setDirtyControl(mMissionLayout, true);
				setDirty(mMissionLayout);

				mLastMissionText = text;
			}
			setTargetAndStarSame(result);
		}
	}

	/**
	 * val is not read; the stars come from the task result, not from the rank.
	 */
	private void updateDestNormal(int val) {
		if(mStar1 == null || mStar2 == null || mStar3 == null){
			return;
		}
		
		if (mTaskSystem == null && SystemManager.getInstance().getTaskSystem() != null && SystemManager.getInstance().getTaskSystem().getCurrentStarTask() != null) {
			mTaskSystem = SystemManager.getInstance().getTaskSystem();

			CollectStarTask task = mTaskSystem.getCurrentStarTask();
			TextView text = (TextView) mView.findViewById(R.id.mission_desc_start);
			text.setText(task.getDescStart());

			text = (TextView) mView.findViewById(R.id.mission_desc_end);
			text.setText(task.getDescEnd());
			
			text = (TextView) mView.findViewById(R.id.mission_target);
			text.setText(task.getCurrentTarget());
		}

		if (mTaskSystem != null) {
			CollectStarTask task = mTaskSystem.getCurrentStarTask();

			// Compared against the cached text so the TextView and mission layout are touched only
			// when the task result string changes.
			if (mMission != null && mLastMissionText.equals(task.getCurrentResult()) == false) {
				mMission.setText(task.getCurrentResult());
				setDirtyControl(mMissionLayout, true);
				setDirty(mMissionLayout);

				mLastMissionText = task.getCurrentResult();
			}

			EStar result = task.getTaskResult();
			setTargetAndStarSame(result);
		}
	}

	public void updateSpeed(int val) {
		// The cache holds the raw value, so a new raw value redraws even if the scaled number
		// shown stays the same.
		if (mLastSpeed != val) {
			RaceActivity activity = GameInterface.getInstance().getRaceActivity();
			// Shows a quarter of the raw value, truncated: val 250 gives 62.5, which the cast
			// turns into 62.
			int speed = (int) (val * 0.25);
			ViewGroup group = (ViewGroup) mView.findViewById(R.id.game_speed);
			Util.showNum(group, activity, speed, 1, mCachedNum);
			setDirty(mView);

			mLastSpeed = val;
		}
	}

	public void updateTime(long time, int flag) {
		// Returns before the cache is updated, so the first call after the HUD is shown again
		// redraws the time.
		if (!mHUDShow) {
			return ;
		}
		
		if (mLastTime != time || mLastTimeFlag != flag) {
			// Draws when the time container is missing or visible; while it is hidden by showTime,
			// the cache stays old so the value is redrawn once it is shown.
			if(mView.findViewById(R.id.game_time) == null || mView.findViewById(R.id.game_time).getVisibility() == View.VISIBLE){
				View view1 = mView.findViewById(R.id.game_time_secHundred);
				View view2 = mView.findViewById(R.id.game_time_secTen);
				View view3 = mView.findViewById(R.id.game_time_secOne);
				// Flag 0 passes 1 to Util.showTime and any other flag passes 7.
				Util.showTime(view1, view2, view3, time, (flag == 0) ? 1 : 7, mCachedNum);
	
				setDirty(mDisplayAreaLayout);
	
				mLastTime = time;
				mLastTimeFlag = flag;
			}
		}
	}

	protected void clearAllItemAnim() {

	}

	/**
	 * Besides the item helper, finds the containers used for dirty tracking; mMissionLayout and
	 * mCenterItemLayout are left out of dirty control here.
	 */
	protected void initItem() {
		mItemLayout = new ItemLayout(mView);

		mCachedNum = (LinearLayout) mView.findViewById(R.id.num_cache);
		
		mDisplayAreaLayout = (LinearLayout2) mView.findViewById(R.id.display_area);
		mDestinationLayout = (RelativeLayout2) mView.findViewById(R.id.destination);
		mMissionLayout = (LinearLayout2) mView.findViewById(R.id.mission);
		mAngerPointLayout = (RelativeLayout2) mView.findViewById(R.id.anger_point);
		mCenterItemLayout = (RelativeLayout2) mView.findViewById(R.id.center_item);
		mPickupItemLayout = (RelativeLayout2) mView.findViewById(R.id.pickup_item);
		mLeftBottomLayout = (LinearLayout2) mView.findViewById(R.id.left_bottom_layout); 
		mRightBottomLayout = (LinearLayout2) mView.findViewById(R.id.right_bottom_layout);
		
		setDirtyControl(mDisplayAreaLayout, true);
		setDirtyControl(mDestinationLayout, true);
		setDirtyControl(mAngerPointLayout, true);
		setDirtyControl(mPickupItemLayout, true);
		setDirtyControl(mLeftBottomLayout, true);
		setDirtyControl(mRightBottomLayout, true);
	}
	
	protected void initPause() {
		mPauseLayout = new PauseLayout(mView);
	}
	
	protected void initEventShowUp() {
		mShowUpLayout = new EventShowUpLayout(mView);
	}
	
	protected void initEventShowForPolice() {
		mShowForPolice = new EventShowForPolice(mView);
	}

	/**
	 * Stars start empty here, which is why mLastStar can begin as EInvalid without a first
	 * repaint.
	 */
	public void initDest() {
		mStar1 = (ImageView) mView.findViewById(R.id.star_1);
		mStar2 = (ImageView) mView.findViewById(R.id.star_2);
		mStar3 = (ImageView) mView.findViewById(R.id.star_3);
		mStar1.setBackgroundResource(R.drawable.dest_star_empty);
		mStar2.setBackgroundResource(R.drawable.dest_star_empty);
		mStar3.setBackgroundResource(R.drawable.dest_star_empty);

		// Result text view; the updateDest methods skip the text update while it is null.
		mMission = (TextView) mView.findViewById(R.id.mission_result);
	}

	/**
	 * PERSON_ID picks the row, so only 0, 1 and 2 have an icon.
	 */
	private void initSkill() {
		final int[][] skills = { { R.drawable.person1_skill3_normal },{
				R.drawable.person2_skill3_normal }, { R.drawable.person3_skill3_normal } };
		
		View view = mView.findViewById(R.id.energy_btn);
		view.setBackgroundResource(skills[PlayerInfo.getInstance().PERSON_ID][0]);
	}
	
	/**
	 * Sets the rank counters for NORMAL and hides the rank for every other type except BOSS_FIGHT,
	 * which keeps the layout's own rank view.
	 */
	public void initRanking() {
		mRank_cur = (ImageView2) mView.findViewById(R.id.rank_cur);
		mRank_total = (ImageView2) mView.findViewById(R.id.rank_total);

		switch (mRaceType) {
		case NORMAL:
			mView.findViewById(R.id.game_time).setVisibility(View.GONE);
			mRank_cur.setBackgroundResource(R.drawable.num_yellow_0);
			RaceData rd = GameInterface.getInstance().getRace().getRaceData();
			// A null race data or npc array, or 9 or more npc cars, falls back to a total of 7.
			if (rd == null || rd.npcCars == null || rd.npcCars.length < 0 || rd.npcCars.length >= 9) {
				mRank_total.setBackgroundResource(Util.numToImgYellow(7));
			} else {
				// Total racers count the npc cars plus one: 3 npc cars show a total of 4.
				mRank_total.setBackgroundResource(Util.numToImgYellow(rd.npcCars.length + 1));
			}
			break;
		case DEMOLITION:
			mView.findViewById(R.id.game_rank).setVisibility(View.GONE);
			break;
		case GOLD:
			mView.findViewById(R.id.game_rank).setVisibility(View.GONE);
			break;
		case TIMING:
			mView.findViewById(R.id.game_rank).setVisibility(View.GONE);
			break;
		case ELIMINATE:
			mView.findViewById(R.id.game_rank).setVisibility(View.GONE);
			break;
		case BOSS_FIGHT:
			break;
		default:
			throw new RuntimeException("not find mRaceType=" + mRaceType);
		}
	}
	
	protected void initSmallMap() {
		
	}

	/**
	 * Shows the pickup pop-up and tells the item bar which item type was picked up, then redraws
	 * the whole view.
	 */
	public void showPickUpItem(int type, int num) {
		mShowUpLayout.showPickUpItem(type, num);

		mItemLayout.onPickupItem(type);

		setDirty(mView);
	}

	public void updateItemNum(int itemType) {
		mItemLayout.updateEqiupNum(itemType);
	}

	public void clickItem(EItemType item) {
		mItemLayout.clickItem(item);
	}

	public void clickItemLeft() {
		mItemLayout.onClickItemLeft();
	}
	public void clickItemRight() {
		mItemLayout.onClickItemRight();
	}

	public EItemType getItemLeft() {
		return mItemLayout.getItemLeft();
	}

	public void setPoliceAppearState(boolean look_for) {
		mShowForPolice.setPoliceAppearState(look_for);
		
		setDirty(mView);
	}
	
	public void setSuppressing(boolean suppress) {
		mShowForPolice.setSuppressingState(suppress);
		
		setDirty(mView);
	}

	public void showSkillTip(int skill) {
		mShowUpLayout.showSkillTip(skill);
	}

	public void updatePoliceCursor(long state) {
		mShowForPolice.updateCursor(state);
	}

	public void showTime(boolean show) {
		// INVISIBLE instead of GONE, so the time area keeps its place in the layout.
		int state = show ? View.VISIBLE : View.INVISIBLE;

		if(mView.findViewById(R.id.game_time) != null){
			mView.findViewById(R.id.game_time).setVisibility(state);
			setDirty(mDisplayAreaLayout);
		}
	}
	
	private ImageView mStar1, mStar2, mStar3;
	private TextView mMission;

	/*************************************************************
	 * Layout2
	 */
	public void setDirtyControl(LinearLayout2 l, boolean b) {
		if (l != null) {
			l.setDirtyControl(b);
		}
	}

	public void setDirtyControl(RelativeLayout2 l, boolean b) {
		if (l != null) {
			l.setDirtyControl(b);
		}
	}

	/**
	 * Marks the container and always the root, so the root is redrawn even when the container is
	 * null.
	 */
	public void setDirty(LinearLayout2 l) {
		if (l != null) {
			l.setDirty(true);
		}

		mView.setDirty(true);
	}

	public void setDirty(RelativeLayout2 l) {
		if (l != null) {
			l.setDirty(true);
		}

		mView.setDirty(true);
	}

	/**
	 * Flags the root and every cached container, skipping any that were not found.
	 */
	public void setAllDirty() {
		mView.setDirty(true);
		
		if (mDisplayAreaLayout != null) mDisplayAreaLayout.setDirty(true);
		if (mDestinationLayout != null) mDestinationLayout.setDirty(true);
		if (mMissionLayout != null) mMissionLayout.setDirty(true);
		if (mAngerPointLayout != null) mAngerPointLayout.setDirty(true);
		if (mCenterItemLayout != null) mCenterItemLayout.setDirty(true);
		if (mPickupItemLayout != null) mPickupItemLayout.setDirty(true);
		if (mLeftBottomLayout != null) mLeftBottomLayout.setDirty(true);
		if (mRightBottomLayout != null) mRightBottomLayout.setDirty(true);
	}
	
	/**
	 * Yellow digit drawables indexed by digit value, 0 to 9.
	 */
	private static final int[] rank_img = { R.drawable.num_yellow_0,
		R.drawable.num_yellow_1, R.drawable.num_yellow_2,
		R.drawable.num_yellow_3, R.drawable.num_yellow_4,
		R.drawable.num_yellow_5, R.drawable.num_yellow_6,
		R.drawable.num_yellow_7, R.drawable.num_yellow_8,
		R.drawable.num_yellow_9, };
}
