/*
 * Wipeout behaviour that starts directly in status 1 and, for civilian entities only, overrides
 * the fly time, height and horizontal distance.
 */
package com.mz.racing.play.item;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.AIWipeout;

/**
 * @see com.mz.racing.play.ai.AIWipeout for details
 */
public class AIWipeoutForMicro extends AIWipeout {

	public AIWipeoutForMicro(Race race, GameEntity npc) {
		super(race, npc);
		if(npc != null && mRace.getRaceData().civilians != null) {
			for(int i = 0; i < mRace.getRaceData().civilians.length; i++){
				// Matches by reference, so only that exact civilian instance gets the longer
				// flight.
				if(mRace.getRaceData().civilians[i] == npc) {
					FLY_TIME = 2000;
					FLY_HEIGHT = 100;
					FLY_HORIZONTAL = 200;
					break;
				}
			}
		}
	}
	/**
	 * Microcar starts directly in status 1.
	 */
	@Override
	public void beginState() {
		STATUS = 1;
	}
}
