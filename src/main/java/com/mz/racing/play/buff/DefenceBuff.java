/*
 * Full-defence buff: it blocks incoming defensible debuffs, strips removable debuffs already on
 * the owner when it starts, and keeps the owner's model semi-transparent while active, blinking
 * for the last 1.5 seconds. It expects the owner to have model, buff and effect components. The
 * model reference is cached in onStart and reused in update and onStop.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.components.ComEffect;

import java.util.Iterator;

/**
 * 全防御Buff
 *
 */
public class DefenceBuff extends Buff_v2 {

	protected DefenceBuff(DefenceBuffData buffData) {
		super(buffData);
	}
	
	static IBuff create(BuffData buffData) {
        DefenceBuff ability = null;
        if (DefenceBuff.sGetType() == buffData.getBuffType()) {
            ability = new DefenceBuff((DefenceBuffData) buffData);
        }

        return ability;
    }
    
    public static EBuffType sGetType() {
        return EBuffType.EDEFENSIVE_ALL;
    }
    
	@Override
	public EBuffType getType() {
		return EBuffType.EDEFENSIVE_ALL;
	}

	@Override
	public void onAppend(BuffData buffData) {
	}

	@Override
	public void onStart(GameEntity owner) {
		mCurrent = 0;
		mModel3d = (ComModel3D) owner.getComponent(ComponentType.MODEL3D);
		mModel3d.setTransparency(mTransparent);
		
		IComBuff comBuff = (IComBuff) owner.getComponent(ComponentType.BUFF);
		Iterator<IBuff> it = comBuff.iterator();
		while (it.hasNext()) {
		    IBuff buff = it.next();
		    if (buff.removable() && buff.isDebuff()) {
		        // remove only marks the debuff dead; the container stops it and drops it on its
		        // next update.
		        buff.remove();
		    }
		}
	}

	@Override
	public void onStop(GameEntity owner) {
		ComEffect comEffect = (ComEffect) owner.getComponent(ComponentType.EFFECT);
		comEffect.showDefenseEffect = false;
		// Sets the same -1 value used for the opaque phase of the blink.
		mModel3d.setTransparency(-1);
	}
	@Override
	public void update(long time) {
		super.update(time);

		if(mActive == true) {
			// mCurrent counts elapsed seconds, while the duration is in milliseconds, hence the
			// factors of 1000 below.
			mCurrent += ((float) (time)) * 0.001f;
			
			// With a 5000 ms duration the blink starts after 3500 ms. temp is the remaining
			// milliseconds, and remaining mod 400 below 200 shows the opaque value, so the look
			// switches every 200 ms.
			if(mCurrent * 1000 > (mData.getDuration() - mGradientTime * 1000)) {	
				int temp = (int) (mData.getDuration() - mCurrent * 1000);
				
				if(temp % 400 < 200) {
					mModel3d.setTransparency(-1);
				} else {
					mModel3d.setTransparency(mTransparent);
				}
				
			}
		}
	}
	
	@Override
	public boolean isBuff() {
		return mData.isBuff();
	}

	@Override
	public boolean isDebuff() {
		return mData.isDebuff();
	}
	
	@Override
	 public boolean defenced(BuffData buffData) {
        boolean defence = false;
        if (buffData.isDebuff() && buffData.getDefensible()) {
            defence = true;
        }
        return defence;
    }
	
	protected ComModel3D mModel3d = null;
	
	private float mGradientTime = 1.5f;
	private float mCurrent;
	private int mTransparent = 30;
}
