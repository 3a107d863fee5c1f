/*
 * Grants extra speed that shrinks linearly to zero over the buff's duration. The current value is
 * written to the entity's move component on start, on every update and after re-adds, and cleared
 * on stop. The component is captured in onStart, so update and reAdded must run only after start.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;

public class BuffExtraSpeed_v0 extends Buff{
	private float mExtraSpeed = 0.0f;
	private float mAcc = 0.0f;
	private ComMove mComMove;
	
	private BuffExtraSpeed_v0(long continueTime, float extraSpeed) {
		super(continueTime);
		mExtraSpeed = extraSpeed;
		// Slope per time unit: extra 10 over duration 2000 gives -0.005, so after dt 1000 the
		// extra speed is 5.
		mAcc = -mExtraSpeed / getDuration();
	}
	
	@Override
	public BuffType getType() {
		return BuffType.EXTRA_SPEED;
	}

	@Override
    public void reAdded(Buff anotherBuffer) {
	    // super extends the duration first, so the new slope spreads the combined extra speed over
	    // the combined time.
	    super.reAdded(anotherBuffer);
	    BuffExtraSpeed_v0 b = (BuffExtraSpeed_v0) anotherBuffer;
	    mExtraSpeed += b.mExtraSpeed;
	    mComMove.setExtraSpeed(mExtraSpeed);
	    mAcc =  - mExtraSpeed / getDuration();
	    ZLog.d("gold", "buff extraSpeed readded: " + mExtraSpeed + "/" + mAcc);
    }
	
	@Override
	public void update(long dt) {
	    mExtraSpeed += mAcc * dt;
	    // Clamps at zero when a large dt would overshoot.
	    if (mExtraSpeed < 0) {
	        mExtraSpeed = 0;
        }
	    
	    mComMove.setExtraSpeed(mExtraSpeed);
	    ZLog.d("gold", "buff extraSpeed update: " + mExtraSpeed + "/" + mAcc);
	    ZLog.d("gold", "speed update: " + mComMove.getRealSpeed());
	}

	@Override
	protected void onStart(GameEntity who) {
	    mComMove = (ComMove) who.getComponent(Component.ComponentType.MOVE);
	    mComMove.setExtraSpeed(mExtraSpeed);
	    ZLog.d("gold", "buff extraSpeed start: " + mExtraSpeed + "/" + mAcc);
	}

	@Override
	protected void onStop(GameEntity who) {
	    ZLog.d("gold", "buff extraSpeed stop");
	    mComMove.setExtraSpeed(0.f);
	}

}
