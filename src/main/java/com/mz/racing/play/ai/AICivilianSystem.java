/*
 * Wraps AICivilianMoving as a race game system built from a NormalRace's player car and civilians,
 * forwarding update, reset, onStart and onPreStart to it.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;

public class AICivilianSystem extends RaceGameSystem {

    private AICivilianMoving mAIMoving;

    public AICivilianSystem(NormalRace race) {
        super(race.getGameContext());
        NormalRaceData raceData = race.getRaceData();
        // Asserts that the race environment enables civilian NPCs.
        Debug.assertTrue(race.getRaceData().env.civilianNPC);
        GameEntity[] civilians = raceData.getCivilians();
        mAIMoving  = new AICivilianMoving(race, raceData.playerCar, civilians);
        WLog.d("JDO - Create civilian system");
    }
    
    @Override
    public void update(long delta) {
        if(mAIMoving != null) {
            mAIMoving.update(delta);
        }
    }

    @Override
    public void reset() {
        super.reset();
        if(mAIMoving != null) {
            mAIMoving.onReset();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        mAIMoving.onStart();
    }

    @Override
    protected void onPreStart() {
        super.onPreStart();
        mAIMoving.onPreStart();
    }
}
