/*
 * Runs the map-selection page: three character buttons each pick a map, and a horizontal strip of
 * level items is built for that map from its LevelMap models and the player's ModelSave records.
 * onCreate inflates the layout and calls init, which restores the saved selection and then calls
 * onClickMainLevel (rebuilding the strip) followed by onClickSubLevel (highlighting one level and
 * filling its info panel). onClick dispatches on each view's String tag, and tutorial overlays can
 * intercept clicks. The chosen map and level are written to PlayerInfo and saved on every level
 * click and again in next, which checks gold-race tickets before switching to the tasks-and-tools
 * page. onUpdate refreshes the scroll arrows and the double-reward marker every frame.
 */
package com.mz.racing.view2d.selectmap;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mz.fee.Fee;
import com.mz.gui.customview.HorizontalScrollView2;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.gui.customview.ViewMeasureUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.LevelMap;
import com.mz.racing.scene.level.MapModel;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.dialog.MyDialogGiftPackage;
import com.mz.racing.view2d.dialog.MyDialogTicketsMessage;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class SelectMap extends BasePage {
	/**
	 * Sizes mMainLevelViews and bounds the loops that match a clicked button or a map id against
	 * the three entries.
	 */
	private static final int CHARACTERS_NUM = 3;

	/**
	 * Indexed by MapModel.getPosInMenu(), so that value must be 0 or 1; any other value throws
	 * ArrayIndexOutOfBoundsException in onSwitchSubLevelPage. The same applies to BOSS_LAYOUT and
	 * GOLD_LAYOUT.
	 */
	static final int[] NORMAL_LAYOUT = {
		R.layout.select_map_item_0,
		R.layout.select_map_item_1
	};

	static final int[] BOSS_LAYOUT = {
		R.layout.select_map_item_boss_0,
		R.layout.select_map_item_boss_1
	};
	
	static final int[] GOLD_LAYOUT = {
		R.layout.select_map_item_gold_0,
		R.layout.select_map_item_gold_1
	};

	/**
	 * Matches the three star ImageViews that LevelView.init looks up and the loop bound in
	 * setStar.
	 */
	static final int MAX_STAR_NUMBER = 3;
	
	static final int MAX_MAP_POS = 2;
	
	/**
	 * Holds the views of one inflated level item in the strip; onSwitchSubLevelPage creates one
	 * per map model and stores it at index modelId - 1 of mLevelViews.
	 */
	static class LevelView {
		
		public View mBGView;
		
		public View mSelectedView;
		
		public View mSelectedOffsetView;
		
		public View mDoubleView;
		
		public View mIndexHighView;
		
		public View mIndexLowView;
		
		public View mNewView;
		
		public View mNewLightView;
		
		public ImageView[] mStarViews;
		
		public RelativeLayout2 mRootView;
		
		protected boolean mSelected;
		
		public LevelView() {
			
		}
    	
		/**
		 * The root must be the RelativeLayout2 inflated from one of the item layouts. An id
		 * missing from that layout leaves its field null; setStar checks its stars for null, but
		 * the other fields are used without a check.
		 */
		public void init(RelativeLayout2 root) {
			mRootView = root;
			mRootView.setDirtyControl(true);
			mRootView.setDirty(true);

			mBGView = mRootView.findViewById(R.id.level_bg);
			mSelectedView = mRootView.findViewById(R.id.level_selected);
			mSelectedOffsetView = mRootView.findViewById(R.id.level_selected_ruler);
			mDoubleView = mRootView.findViewById(R.id.level_double);
			mIndexHighView = mRootView.findViewById(R.id.level_index_h);
			mIndexLowView = mRootView.findViewById(R.id.level_index_l);
			mNewView = mRootView.findViewById(R.id.level_new);
			mNewLightView = mRootView.findViewById(R.id.level_new_light);
			
			mStarViews = new ImageView[MAX_STAR_NUMBER];
			mStarViews[0] = (ImageView) mRootView.findViewById(R.id.level_star_0);
			mStarViews[1] = (ImageView) mRootView.findViewById(R.id.level_star_1);
			mStarViews[2] = (ImageView) mRootView.findViewById(R.id.level_star_2);
		}
		
		/**
		 * Fills the first max stars and clears the rest with resource 0. For example, max = 2
		 * shows stars 0 and 1 as full and clears star 2; max of 3 or more fills all three, and max
		 * of 0 or less clears all. Null star slots are skipped.
		 */
		public void setStar(int max) {
			for(int i=0; i<MAX_STAR_NUMBER; ++i) {
				if (mStarViews[i] != null) {
					if (i < max) {
						mStarViews[i].setImageResource(R.drawable.dest_star_full);
					} else {
						mStarViews[i].setImageResource(0);
					}
				}
			}
		}
    }
	
	/**
	 * One character button: mMainId is the map id compared against mSelectMapId, and the two
	 * drawable ids are swapped in by setEnable.
	 */
	static class MainLevelView {
		protected int mMainId;
		
		protected int mMainViewId;
		
		protected int mMainViewBGId;
		
		protected int mEnableDrawId;
		
		protected int mDisableDrawId;
		
		protected View mMainView;
		
		protected View mMainViewBG;
		
		public MainLevelView(int mainId, int mainViewId, int mainViewBGId, 
				int enableDrawId, int disableDrawId) {
			mMainId = mainId;
			mMainViewId = mainViewId;
			mMainViewBGId = mainViewBGId;
			mEnableDrawId = enableDrawId;
			mDisableDrawId = disableDrawId;
		}
		
		/**
		 * Looks views up through the activity, so it only finds them after onCreate has added the
		 * select_map layout; init calls it at that point.
		 */
		public void initView() {
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			mMainView = activity.findViewById(mMainViewId);
			mMainViewBG = activity.findViewById(mMainViewBGId);
		}
		
		/**
		 * Highlights or dims both the character image and its name-plate background, so exactly
		 * one button looks selected when onClickMainLevel pairs a false call with a true call.
		 */
		public void setEnable(boolean enable) {
			if (enable) {
				mMainView.setBackgroundResource(mEnableDrawId);
				mMainViewBG.setBackgroundResource(R.drawable.map_nametable_hl);
			} else {
				mMainView.setBackgroundResource(mDisableDrawId);
				mMainViewBG.setBackgroundResource(R.drawable.map_nametable);
			}
		}
	}
	



	/**
	 * Matches the six reward ImageView2 ids stored in mRewardImgId; any rewards beyond six are not
	 * shown.
	 */
	final int MAX_REWARD = 6;
	/**
	 * Maps a decimal digit 0–9 to its number drawable; onSwitchSubLevelPage indexes it with the
	 * tens and units digits of a model id.
	 */
	protected int[] mLevelIndexDrawableID = new int[]{ R.drawable.num_yellow_0, R.drawable.num_yellow_1,
			R.drawable.num_yellow_2, R.drawable.num_yellow_3,
			R.drawable.num_yellow_4, R.drawable.num_yellow_5,
			R.drawable.num_yellow_6, R.drawable.num_yellow_7,
			R.drawable.num_yellow_8, R.drawable.num_yellow_9, };
	protected MainLevelView[] mMainLevelViews;

	/**
	 * Shown in place of the level info when the selected map has no saves; it stays null if the
	 * layout lacks that id, and every use checks for that.
	 */
	private View mShowText = null;
	protected LevelView[] mLevelViews;

	private MainActivity.EPAGE mOriginPage;
	private int[] mRewardImgId = new int[MAX_REWARD];

	/**
	 * The current map id (1 to 3 for the character buttons) and the 1-based model id inside it.
	 * The model's view lives at mLevelViews[mSelectModelId - 1].
	 */
	private int mSelectMapId;
	private int mSelectModelId;
	/**
	 * Gates updateScrollGuide; setItemVisibility ties it to whether the level info is visible.
	 */
	public boolean mShowArrow;

	protected MainLevelView mSelectedMainLevel;
	protected LevelView mSelectedLevel;
	/**
	 * The level item currently showing the double-reward marker, so that showDoubleReward can hide
	 * the marker when it moves or disappears.
	 */
	private LevelView mLastDouble;
	
	private HorizontalScrollView2 mMapScrollView;
	private LinearLayout mMapContainer;

	private View leftView;
	private View rightView;

	private View uiLayout;
	private int selectType;
	private MainActivity.EPAGE mCurrentPage = MainActivity.EPAGE.PAGE_SELECT_MAP;

	/**
	 * Binds the reward slots and the three character buttons to map ids 1, 2 and 3, in that order.
	 */
	public SelectMap() {
		mRewardImgId[0] = R.id.LinearLayout220_imageview1;
		mRewardImgId[1] = R.id.LinearLayout220_imageview2;
		mRewardImgId[2] = R.id.LinearLayout220_imageview3;
		mRewardImgId[3] = R.id.LinearLayout220_imageview4;
		mRewardImgId[4] = R.id.LinearLayout220_imageview5;
		mRewardImgId[5] = R.id.LinearLayout220_imageview6;

		mMainLevelViews = new MainLevelView[CHARACTERS_NUM];
		mMainLevelViews[0] = new MainLevelView(1, R.id.img_character1, R.id.LinearLayout201,
				R.drawable.cousin_name_hl, R.drawable.cousin_name);
		mMainLevelViews[1] = new MainLevelView(2, R.id.img_character2, R.id.LinearLayout205,
				R.drawable.rose_name_hl, R.drawable.rose_name);
		mMainLevelViews[2] = new MainLevelView(3, R.id.img_character3, R.id.LinearLayout203,
				R.drawable.tony_name_hl, R.drawable.tony_name);
	}

	public void back(View v) {
		super.onBackPressed(mOriginPage);
	}

	/**
	 * Called every frame from onUpdate and compares scrollX with 0 and with the maximum scroll
	 * (child width minus viewport width). For example, with a child of 2000 and a viewport of 800:
	 * scrollX 0 hides the left arrow, 1200 hides the right arrow, and 500 shows both.
	 */
	private void updateScrollGuide() {
		if (!mShowArrow) {
			return;
		}
		if (leftView == null || rightView == null) {
			return;
		}
		View childView = mMapScrollView.getChildAt(0);
		if (mMapScrollView.getScrollX() == 0) {
			leftView.setVisibility(View.INVISIBLE);
			rightView.setVisibility(View.VISIBLE);
		} else if (mMapScrollView.getScrollX() == (childView.getWidth() - mMapScrollView.getWidth())) {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.INVISIBLE);
		} else {
			leftView.setVisibility(View.VISIBLE);
			rightView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Pages one viewport width to the right. The work is posted so that it runs after pending
	 * layout. API 11 and later animate with smoothScrollTo, and older versions jump with scrollTo.
	 * Nothing scrolls until a level has been selected.
	 */
	private void clickRight() {
		if(Build.VERSION.SDK_INT >= 11) {
			mMapScrollView.post(new Runnable() {
	            @Override
	            public void run() {
	            	if (mSelectedLevel != null) {
	            		int scrollx = mMapScrollView.getScrollX()+mMapScrollView.getWidth();
	            		mMapScrollView.smoothScrollTo(scrollx, 0);
	            	}
	            }
	        });
		} else {
			mMapScrollView.post(new Runnable() {
	            @Override
	            public void run() {
	            	if (mSelectedLevel != null) {
	            		int scrollx = mMapScrollView.getScrollX()+mMapScrollView.getWidth();
	            		mMapScrollView.scrollTo(scrollx, 0);
	            	}
	            }
	        });
		}
	}
	private void clickLeft() {
		if(Build.VERSION.SDK_INT >= 11) {
			mMapScrollView.post(new Runnable() {
	            @Override
	            public void run() {
	            	// For example, scrollX 1000 with a width of 800 targets 200; a negative target
	            	// is clamped by the scroll view.
	            	int scrollx = mMapScrollView.getScrollX() - mMapScrollView.getWidth();

	            	mMapScrollView.smoothScrollTo(scrollx, 0);
	            }
	        });
		} else {
			mMapScrollView.post(new Runnable() {
	            @Override
	            public void run() {
	            	int scrollx = mMapScrollView.getScrollX() - mMapScrollView.getWidth();
	            	mMapScrollView.scrollTo(scrollx, 0);
	            }
	        });
		}
	}
	
	/**
	 * Caches the arrow containers before the null check below, so setItemVisibility can use them
	 * even when the arrow images are missing. The child count passed on includes the leading start
	 * item.
	 */
	private void updateSlide() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		leftView = activity.findViewById(R.id.select_map_left);
		rightView = activity.findViewById(R.id.select_map_right);
		
		ImageView rightArrowImage=(ImageView) 
								activity.findViewById(R.id.select_map_right_1);
		ImageView leftArrowImage=(ImageView) 
								activity.findViewById(R.id.select_map_left_1);
		if(rightArrowImage==null || leftArrowImage == null)return ;
		Util.updateSlide_Map(activity,rightArrowImage, leftArrowImage, mMapContainer.getChildCount());
	} 

	/**
	 * Does nothing unless Util.checkIsHasMap accepts the map. The selection is saved before the
	 * ticket check, so it persists even when the ticket dialog is shown instead of switching
	 * pages.
	 */
	public void next(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		if (!Util.checkIsHasMap(mSelectMapId)) {
			return;
		}

		PlayerInfo.getInstance().MAP_ID = mSelectMapId;
		PlayerInfo.getInstance().MAP_ID_INDEX = mSelectModelId;
		PlayerInfo.getInstance().MAP_ID_TYPE = selectType;
		Init.save(activity.getApplicationContext());
		//金杯赛使用购票券
		if (Util.isGoldRace(mSelectMapId, mSelectModelId)) {
			//金杯赛第一次不需要购票券
			if (PlayerInfo.getInstance().mIsFirstGoldRace) {
				entryTaskAndTool();
			} else {
				// After the first gold race, entry needs at least one golden-race ticket; with
				// zero tickets, the ticket dialog opens and the page stays put.
				if (GameInterface.getItemNumber(EItemType.EGOLDEN_RACE_TICKET) > 0) {
					entryTaskAndTool();
				} else {
					MyDialogTicketsMessage buytIckets = new MyDialogTicketsMessage(activity);
					buytIckets.show();
				}
			}
		} else {
			entryTaskAndTool();
		}
	}
	@Override
	protected void onCreate() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// hasSomeCar(2) is true only when none of cars 2 to 7 is owned. In that case a pending
		// gift package dialog is shown once, its flag is cleared, and random enemies are skipped
		// on that pass.
		boolean hasOtherCar = hasSomeCar(2);
		if(hasOtherCar){
			if(Util.mIsGiftPackage){
				MyDialogGiftPackage bagDialog =new MyDialogGiftPackage(activity, null, Fee.PositionType.MAP);
				bagDialog.show();
				bagDialog = null;
				Util.mIsGiftPackage = false;
			} else{
				if(PlayerInfo.getInstance().mIsRandomEnimes){
					Util.startRandomEnemies(0L,activity);
				}
			}
		}else{
		    if(PlayerInfo.getInstance().mIsRandomEnimes){
			    Util.startRandomEnemies(0L,activity);
		    }
		}
		
		// Inflated with no parent and then attached, so its child views must exist before init,
		// which looks them up through the activity.
		uiLayout = LayoutInflater.from(activity).inflate(R.layout.select_map, null);
		activity.mUILayout.addView(uiLayout);
		activity.findViewById(R.id.characterLayout).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_top));
		activity.findViewById(R.id.bottomFillLayout).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_bottom));
		initData();
		

		init();
		
		//新手介绍
		
		if(PlayerInfo.getInstance().mGuideProgress == 101){
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_map_center).setVisibility(View.VISIBLE);
			View tutorial = activity.findViewById(R.id.select_map_tutorial_2);
			tutorial.setVisibility(View.VISIBLE);
			tutorial.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
			
			onClickSubLevel(1);
			HorizontalScrollView2 map_scroll = (HorizontalScrollView2)activity.findViewById(R.id.map_center_scrollview);
			
			map_scroll.setScrollable(false);
		}else if(PlayerInfo.getInstance().mGuideProgress == 102){
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_map_center).setVisibility(View.GONE);
			
			activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_map_tutorial_3).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_map_tutorial_3).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
		}
		super.onCreate();
	}

	/**
	 * Scans car ids from index through 7 inclusive and returns the negation of "found one". For
	 * example, index 2 with car 5 owned returns false; owning none of them returns true.
	 */
	private boolean hasSomeCar(int index) {
		boolean isHas = false;
		for (int i = index; i <= 7; i++) {
			if(PlayerInfo.getInstance().isCarOwned(i)){
				isHas = true;
				break;
			}
		}
		return !(isHas);
	}

	@Override
	public long switchToCamera() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.mCameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		SimpleVector mCameraDir=SimpleVector.create(-1,0,-0.2f);
		SimpleVector mCameraUp=SimpleVector.create(0,1,0);
		SimpleVector mCameraPos=SimpleVector.create(-106,25.5f,85.5f);
		activity.m3DRenderer.switchToCamera(mCameraDir,mCameraUp,mCameraPos,1.2f);
		return 1200;
	}

	@Override
	public void onClick(View v) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		String tag = (String) v.getTag();

		if (tag != null) {
			SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
			
			//新手引导
			View tutorial_2 = activity.findViewById(R.id.select_map_tutorial_2);
			View tutorial_3 = activity.findViewById(R.id.select_map_tutorial_3);
			if(tutorial_2 != null && tutorial_2.getVisibility() == View.VISIBLE){
				if(tag.equals("onClickMapModel_1")){
					tutorial_2.clearAnimation();
					tutorial_2.setVisibility(View.GONE);
					activity.findViewById(R.id.tutorial_map_center).setVisibility(View.GONE);
					
					activity.findViewById(R.id.tutorial_next_button).setVisibility(View.VISIBLE);
					tutorial_3.setVisibility(View.VISIBLE);
					tutorial_3.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
					onClickSubLevel(1);
				}
				return ;
			} else if(tutorial_3 != null && tutorial_3.getVisibility() == View.VISIBLE){
				if(tag.equals("next")){
					tutorial_3.clearAnimation();
					tutorial_3.setVisibility(View.GONE);
					activity.findViewById(R.id.tutorial_layout).setVisibility(View.GONE);

				    // Guide progress becomes 302 when this hint was reached directly through step
				    // 102, and 301 otherwise. It is saved before next so the tutorial is not
				    // repeated.
				    if (PlayerInfo.getInstance().mGuideProgress != 102) {
					    PlayerInfo.getInstance().mGuideProgress = 301;
					} else {
						PlayerInfo.getInstance().mGuideProgress = 302;
					}
				    Init.save(activity);

					next(v);

					return ;
				}
				return ;
			}else{
				// The base page handles the click first, then the tag selects this page's action.
				super.onClick(v);

				if(tag.equals("back")){
					back(v);
				} else if(tag.equals("next")){
						next(v);
				} else if(tag.equals("onObtainCupsClick")){
					return;
				} else if(tag.equals("store") || tag.equals("storeBuyGolde")){
					activity.onSwitch(mCurrentPage,MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
				} else if(tag.startsWith("onClickMapModel_")){		
						String modelIdStr = tag.replace("onClickMapModel_", "");
						int modelId = Integer.parseInt(modelIdStr);
						onClickSubLevel(modelId);
				} else if (tag.equals("selectCharacter")) {
								// Finds the clicked button by identity with its name-plate view.
								// When the map has saves, the highest model index among them is
								// selected; for example, saves with indexes 1, 2 and 3 select 3.
								// onClickMainLevel must come first, because it rebuilds
								// mLevelViews, which onClickSubLevel indexes. Without saves, the
								// info panel is hidden and mShowText is shown.
								for (int i = 0; i < CHARACTERS_NUM; ++i) {
								if (v == mMainLevelViews[i].mMainViewBG) {
									mSelectMapId = mMainLevelViews[i].mMainId;
									List<ModelSave> modelSaves = LevelManager.getInstance().getModelSaves(
											mSelectMapId);
									if (null != modelSaves) {
										if (null != mShowText) {
											mShowText.setVisibility(View.INVISIBLE);
										}
										setItemVisibility(View.VISIBLE);
										int maxLevelId=-1;
										for (int k = 0; k < modelSaves.size(); k++) {
											if (maxLevelId<modelSaves.get(k).getModelindex()) {
												maxLevelId = modelSaves.get(k).getModelindex();
											}
										}
										if (-1 != maxLevelId) {
											mSelectModelId=maxLevelId;
										} 
										onClickMainLevel(mSelectMapId);
										onClickSubLevel(mSelectModelId);
									} else {
										if (null != mShowText) {
											mShowText.setVisibility(View.VISIBLE);
										}
										onClickMainLevel(mSelectMapId);
										setItemVisibility(View.INVISIBLE);
									}
								}
						}
				} else if(tag.equals("clickRight")) {
					clickRight();
				} else if(tag.equals("clickLeft")) {
					clickLeft();
				}
			}
		}
	}

	/**
	 * A map id that matches no button changes nothing. The strip is rebuilt only when the
	 * selection actually changes, so clicking the current character keeps the existing level
	 * views.
	 */
	protected void onClickMainLevel(int mapId) {
		MainLevelView selectedMainLevel = null;
		for (int i = 0; i < mMainLevelViews.length; ++i) {
			if (mMainLevelViews[i].mMainId == mapId) {
				selectedMainLevel = mMainLevelViews[i];
				break;
			}
		}
		if (selectedMainLevel != null) {
			if (mSelectedMainLevel != selectedMainLevel) {
				if (mSelectedMainLevel != null) {
					mSelectedMainLevel.setEnable(false);
				}
				
				mSelectedMainLevel = selectedMainLevel;
				mSelectedMainLevel.setEnable(true);
				
				onSwitchSubLevelPage();
			}
		}
	}

	/**
	 * The strip is built from mSelectMapId, while the size guard uses mSelectedMainLevel.mMainId;
	 * the callers keep the two equal. If the guard fails, for example mMainId 3 with three models,
	 * the method returns with the container already emptied.
	 */
	protected void onSwitchSubLevelPage() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (mSelectedMainLevel == null) {
			return;
		}
		mMapContainer.removeAllViews();
		LevelMap map = GameInterface.getInstance().getLevelMap(mSelectMapId);
		if (map == null || map.getMapModels() == null || mSelectedMainLevel.mMainId >= map.getMapModels().size())
		{
				return;
		}
		int levelCount = map.getMapModels().size();
		
		if (levelCount > 0) {
			// The start item comes first, so the container holds levelCount + 1 children.
			mMapContainer.addView(LayoutInflater.from(activity).inflate(R.layout.select_map_item_start, null));	
		}
		
		mLevelViews = new LevelView[levelCount];
		for (int i = 0; i < levelCount; ++i) {
			int modelId = i + 1;
			ModelSave curModelSave = LevelManager.getInstance().getModelSave(mSelectMapId, modelId);
			// The next model's save decides whether a path is drawn from this item. A missing save
			// for the current model stops the build, leaving the later mLevelViews entries null.
			ModelSave modelSave = LevelManager.getInstance().getModelSave(mSelectMapId, modelId + 1);
			if (curModelSave == null) {
				return;
			}
			MapModel mapModel = (MapModel) map.getMapModels().get(i);

			int layoutId = 0, bgId = 0;
			
			// Type 2 uses the boss layout with its own background view, type 3 uses the gold
			// layout and keeps the layout's background, and every other type uses the normal
			// layout.
			switch(mapModel.getType()) {
			case 2:
				layoutId = BOSS_LAYOUT[mapModel.getPosInMenu()];
				bgId = R.id.level_boss;
				break;
			case 3:
				layoutId = GOLD_LAYOUT[mapModel.getPosInMenu()];
				break;
			default:
				layoutId = NORMAL_LAYOUT[mapModel.getPosInMenu()];
				bgId = R.id.level_bg;
				break;
			}

			View mapLevelItemView = LayoutInflater.from(activity).inflate(layoutId, null);
			if (bgId != 0) {
				mapLevelItemView.findViewById(bgId).setBackgroundResource(
						mapModel.getModelImg());
			}
			
			mMapContainer.addView(mapLevelItemView);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
		            LinearLayout.LayoutParams.WRAP_CONTENT);

			// Negative left margins make neighbouring items overlap and are scaled to the screen.
			// For example, scaleX 1.5 gives -75 for the first item and -225 for the others.
			if (i == 0 ) {
				lp.setMargins((int)(-50 * ViewMeasureUtils.getScaleX(activity)), 0, 0, 0);
			} else {
			    lp.setMargins((int)(-150 * ViewMeasureUtils.getScaleX(activity)), 0, 0, 0);
			}
	        
			mapLevelItemView.setLayoutParams(lp);
			
			View levelView = mapLevelItemView.findViewById(R.id.level);
			// Picks path_to_0 or path_to_1 from the next item's row. The drawable is replaced only
			// when the row changes, and the parity of i picks between two variants. For example, i
			// = 2 in row 1 going to row 0 uses select_map_path0_1_0; staying in the same row keeps
			// the layout's own path.
			if (modelSave != null) {
				View browLevelView = null;
				if (((MapModel) map.getMapModels().get(i + 1)).getPosInMenu() == 0) {
					browLevelView = mapLevelItemView.findViewById(R.id.path_to_0);
					if (((MapModel) map.getMapModels().get(i)).getPosInMenu() == 1) {
						if(i % 2 == 0){
							browLevelView.setBackgroundResource(R.drawable.select_map_path0_1_0);
						}else{
							browLevelView.setBackgroundResource(R.drawable.select_map_path1_1_0);
						}
					}
				} else {
					browLevelView = mapLevelItemView.findViewById(R.id.path_to_1);
					if (((MapModel) map.getMapModels().get(i)).getPosInMenu() == 0) {

						if(i % 2 == 0){
							browLevelView.setBackgroundResource(R.drawable.select_map_path0_0_1);
						}else{
							browLevelView.setBackgroundResource(R.drawable.select_map_path1_0_1);
						}
					}
				}
				browLevelView.setVisibility(View.VISIBLE);
			}
			levelView.setTag("onClickMapModel_" + modelId);

			mLevelViews[i] = new LevelView();
			mLevelViews[i].init((RelativeLayout2) mapLevelItemView);
			
			// Splits the model id into digits. For example, 12 shows "1" and "2", and 7 hides the
			// tens view and shows "7". Ids of 100 or more would index past the ten drawables.
			int lInt = modelId % 10;
			int hInt = modelId / 10;
			if(hInt == 0){
				mLevelViews[i].mIndexHighView.setVisibility(View.GONE);
			}else {
				mLevelViews[i].mIndexHighView.setVisibility(View.VISIBLE);
				mLevelViews[i].mIndexHighView.setBackgroundResource(mLevelIndexDrawableID[hInt]);
			}
			
			mLevelViews[i].mIndexLowView.setBackgroundResource(mLevelIndexDrawableID[lInt]);
			
			// curModelSave is non-null here because of the early return above, so the star count
			// always comes from getMaxStar.
			int starCount = 0;
			if(curModelSave == null) {
				starCount = 0;
			}else {
				starCount = curModelSave.getMaxStar();
			}
			
			mLevelViews[i].setStar(starCount);

        
			// A ranking of 0 marks the level as new; its light keeps animating until the level is
			// selected.
			if (curModelSave.getRanking() == 0) {
				mLevelViews[i].mNewView.setVisibility(View.VISIBLE);
				mLevelViews[i].mNewLightView.setVisibility(View.VISIBLE);
				mLevelViews[i].mNewLightView.startAnimation(AnimationUtils.loadAnimation(
						activity, R.anim.new_map));

			}
		}
	}
	
	/**
	 * The array index of the previously selected level, or -1 before the first selection;
	 * onClickSubLevel uses it to restart that level's new-light animation after the selection
	 * moves away.
	 */
	private int mLastMapIndex = -1;
	/**
	 * An unknown model leaves the selection unchanged, but the scroll, the PlayerInfo save and the
	 * info panel below still run with the old mSelectModelId.
	 */
	protected void onClickSubLevel(int modelId) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		MapModel mapModel = GameInterface.getInstance().getMapModel(mSelectMapId, modelId);
		if (mapModel != null) {
			mSelectModelId = modelId;
			// mLastMapIndex + 1 converts the stored index back to a model id. The previous level
			// regains its glow only if its ranking is still 0.
			if (mLastMapIndex != -1) {
				ModelSave modelSave = LevelManager.getInstance().getModelSave(
						mSelectMapId, mLastMapIndex + 1);
				if (modelSave != null) {
					if (modelSave.getRanking() == 0) {
						mLevelViews[mLastMapIndex].mNewLightView.setVisibility(View.VISIBLE);
						mLevelViews[mLastMapIndex].mNewLightView.startAnimation(AnimationUtils.loadAnimation(
								activity, R.anim.new_map));
					}
				}
			}
			mLastMapIndex = modelId - 1;
			mLevelViews[modelId - 1].mNewLightView.clearAnimation();
			mLevelViews[modelId - 1].mNewLightView.setVisibility(View.INVISIBLE);

			if (mSelectedLevel != mLevelViews[modelId - 1]) {
				if (mSelectedLevel != null) {
					mSelectedLevel.mRootView.setDirty(true);
					mSelectedLevel.mSelectedView.setVisibility(View.INVISIBLE);
					mSelectedLevel.mSelectedOffsetView.setVisibility(View.VISIBLE);
				}

				mSelectedLevel = mLevelViews[modelId - 1];
				
				// Falls back to the last built entry when the build stopped before reaching this
				// model.
				if (mSelectedLevel == null) {
					for(int i = mLevelViews.length - 1; i >= 0; --i) {
						if (mLevelViews[i] != null) {
							mSelectedLevel = mLevelViews[i];
							break;
						}
					}
				}
				if (mSelectedLevel.mSelectedView != null) {
					mSelectedLevel.mRootView.setDirty(true);
					mSelectedLevel.mSelectedView.setVisibility(View.VISIBLE);
					mSelectedLevel.mSelectedOffsetView.setVisibility(View.GONE);
				}
			}
		}
		// Scrolls so that the selected item sits 300 px from the left edge; for example, item x
		// 1000 scrolls to 700. The scroll is posted so it uses the item's laid-out position.
		if (Build.VERSION.SDK_INT >= 11) {
			mMapScrollView.post(new Runnable() {
		        @Override
		        public void run() {

		        	if (mSelectedLevel != null) {
		        		int a=(int)mSelectedLevel.mRootView.getX();
		        		mMapScrollView.smoothScrollTo(a-300, 0);
		        	}
		        }
			});
		} else {
			mMapScrollView.post(new Runnable() {
		        @Override
		        public void run() {
		        	if (mSelectedLevel != null) {
		        		int a = (int)mSelectedLevel.mRootView.getX();
		        		mMapScrollView.scrollTo(a-300, 0);
		        	}
		        }
			});
		}
		
		PlayerInfo.getInstance().MAP_ID = mSelectMapId;
		PlayerInfo.getInstance().MAP_ID_INDEX = mSelectModelId;
		PlayerInfo.getInstance().MAP_ID_TYPE = selectType;
		Init.save(activity.getApplicationContext());

		
		LevelMap levelMap = GameInterface.getInstance().getLevelMap(mSelectMapId);

		// Only the upper bound is checked, and the level map for mSelectMapId must exist here.
		if(mSelectModelId <= levelMap.getMapModels().size()){

			MapModel level = levelMap.getMapModel(mSelectModelId);

			// getOne fills the star-3 row, getTwo the star-2 row and getThree the star-1 row; a
			// value of zero or less hides that row.
			if (level.getOne() > 0) {
				((TextView2)activity.findViewById(R.id.TextView204)).setText(new StringBuilder().append(level.getOne()).toString());
				activity.findViewById(R.id.raceInfo_star_3_linearLayout).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.raceInfo_star_3_linearLayout).setVisibility(View.INVISIBLE);
			}
			if (level.getTwo() > 0) {
				((TextView2)activity.findViewById(R.id.TextView209)).setText(new StringBuilder().append(level.getTwo()).toString());
				activity.findViewById(R.id.raceInfo_star_2_linearLayout).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.raceInfo_star_2_linearLayout).setVisibility(View.INVISIBLE);
			}
			if (level.getThree() > 0) {
				((TextView2)activity.findViewById(R.id.TextView203)).setText(new StringBuilder().append(level.getThree()).toString());
				activity.findViewById(R.id.raceInfo_star_1_linearLayout).setVisibility(View.VISIBLE);
			} else {
				activity.findViewById(R.id.raceInfo_star_1_linearLayout).setVisibility(View.INVISIBLE);
			}

			ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> rewards = level.getObtainableItem();

			// Fills the six reward slots in order. For example, two rewards show slots 0 and 1 and
			// hide slots 2 to 5; the extra-award header is hidden when there are none.
			for (int i = 0; i < MAX_REWARD; ++i) {
				RandomCreateObjects.PICKABLE_ITEM_TYPE reward = null;

				if (rewards.size() > i) {
					reward = rewards.get(i);
				}
				setBackground((ImageView2)activity.findViewById(mRewardImgId[i]), reward);
			}

			if(rewards.size() > 0){
				activity.findViewById(R.id.extraAwardInfo).setVisibility(View.VISIBLE);
			}else{
				activity.findViewById(R.id.extraAwardInfo).setVisibility(View.GONE);
			}
			//首次达到三星奖励
			((TextView2)activity.findViewById(R.id.first_three_star_gold)).setText("+" + level.getFirstThreeStarGold());
			//目标
			int target = level.getStarTask().getTargetId();
			((ImageView2)activity.findViewById(R.id.target_img)).setBackgroundResource(target);
			//比赛模式名字
			((ImageView)activity.findViewById(R.id.map_model_name_img)).setBackgroundResource(level.getModelNameImg());
			
			setNextButtonGold(Util.isGoldRace(mSelectMapId, mSelectModelId));
		}
	}
	
	//根据是否是金杯赛模式来显示对应的按钮效果
	protected void setNextButtonGold(boolean isGoldRace) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if (isGoldRace) {
			///购票券图标
			activity.findViewById(R.id.cost_img).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.cost_img).setBackgroundResource(R.drawable.game_item_gold_tickct_s);
			//购票券数量
			activity.findViewById(R.id.cost_text).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.button_text).setBackgroundResource(R.drawable.button_text_confirm);
			((TextView2) activity.findViewById(R.id.cost_text)).setText("" + GameInterface.getItemNumber(EItemType.EGOLDEN_RACE_TICKET));
		} else {
			activity.findViewById(R.id.cost_img).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.cost_text).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.button_text).setBackgroundResource(R.drawable.button_text_continue);
		}
	}

	/**
	 * The reward's enum ordinal is the key for looking up its item definition and small icon; a
	 * null reward hides the slot.
	 */
	private void setBackground(ImageView2 imgv2, RandomCreateObjects.PICKABLE_ITEM_TYPE rewards){
		if(rewards != null){
			ItemDefine itemDefine = GameInterface.getPickedObjectItemDefine(rewards.ordinal());
			imgv2.setBackgroundResource(itemDefine.getIconSmallId());
			imgv2.setVisibility(View.VISIBLE);
		}else{
			imgv2.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onResume() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onResume();
		mEnableHintDialog = true;
		Util.updatePlayerTokens(activity);
		
		activity.findViewById(R.id.next).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mSelectedMainLevel = null;
		mSelectedLevel = null;
		super.onDestroy();
	}
	private void entryTaskAndTool() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		activity.onSwitch(mCurrentPage,MainActivity.EPAGE.PAGE_TASKS_AND_TOOLS);
	}

	/**
	 * Order matters: the buttons bind their views, the saved map and level are restored (the
	 * challenge mode uses the last map and level, or 1/1 when either is 0), and a selection with
	 * no save falls back to map 1, level 1. The scroll views are then bound, the main level is
	 * selected (only for ids 1 to 3), then the sub level, and finally the arrows.
	 */
	protected void init() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		for (int i =0; i< mMainLevelViews.length; ++i) {
			mMainLevelViews[i].initView();
			mMainLevelViews[i].mMainViewBG.setClickable(true);
		}
		
		if(Util.isChallengeRandomEnemies()){//复现挑战敌人界面
		    if(Util.lastMapid==0||Util.lastMapindex==0){
		    	PlayerInfo.getInstance().MAP_ID=1;
		    	PlayerInfo.getInstance().MAP_ID_INDEX=1;
    	    } else{
			   PlayerInfo.getInstance().MAP_ID=Util.lastMapid;
			   PlayerInfo.getInstance().MAP_ID_INDEX=Util.lastMapindex;
		    }
	    }

		mSelectMapId = PlayerInfo.getInstance().MAP_ID;
		mSelectModelId = PlayerInfo.getInstance().MAP_ID_INDEX;

		
		
		ModelSave ms = LevelManager.getInstance().getModelSave(mSelectMapId,
				mSelectModelId);
		if (ms == null) {
			mSelectMapId = 1;
			mSelectModelId = 1;
			PlayerInfo.getInstance().MAP_ID = 1;
			PlayerInfo.getInstance().MAP_ID_INDEX = 1;
		}
		GameInterface.getInstance().getLevelMap(mSelectMapId);
		
		mMapScrollView = (HorizontalScrollView2) activity.findViewById(R.id.map_center_scrollview);
		mMapContainer = (LinearLayout) activity.findViewById(R.id.map_center_container);


		mShowText = activity.findViewById(R.id.show_text_of_view);
		if (null != mShowText) {
			mShowText.setVisibility(View.INVISIBLE);
		}
		for (int i = 0; i < mMainLevelViews.length; ++i) {
			if (mSelectMapId == mMainLevelViews[i].mMainId) {
				onClickMainLevel(mSelectMapId);
				break;
			}
		}
		onClickSubLevel(mSelectModelId);
		mShowArrow = true;
		updateSlide();
	}

	/**
	 * The arrow views must already be set by updateSlide. Arrow tracking stays on only while the
	 * views are visible.
	 */
	private void setItemVisibility(int visibility) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.findViewById(R.id.bottomFillLayout).setVisibility(visibility);
		activity.findViewById(R.id.target_img).setVisibility(visibility);
		activity.findViewById(R.id.map_info).setVisibility(visibility);
		activity.findViewById(R.id.show_first_star_of_gold).setVisibility(visibility);
		activity.findViewById(R.id.selectMaptop).findViewById(R.id.next).setVisibility(visibility);

		leftView.setVisibility(visibility);
		rightView.setVisibility(visibility);
		mShowArrow = visibility == View.VISIBLE;
	}

	private void initData() {
	}

	@Override
	protected void setOriginPage(MainActivity.EPAGE originPage) {
		mOriginPage = originPage;
	}

	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return mOriginPage;
	}
	@Override
	protected void onUpdate(long delta) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		super.onUpdate(delta);

		updateScrollGuide();
		Util.setRandomDoubleRewardMap(activity);
		showDoubleReward();
	}
	/**
	 * The marker shows only when the reward map is the current map and its 1-based index fits the
	 * strip. For example, mRewardMapModelIndex 3 marks mLevelViews[2]. Otherwise the previous
	 * marker is hidden and forgotten.
	 */
	protected void showDoubleReward() {
		boolean has = false;
		if (mSelectMapId == PlayerInfo.getInstance().mRewardMapId) {
			int index = PlayerInfo.getInstance().mRewardMapModelIndex - 1;
			if ((index >= 0) && (index < mLevelViews.length)) {
				has = true;
				if(mLastDouble != null) {
					mLastDouble.mDoubleView.setVisibility(View.INVISIBLE);
				}
				mLastDouble = mLevelViews[index];
				mLastDouble.mDoubleView.setVisibility(View.VISIBLE);
				mLastDouble.mRootView.setDirty(true);
			}
		}
		if(!has && mLastDouble != null) {
			mLastDouble.mDoubleView.setVisibility(View.INVISIBLE);
			mLastDouble.mRootView.setDirty(true);
			mLastDouble = null;
		}
	}

}
