/*
 * Base for timed status effects: it wraps one BuffData, adds up elapsed time while active, and
 * marks itself dead once a positive duration has been passed. start sets the active flag before
 * the subclass's onStart runs. stop only forwards to onStop, so the holder must call it after it
 * sees isDead. A duration of zero or less is never checked, so such a buff lasts until kill or
 * remove is called.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;

public abstract class Buff_v2 implements IBuff {

    protected Buff_v2(BuffData buffData) {
        mData = buffData;
        mWorkingTime = 0;
        mIsDurationBuff = mData.getDuration() > 0;
    }

    @Override
    public final int getFlag() {
        return mData.mFlag;
    }

    @Override
    public final int getUID() {
        return mData.getUID();
    }

    @Override
    public boolean canAppend(BuffData buffData) {
        return false; // default this buff status cannot be appended
    }

    @Override
    public void update(long time) {
        if (mActive) {
            mWorkingTime += time;
            // The test is strictly greater-than: with a 1000 ms duration and 500 ms frames, the
            // working time is 1000 after two frames and the buff lives on, then dies on the third
            // frame at 1500.
            if (mIsDurationBuff && mWorkingTime > mData.getDuration()) {
                kill();
            }
        }
    }

    @Override
    public void kill() {
        // Clearing mActive stops update from counting and tells subclasses that check it to stop
        // acting; onStop is not called here.
        mDead = true;
        mActive = false;
    }

    @Override
    public void remove() {
        kill();
    }

    @Override
    public final void start(GameEntity owner) {
        mActive = true;
        this.onStart(owner);
    }

    @Override
    public final void stop(GameEntity owner) {
        this.onStop(owner);
    }

    @Override
    public boolean removable() {
        return mData.mRemovable;
    }

    @Override
    public boolean isFinish() {
        return mDead;
    }

    @Override
    public boolean isDead() {
        return mDead;
    }

    @Override
    public boolean defenced(BuffData buffData) {
        return false;
    }

    @Override
    public void onBuffPreAdd(BuffData buffData) {
        
    }
    
    @Override
    public float getPower() {
        return mData.getPower();
    }

    protected abstract void onStart(GameEntity owner);

    protected abstract void onStop(GameEntity owner);

    protected final long getDuration() {
        return mData.getDuration();
    }

    /**
     * Writes into the shared BuffData, and update compares against that data, so a new duration
     * changes the expiry on the very next update.
     */
    protected final void setDuration(long duration) {
        mData.setDuration(duration);
    }

    /**
     * Float field that adds up millisecond deltas passed as long.
     */
    protected float mWorkingTime = 0;
    protected boolean mActive = false;
    protected boolean mDead = false;
    protected boolean mIsDurationBuff;
    protected BuffData mData;
}
