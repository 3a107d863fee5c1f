/*
 * Movement component that counts player hits against a health value and holds a chase target. The
 * hit listener decrements mHealth only for player entities and only while it is not negative,
 * logging when it reaches zero; the update listener reads the frame time and does nothing else.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;

public class ComPoliceMoving extends ComMove {
	private int mHealth = 0;
	protected SimpleEventListener mOnHitListener = null;
	protected SimpleEventListener mOnUpdateListener = null;
	private ComMove mTargetMove;

	/**
	 * Stored only; nothing in this class reads it.
	 */
	public void setChasingTarget(ComMove targetMove) {
		mTargetMove = targetMove;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);

		mOnHitListener = new SimpleEventListener(ComPoliceMoving.this) {
			@Override
			public void onTriggered(Object param) {

				ZLog.d("ZZH", "Police onHit.");
				// Health starts at 0, so without setHealth the first player hit takes it to -1 and
				// later hits are ignored.
				if (mHealth >= 0) {
					GameEntity Entity = (GameEntity) param;
					if (Entity.isPlayer()) {
						mHealth--;
					}

					if (mHealth == 0) {
						ZLog.d("ZZH", "PoliceDestroyed.");
					}
				}
			}
		};

		mOnUpdateListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object param) {
				long dt = (Long) param;
			}
		};

		gameEntity.getOnHitListener().add(mOnHitListener);
		gameEntity.getOnUpdateListener().add(mOnUpdateListener);
	}

	public void setHealth(int totalDamage) {
		mHealth = totalDamage;
	}

	public int getHealth() {
		return mHealth;
	}

}
