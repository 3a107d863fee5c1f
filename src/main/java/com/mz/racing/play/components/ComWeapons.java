/*
 * Weapon holder for an entity: weapons sit packed from index 0 of an array, with mWeaponNum
 * counting the filled slots. The five-slot array is created only when the component is attached,
 * so adding, updating or using weapons needs that to happen first. update ticks each weapon.
 * useItem finds the first weapon of the requested item type and fires it. destroy tears them all
 * down.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.IWeapon;
import com.mz.racing.play.item.ItemUsageInfo;

public class ComWeapons extends Component implements IComWeapons {
	static final int DEFAULT_WEAPON_NUM = 5;
	protected IWeapon[] mWeapons = null;
	protected int mWeaponNum = 0;

	static public ComponentType sGetType() {
		return ComponentType.WEAPON;
	}

	static public ComWeapons create() {
		return new ComWeapons();
	}

	protected ComWeapons() {

	}

	// Component life-cycle events
	@Override
	public void onAddedToGameEntity(GameEntity e) {
		super.onAddedToGameEntity(e);
		mWeapons = new IWeapon[DEFAULT_WEAPON_NUM];
	}

	@Override
	public void onReset() {
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void update(long delta) {
		for (int i = 0; i < mWeapons.length; i++) {
			if (mWeapons[i] != null) {
				mWeapons[i].update(delta);
			}
		}
	}

	@Override
	public ComponentType getType() {
		return sGetType();
	}

	@Override
	public boolean addWeapon(IWeapon weapon) {
		// Growth doubles the array: the sixth weapon turns 5 slots into 10 and the old entries are
		// copied across.
		++mWeaponNum;
		if (mWeaponNum > mWeapons.length) { // need to allocate more space
			IWeapon[] tmps = new IWeapon[mWeapons.length * 2];
			for (int i = 0; i < mWeapons.length; i++) {
				tmps[i] = mWeapons[i];
			}
			mWeapons = tmps;
		}

		mWeapons[mWeaponNum - 1] = weapon;
		weapon.onAdd();
		return true;
	}

	@Override
	public boolean removeWeapon(IWeapon weapon) {
		// Later weapons shift left to keep the array packed, then the freed tail slot is nulled.
		// Returns false if this exact instance is not held.
		for (int i = 0; i < mWeapons.length; i++) {
			if (mWeapons[i] == weapon) {
				for (int j = i + 1; j < mWeaponNum; j++) {
					mWeapons[j - 1] = mWeapons[j];
				}
				weapon.onRemove();
				mWeapons[--mWeaponNum] = null;
				return true;
			}
		}
		return false;
	}

	@Override
	public void useItem(ItemUsageInfo info, Race race) {
		// Nothing happens when no weapon of that type is held.
		IWeapon weapon = getWeapon(info.getType());
		if (weapon != null) {
			weapon.use(info, race);
			if(info.who.isPlayer()){//玩家使用道具时通知角色技能系统
				CharacterSkillSystem.getInstance().onUseItem(weapon.getType());
			}
		}
	}

	@Override
	public boolean canUseItem(EItemType type) {
		return false;
	}

	/**
	 * Returns the first match in slot order, or null.
	 */
	public IWeapon getWeapon(EItemType _type) {
		IWeapon ret = null;
		for (int i = 0; i < mWeapons.length; i++) {
			if (mWeapons[i] != null && mWeapons[i].getType() == _type) {
				ret = mWeapons[i];
				break;
			}
		}

		return ret;
	}

	@Override
	public void destroy() {
		for (int i = 0; i < mWeapons.length; i++) {
			if (mWeapons[i] != null) {
				mWeapons[i].destroy();
				mWeapons[i] = null;
			}
		}
	}
}
