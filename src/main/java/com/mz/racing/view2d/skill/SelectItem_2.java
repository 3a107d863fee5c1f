/*
 * Runs the pre-race item selection page. Three categories (weapon, initiative, passive) share
 * three reusable item panels. Tapping a panel equips or toggles an item, records it in the static
 * slot table mEquipedItem, and swaps the matching mount model on the 3D car through onEquip. The
 * category table, panels, slot table and gift choice are static, so init() builds them once and
 * onDestroy() only drops view references; equip choices carry over to the next visit. onCreate
 * inflates the layout, restores default equips, binds the views and may start a tutorial chain
 * that onClick advances one step at a time. next() may pay for the gift, then saves, builds
 * GameData from the filled slots and hands control to the game.
 */
package com.mz.racing.view2d.skill;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PayResult;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.MountModelsSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.dialog.MyDialog;
import com.mz.racing.view2d.dialog.MyDialogGiftContent;
import com.mz.racing.view2d.init2d.Car;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.Mount;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * Page object that overrides BasePage's hooks (onCreate, onPreCreate, onResume, onDestroy,
 * onUpdate, onDataDirty, onClick) and keeps its selection state mostly in static fields shared by
 * every instance.
 */
public class SelectItem_2 extends BasePage {
	
	/**
	 * Animation name looked up on the hero model whenever onDataDirty or onPreCreateAnimation
	 * rebuilds the animation channel.
	 */
	private static final String ANIMATION_NAME_RIDE = "jiasu";
	private MainActivity.EPAGE mOriginPage;
	
	/**
	 * Sentinel for ItemCategory.mRootLayoutID; when a category holds this value, initView skips
	 * the lookup and leaves that category's views null.
	 */
	static final int INVALID_VIEW_ID = -1;
	
	/**
	 * Static, so it outlives the page. onCreate sets it from baiHong, initView clears it when the
	 * gift panel is hidden, onClickTonyGiftView toggles it, and next() routes through payWithRMB
	 * only when it is true and baiHong is false.
	 */
	protected static boolean mIsTonyGiftChoosed;
	
	/**
	 * Page identity passed as the source to onSwitch when this page jumps to the store, character
	 * or car pages.
	 */
	private MainActivity.EPAGE mCurrentPage = MainActivity.EPAGE.PAGE_TASKS_AND_TOOLS;
	
	/**
	 * Fragments a locked weapon needs before it can be integrated. It also sizes each ItemView's
	 * fragment arrays, so the layout must provide fragment_0 to fragment_5.
	 */
	static final int WEAPON_FRAGMENT_MAX = 6;
	/**
	 * Number of shared item panels. In a click tag, an index equal to this value addresses the
	 * gift panel instead of a panel.
	 */
	static final int ITEM_NUMBER_PERCATEGORY = 3;
	
	/**
	 * Filled in EItemCategory order (0 weapon, 1 initiative, 2 passive); many methods use these
	 * literal indices.
	 */
	protected static  ItemCategory[] mCategories;
	/**
	 * The three panels are reused by every category; showWeapon, showInitiative and showPassive
	 * rebind each panel's mData to the item at the same index.
	 */
	protected static ItemView[] mItemViews;
	
	static enum EItemCategory{
		EWeapon,
		EInitiative,
		EPassive,
	};
	
	/**
	 * Equip slots indexed by EEquipedIndex ordinal, with ENONE meaning empty. onEquip keeps it in
	 * step with the mounted models, and enterGame turns the filled slots into race equipment.
	 */
	private static EItemType[] mEquipedItem;
	
	/**
	 * Gift panel views set in initView. They are static because the static nested
	 * ItemCategory.updateTonyGift reads them.
	 */
	protected static View mTonyGiftView;
	protected static View mChooseView;
	protected static View mButtonView;
	
	protected View mCategoryTitleView;
	
	protected ItemView mCurrentItemView;
	
	/**
	 * Tip view IDs for equipped-count markers. ItemCategory.initView reads the first mMaxEquipe
	 * entries, so no category may allow more than three equips.
	 */
	static int[] mEquipTipID = new int[]{
		R.id.equiped_tip_0,
		R.id.equiped_tip_1,
		R.id.equiped_tip_2,
	};
	
	private View mUILayout;
	
	protected EItemCategory mSelectedCategory = EItemCategory.EInitiative;
	/**
	 * Initiative item that initDefaultEquiped equips when no initiative item is already marked
	 * equipped.
	 */
	protected EItemType mDefaultEquipedInitiative = EItemType.ETHUNDER;
	
	/**
	 * Created on first use by showSynthesizeDialog and reused; onDestroy dismisses it and drops
	 * the reference.
	 */
	protected WeaponSynthesize mSynthesize;
	
	/**
	 * Builds the static category table and the three shared panels. The null checks make later
	 * constructor calls reuse the existing objects, so each ItemData's mEquiped flag survives
	 * between visits. Each ItemData constructor calls GameInterface.getItemDefine, so item
	 * definitions must be loadable before the first call.
	 */
	static void init(){
		if(mCategories == null){
			mCategories = new ItemCategory[EItemCategory.values().length];
			
			// Weapon and initiative allow one equipped item and passive allows three. The root
			// layout ID doubles as the icon container ID passed last.
			mCategories[0] = new ItemCategory(EItemCategory.EWeapon, 1, 
					R.id.item_category_weapon, 
					R.drawable.item_weapon_title, 
					R.id.item_category_weapon);
			mCategories[1] = new ItemCategory(EItemCategory.EInitiative, 1, 
					R.id.item_category_initiative, 
					R.drawable.item_initiative_title, 
					R.id.item_category_initiative);
			mCategories[2] = new ItemCategory(EItemCategory.EPassive, 3, 
					R.id.item_category_passive, 
					R.drawable.item_passive_title, 
					R.id.item_category_passive);
			
			// All three weapons map to the single EWEAPON slot, so equipping one replaces the
			// previous weapon's mount.
			ItemData[] weapon = new ItemData[]{
					new ItemData(EItemType.ECLAW, EEquipedIndex.EWEAPON, false, 
							R.drawable.game_weapon_claw_s, 
							R.string.item_des_claw, 
							R.drawable.game_weapon_claw),
					new ItemData(EItemType.ECROSSBOW, EEquipedIndex.EWEAPON, false, 
							R.drawable.game_weapon_crossbow_s, 
							R.string.item_des_crossbow, 
							R.drawable.game_weapon_crossbow),
					new ItemData(EItemType.ECOBWEB, EEquipedIndex.EWEAPON, false, 
							R.drawable.game_weapon_cobweb_s, 
							R.string.item_des_cobweb, 
							R.drawable.game_weapon_cobweb),
			};
			// Initiative items also share one slot (EINITIATIVE), so only one can be equipped at a
			// time.
			ItemData[] initiative = new ItemData[]{
					new ItemData(EItemType.EDEFENSE, EEquipedIndex.EINITIATIVE, false, 
							R.drawable.game_item_defense_s, 
							R.string.item_des_defence, 
							R.drawable.game_item_defense),
					new ItemData(EItemType.ETHUNDER, EEquipedIndex.EINITIATIVE, false, 
							R.drawable.game_item_thunder_s, 
							R.string.item_des_thunder, 
							R.drawable.game_item_thunder),
					new ItemData(EItemType.EMICRO_AIR_VEHICLE, EEquipedIndex.EINITIATIVE, false, 
							R.drawable.game_item_mav_s, 
							R.string.item_des_mav, 
							R.drawable.game_item_mav),
			};
			// Each passive item has its own slot (EPASSIVE_0 to EPASSIVE_2), so all three can be
			// equipped together.
			ItemData[] passive = new ItemData[]{
					new ItemData(EItemType.EARMOR, EEquipedIndex.EPASSIVE_0, false, 
							R.drawable.game_item_armor_s, 
							R.string.item_des_armor, 
							R.drawable.game_item_armor_nor),
					new ItemData(EItemType.ENITROGEN_INTENSIFY, EEquipedIndex.EPASSIVE_1, false, 
							R.drawable.game_item_nitrogen_intensify_s, 
							R.string.item_des_nitrogen, 
							R.drawable.game_item_nitrogen_intensify),
					new ItemData(EItemType.EGEAR, EEquipedIndex.EPASSIVE_2, false, 
							R.drawable.game_item_gear_s, 
							R.string.item_des_gear, 
							R.drawable.game_item_gear),
			};
			mCategories[0].mItemDatas = weapon;
			mCategories[1].mItemDatas = initiative;
			mCategories[2].mItemDatas = passive;
		}
		
		// One panel per layout container layout_item_detail_0..2, matching
		// ITEM_NUMBER_PERCATEGORY.
		if(null==mItemViews){
			mItemViews = new ItemView[ITEM_NUMBER_PERCATEGORY];
			mItemViews[0] = new ItemView(R.id.layout_item_detail_0);
			mItemViews[1] = new ItemView(R.id.layout_item_detail_1);
			mItemViews[2] = new ItemView(R.id.layout_item_detail_2);
		}
	}
	
	@Override
	protected void onResume(){
		// Turns the inherited hint dialog flag back on whenever the page resumes.
		mEnableHintDialog = true;
	}

	/**
	 * 前往比赛
	 */
	protected void next(View view){
		// Sets mBtnClickSound to -1, then plays the entry sound directly. If baiHong is set, the
		// gift payment is skipped. Otherwise a chosen gift goes through payWithRMB first, which
		// reaches prepareToEnterGame whether the payment succeeds or fails.
		mBtnClickSound = -1;
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_entrygame);
		if(PlayerInfo.getInstance().baiHong){
			prepareToEnterGame();
		}else{
			if(mIsTonyGiftChoosed){
				payWithRMB();
			}
			else{
				prepareToEnterGame();
			}
		}
	}
	
	/**
	 * Starts a Fee payment for the pay item tagged 5. Both callbacks continue to
	 * prepareToEnterGame, so the race starts either way; only success grants LuckActivity content
	 * 5 and shows a toast. payFail still runs the base PayResult handling first.
	 */
	protected void payWithRMB(){
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		PayResult payResult = new PayResult(){
			@Override
			public void paySuccess(){
				// 支付成功
				LuckActivity.giveContent(5);
				Toast.makeText(activity, activity.getString(R.string.string_des_211),
						Toast.LENGTH_SHORT).show();
				prepareToEnterGame();
			}

			@Override
			public void payFail(Context context, PayResult.PayResultInfo info) {
				super.payFail(context, info);
				prepareToEnterGame();
			}
		};
		Fee.getSingleton().pay(activity, LuckActivity.getPayItemByTag(5), payResult, Fee.PositionType.ITEM);
	}
	
	protected void prepareToEnterGame(){
		// Copies the current map ID and index into the *_BEFORE_UNLOCK fields. initView later
		// reads INDEX_BEFORE_UNLOCK to decide whether to show the gift panel.
		PlayerInfo.getInstance().MAP_BEFORE_UNLOCK = PlayerInfo.getInstance().MAP_ID;
		PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK = PlayerInfo.getInstance().MAP_ID_INDEX;
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		PlayerInfo.getInstance().mCurrentConState = ConversationState.STARTGAME;
		// The game is entered only from this listener. Once ConversationSystem triggers it, music
		// stops, progress is saved, and then enterGame runs.
		ConversationSystem.getInstance().progress(activity.mCurrentPage, new SimpleEventListener(this){
			@Override
			public void onTriggered(Object data) {
				MainActivity activity = GameInterface.getInstance().getMainActivity();
				super.onTriggered(data);
				
				AudioPlayer.getSingleton().stop();
				//进入游戏前保存进度
				Init.save(activity);
				enterGame();
			}
			
		});
	}

	/**
	 * Rebuilds two lists from the slot table: PlayerInfo.mEquipItems, and caredItems, which goes
	 * into the new GameData's player equipment.
	 */
	private void enterGame(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		GameData gameData = GameData.create(RaceDescriptor.RaceMode.SINGLE);

		ArrayList<EquipItemInfo.EquipItem> caredItems = new ArrayList<EquipItemInfo.EquipItem>();
		Race.RaceType raceType = LevelManager.getInstance().getCurrentRaceType();
		// BOSS_FIGHT and GOLD are both treated as boss races here.
		boolean isBossRace = raceType == Race.RaceType.BOSS_FIGHT || raceType == Race.RaceType.GOLD;
		// In a normal race the old list is cleared. In a boss race only passive entries are kept,
		// and passive slots from this page are skipped below, so the retained passives are not
		// duplicated.
		if(!isBossRace){
			PlayerInfo.getInstance().mEquipItems.clear();
		}else{
			// Iterates backwards so remove(k) never shifts an entry that has not been checked yet.
			for(int k= PlayerInfo.getInstance().mEquipItems.size()-1; k>=0 ; --k){
				if(!ItemManager.isPassive(PlayerInfo.getInstance().mEquipItems.get(k).mType)){
					PlayerInfo.getInstance().mEquipItems.remove(k);
				}
			}
		}
		
		for(int k = 0; k < PlayerInfo.getInstance().mEquipItems.size(); ++k){
		}
		
		// True only when PERSON_ID is 0 and no slot holds a claw. For example, character 0 with a
		// crossbow equipped gets a hidden claw in caredItems plus a visible claw entry in
		// mEquipItems.
		if(checkClawForCousinSkill()){
			EquipItemInfo.EquipItem itemClaw = new EquipItemInfo.EquipItem(EItemType.ECLAW, true);
			itemClaw.mbHiden = true;
			caredItems.add(itemClaw);
			PlayerInfo.getInstance().mEquipItems.add(new EquipItemInfo.EquipItem(EItemType.ECLAW, true));
		}
		
		// Walks the slots in EEquipedIndex order. Example: a boss race with thunder in EINITIATIVE
		// and armor in EPASSIVE_0 adds thunder and skips armor, because passives were kept from
		// the existing list.
		for(EItemType itemType : mEquipedItem){
			if(EItemType.ENONE == itemType)
				continue;
			boolean pass = isBossRace && ItemManager.isPassive(itemType);
			if(pass)
				continue;
			
			caredItems.add(new EquipItemInfo.EquipItem(itemType, true));
			PlayerInfo.getInstance().mEquipItems.add(new EquipItemInfo.EquipItem(itemType, true));
		}
		
		// Tears down mounts and view references before the activity finishes. The equipment lists
		// are already built, and onDestroy leaves mEquipedItem untouched.
		onDestroy();
		gameData.getPlayerData().setEquipItemInfo(new EquipItemInfo(caredItems));

		Util.setChallengeRandomEnemies(false);
		GameInterface.getInstance().setFirstChallgeBoss(false);
		reportEquip();
		
		// The activity is prepared for release and finished before Handler3D starts the game with
		// the assembled GameData.
		activity.prepareRelease();
		activity.finish();
		Handler3D.entryGame(activity, gameData);
	}
	
	public void back(View view){
		// Sets DontPauseBGMusic before returning to the page recorded by setOriginPage.
		Init.DontPauseBGMusic = true;
		super.onBackPressed(mOriginPage);
	}
	
	@Override
	protected void onDestroy() {
		if(mSynthesize != null){
			if(mSynthesize.isShowing()){
				mSynthesize.dismiss();
			}
			mSynthesize = null;
		}
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		MountModelsSystem.getInstance().clearMount(activity.m3DRenderer);
		MountModelsSystem.getInstance().resetMotoRotation();
		mCurrentCar = null;
		onDataDirty(true);
		if(mCategories != null){
			for(int k=0; k<mCategories.length; ++k){
				if(mCategories[k] != null)
					mCategories[k].reset();
			}
		}
		if(mItemViews != null){
			for(int k=0; k<mItemViews.length; ++k){
				if(mItemViews[k] != null)
					mItemViews[k].reset();
			}
		}
		super.onDestroy();
	}

	/**
	 * One category tab. It holds its item data, its equip count, and view references that initView
	 * resolves and reset clears.
	 */
	static class ItemCategory{
		protected EItemCategory mCategory;
		protected boolean mSelected;
		
		protected View mCategoryView;
		
		/**
		 * Tab frame view ID and its normal and highlighted backgrounds; the constructor uses the
		 * same three values for every category.
		 */
		protected int mCategoryViewID;
		protected int mCategoryDrawID;
		protected int mCategoryHLDrawID;
		
		protected int mTitleDrawID;
		
		protected View mItemIconView;
		protected int mItemIconViewID;
		
		/**
		 * Equip limit; it sizes mEquipeViews and bounds the tip loop in updateEquiped.
		 */
		protected int mMaxEquipe;
		protected View[] mEquipeViews;
		/**
		 * Current equip count. showPassive and onClickItemView maintain it for passive items, and
		 * initView forces it to 1 for weapon and initiative.
		 */
		protected int mEquipeItemNum;
		
		protected ItemData[] mItemDatas;
		
		protected int mRootLayoutID;
		
		protected ItemCategory(EItemCategory eCategory, int maxEquip, int rootLayoutID, int titleDrawID, int itemIconId){
			mCategory = eCategory;
			mMaxEquipe = maxEquip;
			mRootLayoutID = rootLayoutID;
			mEquipeViews = new View[mMaxEquipe];
			mSelected = false;
			mCategoryViewID = R.id.page_bg;
			mCategoryDrawID = R.drawable.item_page;
			mCategoryHLDrawID = R.drawable.item_page_hl;
			mTitleDrawID = titleDrawID;
			mItemIconViewID = itemIconId;
			mEquipeItemNum = 0;
		}
		
		/**
		 * The tab frame and tip views come from the category root, while the icon is found by
		 * mItemIconViewID anywhere in the layout and then its child R.id.icon. If the root is not
		 * found, every view reference stays null.
		 */
		protected void initView(View uiLayout){
			View rootView = null;
			if(INVALID_VIEW_ID != mRootLayoutID){
				rootView = uiLayout.findViewById(mRootLayoutID);
			}
			if(rootView != null){
				mCategoryView = rootView.findViewById(mCategoryViewID);
				mItemIconView = uiLayout.findViewById(mItemIconViewID).findViewById(R.id.icon);
				for(int k=0 ; k<mMaxEquipe; ++k){
					mEquipeViews[k] = rootView.findViewById(mEquipTipID[k]);
				}
			}
		}
		
		/**
		 * Clears only view references. mSelected and the item data remain, so the next initView
		 * can restore the previously selected tab.
		 */
		protected void reset(){
			mCategoryView = null;
			for(int k=0; k<mEquipeViews.length; ++k)
				mEquipeViews[k] = null;
			mItemIconView = null;
		}
		
		/**
		 * Swaps the tab frame between highlighted and normal backgrounds and records the state
		 * that getSelectedCategory searches.
		 */
		void onSelected(boolean selected){
			int drawID = selected? mCategoryHLDrawID : mCategoryDrawID;
			
			mSelected = selected;
			mCategoryView.setBackgroundResource(drawID);
		}
		
		/**
		 * Uses only the static gift views, so any category instance can refresh the gift panel. A
		 * chosen gift gets the equipped background and a visible check mark; otherwise the detail
		 * background is shown and the mark is hidden.
		 */
		void updateTonyGift(){
			if(mTonyGiftView == null){
				return;
			}
			int drawID = mIsTonyGiftChoosed? R.drawable.item_equiped: R.drawable.item_detail_bg;
			mTonyGiftView.findViewById(R.id.bg).setBackgroundResource(drawID);
			if(mIsTonyGiftChoosed){
				if(mChooseView != null){
					mChooseView.setVisibility(View.VISIBLE);
				}
			}
			else{
				if(mChooseView != null){
					mChooseView.setVisibility(View.INVISIBLE);
				}
			}
		}
		
		void updateEquiped(){
			int drawID;
			// For weapon and initiative, the loop does not break, so the icon of the last equipped
			// item in array order wins.
			if(mCategory != EItemCategory.EPassive){
				for(int k=0; k<mItemDatas.length; ++k){
					if(mItemDatas[k].mEquiped){
						mItemIconView.setBackgroundResource(mItemDatas[k].mItemIconID);
					}
				}
			}
			else{
				// Passive icon rule: more than one equipped shows the combined passive icon,
				// exactly one shows that item's icon, and none shows the add placeholder.
				if(mEquipeItemNum > 1){
					mItemIconView.setBackgroundResource(R.drawable.select_item_passive);
				}
				else if(mEquipeItemNum == 1){
					for(int k=0; k<mItemDatas.length; ++k){
						if(mItemDatas[k].mEquiped){
							mItemIconView.setBackgroundResource(mItemDatas[k].mItemIconID);
							break;
						}
					}
				}
				else{
					mItemIconView.setBackgroundResource(R.drawable.game_tianjia_defense_nor);
				}
			}
			
			// Highlights the first mEquipeItemNum tips. For example, passive with armor and gear
			// equipped gives a count of 2: tips 0 and 1 highlighted, tip 2 normal.
			for(int k=0; k<mMaxEquipe; ++k){
				drawID = (k<mEquipeItemNum)? R.drawable.item_equiped_tip_hl : R.drawable.item_equiped_tip;
				mEquipeViews[k].setBackgroundResource(drawID);
			}
		}
		
		void setItemIcon(int id){
			mItemIconView.setBackgroundResource(id);
		}
	}
	
	/**
	 * Per-item state for the selection page. The ItemDefine reference is kept, so lock and count
	 * checks read its current values rather than a snapshot.
	 */
	static class ItemData{
		protected EItemType mType;
		protected EEquipedIndex mIndex;
		protected boolean mEquiped;
		protected ItemDefine mDefine;
		protected int mIconDrawID;
		protected int mDesStringID;
		
		/**
		 * Panel backgrounds for the unequipped and equipped states; both are fixed by the
		 * constructor.
		 */
		protected int mBackgroudDrawID;
		protected int mBackgroudEquipedDrawID;
		
		/**
		 * Large icon put in the category tab when this item is equipped, as opposed to
		 * mIconDrawID, which is shown inside the panel.
		 */
		protected int mItemIconID;
		
		protected ItemData(EItemType type, EEquipedIndex index, boolean equiped, int iconDrawID, int desStringID, int itemIconID){
			mType = type;
			mIndex = index;
			mEquiped = equiped;
			mDefine = GameInterface.getItemDefine(mType);
			mIconDrawID = iconDrawID;
			mDesStringID = desStringID;
			mBackgroudDrawID = R.drawable.item_detail_bg;
			mBackgroudEquipedDrawID = R.drawable.item_equiped;
			mItemIconID = itemIconID;
		}
		
		protected void init(){
			
		}
	}
	
	
	/**
	 * One detail panel. Its child IDs are fixed in the constructor, its views are resolved per
	 * layout in initView and cleared in reset, and show* rebinds mData whenever the category
	 * changes.
	 */
	static class ItemView{
		protected int mRootLayoutID;
		protected View mRootLayoutView;
		
		protected int mBackgroudID;
		protected View mBackgroudView;
		
		protected View mEquipedImageTipView;
		
		protected int mLockID;
		protected View mLockView;
		
		protected int mIconID;
		protected View mIconView;
		
		protected View mItemIconView;
		
		protected int mNumberBoxID;
		protected View mNumberBoxView;
		
		protected int mNumberID;
		protected TextView mNumberView;
		
		protected int mFragmentTextID;
		protected View mFragmentTextView;
		
		protected int mNameID;
		protected TextView mNameView;
		
		protected int mDescriptionID;
		protected TextView mDescriptionView;
		
		protected int mButtonBGID;
		protected View mButtonBGView;
		
		protected int mButtonID;
		protected View mButtonView;
		protected View mButtonRootView;
		
		protected int mPriceLayoutID;
		protected View mPriceLayoutView;
		protected int mPriceTextID;
		protected TextView mPriceTextView;
		
		protected int mFragmentLayoutID;
		protected View mFragmentLayoutView;
		
		protected int[] mFragmentsID;
		protected View[] mFragmentIconViews;
		
		protected ItemData mData;
		
		public ItemView(int rootLayoutID){
			mRootLayoutID = rootLayoutID;
			mBackgroudID = R.id.bg;
			mLockID = R.id.lock_image;
			mIconID = R.id.item_icon;
			mNumberBoxID = R.id.item_number_box;
			mNumberID = R.id.item_number;
			mFragmentTextID = R.id.fragment_title;
			mNameID = R.id.item_name;
			mDescriptionID = R.id.item_des;
			mButtonBGID = R.id.bt_image;
			mButtonID = R.id.bt_tip;
			mPriceLayoutID = R.id.layout_price;
			mPriceTextID = R.id.price_text;
			mFragmentLayoutID = R.id.layout_fragment;
			
			// Both arrays are sized by WEAPON_FRAGMENT_MAX, and the six IDs below must cover every
			// index.
			mFragmentsID = new int[WEAPON_FRAGMENT_MAX];
			mFragmentIconViews = new View[WEAPON_FRAGMENT_MAX];
			mFragmentsID[0] = R.id.fragment_0;
			mFragmentsID[1] = R.id.fragment_1;
			mFragmentsID[2] = R.id.fragment_2;
			mFragmentsID[3] = R.id.fragment_3;
			mFragmentsID[4] = R.id.fragment_4;
			mFragmentsID[5] = R.id.fragment_5;
		}
		
		public void initView(View uiLayout){
			// All child lookups are scoped to the panel root, so the three panels can reuse the
			// same child IDs. If the root is missing, every view stays null.
			mRootLayoutView = uiLayout.findViewById(mRootLayoutID);
			if(mRootLayoutView != null){
				mBackgroudView = mRootLayoutView.findViewById(mBackgroudID);
				mEquipedImageTipView = mRootLayoutView.findViewById(R.id.item_equiped_text);
				mLockView = mRootLayoutView.findViewById(mLockID);
				mIconView = mRootLayoutView.findViewById(mIconID);
				mNumberBoxView = mRootLayoutView.findViewById(mNumberBoxID);
				mNumberView = (TextView)mRootLayoutView.findViewById(mNumberID);
				mFragmentTextView = mRootLayoutView.findViewById(mFragmentTextID);
				mNameView = (TextView)mRootLayoutView.findViewById(mNameID);
				mDescriptionView = (TextView)mRootLayoutView.findViewById(mDescriptionID);
				mButtonRootView = mRootLayoutView.findViewById(R.id.button_layout);
				mButtonBGView = mRootLayoutView.findViewById(mButtonBGID);
				mButtonView = mRootLayoutView.findViewById(mButtonID);
				mPriceLayoutView = mRootLayoutView.findViewById(mPriceLayoutID);
				mPriceTextView = (TextView)mRootLayoutView.findViewById(mPriceTextID);
				mFragmentLayoutView = mRootLayoutView.findViewById(mFragmentLayoutID);
				for(int k=0; k<mFragmentsID.length; ++k){
					mFragmentIconViews[k] = mRootLayoutView.findViewById(mFragmentsID[k]);
				}
			}
		}	
		
		/**
		 * Drops every view reference so the static panel does not keep the old layout; mData is
		 * left bound.
		 */
		public void reset(){
			mRootLayoutView = null;
			
			mBackgroudView = null;
			
			mEquipedImageTipView = null;
			
			mLockView = null;
			
			mIconView = null;
			mNumberBoxView = null;
			mNumberView = null;
			mFragmentTextView = null;
			mNameView = null;
			
			mDescriptionView = null;
			mButtonRootView = null;
			mButtonBGView = null;
			mButtonView = null;
			mPriceLayoutView = null;
			mPriceTextView = null;
			mFragmentLayoutView = null;
			if(mFragmentIconViews != null){
				for(int k=0; k<mFragmentIconViews.length; ++k)
					mFragmentIconViews[k] = null;
			}
			mItemIconView = null;
		}
		
	}
	
	public SelectItem_2(){
		// Enables the page animation and makes sure the static tables exist. init() only builds
		// what is still null.
		mEnableAnimation = true;
		init();
	}
	
	@Override
	public void onClick(View view) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// The tag decides which action applies. Panels use "item N" or "button N", and fixed
		// controls use names such as "next" or "back".
		String tag = (String)view.getTag();
		// While a tutorial overlay is visible, only the click expected at that step is handled,
		// and normal handling and super.onClick are skipped. The branches test overlays in step
		// order: 4 or 1, then 5 (tap initiative tab), 6 (tap item 1), 7 (tap passive tab), the
		// three passive tips, and finally the next button.
		if(mTutorial_layout.getVisibility() == View.VISIBLE){
			// Tapping the intro text skips the timed animations that startGuideAnimation chained,
			// moving from step 4 to 1 or from step 1 to 5.
			if(tag != null && tag.equals("introduction_text")){
				if(mTutorial_4.getVisibility() == View.VISIBLE){
					mTutorial_4.clearAnimation();
					mTutorial_4.setVisibility(View.GONE);
					mTutorial_1.setVisibility(View.VISIBLE);
					mTutorial_1.startAnimation(animTutorial_1);
				}
				else if(mTutorial_1.getVisibility() == View.VISIBLE){
					mTutorial_1.clearAnimation();
					mTutorial_1.setVisibility(View.GONE);
					mTutorial_layout.setVisibility(View.GONE);
					mTutorial_5.setVisibility(View.VISIBLE);
					mTutorial_5.startAnimation(AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), R.anim.guide_tran_anim_anger));
				}
			}
		}
		else if(mTutorial_5.getVisibility() == View.VISIBLE){
			// Selects the initiative tab and equips its first item through the normal click path,
			// as the guide expects.
			if(view ==  mCategories[1].mCategoryView){
				mTutorial_5.setVisibility(View.GONE);
				mTutorial_5.clearAnimation();
				mTutorial_6.setVisibility(View.VISIBLE);
				mTutorial_6.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
				
				onClickItemCategory(mCategories[1]);
				onClickItemView(mItemViews[0]);
				
				SoundPlayer.getSingleton().playSound(mBtnClickSound);
			}
		}
		else if(mTutorial_6.getVisibility() == View.VISIBLE){
			if(tag != null && tag.equals("item 1")){
				mTutorial_6.clearAnimation();
				mTutorial_6.setVisibility(View.GONE);
				mTutorial_7.setVisibility(View.VISIBLE);
				mTutorial_7.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
				
				// Switches the initiative equip to the second panel's item; the first item is
				// unequipped by the shared slot logic.
				onClickItemView(mItemViews[1]);
				
				SoundPlayer.getSingleton().playSound(mBtnClickSound);
			}
		}
		else if(mTutorial_7.getVisibility() == View.VISIBLE){
			if(view == mCategories[2].mCategoryView){
				mTutorial_7.clearAnimation();
				mTutorial_7.setVisibility(View.GONE);	
				mTutorial_equip_bg.setVisibility(View.VISIBLE);
				
				mTutorial_8.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
				mTutorial_8_2.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
				mTutorial_8_3.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
				
				// Opens the passive tab so the three passive tips that follow point at passive
				// items.
				onClickItemCategory(mCategories[2]);
			}
		}
		else if(mTutorial_equip_bg.getVisibility() == View.VISIBLE){
			// Each tip hides once its own panel is tapped, and each tap toggles that passive item.
			// The three checks are independent, so the tips can be cleared in any order.
			if(mTutorial_8.getVisibility() == View.VISIBLE && "item 0".equals(tag)){
				mTutorial_8.clearAnimation();
				mTutorial_8.setVisibility(View.INVISIBLE);
				onClickItemView(mItemViews[0]);
			}
			else if(mTutorial_8_2.getVisibility() == View.VISIBLE && "item 1".equals(tag)){
				mTutorial_8_2.clearAnimation();
				mTutorial_8_2.setVisibility(View.INVISIBLE);
				onClickItemView(mItemViews[1]);
			}
			else if(mTutorial_8_3.getVisibility() == View.VISIBLE && "item 2".equals(tag)){
				mTutorial_8_3.clearAnimation();
				mTutorial_8_3.setVisibility(View.INVISIBLE);
				onClickItemView(mItemViews[2]);
			}
			// Once all three tips are invisible, the equip overlay gives way to the next-button
			// overlay.
			if(mTutorial_8.getVisibility() == View.INVISIBLE 
					&& mTutorial_8_2.getVisibility() == View.INVISIBLE
					&& mTutorial_8_3.getVisibility()== View.INVISIBLE){
				mTutorial_equip_bg.setVisibility(View.GONE);
				mTutorial_layout_bg.setVisibility(View.GONE);
				mTutorial_next_bg.setVisibility(View.VISIBLE);
				mTutorial_9.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
			}
			// The click sound plays for any click during this step, even one that matched no tip.
			SoundPlayer.getSingleton().playSound(mBtnClickSound);
		}
		else if(mTutorial_next_bg.getVisibility() == View.VISIBLE){
			if(tag != null && tag.equals("tutorialNext")){
				mTutorial_9.clearAnimation();
				
				mTutorial_next_bg.setVisibility(View.GONE);
				// Guide progress 302 becomes 240 and any other value becomes 201. Neither is 301
				// or 302, so once saved, the next onCreate starts no tutorial.
				if(PlayerInfo.getInstance().mGuideProgress == 302){
					PlayerInfo.getInstance().mGuideProgress = 240;
				}
				else{
					PlayerInfo.getInstance().mGuideProgress = 201;	
				}			
				Init.save(activity);
				next(view);
			}
		}
		else{
			// Normal mode. A tab click selects that tab and returns without reaching
			// super.onClick.
			for(int k=0; k< mCategories.length; ++k){
				if(mCategories[k].mCategoryView == view){
					onClickItemCategory(mCategories[k]);
					return;
				}
			}
			if (tag != null) {
				// "item N" with N from 0 to 2 clicks that panel, and N equal to 3 toggles the
				// gift; for example "item 3" toggles the gift choice. Integer.parseInt throws if
				// the second word is not a number.
				if (tag.startsWith("item")) {
					String[] ss = tag.split(" ");
					if (ss.length >= 2) {
						int index = Integer.parseInt(ss[1]);
						if(index >= 0 && index < ITEM_NUMBER_PERCATEGORY){
							onClickItemView(mItemViews[index]);
						} else if(index == ITEM_NUMBER_PERCATEGORY){
							onClickTonyGiftView();
						}
					}
				}
				else if(tag.startsWith("button")){
					// Same index rule for buttons: "button 2" buys the third panel's item or
					// integrates its weapon, and "button 3" opens the gift dialog.
					String[] ss = tag.split(" ");
					if (ss.length >= 2) {
						int index = Integer.parseInt(ss[1]);
						if(index >= 0 && index < ITEM_NUMBER_PERCATEGORY){
							onClickButton(mItemViews[index]);
						} else if(index == ITEM_NUMBER_PERCATEGORY){
							onClickTonyGiftButton();
						}
					}
				}
				else if(tag.equals("next")){
					next(view);
				}
				else if(tag.equals("back")){
					back(view);
				}
				else if(tag.equals("store") || tag.equals("storeBuyGolde")) {
					MainActivity activity1 = GameInterface.getInstance().getMainActivity();
					activity1.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
				} else if(tag.equals("selectCharacter")){
					activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_SELECT_CHARACTER);
				} else if(tag.equals("selectCar")){
					activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_SELECT_CAR);
				}
			}
			// Runs for every non-tab click in normal mode, including those already handled above.
			super.onClick(view);
		}
	}
	
	/**
	 * Reads a float from the private "menuCamera" preferences and returns defaultValue when the
	 * key is absent.
	 */
	protected float getShared(String sharedKey, float defaultValue){
		SharedPreferences shared = GameInterface.getInstance().getMainActivity().getSharedPreferences("menuCamera", Context.MODE_PRIVATE);
		float f= shared.getFloat(sharedKey, defaultValue);
		return f;
	}
	
	@Override
	public long switchToCamera(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.mCameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
		// When "camera_debug" is stored as 1, each direction, up and position component is read
		// from preferences with built-in defaults. Note that the default position there (-70, 30,
		// 40) differs from the fixed position below (-80, 40, 50).
		if(getShared("camera_debug", 0f)==1f){
			SimpleVector mCameraDir = SimpleVector.create(getShared("daoju_stop_dir_x", 0.6f  ), getShared("daoju_stop_dir_y", -0.6f  ), getShared("daoju_stop_dir_z", -0.6f  ));
	        SimpleVector mCameraUp = SimpleVector.create(getShared("daoju_stop_up_x", 0.1f  ), getShared("daoju_stop_up_y", 0.95f  ), getShared("daoju_stop_up_z", -0.1f  ));
	        SimpleVector mCameraPos = SimpleVector.create(getShared("daoju_stop_pos_x", -70f  ), getShared("daoju_stop_pos_y", 30f  ), getShared("daoju_stop_pos_z", 40f  ));
	        activity.m3DRenderer.switchToCamera(mCameraDir, mCameraUp, mCameraPos, 1.2f);
		}else{
	    	SimpleVector mCameraDir = SimpleVector.create(0.6f  , -0.6f  , -0.6f  );
	        SimpleVector mCameraUp = SimpleVector.create(0.1f  , 0.95f  , -0.1f  );
	        SimpleVector mCameraPos = SimpleVector.create(-80f  , 40f  , 50f  );
	        activity.m3DRenderer.switchToCamera(mCameraDir, mCameraUp, mCameraPos, 1.2f);
		}
		// Returns 1200 to the caller, independent of which camera branch ran.
		return 1200L;
	}
	
	@Override
	protected void onDataDirty(boolean dirty){
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(mMotoDirty != dirty){
			mMotoDirty = dirty;
			// Dirty: the current animation is dropped and the channel cleared.
			if(mMotoDirty){
				mAnimation = null;
				activity.m3DRenderer.waitUntilStopDrawing();
				activity.getAnimeChannel().clear();
				activity.m3DRenderer.continueDrawing();
			}else{
				// Clean: the hero is made visible and the ride animation is installed, paused,
				// then started. This is skipped when the hero or channel is null, but the flag is
				// still recorded as clean.
				Object3D hero = activity.getM3DPersonModel();
				 if(hero != null) hero.setVisibility(true);
				 AnimeChannel channel = activity.getAnimeChannel();
				
				 if(hero != null && channel != null){
					 activity.m3DRenderer.waitUntilStopDrawing();
					 mAnimation = new com.mz.jpctl.animation.Animation(ANIMATION_NAME_RIDE, hero, 1);
					 channel.clear();
					 channel.setAnimation(mAnimation);
					 channel.pause();
					 channel.start();
					 activity.m3DRenderer.continueDrawing();
				}
			}
		}
	}
	
	/**
	 * Runs only when the page currently considers its 3D data clean. It clears the channel, then
	 * rebuilds the ride animation and marks itself clean again only if the activity reports its
	 * data as not dirty. Afterwards mMotoDirty matches activity.isDataDirty(). Drawing resumes in
	 * both cases.
	 */
	protected void onPreCreateAnimation(){
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(!mMotoDirty){
			mMotoDirty = true;
			mAnimation = null;
            activity.m3DRenderer.waitUntilStopDrawing();
            activity.getAnimeChannel().clear();
            
            if(!activity.isDataDirty()){
            	mMotoDirty = false;
            	Object3D hero = activity.getM3DPersonModel();
            	if(hero != null) hero.setVisibility(true);
            	AnimeChannel channel = activity.getAnimeChannel();
            	
            	if(hero != null && channel != null){
            		mAnimation = new com.mz.jpctl.animation.Animation(ANIMATION_NAME_RIDE, hero, 1);
            		channel.clear();
            		channel.setAnimation(mAnimation);
            		channel.pause();
            		channel.start();
            	}
            }
            activity.m3DRenderer.continueDrawing();
		}
	}
	
	@Override
	protected void onUpdate(long delta) {
		super.onUpdate(delta);
	}

	@Override
	protected void onPreCreate(boolean active){
		onPreCreateAnimation();
	}
	
	/**
	 * Car whose mounts map turns item types into mount models. It is set in onCreate and nulled in
	 * onDestroy; initDefaultEquiped and onEquip dereference it.
	 */
	private Car mCurrentCar;
	
	@Override
	protected void onCreate() {
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// The gift starts chosen unless baiHong is set; initView may still clear the choice.
		if(PlayerInfo.getInstance().baiHong){
			mIsTonyGiftChoosed = false;
		}
		else{
			mIsTonyGiftChoosed = true;
		}
		
		mCurrentCar = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID);
		
		mUILayout = LayoutInflater.from(activity).inflate(R.layout.task_tool_selection, null);
		
		activity.resetView(mUILayout);
		
		View view = activity.findViewById(R.id.select_item_page);
		view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_left));
		
		initDefaultEquiped();
		initView();
		
		Util.updatePlayerTokens(activity);
		updateCharacterAvatar();
		mTutorial_equip_bg = activity.findViewById(R.id.tutorial_equip_bg);
		mTutorial_next_bg = activity.findViewById(R.id.tutorial_next_bg);
		mTutorial_layout_bg = activity.findViewById(R.id.tutorial_layout_bg);
		mTutorial_layout = activity.findViewById(R.id.select_item_tutorial_layout);
		mTutorial_1 = activity.findViewById(R.id.select_item_tutorial_1);
		mTutorial_4 = activity.findViewById(R.id.select_item_tutorial_4);
		mTutorial_5 = activity.findViewById(R.id.select_item_tutorial_5);
		mTutorial_6 = activity.findViewById(R.id.select_item_tutorial_6);
		mTutorial_7 = activity.findViewById(R.id.select_item_tutorial_7);
		mTutorial_8 = activity.findViewById(R.id.select_item_tutorial_8);
		mTutorial_8_2 = activity.findViewById(R.id.select_item_tutorial_8_2);
		mTutorial_8_3 = activity.findViewById(R.id.select_item_tutorial_8_3);
		mTutorial_9 = activity.findViewById(R.id.select_item_tutorial_9);
		
		// Guide progress 301 starts the full tutorial and shows the defense icon in the initiative
		// tab; 302 jumps straight to the final next-button step.
		if(PlayerInfo.getInstance().mGuideProgress == 301){
			mCategories[1].mItemIconView.setBackgroundResource(R.drawable.game_item_defense);
			startGuideAnimation();
		}
		else if(PlayerInfo.getInstance().mGuideProgress == 302){
			mTutorial_next_bg.setVisibility(View.VISIBLE);
			mTutorial_9.setVisibility(View.VISIBLE);
			mTutorial_9.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
		}
		
		super.onCreate();
	}
	
	protected void initDefaultEquiped(){
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		// Created on first use with every slot empty. EMAX_EQUIPED's ordinal gives the slot count.
		if(mEquipedItem == null){
			mEquipedItem = new EItemType[EEquipedIndex.EMAX_EQUIPED.ordinal()];
			for(int k=0; k<mEquipedItem.length; ++k){
				mEquipedItem[k] = EItemType.ENONE;
			}
		}
		
		// A passive item whose count has dropped to zero has its slot emptied. Its mEquiped flag
		// stays set until showPassive clears it.
		ItemData[] datas = mCategories[2].mItemDatas;
		for(int k=0; k<datas.length; ++k){
			if(datas[k].mEquiped){
				if(datas[k].mDefine.getNumber() <= 0){
					mEquipedItem[datas[k].mIndex.ordinal()] = EItemType.ENONE;
				}
			}
		}
		
		ItemData[] weaponDatas = mCategories[0].mItemDatas;
		ItemData equipedWeapon = null;
		ItemData weaponDef = null;
		// Keeps an equipped weapon if there is one; otherwise falls back to the last unlocked,
		// unequipped weapon in array order. Example: claw unlocked, crossbow locked, cobweb
		// unlocked, none equipped, so cobweb is chosen.
		for(int k=0; k<weaponDatas.length; ++k){
			if(weaponDatas[k].mEquiped){
				equipedWeapon = weaponDatas[k];
			}else{
				if(!weaponDatas[k].mDefine.mLock){
					weaponDef = weaponDatas[k];
				}
			}
		}
		if(equipedWeapon == null){
			equipedWeapon = weaponDef;
		}
		if(equipedWeapon != null){
			equipedWeapon.mEquiped = true;
			mEquipedItem[equipedWeapon.mIndex.ordinal()] = equipedWeapon.mType;
		}		
		
		ItemData[] initiativeDatas = mCategories[1].mItemDatas;
		ItemData equipedInitiative = null;
		ItemData defaultInitiative = null;
		// Keeps an equipped initiative item; otherwise falls back to mDefaultEquipedInitiative,
		// even if it is locked.
		for(int k=0; k<initiativeDatas.length; ++k){
			if(initiativeDatas[k].mEquiped){
				equipedInitiative = initiativeDatas[k];
			}
			else{
				if(initiativeDatas[k].mType == mDefaultEquipedInitiative){
					defaultInitiative = initiativeDatas[k];
				}
			}
		}
		
		if(equipedInitiative == null){
			equipedInitiative = defaultInitiative;
		}
		
		if(equipedInitiative != null){
			equipedInitiative.mEquiped = true;
			mEquipedItem[equipedInitiative.mIndex.ordinal()] = equipedInitiative.mType;
		}
		
		// Collects mounts for the filled slots, skipping types this car has no mount for, then
		// copies them into an exact-size array. Example: slots [thunder, claw, none, gear, none]
		// on a car with claw and gear mounts gives validMounts [claw, gear].
		Mount[] mounts = new Mount[EEquipedIndex.EMAX_EQUIPED.ordinal()];
		int number = 0;
		for(int k=0; k< mEquipedItem.length; ++k){
			if(mEquipedItem[k] != EItemType.ENONE){
				mounts[number] = mCurrentCar.mounts.get(mEquipedItem[k]);
				if(mounts[number] != null){	
					number += 1;
				}
			}
		}
		Mount[] validMounts = new Mount[number];
		for(int k=0; k<number; ++k){
			validMounts[k] = mounts[k];
		}
		
		MountModelsSystem.getInstance().addMounts(activity.getMotorModel(), activity.getM3DPersonModel(), activity.m3DRenderer, validMounts);
	}
	
	/**
	 * Binds every category and panel to the new layout, restores the previously selected tab (or
	 * defaults to initiative), refreshes the tab icons and tips, and sets up the gift panel.
	 */
	protected void initView(){
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		mCategoryTitleView = mUILayout.findViewById(R.id.item_title);
		
		ItemCategory category = null;
		int k = 0;
		
		for(k = 0; k<mCategories.length; ++k){
			mCategories[k].initView(mUILayout);
		}
		
		for(k=0; k<mItemViews.length; ++k){
			mItemViews[k].initView(mUILayout);
		}
		
		for(k=0; k<mCategories.length; ++k){
			if(mCategories[k].mSelected){
				category = mCategories[k];
				// The selected flag is cleared first so that onClickItemCategory does not return
				// early on a tab it believes is already selected.
				category.mSelected = false;
				break;
			}
		}
		
		// showPassive runs first so the passive equip count is computed before updateEquiped uses
		// it. The panels it binds are then rebound by onClickItemCategory.
		for(k=0; k<mCategories.length; ++k){
			if(mCategories[k].mCategory == EItemCategory.EPassive){
				showPassive(mCategories[k], mItemViews);
			}
		}
		// Weapon and initiative always count one equip, since initDefaultEquiped normally fills
		// those slots.
		mCategories[0].mEquipeItemNum = 1;
		mCategories[1].mEquipeItemNum = 1;
		if(category == null){
			category = mCategories[1];
		}
		onClickItemCategory(category);
		
		activity.findViewById(R.id.cost_img).setVisibility(View.GONE);
		activity.findViewById(R.id.cost_text).setVisibility(View.GONE);
		activity.findViewById(R.id.button_text).setBackgroundResource(R.drawable.button_text_start);
		for(k=0; k<mCategories.length; ++k){
			mCategories[k].updateEquiped();
		}
		
		mTonyGiftView = mUILayout.findViewById(R.id.layout_item_detail_3);
		mChooseView = mTonyGiftView.findViewById(R.id.item_equiped_text);
		mButtonView = mTonyGiftView.findViewById(R.id.button_layout);
		mCategories[0].updateTonyGift();
		int item = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;
		// The gift panel is hidden and its choice cleared when gift_payItem5 is set or
		// INDEX_BEFORE_UNLOCK is below 2. The earlier updateTonyGift call has already styled it
		// either way.
		if(PlayerInfo.getInstance().gift_payItem5 || item < 2){
			mIsTonyGiftChoosed = false;
			mChooseView.setVisibility(View.GONE);
			mButtonView.setVisibility(View.GONE);
			mTonyGiftView.setVisibility(View.GONE);
		}	
	}
	
	
	protected void onClickItemCategory(ItemCategory category){
		// The switch sound plays even when the tapped tab is already selected, which then returns
		// without changes.
		SoundPlayer.getSingleton().playSound(R.raw.voice_equip_switch);
		
		for(int k=0; k<mCategories.length; ++k){
			if(mCategories[k].mSelected){
				if(mCategories[k] == category){
					return;
				}
				mCategories[k].onSelected(false);
			}
		}
		category.onSelected(true);
		
		// The title image follows the new tab, and then the panels are rebound to that category's
		// items.
		mCategoryTitleView.setBackgroundResource(category.mTitleDrawID);
		
		if(category.mCategory == EItemCategory.EWeapon){
			showWeapon(category, mItemViews);
		}
		else if(category.mCategory == EItemCategory.EInitiative){
			showInitiative(category, mItemViews);
		}
		else if(category.mCategory == EItemCategory.EPassive){
			showPassive(category, mItemViews);
		}
	}
	
	/**
	 * Uses whichever tab is selected; nothing happens if none is.
	 */
	protected void onClickItemView(ItemView itemView){
		ItemCategory category = getSelectedCategory();
		if(category != null){
			onClickItemView(category, itemView);
		}
	}
	
	protected void onClickTonyGiftView(){
		// Toggles the choice and restyles the gift panel. updateTonyGift reads only static views,
		// so the category instance used does not matter.
		mIsTonyGiftChoosed = !mIsTonyGiftChoosed;
		ItemCategory category = getSelectedCategory();
		category.updateTonyGift();
	}
	
	protected void onClickItemView(ItemCategory category, ItemView itemView){
		mBtnClickSound = R.raw.voice_equip_switch;
		// Stays ENONE unless this click equips an item, so onEquip at the end either mounts the
		// new item or clears the panel's slot.
		EItemType newEquipType = EItemType.ENONE;
		if(category.mCategory == EItemCategory.EWeapon){
			// A locked weapon with fewer than six fragments shows a hint. Locked or already
			// equipped weapons then return with no state change.
			if(itemView.mData.mDefine.mLock){
				int num = PlayerInfo.getInstance().getWeaponFragmentNum(itemView.mData.mDefine.getType());
				if(num < WEAPON_FRAGMENT_MAX){
					Toast.makeText(GameInterface.getInstance().getMainActivity(), GameInterface.getInstance().getMainActivity().getString(R.string.string_des_218),
							Toast.LENGTH_SHORT).show();
				}
			}
			if(itemView.mData.mDefine.mLock || itemView.mData.mEquiped){
				return;				
			}
			
			// Marks the tapped weapon equipped and unequips whichever other panel was equipped.
			// All weapons share EWEAPON, so onEquip replaces the old mount.
			for(int k=0; k<mItemViews.length; ++k){
				if(mItemViews[k] == itemView){
					newEquipType = itemView.mData.mType;
					itemView.mData.mEquiped = true;
					itemView.mBackgroudView.setBackgroundResource(itemView.mData.mBackgroudEquipedDrawID);
					itemView.mEquipedImageTipView.setVisibility(View.VISIBLE);
				}
				else{
					if(mItemViews[k].mData.mEquiped){
						mItemViews[k].mData.mEquiped = false;
						mItemViews[k].mBackgroudView.setBackgroundResource(itemView.mData.mBackgroudDrawID);
						mItemViews[k].mEquipedImageTipView.setVisibility(View.INVISIBLE);
					}
				}
			}
			category.setItemIcon(itemView.mData.mItemIconID);
			category.updateEquiped();
		}
		else if(category.mCategory == EItemCategory.EInitiative){
			// Locked or already equipped initiative items only get the zero-count warning check.
			if(itemView.mData.mDefine.mLock  || itemView.mData.mEquiped){
				setItemInadequteTip(itemView);
				return;
			}
			
			for(int k=0; k<mItemViews.length; ++k){
				if(mItemViews[k] == itemView){
					newEquipType = itemView.mData.mType;
					itemView.mData.mEquiped = true;
					itemView.mBackgroudView.setBackgroundResource(itemView.mData.mBackgroudEquipedDrawID);
					itemView.mEquipedImageTipView.setVisibility(View.VISIBLE);
				}
				else{
					if(mItemViews[k].mData.mEquiped){
						mItemViews[k].mData.mEquiped = false;
						mItemViews[k].mBackgroudView.setBackgroundResource(itemView.mData.mBackgroudDrawID);
						mItemViews[k].mEquipedImageTipView.setVisibility(View.INVISIBLE);
					}
				}
				// Every panel gets the zero-count check, so the warning appears when the newly
				// equipped item has no stock.
				setItemInadequteTip(mItemViews[k]);
			}
			category.setItemIcon(itemView.mData.mItemIconID);
			category.updateEquiped();
			
		}
		else if(category.mCategory == EItemCategory.EPassive){
			// Locked passive items ignore clicks entirely.
			if(itemView.mData.mDefine.mLock){
				return;
			}
			
			for(int k=0; k<mItemViews.length; ++k){
				if(mItemViews[k] == itemView){
					// A passive item with no stock is forced to unequipped, lowering the count if
					// it had been equipped, and a toast is shown. With stock, each tap toggles it.
					if(mItemViews[k].mData.mDefine.getNumber() <= 0){
						if(itemView.mData.mEquiped){
							category.mEquipeItemNum--;
						}
						itemView.mData.mEquiped = false;
						Toast.makeText(GameInterface.getInstance().getMainActivity(),
								GameInterface.getInstance().getMainActivity().getString(R.string.string_des_219),
								Toast.LENGTH_SHORT).show();
					}else{
						// Example: tapping an equipped gear with stock 3 unequips it and lowers
						// the count from 2 to 1. newEquipType stays ENONE, so onEquip(EPASSIVE_2,
						// ENONE) removes the gear mount.
						itemView.mData.mEquiped = !itemView.mData.mEquiped;
						if(itemView.mData.mEquiped){
							newEquipType = itemView.mData.mType;
							category.mEquipeItemNum++;
						}else{
							category.mEquipeItemNum--;
						}
					}					
					int drawID = itemView.mData.mEquiped? itemView.mData.mBackgroudEquipedDrawID:itemView.mData.mBackgroudDrawID;
					mItemViews[k].mBackgroudView.setBackgroundResource(drawID);
					mItemViews[k].mEquipedImageTipView.setVisibility(itemView.mData.mEquiped? View.VISIBLE : View.INVISIBLE);
				}
			}
			category.updateEquiped();
		}
		onEquip(itemView.mData.mIndex, newEquipType);
	}
	
	protected void onClickButton(ItemView itemView){
		ItemCategory category = getSelectedCategory();
		if(category != null){
			onClickButton(category, itemView);
		}
	}
	
	protected void onClickTonyGiftButton(){		
		// Opens the gift content dialog for LuckActivity tag 5 with its discount shown, billed at
		// the ITEM position.
		MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(GameInterface.getInstance().getMainActivity(), 
				LuckActivity.getContent(LuckActivity.getContentByTag(5)),
				5, Fee.PositionType.ITEM);
		builder.showDiscount(true);
		MyDialogGiftContent dailog = builder.create();
		dailog.show();
	}
	
	/**
	 * Weapon buttons try to integrate fragments; every other category buys one unit.
	 */
	protected void onClickButton(ItemCategory category, ItemView itemView){
		if(category.mCategory == EItemCategory.EWeapon){
			integrateWeapon(itemView);
		}
		else{
			buyItem(itemView, 1);
		}
	}
	
	/**
	 * Refreshes only the panel icons from the category's items; equip, lock and button states are
	 * left alone.
	 */
	protected void updateWeaponPage(ItemCategory category){
		if(category.mItemDatas == null){
			return ;
		}
		
		for(int k=0; k< mItemViews.length; ++k){
			if(k< category.mItemDatas.length){
				ItemView itemView = mItemViews[k];
				final ItemData data = category.mItemDatas[k];
				itemView.mIconView.setBackgroundResource(data.mIconDrawID);
			}
		}
	}
	
	/**
	 * Weapons never show a count or price. The fragment row appears only for locked weapons.
	 */
	protected void showWeapon(final ItemCategory category, ItemView[] itemViews){
		if((category.mCategory != EItemCategory.EWeapon) || (null==itemViews) || (category.mItemDatas == null)){
			return ;
		}
		
		int k = 0;
		
		for(k=0; k< itemViews.length; ++k){
			if(k< category.mItemDatas.length){
				final ItemData data = category.mItemDatas[k];
				final ItemView itemView = itemViews[k];
				itemView.mData = data;
				itemView.mNumberBoxView.setVisibility(View.INVISIBLE);
				itemView.mNumberView.setVisibility(View.INVISIBLE);
				itemView.mPriceLayoutView.setVisibility(View.INVISIBLE);
				int visible = data.mDefine.mLock? View.VISIBLE:View.GONE;
				itemView.mFragmentLayoutView.setVisibility(visible);
				itemView.mFragmentTextView.setVisibility(visible);
				
				itemView.mIconView.setBackgroundResource(data.mIconDrawID);
				itemView.mNameView.setText("" + data.mDefine.getName());
				
				itemView.mDescriptionView.setText(data.mDesStringID);
				
				// A locked weapon is always shown unequipped.
				if(data.mDefine.mLock){
					data.mEquiped = false;
					
					int num = PlayerInfo.getInstance().getWeaponFragmentNum(data.mType);
					
					// Example with 4 fragments: icons 0 to 3 highlighted, 4 and 5 plain, lock
					// shown, button hidden and not clickable. With 6 or more, a clickable green
					// integrate button replaces the lock.
					for(int m=0; m<WEAPON_FRAGMENT_MAX; ++m){
						int drawID = (m<num)? R.drawable.item_fragment_hl : R.drawable.item_fragment;
						itemView.mFragmentIconViews[m].setBackgroundResource(drawID);
					}
					
					boolean canIntegrate = (WEAPON_FRAGMENT_MAX <= num);
					if(canIntegrate){
						itemView.mButtonBGView.setBackgroundResource(R.drawable.bt_green);
						itemView.mButtonView.setBackgroundResource(R.drawable.integrate);
					}
					itemView.mLockView.setVisibility(!canIntegrate? View.VISIBLE: View.INVISIBLE);
					int visibility = canIntegrate? View.VISIBLE:View.INVISIBLE;
					itemView.mButtonRootView.setVisibility(visibility);
					itemView.mButtonRootView.setClickable(canIntegrate);
					itemView.mButtonView.setVisibility(visibility);
				}
				else{
					itemView.mLockView.setVisibility(View.INVISIBLE);
					itemView.mButtonRootView.setVisibility(View.INVISIBLE);
					itemView.mButtonRootView.setClickable(false);
				}
				
				int drawID = data.mEquiped ? data.mBackgroudEquipedDrawID :  data.mBackgroudDrawID;
				itemView.mBackgroudView.setBackgroundResource(drawID);
				itemView.mEquipedImageTipView.setVisibility(data.mEquiped? View.VISIBLE : View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Shared layout for initiative and passive panels: stock count, icon, name and description
	 * come from the bound ItemData.
	 */
	protected void initNormalItemLayout(ItemView itemView){
		itemView.mFragmentLayoutView.setVisibility(View.GONE);
		itemView.mFragmentTextView.setVisibility(View.GONE);
		
		itemView.mButtonView.setVisibility(View.INVISIBLE);
		itemView.mNumberBoxView.setVisibility(View.VISIBLE);
		itemView.mNumberView.setVisibility(View.VISIBLE);
		
		final ItemData data = itemView.mData;
		
		itemView.mNumberView.setText("" + data.mDefine.getNumber());
		itemView.mIconView.setBackgroundResource(data.mIconDrawID);
		itemView.mNameView.setText("" + data.mDefine.getName());
		
		itemView.mDescriptionView.setText(data.mDesStringID);
		
		// A locked item is forced unequipped, with its lock shown and its price and button
		// background hidden.
		if(data.mDefine.mLock){
			data.mEquiped = false;
			itemView.mLockView.setVisibility(View.VISIBLE);
			itemView.mButtonBGView.setVisibility(View.INVISIBLE);
			itemView.mPriceLayoutView.setVisibility(View.INVISIBLE);
		}
		else{
			// An unlocked item gets a clickable buy button showing the ItemDefine price, while the
			// button label view stays invisible.
			itemView.mLockView.setVisibility(View.INVISIBLE);
			itemView.mButtonRootView.setVisibility(View.VISIBLE);
			itemView.mButtonRootView.setClickable(true);
			itemView.mButtonBGView.setVisibility(View.VISIBLE);
			itemView.mPriceLayoutView.setVisibility(View.VISIBLE);
			itemView.mButtonBGView.setBackgroundResource(R.drawable.bt_green);
			itemView.mPriceTextView.setText("" + data.mDefine.getPrice());
		}
		
		int drawID = data.mEquiped ? data.mBackgroudEquipedDrawID :  data.mBackgroudDrawID;
		itemView.mBackgroudView.setBackgroundResource(drawID);
		itemView.mEquipedImageTipView.setVisibility(data.mEquiped? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * Binds each panel to the initiative item at the same index and applies the normal layout; the
	 * guard ignores other categories.
	 */
	protected void showInitiative(ItemCategory category, ItemView[] itemViews){
		if((category.mCategory != EItemCategory.EInitiative) || (null==itemViews) || (category.mItemDatas == null)){
			return ;
		}
		
		int k = 0;
		
		for(k=0; k< itemViews.length; ++k){
			if(k< category.mItemDatas.length){
				final ItemData data = category.mItemDatas[k];
				final ItemView itemView = itemViews[k];
				itemView.mData = data;
				
				initNormalItemLayout(itemView);
			}
		}
	}
	
	protected void showPassive(ItemCategory category, ItemView[] itemViews){
		ItemData passiveData=null;
		// The count is reset before the guard, then rebuilt from the equip flags of items that
		// still have stock.
		category.mEquipeItemNum = 0;
		
		if((category.mCategory != EItemCategory.EPassive) || (null==itemViews) || (category.mItemDatas == null)){
			return ;
		}
		
		int k = 0;
		
		for(k=0; k< itemViews.length; ++k){
			if(k< category.mItemDatas.length){
				ItemData data = category.mItemDatas[k];
				ItemView itemView = itemViews[k];
				itemView.mData = data;
				// Items with no stock are unequipped here, which also resolves the flags
				// initDefaultEquiped left set.
				if(data.mDefine.getNumber() <= 0){
					data.mEquiped = false;
				}
				
				if(data.mEquiped){
					category.mEquipeItemNum++;
					passiveData = data;
				}
				
				initNormalItemLayout(itemView);
			}
		}
		
		
		// Same icon rule as updateEquiped: several equipped shows the combined icon, one shows
		// that item's icon, and none shows the add placeholder.
		if(category.mEquipeItemNum > 1){
			category.mItemIconView.setBackgroundResource(R.drawable.select_item_passive);
		}
		else if(category.mEquipeItemNum == 1){
			if(passiveData != null){
				category.mItemIconView.setBackgroundResource(passiveData.mItemIconID);
			}
		}
		else{
			category.mItemIconView.setBackgroundResource(R.drawable.game_tianjia_defense_nor);
		}
		
		// Makes the first mEquipeItemNum equip tips visible.
		for(k=0; k<category.mEquipeItemNum; ++k){
			category.mEquipeViews[k].setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Does nothing if the slot already holds this type. Otherwise it removes the mount for the
	 * previous type, adds the new type's mount if the car has one, and records the type even when
	 * no mount exists.
	 */
	protected void onEquip(EEquipedIndex index, EItemType type){
		final MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		EItemType cur = mEquipedItem[index.ordinal()];
		if(cur != type){
			MountModelsSystem.getInstance().removeMount(activity.m3DRenderer, mCurrentCar.mounts.get(cur));
			
			Mount mount = mCurrentCar.mounts.get(type);
			if(mount != null){
				MountModelsSystem.getInstance().addMount(activity.getMotorModel(), activity.getM3DPersonModel(), activity.m3DRenderer, mount, true);
			}
			
			mEquipedItem[index.ordinal()] = type;
		}
	}
	
	private void updateCharacterAvatar(){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		RelativeButton avatar = (RelativeButton)activity.findViewById(R.id.item_character_entry);
		
		int[] AVATARS = {
			R.drawable.select_character_entry_cousin,
			R.drawable.select_character_entry_rose,
			R.drawable.select_character_entry_tony,
		};
		
		// PERSON_ID indexes the three avatars, so a value outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		int roleID = PlayerInfo.getInstance().PERSON_ID;
		avatar.setBackgroundResource(AVATARS[roleID]);
	}

	@Override
	protected void setOriginPage(MainActivity.EPAGE originPage) {
		mOriginPage = originPage;
	}

	@Override
	protected MainActivity.EPAGE getOriginPage() {
		return mOriginPage;
	}
	
	/**
	 * Slot positions for mEquipedItem; EMAX_EQUIPED is only the count and never a real slot.
	 */
	private enum EEquipedIndex{
		EINITIATIVE,
		EWEAPON,
		EPASSIVE_0,
		EPASSIVE_1,
		EPASSIVE_2,
		EMAX_EQUIPED,
	};
	
	/**
	 * Acts only on a locked weapon with at least six fragments, and then just opens the
	 * confirmation dialog.
	 */
	protected void integrateWeapon(ItemView itemView){
		ItemDefine weaponData = itemView.mData.mDefine;
		if(!weaponData.mLock){
			return;
		}
		
		int num = PlayerInfo.getInstance().getWeaponFragmentNum(weaponData.getType());
		if(num >= WEAPON_FRAGMENT_MAX){
			showSynthesizeDialog(itemView);
		}
	}
	
	protected void buyItem(ItemView itemView, int number){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(itemView.mData == null || itemView.mData.mDefine == null){
			return;
		}
		ItemDefine define = itemView.mData.mDefine;
		
		// Cost is price times number, scaled by the discount percent and truncated. Example: price
		// 150, number 1, discount 80 gives 120 gold.
		final int totalMoney = define.getPrice()*number;
		
		float discount = GameInterface.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM) / 100.0f;
		int totalMoneyFinal = (int) (totalMoney * discount);
		
		
		// With enough gold, the cost is deducted, the items added, the count label refreshed and
		// progress saved. The per-item cost passed on is totalMoneyFinal / number, using integer
		// division.
		if(PlayerInfo.getInstance().getGold() >= totalMoneyFinal){
			GameInterface.addGold(-totalMoneyFinal, null);

			GameInterface.addItemNumber(define.getType(), number, totalMoneyFinal / number);// 每件物品的价格
			itemView.mNumberView.setText("" + define.getNumber());
			onUpdatePlayerTokens();
			Init.save(activity);
		}
		else{
			// Short of gold: with baiHong set, the player gets a toast and is sent to the gold
			// store. Otherwise pay item 330 is charged, and on success its gold is added before
			// the purchase completes as above.
			if (PlayerInfo.getInstance().baiHong) {
				Toast.makeText(activity, "金币不足，请在商店购买！", Toast.LENGTH_LONG).show();
				activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
			}
			else{
				Fee.getSingleton().pay(activity, 
						330, 
						new PayResult(){

							@Override
							public void paySuccess() {
								MainActivity activity = GameInterface.getInstance().getMainActivity();
								
								ItemPayInfo.PayItem payItem = Item.getInstance().getPayItem(330);
								GameInterface.addGold(payItem.giveGold);
								
								GameInterface.addGold(-totalMoneyFinal, null);

								GameInterface.addItemNumber(define.getType(), number, totalMoneyFinal / number);// 每件物品的价格
								itemView.mNumberView.setText("" + define.getNumber());
								onUpdatePlayerTokens();
								Init.save(activity);
							}
					}, Fee.PositionType.ITEM);
			}
		}
		
	}
	
	/**
	 * Confirmation dialog for turning fragments into a weapon. It is an inner class so it can call
	 * the page's onWeaponUnlock and onUpdatePlayerTokens. showSynthesizeDialog sets mPrice and
	 * mItemView before each show.
	 */
	class WeaponSynthesize extends MyDialog{

		public WeaponSynthesize(Activity activity) {
			super(activity);
			this.setCancelable(true);
			init(activity);
		}
		
		protected void init(Activity activity){
			View btnExit = this.findViewById(R.id.weapon_synthesize_sure_btn);
			btnExit.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					onClickSure();
				}
			});
			
			View btnCancel = this.findViewById(R.id.weapon_synthesize_no_btn);
			btnCancel.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// Cancel forgets the target panel and closes the dialog.
					mItemView = null;
					dismiss();
				}
			});
			
			mTextView  = (TextView2)this.findViewById(R.id.weapon_synthesize_textView);
		}
		
		protected TextView2 mTextView;
		protected ItemView mItemView;
		protected int mPrice;
		
		@Override
		protected void onSetContent(LayoutInflater inflater) {
			setContentView(R.layout.dialog_weapon_synthesize);
		}
		
		/**
		 * Not enough gold: the dialog closes first, then the player is either sent to the store
		 * (baiHong) or charged pay item 330 at the MAP position. On success that gold is added,
		 * the price deducted and the weapon unlocked.
		 */
		private void onClickSure(){
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			PlayerInfo.Info player = PlayerInfo.getInstance();
			
			if (mPrice > player.getGold()) {
				dismiss();
			   if(PlayerInfo.getInstance().baiHong){
					Toast.makeText(activity, "金币不足，请在商店购买！", Toast.LENGTH_LONG).show();
					activity.onSwitch(mCurrentPage, MainActivity.EPAGE.PAGE_STORE_BUY_GOLDE);
			   }
			   else{
			       Fee.getSingleton().pay(activity, 330, new PayResult() {
				
				      @Override
				      public void paySuccess() {
				    	  MainActivity activity = GameInterface.getInstance().getMainActivity();
				    	  ItemPayInfo.PayItem item = Item.getInstance().getPayItem(330);
				    	  GameInterface.addGold(item.giveGold);
				    	  GameInterface.addGold(-mPrice, null);
				    	  
				    	  onWeaponUnlock(mItemView);
				    	  onUpdatePlayerTokens();
							
				    	  Init.save(activity);
							
				    	  Toast.makeText(activity,  activity.getString(R.string.string_des_211), Toast.LENGTH_SHORT).show();
				    	  mItemView = null;
						}
				}, Fee.PositionType.MAP);
			   }
			} 
			else {				
				// Enough gold: deduct, unlock, refresh tokens, save and close.
				GameInterface.addGold(-mPrice, null);
				onWeaponUnlock(mItemView);
				mItemView = null;
				onUpdatePlayerTokens();
				Init.save(activity);
				dismiss();
			}
		}
	}
	
	/**
	 * Reuses one dialog and configures it only when it is not showing, so a second tap cannot
	 * retarget an open dialog. The price shown is the weapon's ItemDefine price.
	 */
	protected void showSynthesizeDialog(ItemView itemView){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(mSynthesize == null){
			mSynthesize = new WeaponSynthesize(activity);
		}
		if(!mSynthesize.isShowing()){
			int price = itemView.mData.mDefine.getPrice();
			mSynthesize.mPrice = price;
			mSynthesize.mTextView.setText("是否花费 " + price + " 金币合成武器");
			mSynthesize.mItemView = itemView;
			mSynthesize.show();			
		}
	}
	protected void onWeaponUnlock(ItemView itemView){
		// Cobweb and crossbow each queue a hint dialog when unlocked; claw queues none.
		if(itemView.mData.mType == EItemType.ECOBWEB){
			HintDialogSystem.getInstance().addHintInfo(new HintInfo[]{new HintInfo(365, 1)});
		}else if(itemView.mData.mType == EItemType.ECROSSBOW){
			HintDialogSystem.getInstance().addHintInfo(new HintInfo[]{new HintInfo(366, 1)});
		}
		// Unlocks through the setter and the field, then hides the fragment row and button. The
		// equip state is not redrawn, so the next tap on the panel equips the weapon normally.
		itemView.mData.mDefine.setLock(false);
		itemView.mData.mDefine.mLock = false;
		itemView.mFragmentLayoutView.setVisibility(View.GONE);
		itemView.mFragmentTextView.setVisibility(View.GONE);
		itemView.mButtonRootView.setVisibility(View.INVISIBLE);
		itemView.mButtonRootView.setClickable(false);
		
	}
	
	/**
	 * Clears mNeedLoadingClaw only for character 0 with no claw in any slot, and returns true in
	 * exactly that case. Example: PERSON_ID 1 sets the flag to true and returns false.
	 */
	protected boolean checkClawForCousinSkill(){
		PlayerInfo.Info info = PlayerInfo.getInstance();
		int character = info.PERSON_ID;
		boolean equiped = false;
		if(character == 0){
			for(int k=0; k<mEquipedItem.length; ++k){
				if(EItemType.ECLAW == mEquipedItem[k]){
					equiped = true;
				}
			}
		}
		
		if(character == 0 && !equiped){
			info.mNeedLoadingClaw = false;
		}
		else{
			info.mNeedLoadingClaw = true;
		}
		return !info.mNeedLoadingClaw;
	}
	
	private void reportEquip(){
	}
	
	/**
	 * Warns only when the item is equipped but has no stock left.
	 */
	protected void setItemInadequteTip(ItemView itemView){
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		if(itemView.mData.mEquiped
				&& itemView.mData.mDefine.getNumber() <= 0){
			Toast.makeText(activity, activity.getString(R.string.string_des_220), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the first tab marked selected, or null when none is.
	 */
	protected ItemCategory getSelectedCategory(){
		ItemCategory categoryTemp = null;
		for(int k=0; k<mCategories.length; ++k){
			if(mCategories[k].mSelected){
				categoryTemp = mCategories[k];
				break;
			}
		}
		return categoryTemp;
	}
	
	/**
	 * Kept as fields so onClick can restart animTutorial_1 when the player skips step 4.
	 */
	private Animation animTutorial_1;
	private Animation animTutorial_4;
	
	protected View mTutorial_equip_bg;
	
	protected View mTutorial_next_bg;
	
	protected View mTutorial_layout_bg;
	
	protected View mTutorial_layout;
	protected View mTutorial_1;
	protected View mTutorial_4;
	protected View mTutorial_5;
	protected View mTutorial_6;
	protected View mTutorial_7;
	protected View mTutorial_8;
	protected View mTutorial_8_2;
	protected View mTutorial_8_3;
	protected View mTutorial_9;
	
	/**
	 * Chains the timed guide: step 4's animation end starts step 1, and step 1's end shows step 5.
	 * The listener on animTutorial_1 is attached before step 4 starts so the chain is complete.
	 * The weapon tab is opened underneath at the end.
	 */
	private void startGuideAnimation(){
		
		mTutorial_layout_bg.setVisibility(View.VISIBLE);
		mTutorial_layout.setVisibility(View.VISIBLE);
		
		animTutorial_1 = AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(),R.anim.guide_tran_anim_times_horizontal);
		animTutorial_1.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTutorial_1.setVisibility(View.GONE);
				mTutorial_1.clearAnimation();
				mTutorial_layout.setVisibility(View.GONE);
				
				mTutorial_5.setVisibility(View.VISIBLE);
				mTutorial_5.startAnimation(AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(), R.anim.guide_tran_anim_anger));
			}
		});
		
		mTutorial_4.setVisibility(View.VISIBLE);
		animTutorial_4 = AnimationUtils.loadAnimation(GameInterface.getInstance().getMainActivity(),R.anim.guide_tran_anim_times_verticle);
		animTutorial_4.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mTutorial_4.setVisibility(View.GONE);
				mTutorial_4.clearAnimation();
				
				mTutorial_1.setVisibility(View.VISIBLE);
				mTutorial_1.startAnimation(animTutorial_1);
			}
		});
		
		mTutorial_4.startAnimation(animTutorial_4);
		
		onClickItemCategory(mCategories[0]);
	}

}
