/*
 * Implements a defensive item: use reports the "invisible" skill, plays a voice only for the
 * player, defaults the target to the user and hands off to the base use, which applies
 * DefenceBuffData(100, maxListenCount).
 */
package com.mz.racing.play.item;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.DefenceBuffData;
import com.mz.racing.play.character.attribute.CharacterAttriSystem;
import com.mz.res.cn.R;

public class ItemInvisible extends WeaponBase{
	public ItemInvisible(GameEntity who) {
		super(who);
		mItemType = EItemType.EDEFENSE;
		mCooldown = 6500;
		mDuration = 6000;
	}

	@Override
	protected BuffData getBuffData(long maxListenCount) {
		DefenceBuffData data = new DefenceBuffData(100, maxListenCount) ;
		return data ;
	}
	
	@Override
	public void use(ItemUsageInfo info,Race race) {
		CharacterAttriSystem instance = CharacterAttriSystem.getInstance();
		CharacterAttriSystem.getInstance().getClass();
		instance.onSkillUse("invisible");
		if(info.who.isPlayer()){
			SoundPlayer.getSingleton().playSound(R.raw.voice_use_invisiable);
		}
		// With no explicit target, the defence is applied to the user.
		if(info.toWho == null){
			info.toWho = info.who;
		}
		super.use(info);
	}

	@Override
	public long getDuring() {
		return mDuration ;
	}
	
	@Override
	public void setDuring(long during) {
		// Keeps the local mDuration in step with the base value so that getDuring returns the new
		// duration.
		super.setDuring(during);
		mDuration = during;
	}
	
	@Override
	public void update(long time) {
		super.update(time);
		handleCooldown(21);
	}
}
