/*
 * Shield buff that absorbs a limited number of hits: callers check canAbsorbDamage and call
 * absorbDamage per hit, while onStart and onStop toggle the defense effect.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComEffect;

public class BuffDefense extends Buff {
    private int mAbsorbingCount = 0;
    
    private BuffDefense(long continueTime, int count) {
        super(continueTime);
        mAbsorbingCount = count;
    }
    
    public void absorbDamage() {
        // No floor, so calls past zero make the count negative; canAbsorbDamage still returns
        // false then.
        --mAbsorbingCount;
    }
    
    public boolean canAbsorbDamage() {
        return mAbsorbingCount > 0;
    }
    
    public int getAbsorCount() {
        return mAbsorbingCount;
    }
    
    @Override
    public BuffType getType() {
        return BuffType.DEFENSE;
    }
    
    @Override
    public void reAdded(Buff anotherBuffer) {
        // Extends the time and merges charges: 2 left plus 3 from the other buff gives 5.
        super.reAdded(anotherBuffer);
        BuffDefense defense = (BuffDefense) anotherBuffer;
        mAbsorbingCount += defense.getAbsorCount();
    }
    
    @Override
    protected void onStart(GameEntity who) {
        ComEffect effect = (ComEffect) who.getComponent(Component.ComponentType.EFFECT);
        effect.showDefenseEffect = true;
    }
    
    @Override
    protected void onStop(GameEntity who) {
        ComEffect effect = (ComEffect) who.getComponent(Component.ComponentType.EFFECT);
        effect.showDefenseEffect = false;
        // Zeroed so a stopped shield absorbs nothing.
        mAbsorbingCount = 0;
    }
}
