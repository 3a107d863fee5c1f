/*
 * Passive armor for the player car only. Its first update looks up the player movement system and
 * enables itself. Using it raises the armor flag and a no-slowdown-on-collision special. Disabling
 * clears the movement system's armor penalty.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.CarSpecialAttrbuteSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerMovementSystem;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;

public class Armor extends WeaponPassiveBase {

	protected PlayerMovementSystem mMoveSys;
	protected boolean mEnable = false;
	
	public Armor(GameEntity owner) {
		super(owner);
		mItemType = EItemType.EARMOR;
		if( !owner.isPlayer()){
			throw new RuntimeException("Armor now only can be added to player!");
		}
	}
	
	@Override
	public void update(long delta) {
		// While mEnable is false, the movement-system lookup runs again on every update.
		if( !mEnable){
			RaceGameSystem system 
				= SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
			if(system instanceof PlayerMovementSystem){
				mMoveSys = (PlayerMovementSystem)system;
			}
			enable();
		}
	}

	/*! turns the armor off and clears the armor penalty flag.
	 * 
	 */
	@Override
	public void disable() {
		if(mMoveSys != null) {
			mMoveSys.setArmorDisablePenalty(false);
		}
		mEnable = false;
	}

	@Override
	public void use(ItemUsageInfo info) {
		// Use does nothing until update has found the movement system, so update must run first.
		if(canUse() && mMoveSys != null) {
			mEnable = true;
			CarSpecialAttrbuteSystem.getInstance().setArmorFlag(true);
			CarSpecialAttrbuteSystem.getInstance().addspecial("collision_not_speeddown");
			afterUsed(info);
		}
	}
}
