/*
 * Holds the player's whole save state in one process-wide Info object and provides the rules for
 * changing it: currency, cars, characters, upgrade cards, item counts, discounts and guide flags.
 * createSingleton must run before getInstance; load builds the Info from the saved file or, for a
 * new player or an unreadable save, from the assets file. It then merges in the game's current
 * item definitions. Most counters are kept XOR-masked in memory through sEncode and unmasked by
 * their getters. createInstanceForSave makes a copy and re-flips part of that masking before it is
 * written. Items picked up in a race build up in a static counter array and are credited to the
 * player in one pass by addPickedObjectToPlayer.
 */
package com.mz.racing.view2d.init2d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.data.CarAttribute.EGrade;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.randomenemies.RandomEnemiesMapInfo;
import com.mz.racing.report.MyEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.LevelMap;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.duobao.DuobaoStatus;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Not instantiable (private constructor); everything goes through static members that wrap the
 * single Info held in mInfo.
 */
public class PlayerInfo {

	/**
	 * Each constant's ordinal is used as an index into Info.mDiscountPercent, so the order of the
	 * constants fixes the array slots.
	 */
	public enum EDISCOUNT {
		EDISCOUNT_BUY_MOTOR,
		EDISCOUNT_BUY_ITEM, 
		EDISCOUNT_UPGRADE_MOTOR, 
		EDISCOUNT_UPGRADE_HERO
	}
	
	/**
	 * Fixed XOR mask shared by every masked field in this file.
	 */
	public final static int sMagicNumber = 0x93E0CD1F;
	/**
	 * XOR with the mask undoes itself, so sEncode(sEncode(x)) == x: the same call both masks a
	 * value for storage and unmasks it for reading. A stored zero is therefore the mask constant
	 * itself, not 0.
	 */
	public static int sEncode(int ori){
		return ori ^ sMagicNumber;
	}
	
	/**
	 * Serializable snapshot of one player's progress. Masked int fields must be read and written
	 * only through their accessors, and the inner CarInfo, CharacterInfo and UpgradeCard classes
	 * are non-static, so each of their instances holds a reference to this enclosing Info.
	 */
	public static class Info  implements Serializable
	{

		private static final long serialVersionUID = 1L;	// 序列化版本标识
		
		public Boolean baiHong = true;

		/**
		 * Masked; read it with getGold and change it with setGold or addGold, never directly.
		 */
		private int mGold;


		/**
		 * Starts as the masked form of 0, so getDiamond returns 0 on a fresh Info.
		 */
		private int diamond = sEncode(0);
		/**
		 * setDuobaoStatus keeps this list at one entry at most.
		 */
		public ArrayList<DuobaoStatus> mDuobaoStatus = new ArrayList<DuobaoStatus>();
		/**
		 * Not created by the public constructor; it is filled from the loaded save, and the
		 * lookups below iterate it without a null check.
		 */
		protected ArrayList<CarInfo> mCarInfos;


		protected ArrayList<CharacterInfo> mCharacters;


		/**
		 * Returned as-is by getLevelMapSave; it is not created by the constructor either.
		 */
		protected List<MapSave> map;
		/**
		 * Masked like mGold; use getCup and setCup.
		 */
		private int cup;
		public boolean isVoiceEnable;
		public boolean isVibEnable;

		//点金手
		public boolean gift_payItem1 = false;
		//钓鱼怪
		public boolean gift_payItem2 = false;
		//深海盗宝
		public boolean gift_payItem3 = false;
		//先下手为强
		public boolean gift_payItem4 = false;
		//维修服务
		public boolean gift_payItem5 = false;
		//循环礼包
		public boolean gift_payItem9 = false;
		//至尊豪礼
		public boolean gift_payItem10 = false;
		//循环礼包赠送飞轮次数
		public int gift_feilun_counts = 1;
		//循环礼包赠送龙电次数
		public int gift_lang_counts = 1;
		//新手礼包
		public boolean gift_newPlayer = false;
		//夺宝指引提示
		public boolean dialog_guide_duobao = false;

		/**
		 * Copied by the copy constructor but never masked.
		 */
		public int pkGiftLostCount;

		/*
		 * PLACE the global game data here...
		 * */
		public int OperationMode;
		/**
		 * These two mode values are instance constants rather than static ones, so they are read
		 * through an Info object.
		 */
		public final int OPERATION_MODE_TOUCH = 0;				// touch
		public final int OPERATION_MODE_SENSOR = 1;				// horizontal acceleration sensor
		public int CAR_ID;
		public int PERSON_ID;
		public int MAP_ID;
		public int MAP_ID_INDEX;
		public int MAP_BEFORE_UNLOCK;							// user trying to unlock this map
		public int INDEX_BEFORE_UNLOCK;							// user trying to unlock this index
		public int MAP_ID_TYPE;
		public int mGuideProgress;
		public boolean mGuideProgress_PickupItem;// 捡初级道具，第一次（点提示）
		public boolean mGuideProgress_Weapon1;	// 捡倒弹簧弓，第一次  （点提示）
		public boolean mGuideProgress_Weapon2; 	// 捡超级利爪，第一次  （点提示）
		public boolean mGuidBossSkill;			// 第一次进入Boss战时的BossSkill提示
		public boolean mGuidBossBullet;			// 播放boss放大招时的提示
		public boolean mGoldGuide;				// 金币获取指引
		public boolean mNewPlayerGift;			// 新手礼包

		public boolean mHasRandomEnemy;			// 已经邂逅敌人

		/**
		 * 上次登录日期
		 */
		public long mLastLoginDate;
		/**
		 * 是否第一次挑战Boss
		 */
		public boolean IS_FIRST_CHALLGE_BOSS;
		/**
		 * 技能树点
		 */
		public SkillTree skillTree;
		/**
		 * Boss战引导
		 */
		public boolean mBossFightGuide;


		/**
		 * 新手指引
		 */
		public boolean thirdInstruction;
		
		// ---------------------------------------------------------
		/**
		 * 新手大礼包购买个数
		 */
		private int buyNewPlayerGift;
		/**
		 * 游戏关闭掉价之前的购买个数
		 */
		private int exitBuyNewPlayerGift;
		// ---------------------------------------------------------

		/**
		 * 抽奖次数
		 */
		public int luckDrawCount;
		public long luckDrawLastDate;
		/**
		 * 今日抽奖次数
		 */
		public int luckDrawTodayCount;
		/**
		 * Masked; it starts as sEncode(0) in the constructor.
		 */
		private int luckDrawLucky;
		// ---------------------------------------------------------

		/**
		 * 租摩托的使用情况
		 */
		private boolean useRentMoteCard;
		/**
		 * Sets up the defaults for a brand-new record. Every masked int is set to the masked form
		 * of its start value, each discount slot is set to 100, and the upgrade-card,
		 * conversation, random-enemy and equip lists start empty. Car, character, map and
		 * item-definition lists stay null until a save is loaded.
		 */
		public Info()
		{
			OperationMode = OPERATION_MODE_TOUCH;
			mGuideProgress = 0;
			mGuideProgress_PickupItem = false;
			mGuideProgress_Weapon1 = false;
			mGuideProgress_Weapon2 = false;
			mGuidBossSkill = false;
			mGuidBossBullet = false;
			mGoldGuide = false;
			mNewPlayerGift = false;
			thirdInstruction = false;
			luckDrawLucky = sEncode(0);
			useRentMoteCard = false;
			
			characterUpgradeCards = new ArrayList<UpgradeCard>();
			carUpgradeCards = new ArrayList<UpgradeCard>();
			conversationProgress = 0;
			conversationConditions = new ArrayList<Integer>();
			mCurrentConState = ConversationState.NONE;
			mRewardMapSuccess = false;
			mMotoBaseRotate = false;
			mMotoBaseRotateAngle = 0;
			mNeedLoadingClaw = true;

			mVIPLevel = sEncode(0);
			mTotalPaid = sEncode(0);
			mMaxFreeSnatchTimes = sEncode(0);
			mUsedFreeSnatchTimes = sEncode(0);
			mAddtionalLevelGoldReward = sEncode(0);
			mCanObtainAllRewardCard = false;
			mEnablePermanentItemKeepCard = false;
			mIsFirstGoldRace = true;
			mPermitHintDialog = false;
			mIsGuideRentRace = false;

			skillTree = new SkillTree();

			// One slot per EDISCOUNT constant, each holding a masked percentage; 100 is the
			// starting value of every slot.
			mDiscountPercent = new int[EDISCOUNT.values().length];
			for (int i = 0; i < mDiscountPercent.length; i++)
				mDiscountPercent[i] = sEncode(100);
			
			mMapInfos = new ArrayList<RandomEnemiesMapInfo>();
			mEquipItems = new ArrayList<EquipItemInfo.EquipItem>();
		}

		/**
		 * 复制构造函数<br>
		 * 只允许私有.
		 * */
		private Info(Info clone)
		{
			// Copies the already-masked ints unchanged, so the copy keeps the same masking until
			// transfer is called on it.
			this.mGold = clone.mGold;
			this.diamond = clone.diamond;
			// These three lists are assigned by reference, so the copy and the live Info share the
			// same car, character and map objects.
			this.mCarInfos = clone.mCarInfos;
			this.mCharacters = clone.mCharacters;
			this.map=clone.map;
			this.cup = clone.cup;
			
			this.isVoiceEnable = clone.isVoiceEnable;
			this.isVibEnable = clone.isVibEnable;
			this.OperationMode = clone.OperationMode;
			this.CAR_ID = clone.CAR_ID;
			this.PERSON_ID = clone.PERSON_ID;
			this.MAP_ID = clone.MAP_ID;
			this.MAP_ID_INDEX = clone.MAP_ID_INDEX;
			this.MAP_BEFORE_UNLOCK = clone.MAP_BEFORE_UNLOCK;
			this.INDEX_BEFORE_UNLOCK = clone.INDEX_BEFORE_UNLOCK;
			this.MAP_ID_TYPE = clone.MAP_ID_TYPE;
			
			this.mGuideProgress = clone.mGuideProgress;
			this.mGuideProgress_PickupItem = clone.mGuideProgress_PickupItem;
			this.mGuideProgress_Weapon1 = clone.mGuideProgress_Weapon1;
			this.mGuideProgress_Weapon2 = clone.mGuideProgress_Weapon2;
			this.mGuidBossSkill = clone.mGuidBossSkill;
			this.mGuidBossBullet = clone.mGuidBossBullet;
			this.mGoldGuide = clone.mGoldGuide;
			this.mNewPlayerGift = clone.mNewPlayerGift;
			this.mHasRandomEnemy = clone.mHasRandomEnemy;
			this.mBossFightGuide = clone.mBossFightGuide;
			this.pkGiftLostCount = clone.pkGiftLostCount;
			
			this.mLastLoginDate = clone.mLastLoginDate;
			this.IS_FIRST_CHALLGE_BOSS = clone.IS_FIRST_CHALLGE_BOSS;
			// A separate SkillTree object is built here because transfer() later calls
			// skillTree.transfer() on the copy, which must not change the live tree.
			this.skillTree = new SkillTree(clone.skillTree);
			
			this.thirdInstruction = clone.thirdInstruction;
			this.buyNewPlayerGift = clone.buyNewPlayerGift;
			this.exitBuyNewPlayerGift = clone.exitBuyNewPlayerGift;
			
			this.luckDrawCount = clone.luckDrawCount;
			this.luckDrawLastDate = clone.luckDrawLastDate;
			this.luckDrawTodayCount = clone.luckDrawTodayCount;
			this.luckDrawLucky = clone.luckDrawLucky;
			
			// ArrayList.clone gives a new list holding the same element objects: adding to or
			// removing from the copy's list leaves the original list alone, but the card objects
			// themselves are shared.
			this.characterUpgradeCards = (ArrayList<UpgradeCard>)clone.characterUpgradeCards.clone();
			this.carUpgradeCards = (ArrayList<UpgradeCard>)clone.carUpgradeCards.clone();
			this.conversationProgress = clone.conversationProgress;
			this.conversationConditions = (ArrayList<Integer>)clone.conversationConditions.clone();
			this.mCurrentConState = clone.mCurrentConState;
			this.mShowConvDialog = clone.mShowConvDialog;
			
			this.mHasWaitRewardDialog = clone.mHasWaitRewardDialog;
			this.mLastRewardDate = clone.mLastRewardDate;
			this.mRewardMapId = clone.mRewardMapId;
			this.mRewardMapModelIndex = clone.mRewardMapModelIndex;
			this.mRewardMapSuccess = clone.mRewardMapSuccess;
			
			this.mMotoBaseRotate = clone.mMotoBaseRotate;
			this.mMotoBaseRotateAngle = clone.mMotoBaseRotateAngle;
			this.mNeedLoadingClaw = clone.mNeedLoadingClaw;
			this.mLastEItemType = clone.mLastEItemType;
			this.mShareWxDate = clone.mShareWxDate;
			this.mIsRefrshCounts = clone.mIsRefrshCounts;
			this.mLastRefreshDate = clone.mLastRefreshDate;
			this.mLastRandomEnemiesTime = clone.mLastRandomEnemiesTime;
			this.mIsRandomEnimes = clone.mIsRandomEnimes;

			this.mMapInfos = (ArrayList<RandomEnemiesMapInfo>)clone.mMapInfos.clone();
			this.mEquipItems = (ArrayList<EquipItemInfo.EquipItem>)clone.mEquipItems.clone();
			// Each ItemDefine is cloned one by one because transfer() calls itemDefine.transfer()
			// on every entry of the copy; sharing them would re-flip the live player's item data
			// as well.
			this.itemDefines = new ArrayList<ItemDefine>();
			if(clone.itemDefines!=null&&clone.itemDefines.size()>0){
				for(ItemDefine itemDefine:clone.itemDefines){
					this.itemDefines.add(itemDefine.clone());
				}
			}
			this.mDuobaoStatus=(ArrayList<DuobaoStatus>)clone.mDuobaoStatus.clone();
			
			this.mVIPLevel = clone.mVIPLevel;
			this.mTotalPaid = clone.mTotalPaid;
			this.mMaxFreeSnatchTimes = clone.mMaxFreeSnatchTimes;
			this.mUsedFreeSnatchTimes = clone.mUsedFreeSnatchTimes;
			this.mLastSnatchDate = clone.mLastSnatchDate;
			this.mAddtionalLevelGoldReward = clone.mAddtionalLevelGoldReward;
			this.mCanObtainAllRewardCard = clone.mCanObtainAllRewardCard;
			this.mEnablePermanentItemKeepCard = clone.mEnablePermanentItemKeepCard;
			
			this.gift_payItem1 = clone.gift_payItem1;
			this.gift_payItem2 = clone.gift_payItem2;
			this.gift_payItem3 = clone.gift_payItem3;
			this.gift_payItem4 = clone.gift_payItem4;
			this.gift_payItem5 = clone.gift_payItem5;
			this.gift_payItem9 = clone.gift_payItem9;
			this.gift_payItem10 = clone.gift_payItem10;
			this.gift_feilun_counts = clone.gift_feilun_counts;
			this.gift_lang_counts = clone.gift_lang_counts;
			
			this.mIsFirstGoldRace = clone.mIsFirstGoldRace;
			this.mPermitHintDialog = clone.mPermitHintDialog;
			this.mIsGuideRentRace = clone.mIsGuideRentRace;
			this.gift_newPlayer = clone.gift_newPlayer;
			this.dialog_guide_duobao = clone.dialog_guide_duobao;
			
			// The discount array is cloned so the two objects never write to the same slots.
			this.mDiscountPercent = clone.mDiscountPercent.clone();
		}

		/*
		 * public member methods are below...
		 * */

		public void clearDoubleReward() {
			// -1 marks that no map or model is picked for the reward; both ids are cleared
			// together.
			mRewardMapId = -1;
			mRewardMapModelIndex = -1;
		}

		/**
		 * Replaces whatever was stored with this single status. It does nothing when the list is
		 * null.
		 */
		public void setDuobaoStatus(DuobaoStatus duobaoStatus){
			if(mDuobaoStatus!=null){
				mDuobaoStatus.clear();
				mDuobaoStatus.add(duobaoStatus);
			}
		}
		/**
		 * Returns the live list, not a copy.
		 */
		public List<DuobaoStatus> getDuobaoStatus(){
			return this.mDuobaoStatus;
		}

		public void setGold(int value)
		{
			mGold = sEncode(value);
		}

		/**
		 * Unmasks, adds and masks again; for example, if the gold is 50, addGold(20) stores
		 * sEncode(70). A negative value subtracts, and int overflow wraps as usual.
		 */
		public void addGold(int value)
		{
			mGold = sEncode(sEncode(mGold) + value);
		}

		public int getGold()
		{
			return sEncode(mGold);
		}

		public void setDiamond(int value)
		{
			diamond = sEncode(value);
		}

		public int getDiamond()
		{
			return sEncode(diamond);
		}

		public void setCup(int value)
		{
			cup = sEncode(value);
		}

		public int getCup()
		{
			return sEncode(cup);
		}

		/**
		 * Masks on write, like the other setters in this class.
		 */
		public void setExitBuyNewPlayerGift(int value)
		{
			exitBuyNewPlayerGift = sEncode(value);
		}

		public int getExitBuyNewPlayerGift()
		{
			return exitBuyNewPlayerGift;
		}
	
		public void setLuckDrawLucky(int value)
		{
			luckDrawLucky = sEncode(value);
		}
		public int getLuckDrawLucky()
		{
			return sEncode(luckDrawLucky);
		}
	
		/**
		 * Maps the grade to its rent-card item type and reads that ItemDefine's count. This needs
		 * itemDefines to contain that type, because getItemDefine returns null when it is missing.
		 */
		public int getRentMotoCardNumber(EGrade grade)
		{
			return getItemDefine(ItemManager.convertRentCardType(grade)).getNumber();
		}
		public void setRentMotoCardNumber(EGrade grade, int value)
		{
			getItemDefine(ItemManager.convertRentCardType(grade)).setNumber(value);
		}
		/**
		 * Unlike the getter and setter above, this goes through GameInterface.addItemNumber rather
		 * than editing the ItemDefine directly.
		 */
		public void addRentMotoCardNumber(EGrade grade, int value)
		{
			GameInterface.addItemNumber(ItemManager.convertRentCardType(grade), value, 0);
		}

		public boolean isUseRentCard() {
			return useRentMoteCard;
		}
		public void setUseRentCard(boolean rentCard) {
			useRentMoteCard = rentCard;
		}
		/**
		 * 购买记录
		 */
		private int mTotalPaid;
		
		public int getTotalPaid() {
			return sEncode(mTotalPaid);
		}
		/**
		 * Running total kept masked; the same unmask-add-mask step as addGold.
		 */
		public void addTotalPaid(int value) {
			mTotalPaid = sEncode(sEncode(mTotalPaid) + value);
		}
		
		/**
		 * VIP相关
		 */
		private int mVIPLevel;
		
		public int getVIPLevel() {
			return sEncode(mVIPLevel);
		}
		
		public void setVIPLevel(int level) {
			mVIPLevel = sEncode(level);
		}
		
		/**
		 * 每天最大的免费夺宝的次数
		 */
		private int mMaxFreeSnatchTimes;
		
		/**
		 * 已经被使用的免费夺宝的次数
		 */
		private int mUsedFreeSnatchTimes;
		
		/**
		 * Daily free-snatch limit; onEveryDayFirstLoading resets only the used count, not this
		 * maximum.
		 */
		public int getMaxFreeSnatchTiems() {
			return sEncode(mMaxFreeSnatchTimes);
		}
		
		public void setMaxFreeSnatchTimes(int times) {
			mMaxFreeSnatchTimes = sEncode(times);
		}
		
		public int getUsedFreeSnatchTimes() {
			return sEncode(mUsedFreeSnatchTimes);
		}
		
		public void setUsedFreeSnatchTimes(int times) {
			mUsedFreeSnatchTimes = sEncode(times);
		}
		
		/**
		 * 最后一次夺宝的时间
		 */
		private long mLastSnatchDate;
		
		/**
		 * Plain long, not masked.
		 */
		public long getLastSnatchDate() {
			return mLastSnatchDate;
		}
		
		public void setLastSnatchDate(long date) {
			mLastSnatchDate = date;
		}
		
		/**
		 * 额外的关卡金币奖励百分比
		 */
		private int mAddtionalLevelGoldReward;
		
		/**
		 * A percentage, stored masked.
		 */
		public int getAdditionalLevelGoldReward() {
			return sEncode(mAddtionalLevelGoldReward);
		}
		
		public void setAdditionalLevelGoldReward(int percent) {
			mAddtionalLevelGoldReward = sEncode(percent);
		}
		
		private boolean mCanObtainAllRewardCard;
		
		public boolean isCanObtainAllReward() {
			return mCanObtainAllRewardCard;
		}
		
		public void enbaleObtainAllReward(boolean enable) {
			mCanObtainAllRewardCard = enable;
		}
		
		private boolean mEnablePermanentItemKeepCard;
		
		public boolean isEnablePermanentItemKeepCard() {
			return mEnablePermanentItemKeepCard;
		}
		
		public void enablePermanentItemKeepCard(boolean enable) {
			mEnablePermanentItemKeepCard = enable;
		}
		
		/**
		 * 是否第一次进行金币赛
		 */
		public boolean mIsFirstGoldRace;
		
		/**
		 * 是否允许弹出新手引导提示对话框
		 */
		public boolean mPermitHintDialog;
		
		/**
		 * 是否进行租摩托新手指导
		 */
		public boolean mIsGuideRentRace;
		
		/**
		 * 当前折扣百分比
		 */
		private int[] mDiscountPercent;
		
		/**
		 * The ordinal picks the slot; for example, EDISCOUNT_BUY_ITEM reads slot 1, which holds
		 * sEncode(100) until setDiscountPercent changes it.
		 */
		public int getDiscountPercent(EDISCOUNT iEDiscount) {
			return sEncode(mDiscountPercent[iEDiscount.ordinal()]);
		}
		
		public void setDiscountPercent(EDISCOUNT iEDiscount, int percent) {
			mDiscountPercent[iEDiscount.ordinal()] = sEncode(percent);
		}
		
		/**
		 * Saved state of one car. The id stays plain, the level is masked, and owned and buyable
		 * are two separate steps: updateCarState and the unlock methods set buyable, and the
		 * obtain methods set owned.
		 */
		public class CarInfo implements Serializable
		{
			private static final long serialVersionUID = 1L;			
			/** 赛车Id */
			private int mId;
			/** 赛车等级 */
			private int mLevel;
			/** 是否拥有 */
			private boolean mOwned;
			/** 是否可购买 */
			private boolean mBuyable;
			/** 当前骑行方式 */
			private boolean mRentState;

			/**
			 * 构造方法
			 */
			public CarInfo(int id)
			{
				this(id, false, false);
			}			

			/**
			 * The level starts at the masked form of 0, and a new car is never in the rent state.
			 */
			public CarInfo(int id, boolean owned, boolean buyable)
			{
				mId = id;
				mLevel = sEncode(0);
				mOwned = owned;
				mBuyable = buyable;
				
				mRentState = false;
			}
			/**
			 * 赛车Id
			 */
			public int getId()
			{
				return mId;
			}

			public void setId(int id)
			{
				this.mId = id;
			}

			/**
			 * 当前等级
			 */
			public int getLevel()
			{
				return sEncode(mLevel);
			}

			/**
			 * 设置当前等级
			 */
			public void setLevel(int level)
			{
				mLevel = sEncode(level);
			}

			/**
			 * 是否拥有
			 */
			public boolean isOwned()
			{
				return mOwned;
			}

			/**
			 * Package-private; code elsewhere goes through Info.obtainCar so the state change is
			 * reported.
			 */
			void setOwned(boolean owned)
			{
				mOwned = owned;
			}

			/**
			 * 是否可以购买
			 */
			public boolean buyable()
			{
				return mBuyable;
			}

			void setBuyable(boolean buyable)
			{
				mBuyable = buyable;
			}
			
			public boolean getRentState()
			{
				return mRentState;
			}
			public void setRentState(boolean rentState)
			{
				mRentState = rentState;
			}

		}

		/**
		 * Saved state of one character. Its layout matches CarInfo, but the level starts at 1 and
		 * there is no rent state.
		 */
		public class CharacterInfo implements Serializable
		{
			private static final long serialVersionUID = 1L;
			/** 操作者Id */
			private int mId;
			/** 操作者等级 */
			private int mLevel;
			/** 是否拥有 */
			private boolean mOwned;
			/** 是否可购买 */
			private boolean mBuyable;
	
			public CharacterInfo(int id)
			{
				this(id, false, false);
			}
	
			public CharacterInfo(int id, boolean owned, boolean buyable)
			{
				mId = id;
				// A character starts at level 1, where a car starts at 0.
				this.mLevel = sEncode(1);
				mOwned = owned;
				mBuyable = buyable;
			}
	
			/**
			 * 操作者Id
			 */
			public int getId()
			{
				return mId;
			}

			public void setId(int id)
			{
				this.mId = id;
			}

			/**
			 * 当前等级
			 */
			public int getLevel()
			{
				return sEncode(mLevel);
			}
	
			/**
			 * 设置当前等级
			 */
			public void setLevel(int level)
			{
				mLevel = sEncode(level);
			}
	
			/**
			 * 是否拥有
			 */
			public boolean isOwned()
			{
				return mOwned;
			}
	
			/**
			 * Protected; obtainCharacter is the path that also reports the change and unlocks the
			 * character's main level.
			 */
			protected void setOwned(boolean owned)
			{
				mOwned = owned;
			}
	
			/**
			 * 是否可以购买
			 */
			public boolean buyable()
			{
				return mBuyable;
			}
	
			protected void setBuyable(boolean buyable)
			{
				mBuyable = buyable;
			}
	
		}

		/**
		 * 转换这个实例. 使之成为安全对存盘对象.
		 * */
		public Info createInstanceForSave()
		{
			// Builds the object that gets written to disk: first a field copy, then transfer on
			// the copy, so the live Info in memory keeps its own masking.
			Info safeInfo = new Info(this);		// 创建一个副本
			safeInfo.transfer();
			return safeInfo;
		}

		/**
		 * XORs each listed field once more. That flips it between masked and plain form, so two
		 * calls restore the start state. Only gold, diamond, cup, the two gift counters,
		 * luckDrawLucky, the skill tree and the item definitions are flipped; the other masked
		 * fields keep their form.
		 */
		public void transfer()
		{
			mGold = sEncode(mGold);
			diamond = sEncode(diamond);
			cup = sEncode(cup);
			buyNewPlayerGift = sEncode(buyNewPlayerGift);
			exitBuyNewPlayerGift = sEncode(exitBuyNewPlayerGift);
			luckDrawLucky 		 = sEncode(luckDrawLucky);
			skillTree.transfer();
			// A null list or a null entry is skipped here, but getItemDefine and the fragment
			// methods do not skip them in the same way.
			if(itemDefines!=null){
				for(ItemDefine itemDefine:itemDefines){
					if(itemDefine!=null){
						itemDefine.transfer();
					}
				}
			}
		}

		public int getBuyNewPlayerGift() {
			return sEncode(buyNewPlayerGift);
		}

		public void setBuyNewPlayerGift(int buyNewPlayerGift) {
			this.buyNewPlayerGift = sEncode(buyNewPlayerGift);
		}

		public ArrayList<ItemDefine> itemDefines;

		/**
		 * Linear search that returns the first entry of the given type, or null when there is
		 * none. It iterates itemDefines directly, so the list must already be set, which load does
		 * through mergeItemDefine.
		 */
		public ItemDefine getItemDefine(EItemType type){
			ItemDefine itemDefineRes = null;
			for(ItemDefine itemDefine : itemDefines){
				if(itemDefine!=null){
					if(itemDefine.getType() == type){
						itemDefineRes = itemDefine;
						break;
					}
				}
			}
			return itemDefineRes;
		}
		
		/**
		 * 新手引导对话框
		 */
		public boolean mShowConvDialog;

		
		//------------------------------------------------------------------------------转轮法
		/**
		 * 角色升级卡
		 */
		public ArrayList<UpgradeCard> characterUpgradeCards;
		/**
		 * 赛车升级卡
		 */
		public ArrayList<UpgradeCard> carUpgradeCards;
		
		/**
		 * One stack of upgrade cards, keyed by character id for characterUpgradeCards or by grade
		 * for carUpgradeCards. The amount is masked.
		 */
		public class UpgradeCard implements Serializable
		{
			private static final long serialVersionUID = 1L;
			private int mId;
			private EGrade mGrade;
			private int mAmount;
			
			/**
			 * Leaves mAmount at a raw 0 instead of a masked value; the other two constructors go
			 * through setAmount.
			 */
			public UpgradeCard() {}
			public UpgradeCard(int id, int amount)
			{
				setId(id);
				setAmount(amount);
			}
			public UpgradeCard(EGrade grade, int amount)
			{
				setGrade(grade);
				setAmount(amount);
			}
			public int getId()
			{
				return mId;
			}
			public void setId(int id)
			{
				this.mId = id;
			}
			public EGrade getGrade()
			{
				return mGrade;
			}
			public void setGrade(EGrade grade)
			{
				this.mGrade = grade;
			}
			public int getAmount()
			{
				return sEncode(mAmount);
			}
			public void setAmount(int amount)
			{
				mAmount = sEncode(amount);
			}
		}
		
		/**
		 * Finds the card for this character, keeping the last match because the loop has no break,
		 * and adds to it; otherwise it appends a new card. For example, with no card for id 2,
		 * adding 3 creates one with 3, and a later add of 2 makes it 5.
		 */
		public void addCharacterUpgradeCard(int characterId, int amount)
		{
			UpgradeCard res = null;
			for (UpgradeCard searchInfo : characterUpgradeCards)
			{
				if(characterId == searchInfo.getId())
				{
					res = searchInfo;
				}
			}
			
			if(res == null)
			{
				characterUpgradeCards.add(new UpgradeCard(characterId, amount));
			}
			else
			{
				res.setAmount(res.getAmount() + amount);
			}
		}
		
		public void addCharacterUpgradeCard(int characterId)
		{
			addCharacterUpgradeCard(characterId, 1);
		}
		
		/**
		 * The same find-or-append step as addCharacterUpgradeCard, keyed by grade instead of id.
		 */
		public void addCarUpgradeCard(EGrade grade, int num)
		{
			UpgradeCard res = null;
			for (UpgradeCard searchInfo : carUpgradeCards)
			{
				if(grade == searchInfo.getGrade())
				{
					res = searchInfo;
				}
			}
			
			if(res == null)
			{
				carUpgradeCards.add(new UpgradeCard(grade, num));
			}
			else
			{
				res.setAmount(res.getAmount() + num);
			}
		}
		
		public void addCarUpgradeCard(EGrade grade)
		{
			addCarUpgradeCard(grade, 1);
		}
		
		/**
		 * 武器对应的碎片数量
		 */
		public int getWeaponFragmentNum(EItemType type)
		{
			// Only the three weapon types have fragment types; any other type leaves searchType
			// null and the method returns 0.
			EItemType searchType = null;
			if (type == EItemType.ECLAW)
			{
				searchType = EItemType.ECLAW_FRAGMENT;
			}
			else if (type == EItemType.ECROSSBOW)
			{
				searchType = EItemType.EBOW_FRAGMENT;
			}
			else if (type == EItemType.ECOBWEB)
			{
				searchType = EItemType.EWEB_FRAGMENT;
			}
			
			if (searchType != null)
			{
				for (int i = 0; i < itemDefines.size(); i++)
				{
					ItemDefine itemDefine = itemDefines.get(i);
					if (searchType == itemDefine.getType())
					{
						return itemDefine.getNumber();
					}
				}
			}
			return 0;
		}
		
		/**
		 * Accepts only fragment types, not weapon types, and throws a RuntimeException for
		 * anything else. Every itemDefines entry of that type gets num added, and if none matches
		 * nothing changes.
		 */
		public void addWeaponFragmentNum(EItemType type, int num)
		{
			if (type != EItemType.ECLAW_FRAGMENT && type != EItemType.EBOW_FRAGMENT && type != EItemType.EWEB_FRAGMENT)
			{
				throw new RuntimeException("Error: Wrong weapon fragment type:" + type);
			}
			for (int i = 0; i < itemDefines.size(); i++)
			{
				ItemDefine itemDefine = itemDefines.get(i);
				if (type == itemDefine.getType())
				{
					itemDefine.setNumber(itemDefine.getNumber() + num);
				}
			}
		}
		
		public void addWeaponFragmentNum(EItemType type)
		{
			addWeaponFragmentNum(type, 1);
		}
		
		/**
		 * Only the used count is reset; the caller decides when a new day has started.
		 */
		public void onEveryDayFirstLoading()
		{
			mUsedFreeSnatchTimes = sEncode(0);
		}
		
		public List<MapSave> getLevelMapSave()
		{
			return map;
		}
		
		/**
		 * 根据星数和关卡进度解锁或获得赛车
		 */
		public void updateCarState(Activity activity)
		{
			// Two paths per car. A car unlocked by stars becomes buyable once the level manager's
			// total stars reach its unlock-cup count. A car unlocked by a map becomes buyable and
			// owned once its map model has been cleared with at least one star. Each state change
			// is reported and queues a hint carrying the car id.
			for (int i = 0; i < mCarInfos.size(); i++)
			{
				CarInfo carInfo = mCarInfos.get(i);
				Car car = Init.getCarDefine(carInfo.getId());
				// The !buyable check means a star-unlocked car is handled only once; later calls
				// skip it.
				if (!car.getUnlockCarOfmap() && !carInfo.buyable())
				{
					if (LevelManager.getInstance().getTotalStar() >= car.getUnlockCups())
					{
						ReportHelper.onEvent(activity, MyEvent.EventCarStatistic.Unlock(carInfo.getId()));
						unlockCar(carInfo);
						HintDialogSystem.getInstance().addHintInfo(new HintInfo[] { new HintInfo(351, carInfo.getId()) });
					}
				}
				else if (car.getUnlockCarOfmap() && !carInfo.isOwned())
				{
					int mapId = car.getUnlockMapid();
					int index = car.getUnlockMapindex();
					// getModelSave can return null for a map or model that is not there; then the
					// car stays as it is.
					ModelSave modelSave = LevelManager.getInstance().getModelSave(mapId, index);
					if (modelSave != null && modelSave.getMaxStar() > 0)
					{
						// Unlocks first, so an owned car is always buyable as well, and the unlock
						// is reported only when it actually changed.
						if (!carInfo.buyable())
						{
							ReportHelper.onEvent(activity, MyEvent.EventCarStatistic.Unlock(carInfo.getId()));
							unlockCar(carInfo);
						}
						ReportHelper.onEvent(activity, MyEvent.EventCarStatistic.Own(carInfo.getId()));
						obtainCar(carInfo);
						HintDialogSystem.getInstance().addHintInfo(new HintInfo[] { new HintInfo(353, carInfo.getId()) });
					}
				}
			}
		}
		
		/**
		 * Returns null when no entry has this id; the int-based unlock and obtain helpers turn
		 * that into an exception.
		 */
		public CarInfo getCarInfo(int carId)
		{
			for (int i = 0; i < mCarInfos.size(); i++)
			{
				if (mCarInfos.get(i).getId() == carId)
				{
					return mCarInfos.get(i);
				}
			}
			return null;
		}
		
		/**
		 * A null car list counts as zero owned cars.
		 */
		public int getTotalOwnedCar()
		{
			int totalOwned = 0;
			if (mCarInfos != null)
			{
				for (int i = 0; i < mCarInfos.size(); i++)
				{
					if (mCarInfos.get(i).isOwned())
					{
						totalOwned++;
					}
				}
			}
			return totalOwned;
		}
		
		/**
		 * 找不到存档时创建并加入
		 */
		public CarInfo getCarInfo(Car car)
		{
			// Unlike getCarInfo(int), a missing id is not an error here: a new record is made from
			// the car definition and added to mCarInfos.
			for (int i = 0; i < mCarInfos.size(); i++)
			{
				if (mCarInfos.get(i).getId() == car.getId())
				{
					return mCarInfos.get(i);
				}
			}
			CarInfo carInfo = car.createSerialize();
			mCarInfos.add(carInfo);
			return carInfo;
		}
		
		/**
		 * Throws instead of returning quietly, because an unknown id means no record was ever
		 * created for it.
		 */
		void unlockCar(int carId)
		{
			CarInfo carInfo = getCarInfo(carId);
			if (carInfo == null)
			{
				throw new RuntimeException("没有Car Id <" + carId + ">对应的存档，请确认是否是有效的Car Id 或先创建对应的CarInfo.");
			}
			carInfo.setBuyable(true);
		}
		
		/**
		 * Sets the flag with no report; the Context overloads below report the event.
		 */
		void unlockCar(CarInfo carInfo)
		{
			carInfo.setBuyable(true);
		}
		
		public void unlockCar(Context context, int carId)
		{
			unlockCar(context, getCarInfo(carId));
		}
		
		/**
		 * Reports and sets the flag only when the car is not yet buyable, so calling it twice
		 * reports once. A null carInfo, which getCarInfo(int) can return, is not handled.
		 */
		public void unlockCar(Context context, CarInfo carInfo)
		{
			if (!carInfo.buyable())
			{
				ReportHelper.onEvent(context, MyEvent.EventCarStatistic.Unlock(carInfo.getId()));
				carInfo.setBuyable(true);
			}
		}
		
		void obtainCar(int carId)
		{
			CarInfo carInfo = getCarInfo(carId);
			if (carInfo == null)
			{
				throw new RuntimeException("没有Car Id <" + carId + ">对应的存档，请确认是否是有效的Car Id 或先创建对应的CarInfo.");
			}
			carInfo.setOwned(true);
		}
		
		void obtainCar(CarInfo carInfo)
		{
			carInfo.setOwned(true);
		}
		
		public void obtainCar(Context context, int carId)
		{
			obtainCar(context, getCarInfo(carId));
		}
		
		/**
		 * Routes through unlockCar first so the unlock event is reported when needed, then reports
		 * and sets ownership; an already-owned car is left alone.
		 */
		public void obtainCar(Context context, CarInfo carInfo)
		{
			if (!carInfo.isOwned())
			{
				unlockCar(context, carInfo);
				ReportHelper.onEvent(context, MyEvent.EventCarStatistic.Own(carInfo.getId()));
				carInfo.setOwned(true);
			}
		}
		
		public boolean isCarOwned(int carId)
		{
			// Reads the car record from the singleton rather than from this object, so it throws
			// when no singleton has been created.
			CarInfo carInfo = PlayerInfo.getInstance().getCarInfo(carId);
			boolean owned = false;
			if (carInfo != null)
			{
				owned = carInfo.isOwned();
			}
			return owned;
		}
		
		/**
		 * CAR_ID is the selected car; null when no record matches it.
		 */
		public CarInfo getSelectedCarInfo()
		{
			return getCarInfo(CAR_ID);
		}
		
		/**
		 * Returns null when no record has this id.
		 */
		public CharacterInfo getCharacterInfo(int heroId)
		{
			for (int i = 0; i < mCharacters.size(); i++)
			{
				if (mCharacters.get(i).getId() == heroId)
				{
					return mCharacters.get(i);
				}
			}
			return null;
		}
		
		/**
		 * 找不到存档时创建并加入
		 */
		public CharacterInfo getCharacterInfo(Person person)
		{
			// Null entries are skipped here, unlike in getCharacterInfo(int).
			for (int i = 0; i < mCharacters.size(); i++)
			{
				if (mCharacters.get(i) != null && mCharacters.get(i).getId() == person.getId())
				{
					return mCharacters.get(i);
				}
			}
			// As with getCarInfo(Car), a missing record is built from the definition and appended.
			CharacterInfo characterInfo = person.createSerialize();
			mCharacters.add(characterInfo);
			return characterInfo;
		}
		
		/**
		 * Throws when the id has no record instead of creating one.
		 */
		public void unlockCharacter(int heroId)
		{
			CharacterInfo character = getCharacterInfo(heroId);
			if (character == null)
			{
				throw new RuntimeException("Cannot find CharacterInfo: id=" + heroId);
			}
			character.setBuyable(true);
		}
		
		public void obtainCharacter(int heroId, Context context)
		{
			CharacterInfo character = getCharacterInfo(heroId);
			if (character == null)
			{
				throw new RuntimeException("Cannot find CharacterInfo: id=" + heroId);
			}
			obtainCharacter(character, context);
		}
		
		/**
		 * 获得角色后解锁对应的主线关卡
		 */
		public void obtainCharacter(CharacterInfo character, Context context)
		{
			// Nothing happens for a character that is already owned, so the reports and the level
			// unlock run once.
			if (!character.isOwned())
			{
				if (!character.buyable())
				{
					character.setBuyable(true);
					ReportHelper.onEvent(context, MyEvent.EventHeroStatistic.Unlock(character.getId()));
				}
				ReportHelper.onEvent(context, MyEvent.EventHeroStatistic.Own(character.getId()));
				character.setOwned(true);
				// Only the first level map whose person id equals this character's id is unlocked;
				// the method returns right after it.
				List<LevelMap> allLevelMaps = LevelManager.getInstance().getAllLevelMaps();
				for (int i = 0; i < allLevelMaps.size(); i++)
				{
					if (allLevelMaps.get(i).getPersonId() == character.getId())
					{
						LevelManager.getInstance().unlockMainLevel(allLevelMaps.get(i).getId());
						return;
					}
				}
			}
		}
		
		/**
		 * PERSON_ID is the selected character; null when no record matches it.
		 */
		public CharacterInfo getSelectedCharacter()
		{
			return getCharacterInfo(PERSON_ID);
		}
		
		//------------------------------------------------------------------------------剧情系统
		/**
		 * 剧情进行到了哪一步
		 */
		public int conversationProgress;
		/**
		 * 剧情是否达成了触发条件
		 */
		public ArrayList<Integer> conversationConditions;
		/**
		 * 剧情状态
		 */
		public ConversationState mCurrentConState;
		
		//------------------------------------------------------------------------------免费夺宝
		/**
		 * 是否已经免费夺宝
		 */
		public boolean mHasWaitRewardDialog;
		/**
		 * 上次夺宝的时间
		 */
		public long mLastRewardDate;
		/**
		 * 可供夺宝的系列
		 */
		public int mRewardMapId;
		/**
		 * 可供夺宝的关卡
		 */
		public int mRewardMapModelIndex;
		/**
		 * Cleared to false by the constructor along with the other reward fields.
		 */
		public boolean mRewardMapSuccess;
	

		public boolean mMotoBaseRotate;
		/**
		 * 摩托车卡片旋转角度
		 */
		public float mMotoBaseRotateAngle;
		
		/**
		 * 进入车库的时候是否要加载爪子
		 */
		public boolean mNeedLoadingClaw;
		
		/**
		 * 上次卖的是哪种武器
		 */
		public EItemType mLastEItemType;

		//-----------------------------------每日分享
		/**
		 * 上次分享日期
		 */
		public long mShareWxDate;
		/**
		 * 刷新次数
		 */
		public int mIsRefrshCounts;
		/**
		 * 上次刷新日期
		 */
		public long mLastRefreshDate;

		// ----------------------------------------邂逅敌人
	
		/**
		 * 上次随机怪物时间
		 */
		public long mLastRandomEnemiesTime;
	

		/**
		 * 正在随机模式
		 */
		public boolean mIsRandomEnimes;
	
		/**
		 * 随机怪的关卡信息
		 */
		public ArrayList<RandomEnemiesMapInfo> mMapInfos;
		
		/**
		 * Created empty by the constructor and copied as a new list in the copy constructor.
		 */
		public ArrayList<EquipItemInfo.EquipItem> mEquipItems;


	}

	/**
	 * 
	 * 玩家的游戏数据...
	 * 
	 * */
	private static Info mInfo = null;

	private PlayerInfo()
	{

	}

	/**
	 * Loads only when nothing is loaded yet, so calling it again keeps the current in-memory state
	 * instead of re-reading the file.
	 */
	public static void createSingleton(Context context)
	{
		if (mInfo == null)
		{
			load(context);
		}

	}

	/**
	 * After this, getInstance throws until createSingleton runs again.
	 */
	public static void destroy()
	{
		mInfo = null;
	}

	/**
	 * Fails fast with a RuntimeException rather than returning null, so callers need no null
	 * check.
	 */
	public static Info getInstance()
	{
		if (mInfo == null) { throw new RuntimeException("you should create the instance first!"); }
		return mInfo;
	}

	/**
	 * 摇奖机获取时
	 */
	public static void setPlayerInfoByItemId(Context context, int itemID, int itemNum)
	{
		// Routes a reward id to the right store. Every path that does not throw ends with a save
		// through the application context.
		Info playerInfo = PlayerInfo.getInstance();
		switch (itemID)
		{
			// The ids in this group, like 328 to 330 below, add itemNum to the gold total.
			case 0:	// 摇奖机：金币
			case 303:
			case 304:
			case 305:
			case 306:
			case 307:
			case 308:
				
				playerInfo.setGold(playerInfo.getGold() + itemNum);
			break;
			// Adds itemNum to the cup count.
			case 401:
				playerInfo.setCup(playerInfo.getCup() + itemNum);
			break;
			case 328:
			case 329:
			case 330:
				playerInfo.setGold(playerInfo.getGold() + itemNum);
			break;
			// These ids are accepted but change nothing; the save still runs.
			case 331:
			case 332:
			case 333:
				// 不做处理
			break;
			
			// These ids always throw; the save below is then skipped.
			case 102:
			case 103:
			case 104:
			case 105:
			case 106:
			case 107:
			case 108:
				throw new RuntimeException("解锁车辆，此行为未定义!!!");
			
			default:
			{
				// Any other id must map to a known item type; ENONE means the id is unknown, and a
				// RuntimeException is thrown before anything changes.
				EItemType type = GameInterface.getTypeByID(itemID);
				if (EItemType.ENONE == type)
				{
					// 错误的道具名
					throw new RuntimeException("道具错误: " + itemID);
				}
				GameInterface.addItemNumber(type, itemNum, 0);
			}
		}
		
		// Runs once, after the switch, so each reward is saved immediately.
		Init.save(context.getApplicationContext());
	}

	/**
	 * Three outcomes. With no save file, the data is built from assets, merged and saved at once.
	 * When the saved file cannot be read and returns null, the same rebuild from assets replaces
	 * it. When it loads, the item definitions are merged in memory only; nothing is written until
	 * the next save.
	 */
	private static void load(Context context)
	{
		
		
		// The file is named playerData; its existence is the only test for a new player.
		if (!Util.isFileExist("playerData", context))	// 尝试从本地读取存盘文件
		{
			// 如果不存在本地存盘文件(新玩家)，从Assets导入
			Log.i("msg", "新玩家，从assetsFile创建存盘文件！");

			mInfo = Init.loadFromAssetsFile(context);
			
			// The merge must run before the first save so the new file already holds the item
			// definitions.
			mergeItemDefine();
			
			Init.save(context, mInfo);
		}
		else
		{
			// 读取存盘
			Log.i("msg", "读取存盘");
			mInfo = Init.loadFromSavedFile(context);

			if (mInfo == null)
			{
				Log.i("msg", "存盘文件损坏，反序列化失败，创建新存盘文件");
				mInfo = Init.loadFromAssetsFile(context);
				mergeItemDefine();
				Init.save(context, mInfo);
			}
			else
			{
				Log.i("msg", "反序列化成功");
				Log.i("msg", "车的个数=" + mInfo.mCarInfos.size());
				
				// Also merged for a successful load, so an older save picks up item types added
				// since it was written.
				mergeItemDefine();
			}
		}
	}
	
	/**
	 * Makes the saved item list agree with the item definitions the game currently has.
	 */
	private static void mergeItemDefine(){
		// 存档兼容性代码： 合并存档数据与ItemManager.ItemDefines数据
		Collection<ItemDefine> gameItemDefines = ItemManager.getInstance().getItemDefine().values();
		// When ItemManager has no definitions, the saved list is left exactly as it was.
		if (gameItemDefines != null)
		{
			if (mInfo.itemDefines == null)
			{
				// 如果存档为空，就使用ItemManager.ItemDefines
				mInfo.itemDefines = new ArrayList <ItemDefine>();
				// Adds the ItemManager objects themselves, not copies, so the save and ItemManager
				// share these entries; null entries are skipped.
				for (ItemDefine itemDef : gameItemDefines)
				{
					if (itemDef != null)
					{
						mInfo.itemDefines.add(itemDef);
					}
				}
			}
			else
			{
				// 如果存档中有数据，合并
				
				// 1. 存档数据中的名字和价格可能与代码不匹配
				for (ItemDefine gItemDef : gameItemDefines)
				{
					// The first saved entry of the same type is the one updated.
					ItemDefine myInfoDef = null;
					for (ItemDefine itemDef : mInfo.itemDefines)
					{
						if (itemDef.getType() == gItemDef.getType())
						{
							myInfoDef = itemDef;
							break;
						}
					}
					
					// Name and price always come from the game data, while count and lock state
					// stay as saved. Game types with no saved entry are appended, and saved
					// entries whose type the game no longer has are kept.
					if (myInfoDef != null)
					{
						// 以代码中的名字和价格为准
						myInfoDef.mName = gItemDef.mName;
						myInfoDef.setPrice(gItemDef.getPrice());
					}
					else
					{
						// 这就是ItemManager中最新的数据, 存档中的数据中没有，添加到存档。
						mInfo.itemDefines.add(gItemDef);
					}
				}
			}
		}
	}

	/**
	 * @param type 道具类型
	 * @return 道具已锁定返回true
	 */
	public static boolean isItemLock(EItemType type)
	{
		// No loaded Info, no item list or an unknown type all fall through to the final return.
		if (mInfo != null && mInfo.itemDefines != null)
		{
			for (ItemDefine itemDef : mInfo.itemDefines)
			{
				if (itemDef.getType() == type)
				{
					return itemDef.mLock;
				}
			}
		}
		
		// With no matching entry the item counts as locked.
		return true;
	}
	
	/**
	 * Counts per pickable type, indexed by ordinal. It is static and lives outside Info, so it is
	 * neither saved nor cleared by destroy.
	 */
	private static int[] mPickedObjects = new int[PICKABLE_ITEM_TYPE.values().length];
	
	/**
	 * Adds to the running total for one race; a negative num lowers it.
	 */
	public static void addPickedObjects(PICKABLE_ITEM_TYPE item, int num)
	{
		mPickedObjects[item.ordinal()] += num;
	}
	/**
	 * Zeroes every counter; addPickedObjectToPlayer does not do this itself.
	 */
	public static void resetPickedObjects()
	{
		for (int i = 0; i < mPickedObjects.length; i++)
		{
			mPickedObjects[i] = 0;
		}
	}
	
	/**
	 * Returns the live array, so changes made by the caller change the counters.
	 */
	public static int[] getPickedObjectList()
	{
		return mPickedObjects;
	}
	
	/**
	 * Credits each nonzero counter to the player. The counters are not cleared, so calling it
	 * twice without resetPickedObjects credits them twice.
	 */
	public static void addPickedObjectToPlayer()
	{
		for (PICKABLE_ITEM_TYPE item : PICKABLE_ITEM_TYPE.values())
		{
			if (mPickedObjects[item.ordinal()] != 0)
			{
				addPickableItems(item, mPickedObjects[item.ordinal()]);
			}
		}
	}
	
	/**
	 * Turns an ordinal back into a pickable type and returns the player's matching ItemDefine.
	 */
	public static ItemDefine getPickableItemDefine(int itemType){
		ItemDefine item = null;
		{
			// Gold is the fallback: an ordinal out of range leaves Gold, which has no case below
			// and throws.
			PICKABLE_ITEM_TYPE selectType = PICKABLE_ITEM_TYPE.Gold;

			for (PICKABLE_ITEM_TYPE t: PICKABLE_ITEM_TYPE.values())
			{
				if (t.ordinal() == itemType)
				{
					selectType = t;
					break;
				}
			}

			// Each case reads the player's ItemDefine for one type; the result can still be null
			// when itemDefines lacks that type.
			switch (selectType)
			{
				case Thunder:
					item = mInfo.getItemDefine(EItemType.ETHUNDER);
					break;
				case Accelerator:
					item = mInfo.getItemDefine(EItemType.EACCELERATOR);
					break;
				case Micro_Air_Vehicle:
					item = mInfo.getItemDefine(EItemType.EMICRO_AIR_VEHICLE);
					break;
				case Defense:
					item = mInfo.getItemDefine(EItemType.EDEFENSE);
					break;
				case Nitrogen_Intensity:
					item = mInfo.getItemDefine(EItemType.ENITROGEN_INTENSIFY);
					break;
				case Gear:
					item = mInfo.getItemDefine(EItemType.EGEAR);
					break;
				case Armor:
					item = mInfo.getItemDefine(EItemType.EARMOR);
					break;
				case Magnet:
					item = mInfo.getItemDefine(EItemType.EMAGNET);
					break;
				case DoubleReward:
					item = mInfo.getItemDefine(EItemType.EDOUBLE_REWARD);
					break;
				case OverTime:
					item = mInfo.getItemDefine(EItemType.EOVERTIME);
					break;
				case TicketToGoldenRace:
					item = mInfo.getItemDefine(EItemType.EGOLDEN_RACE_TICKET);
					break;
				case ItemKeepCard:
					item = mInfo.getItemDefine(EItemType.EITEM_KEEP_CARD);
					break;
				case ClawFragment:
					item = mInfo.getItemDefine(EItemType.ECLAW_FRAGMENT);
					break;
				case BowFragment:
					item = mInfo.getItemDefine(EItemType.EBOW_FRAGMENT);
					break;
				case WebLauncherFragment:
					item = mInfo.getItemDefine(EItemType.EWEB_FRAGMENT);
					break;
				case CarUpgrade_A:
					item = mInfo.getItemDefine(EItemType.E_A_MOD_CARD);
					break;
				case CarUpgrade_B:
					item = mInfo.getItemDefine(EItemType.E_B_MOD_CARD);
					break;
				case CarUpgrade_C:
					item = mInfo.getItemDefine(EItemType.E_C_MOD_CARD);
					break;
				case CarUpgrade_D:
					item = mInfo.getItemDefine(EItemType.E_D_MOD_CARD);
					break;
				case Cousin_Upgrade:
					item = mInfo.getItemDefine(EItemType.E_F_UPGRADE_CARD);
					break;
				case Rose_Upgrade:
					item = mInfo.getItemDefine(EItemType.E_W_UPGRADE_CARD);
					break;
				case Tony_Upgrade:
					item = mInfo.getItemDefine(EItemType.E_V_UPGRADE_CARD);
					break;
				case RentCard_A:
					item = mInfo.getItemDefine(EItemType.E_A_RENT_CARD);
					break;
				case RentCard_B:
					item = mInfo.getItemDefine(EItemType.E_B_RENT_CARD);
					break;
				case RentCard_C:
					item = mInfo.getItemDefine(EItemType.E_C_RENT_CARD);
					break;
				case RentCard_D:
					item = mInfo.getItemDefine(EItemType.E_D_RENT_CARD);
					break;	
				// Gold and any type without a case end here.
				default:
				{
					throw new RuntimeException("Unhandle pickable item find: " + selectType);
				}

			}
		}
		return item;
	}
	
	/**
	 * Applies one picked-up count: gold goes through GameInterface.addGold, plain items get their
	 * count raised and are reported to every report SDK, and cards go to the upgrade-card or
	 * rent-card stores.
	 */
	private static void addPickableItems(PICKABLE_ITEM_TYPE item, int num){

		ItemDefine itemDefine = null;
		switch (item)
		{
			// Gold does not touch an ItemDefine.
			case Gold:
				GameInterface.addGold(num,null);
				break;
			// Every plain-item case repeats the same two steps: add num to the ItemDefine count,
			// then report the item name, num and a price of 0 to each SDK in
			// MarketConfig.REPORT_SDK.
			case Thunder:
				itemDefine = mInfo.getItemDefine(EItemType.ETHUNDER);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case Accelerator:
				itemDefine = mInfo.getItemDefine(EItemType.EACCELERATOR);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case Micro_Air_Vehicle:
				itemDefine = mInfo.getItemDefine(EItemType.EMICRO_AIR_VEHICLE);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case Defense:
				itemDefine = mInfo.getItemDefine(EItemType.EDEFENSE);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case Nitrogen_Intensity:
				itemDefine = mInfo.getItemDefine(EItemType.ENITROGEN_INTENSIFY);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case Gear:
				itemDefine = mInfo.getItemDefine(EItemType.EGEAR);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case Armor:
				itemDefine = mInfo.getItemDefine(EItemType.EARMOR);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case Magnet:
				itemDefine = mInfo.getItemDefine(EItemType.EMAGNET);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case DoubleReward:
				itemDefine = mInfo.getItemDefine(EItemType.EDOUBLE_REWARD);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case OverTime:
				itemDefine = mInfo.getItemDefine(EItemType.EOVERTIME);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case TicketToGoldenRace:
				itemDefine = mInfo.getItemDefine(EItemType.EGOLDEN_RACE_TICKET);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case ItemKeepCard:
				itemDefine = mInfo.getItemDefine(EItemType.EITEM_KEEP_CARD);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case ClawFragment:
				itemDefine = mInfo.getItemDefine(EItemType.ECLAW_FRAGMENT);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case BowFragment:
				itemDefine = mInfo.getItemDefine(EItemType.EBOW_FRAGMENT);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			case WebLauncherFragment:
				itemDefine = mInfo.getItemDefine(EItemType.EWEB_FRAGMENT);
				itemDefine.setNumber(itemDefine.getNumber()+num);
				for (int i=0; i<MarketConfig.REPORT_SDK.size(); i++){
					Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(itemDefine.getName(),num,0);
				}
				break;
			// Car upgrade cards are kept by grade in carUpgradeCards, not as ItemDefine counts,
			// and are not reported.
			case CarUpgrade_A:
				mInfo.addCarUpgradeCard(EGrade.A, num);
				break;
			case CarUpgrade_B:
				mInfo.addCarUpgradeCard(EGrade.B, num);
				break;
			case CarUpgrade_C:
				mInfo.addCarUpgradeCard(EGrade.C, num);
				break;
			case CarUpgrade_D:
				mInfo.addCarUpgradeCard(EGrade.D, num);
				break;
			// The character ids 0, 1 and 2 are fixed here for the three character card types.
			case Cousin_Upgrade:
				mInfo.addCharacterUpgradeCard(0, num);
				break;
			case Rose_Upgrade:
				mInfo.addCharacterUpgradeCard(1, num);
				break;
			case Tony_Upgrade:
				mInfo.addCharacterUpgradeCard(2, num);
				break;
			case RentCard_A:{
				// The grade index is the offset from RentCard_A, so RentCard_A gives 0 and, for
				// example, RentCard_C gives 2. This matches the intended grade only while
				// RentCard_A to D are consecutive and EGrade lists its grades in the same order.
				int rentCardTypeOrdinal = PICKABLE_ITEM_TYPE.RentCard_A.ordinal() - PICKABLE_ITEM_TYPE.RentCard_A.ordinal();
				mInfo.addRentMotoCardNumber(EGrade.values()[rentCardTypeOrdinal], num);
				break;
			}
			case RentCard_B:{
				int rentCardTypeOrdinal = PICKABLE_ITEM_TYPE.RentCard_B.ordinal() - PICKABLE_ITEM_TYPE.RentCard_A.ordinal();
				mInfo.addRentMotoCardNumber(EGrade.values()[rentCardTypeOrdinal], num);
				break;
			}
			case RentCard_C:{
				int rentCardTypeOrdinal = PICKABLE_ITEM_TYPE.RentCard_C.ordinal() - PICKABLE_ITEM_TYPE.RentCard_A.ordinal();
				mInfo.addRentMotoCardNumber(EGrade.values()[rentCardTypeOrdinal], num);
				break;
			}
			case RentCard_D:{
				int rentCardTypeOrdinal = PICKABLE_ITEM_TYPE.RentCard_D.ordinal() - PICKABLE_ITEM_TYPE.RentCard_A.ordinal();
				mInfo.addRentMotoCardNumber(EGrade.values()[rentCardTypeOrdinal], num);
				break;
			}
			// Only reachable for a pickable type without a case above.
			default:
			{
				throw new RuntimeException("Unhandle pickable item find.");
			}

		}
	
	}
}
