/*
 * Drives the in-race item HUD: a left equip button, a right weapon button, a slot for an item
 * picked up on the track, and the skill energy button. The constructor reads the player's equipped
 * items, sets icons and click handlers, hides the HUD and shows the equip count. Cooldown
 * percentages passed to updateColdTimeOfItems fill clip-drawable overlays and set per-slot full
 * flags. clickItem fires an item only when its slot's flag is set and stock remains. Picked-up
 * items are used without consuming stock, and the first pickup shows a guide overlay whose tap
 * records guide progress and saves it.
 */
package com.mz.racing.view2d.game;

import android.graphics.drawable.ClipDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

class ItemLayout {
	
	/**
	 * Index order must match the checks in initView: 0 is defense, 1 thunder, 2 micro air vehicle.
	 */
	protected static final int[] eqiupIcon = {R.drawable.game_item_defense, R.drawable.game_item_thunder, R.drawable.game_item_mav};
	/**
	 * Index order must match the checks in initView: 0 is claw, 1 cobweb, 2 crossbow.
	 */
	protected static final int[] weaponIcon = {R.drawable.game_weapon_claw, R.drawable.game_weapon_cobweb, R.drawable.game_weapon_crossbow};
	
	private View mView;	
	/**
	 * Cooldown overlay inside the pickup slot, found in initView and driven by
	 * updateColdTimeOfItems once the pickup guide is done.
	 */
	protected View mPickupCDView;

	/**
	 * The guide views are looked up only in showGuide_PickupItem, so they stay null until the
	 * guide first appears; restart checks for that.
	 */
	private RelativeLayout2 mGuidePickupView;
	private RelativeLayout2 mGuidePickupView_Anim;
	private ImageView2 mGuidePickupImg;
	
	/**
	 * A ClipDrawable shows fully at level 10000, so cooldown percentages are mapped onto
	 * 0..MAXPROGERSS.
	 */
	private final int MAXPROGERSS = 10000;
	
	protected EItemType mEquipItem = EItemType.ENONE;			//左栏道具
	protected EItemType mWeaponItem = EItemType.ENONE;			//右栏道具(出击道具)
	/**
	 * Set by onPickupItem and reset to ENONE after the item is used or when the picked type is not
	 * supported.
	 */
	protected EItemType mPickupItem = EItemType.ENONE;
	
	/**
	 * These start true so items can be clicked before any cooldown report arrives; isCdFull reads
	 * the equip and weapon flags.
	 */
	private boolean mEquipCDFull = true;
	private boolean mPickCDFull = true;
	private boolean mWeaponCDFull = true;
	
	protected ImageView mEqiupView;
	protected ImageView mWeaponView;
	protected RelativeLayout mPickupView;

	private EquipItemInfo.EquipItem[] mItems;
	protected TextView mEqiupCount;
	
	private boolean mFirstPlay;
	
	/**
	 * initView must run before initOnClickListener, because the listeners attach to the views it
	 * looks up. setHUDShowState(false) then hides the buttons until the race HUD is shown.
	 */
	ItemLayout(View rootView){
		mFirstPlay = PlayerInfo.getInstance().mGuideProgress <= 1;
		
		mView = rootView;
		// The array may be null; every loop over mItems checks for that.
		mItems = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().getEquipItems();	
		initView();
		initOnClickListener();
		setHUDShowState(false);
		updateEqiupNum();
	}
	
	/**
	 * Re-reads the equip items on each call. For each enabled item, an initiative type toggles the
	 * equip button and a weapon type toggles the weapon button. Unlike initView, hidden items are
	 * not skipped here.
	 */
	void setHUDShowState(boolean state){
		mItems = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().getEquipItems();	
		for(int i=0; mItems != null && i<mItems.length; i++){
			if(mItems[i].mEnable){				
				int type = mItems[i].mID;
				EItemType itemType = ItemManager.getTypeByID(type);
				if(ItemManager.isInitiative(itemType)){
					mView.findViewById(R.id.eqiup_item).setVisibility(state?View.VISIBLE:View.INVISIBLE);
					mView.findViewById(R.id.eqiup_item).setClickable(state);
				}
				if(ItemManager.isWeapon(itemType)){
					mView.findViewById(R.id.weapon_item).setVisibility(state?View.VISIBLE:View.INVISIBLE);
					mView.findViewById(R.id.weapon_item).setClickable(state);
				}
			}
		}
	}
	
	void clearAllItemsCD(){
	}
	
	/**
	 * Turns off both enabled state and clickability on all three slots; enableButton restores
	 * both.
	 */
	void disableButton(){
		mEqiupView.setEnabled(false);
		mEqiupView.setClickable(false);
		
		mWeaponView.setEnabled(false);
		mWeaponView.setClickable(false);
		
		mPickupView.setEnabled(false);
		mPickupView.setClickable(false);
	}
	
	void enableButton(){
		mEqiupView.setEnabled(true);
		mEqiupView.setClickable(true);
		
		mWeaponView.setEnabled(true);
		mWeaponView.setClickable(true);
		
		mPickupView.setEnabled(true);
		mPickupView.setClickable(true);
	}
	
	/**
	 * Example: percent 25 gives percentage 0.25, ratio 0.75 and progress 7500, so the overlay
	 * covers three quarters. At 100 the progress is 0 and the overlay is hidden. A percent of 0
	 * skips every branch below.
	 */
	void updateColdTimeOfItems(int type, int percent){
		float percentage = (float)percent * 0.01f;
		float ratio = 1.0f - percentage;
		int progress = (int)((float)MAXPROGERSS * ratio);
		EItemType eType = ItemManager.getTypeByID(type);
		
		
		// Adopts the reported initiative type as the left slot if none was bound in
		// initOnClickListener and the player has it selected.
		if(ItemManager.isInitiative(eType) && mEquipItem == EItemType.ENONE 
				&& RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().hasSelectedItem(eType)){
			mEquipItem = eType;
		}
		
		if(ItemManager.isInitiative(eType) && percent != 0) {
			if (mEquipItem == eType) {			
				ImageView equip = (ImageView) mView.findViewById(R.id.eqiup_item_cooldown);
				if (equip != null) {
					equip.setVisibility(View.VISIBLE);
					ClipDrawable drawable = (ClipDrawable) equip.getBackground();
					drawable.setLevel(progress);
					// The flag is cleared first and set back only at 100 or more, so any report
					// below 100 blocks clicks through isCdFull.
					mEquipCDFull = false;
					
					if (percent >= 100) {
						mEquipCDFull = true;
						equip.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			// The pickup slot follows the same cooldown reports whenever the picked item has the
			// reported type, independently of the left slot.
			if (mPickupItem == eType) {
				
				// After the pickup guide is done, the normal pickup overlay is updated. Before
				// that, the guide's own overlay is updated and its clickability is toggled
				// instead.
				if(PlayerInfo.getInstance().mGuideProgress_PickupItem){
					if (mPickupCDView != null) {
						if (percent >= 100) {
							mPickupCDView.setVisibility(View.INVISIBLE);
							mPickupView.setClickable(true);
							mPickCDFull = true;
						} else {
							ClipDrawable drawable = (ClipDrawable) mPickupCDView.getBackground();
							drawable.setLevel(progress);
							mPickupCDView.setVisibility(View.VISIBLE);
							mPickupView.setClickable(false);
							mPickCDFull = false;
						}
					}
				}else{
					View guideView = mView.findViewById(R.id.guide_pickup_item);
					View guideCD = guideView.findViewById(R.id.guide_item_cooldown);
					if (guideCD != null) {
						if (percent >= 100) {
							guideCD.setVisibility(View.INVISIBLE);
							guideView.setClickable(true);
						} else {
							ClipDrawable drawable = (ClipDrawable) guideCD.getBackground();
							drawable.setLevel(progress);
							guideCD.setVisibility(View.VISIBLE);
							guideView.setClickable(false);
						}
					}
				}
			}

		} else if(ItemManager.isWeapon(eType) && percent != 0) {
			ImageView weapon = (ImageView) mView.findViewById(R.id.weapon_item_cooldown);
			if (weapon != null) {
				weapon.setVisibility(View.VISIBLE);
				ClipDrawable drawable = (ClipDrawable) weapon.getBackground();
				drawable.setLevel(progress);
				mWeaponCDFull = false;
				
				if (percent >= 100) {
					mWeaponCDFull = true;
					weapon.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	
	/**
	 * While the cooldown is incomplete, nothing happens and mFirstPlay stays set. Types that are
	 * neither initiative nor weapon, such as ENONE, fail isCdFull.
	 */
	public void clickItem(EItemType type){
		if (isCdFull(type)) {
			if (hasItem(type)) {
				useItem(type);
			}
			if (mFirstPlay) {
				mFirstPlay = false;
			}
		}
	}
	
	/**
	 * Stock comes from GameInterface, not from the mNum values cached in mItems.
	 */
	private boolean hasItem(EItemType type){
		return (GameInterface.getItemNumber(type) > 0);
	}
	
	/**
	 * Only enabled, non-hidden items bind a button. If several qualify, the last one decides
	 * mEquipItem or mWeaponItem. Both buttons start unclickable until setHUDShowState(true).
	 */
	private void initOnClickListener(){
		for(int i = 0; mItems != null && i < mItems.length; i++){
			if(!mItems[i].mEnable)
				continue;
			
			final int type = mItems[i].mID;
			final EItemType itemType = ItemManager.getTypeByID(type);
			
			if(!mItems[i].mbHiden && ItemManager.isInitiative(itemType)){
				mEquipItem = itemType;
				 mEqiupView.setOnClickListener(new View.OnClickListener(){
					public void onClick(View arg0) {
						clickItem(itemType);
					}
				 });
				 mEqiupView.setClickable(false);
			}
			else if(!mItems[i].mbHiden && ItemManager.isWeapon(itemType)){
				mWeaponItem = itemType;
				mWeaponView.setOnClickListener(new View.OnClickListener(){
					public void onClick(View args0) {
						clickItem(itemType);
					}
				});
				mWeaponView.setClickable(false);
			}
		}
	
		// Only the three supported pickup types are used. In every case the slot is then hidden,
		// its light animation is stopped and the pickup is cleared.
		mPickupView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				switch (mPickupItem) {
				case ETHUNDER:
					usePickupItem(mPickupItem);
					break;
				case EMICRO_AIR_VEHICLE:
					usePickupItem(mPickupItem);
					break;
				case EDEFENSE:
					usePickupItem(mPickupItem);
					break;
				default:
					break;
				}
				mPickupView.setClickable(false);
				mPickupView.setVisibility(View.INVISIBLE);
				mPickupView.findViewById(R.id.pickup_item_light).clearAnimation();
				mPickupItem = EItemType.ENONE;
			}
		});
		
		// The energy button only forwards the tap to the character skill system.
		mView.findViewById(R.id.energy_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CharacterSkillSystem.getInstance().onClicked();
			}
		});
		
	}
	
	/**
	 * The slot is chosen by the type mapped from mID, while the icon is chosen by mType; mTypes
	 * outside the three listed keep the layout's background.
	 */
	private void initView(){
		mEqiupView = (ImageView)mView.findViewById(R.id.eqiup_item);
		mWeaponView = (ImageView)mView.findViewById(R.id.weapon_item);
		mPickupView = (RelativeLayout) mView.findViewById(R.id.pickup_item);
		mPickupCDView = mPickupView.findViewById(R.id.item_cooldown);
		for(int i = 0; mItems != null && i < mItems.length; i++){
			if(!mItems[i].mEnable)
				continue;
			
			int type = mItems[i].mID;
			EItemType itemType = ItemManager.getTypeByID(type);
			
			if(!mItems[i].mbHiden && ItemManager.isInitiative(itemType)) {
				if (mItems[i].mType == EItemType.EDEFENSE)
					mEqiupView.setBackgroundResource(eqiupIcon[0]);
				else if (mItems[i].mType == EItemType.ETHUNDER)
					mEqiupView.setBackgroundResource(eqiupIcon[1]);
				else if (mItems[i].mType == EItemType.EMICRO_AIR_VEHICLE)
					mEqiupView.setBackgroundResource(eqiupIcon[2]);
			}
			if(!mItems[i].mbHiden && ItemManager.isWeapon(itemType)) {
				if (mItems[i].mType == EItemType.ECLAW)
					mWeaponView.setBackgroundResource(weaponIcon[0]);
				else if (mItems[i].mType == EItemType.ECOBWEB)
					mWeaponView.setBackgroundResource(weaponIcon[1]);
				else if (mItems[i].mType == EItemType.ECROSSBOW)
					mWeaponView.setBackgroundResource(weaponIcon[2]);
			}
		}
	}
	
	/**
	 * Hides the pickup slot and any guide views shown so far; mPickupItem itself is left as it is.
	 */
	public void restart() {
		mPickupView.setVisibility(View.INVISIBLE);
		if (mGuidePickupView != null)
			mGuidePickupView.setVisibility(View.INVISIBLE);
		if (mGuidePickupView_Anim != null)
			mGuidePickupView_Anim.setVisibility(View.INVISIBLE);
		if (mGuidePickupImg != null)
			mGuidePickupImg.clearAnimation();
	}
	
	/**
	 * ENONE and any other non-initiative, non-weapon type count as not ready.
	 */
	private boolean isCdFull(EItemType type){
		if(ItemManager.isInitiative(type)){
			return mEquipCDFull;
		}else if(ItemManager.isWeapon(type)){
			return mWeaponCDFull;
		}else
			return false;
	}

	/**
	 * Shows the mNum of the last enabled initiative item whose mType is one of the three equip
	 * types, taken from the cached player data.
	 */
	public void updateEqiupNum(){
		mEqiupCount = (TextView)mView.findViewById(R.id.eqiup_count);
		mItems = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo().getEquipItems();	
		for(int i=0; mItems != null && i<mItems.length; i++){
			if(!mItems[i].mEnable)
				continue;
			
			int type = mItems[i].mID;
			EItemType itemType = ItemManager.getTypeByID(type);
			if(ItemManager.isInitiative(itemType) && (mItems[i].mType == EItemType.EDEFENSE ||
					mItems[i].mType == EItemType.ETHUNDER || mItems[i].mType == EItemType.EMICRO_AIR_VEHICLE)){
				mEqiupCount.setText(new StringBuilder().append(mItems[i].mNum).toString());
			}
		}
	}
	
	/**
	 * Shows the live stock from GameInterface for the item ID instead of the cached count.
	 */
	public void updateEqiupNum(int type){
		mEqiupCount = (TextView)mView.findViewById(R.id.eqiup_count);
		EItemType itemType = ItemManager.getTypeByID(type);
		mEqiupCount.setText(new StringBuilder().append(GameInterface.getItemNumber(itemType)).toString());
	}
	
	public EItemType getItemLeft(){
		return mEquipItem;
	}
	
	public void onClickItemLeft(){
		clickItem(mEquipItem);
	}
	
	public void onClickItemRight(){
		clickItem(mWeaponItem);
	}
	
	/**
	 * itemType is a picked-object ID resolved through GameInterface. A null definition or an
	 * unsupported type leaves the slot untouched, with mPickupItem set to ENONE.
	 */
	public void onPickupItem(int itemType) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		ItemDefine itemDef = GameInterface.getPickedObjectItemDefine(itemType);
		if(null != itemDef)
			mPickupItem = itemDef.getType();
		else
			mPickupItem = EItemType.ENONE;
		boolean bValidItem = true;
		switch (mPickupItem) {
		case ETHUNDER:
			mPickupView.findViewById(R.id.pickup_item_img).setBackgroundResource(R.drawable.game_item_thunder);
			break;
		case EMICRO_AIR_VEHICLE:
			mPickupView.findViewById(R.id.pickup_item_img).setBackgroundResource(R.drawable.game_item_mav);
			break;
		case EDEFENSE:
			mPickupView.findViewById(R.id.pickup_item_img).setBackgroundResource(R.drawable.game_item_defense);
			break;
		default:
			bValidItem = false;
			break;
		}
		
		if(bValidItem){
			mPickupView.setVisibility(View.VISIBLE);
			mPickupView.setClickable(true);
			mPickupView.findViewById(R.id.pickup_item_light).startAnimation(
					AnimationUtils.loadAnimation(activity, R.anim.rotate_left));
			
			// The guide appears only until mGuideProgress_PickupItem is set, which happens in the
			// guide's click handler.
			if(!PlayerInfo.getInstance().mGuideProgress_PickupItem) {
				showGuide_PickupItem();
				mView.findViewById(R.id.guide_pickup_item).setClickable(true);
			}
		} else {
			mPickupItem = EItemType.ENONE;
		}
	}
	
	/**
	 * Caches the guide views so restart can hide them. Each call registers a new click listener on
	 * the guide, replacing the previous one.
	 */
	protected void showGuide_PickupItem(){
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		
		mGuidePickupView = (RelativeLayout2)mView.findViewById(R.id.guide_pickup_item);
		mGuidePickupView.setVisibility(View.VISIBLE);
		mGuidePickupView_Anim = (RelativeLayout2)mView.findViewById(R.id.guide_pickup_anim);
		mGuidePickupView_Anim.setVisibility(View.VISIBLE);
		mGuidePickupImg = (ImageView2)mView.findViewById(R.id.guide_pickup_item_anim);
		mGuidePickupImg.setVisibility(View.VISIBLE);
		switch (mPickupItem) {
		case ETHUNDER:
			mView.findViewById(R.id.guide_pickup_item_img).setBackgroundResource(R.drawable.game_item_thunder);
			break;
		case EMICRO_AIR_VEHICLE:
			mView.findViewById(R.id.guide_pickup_item_img).setBackgroundResource(R.drawable.game_item_mav);
			break;
		case EDEFENSE:
			mView.findViewById(R.id.guide_pickup_item_img).setBackgroundResource(R.drawable.game_item_defense);
			break;
		default:
			break;
		}
		
		mView.findViewById(R.id.guide_pickup_item_anim).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
		
		mView.findViewById(R.id.guide_pickup_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				RaceActivity activity = GameInterface.getInstance().getRaceActivity();
				
				mView.findViewById(R.id.guide_pickup_anim).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.guide_pickup_item_anim).setVisibility(View.INVISIBLE);
				mView.findViewById(R.id.guide_pickup_item).setVisibility(View.INVISIBLE);
				
				mView.findViewById(R.id.guide_pickup_item_anim).clearAnimation();
				
				// Persisting the flag with Init.save means later pickups skip the guide and
				// updateColdTimeOfItems switches to the normal pickup overlay.
				PlayerInfo.getInstance().mGuideProgress_PickupItem = true;
				Init.save(activity);
				
				usePickupItem(mPickupItem);
				mPickupView.setClickable(false);
				mPickupView.setVisibility(View.INVISIBLE);
				mPickupView.findViewById(R.id.pickup_item_light).clearAnimation();
				mPickupItem = EItemType.ENONE;
			}
		});
	}
	
	/**
	 * Consumes one unit through Handler3D, then saves so the reduced stock persists.
	 */
	private void useItem(EItemType type) {
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		ItemUsageInfo info = new ItemUsageInfo();
		info.mID = ItemManager.getIDByType(type);
		info.mConsume = 1;
		Handler3D.useItem(info);
		Init.save(activity);
	}
	
	/**
	 * A consume value of 0 means picked-up items never draw from the player's stock, and nothing
	 * is saved.
	 */
	private void usePickupItem(EItemType type) {
		ItemUsageInfo info = new ItemUsageInfo();
		info.mID = ItemManager.getIDByType(type);
		info.mConsume = 0;
		Handler3D.useItem(info);
	}
}
