/*
 * Always-on items that try to activate themselves every frame while the race runs and stock
 * remains. Each activation applies a buff to the owner and consumes stock. The item stays active
 * until disable kills its buff and clears mStart, which lets the next update activate it again. It
 * has no cooldown and no cooldown UI.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IBuff;

public class WeaponPassiveBase extends WeaponBase {
	
	protected IBuff mBuff;
	
	public WeaponPassiveBase(GameEntity owner){
		mOwner = owner;
		// With a zero cooldown, getCooldown is 0 whatever the reduction.
		mCooldown = 0;
	}
	
	public void enable(){
		if(canEnable()){
			ItemUsageInfo info = new ItemUsageInfo(getType());
			info.who = mOwner;
			info.toWho = mOwner;
			use(info);
		}	
	}
	
	/**
	 * Requires a running race, no active use, and at least one item in stock.
	 */
	public boolean canEnable(){
		if(canUse() && GameInterface.getItemNumber(getType()) > 0){
			return true;
		}
		return false;
	}
	
	/**
	 * Killing the buff and clearing mStart lets the next update or onAdd re-enable the item.
	 */
	public void disable(){
		if(mStart){
			if(mBuff != null){
				mBuff.kill();
				mBuff = null;
			}
			mStart = false;
		}
	}
	
	public void update(long delta){
		//被动道具每帧尝试启用。
		enable();
	}
	
	public void handleCooldown(int item){
		
	}
	
	/**
	 * Stock is deducted for the player's non-weapon items without the first-boss exception, and no
	 * UI message is sent.
	 */
	@Override
	protected void afterUsed(ItemUsageInfo info) {
		if(info.who != null
			&&info.who.isPlayer()
			&&!ItemManager.isWeapon(info.getType())){ 
			GameInterface.addItemNumber(info.getType() , 0-info.mConsume,0);
		}
		
		onUse();
	}
	
	protected BuffData getBuffData(long duration){
		return null;
	}
	
	
	@Override
	public void onAdd(){
		enable();
	}
	
	@Override
	public void onRemove(){
		disable();
	}
}
