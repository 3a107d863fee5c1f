/*
 * Race subclass for boss fights that advances the race time only while BossFightData allows it,
 * and at a tenth of the speed while the SLOW_TIME skill effect is active.
 */
package com.mz.racing.play.bossfight;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceSystemFactory;
import com.mz.racing.play.character.skill.CharacterSkillSystem;

public class BossFight extends Race {

  protected BossFightData mBossFightData;

  public BossFight(RaceData raceData, RaceSystemFactory factory) {
    super(raceData, factory);
    mBossFightData = (BossFightData) raceData;
  }

  @Override
  protected void updateRaceTime(long delta) {
    if(getCurrentState() == State.START)
    {
        long time = getRaceContext().getRaceTime();
        // only record racing time when boss fight is running.
        if(mBossFightData.isUpdateRaceTime() && CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.SLOW_TIME))
        {
          // The fraction is dropped by the cast each frame: time 1000 with delta 16 gives 1001.6,
          // which is stored as 1001.
          time = (long) (time + delta * 0.1f);
          getRaceContext().setRaceTime(time);
          getRaceContext().mTaskInfo.mRaceTime = time;
        }
        else if(mBossFightData.isUpdateRaceTime())
        {
          time = time + delta;
          getRaceContext().setRaceTime(time);
          getRaceContext().mTaskInfo.mRaceTime = time;
        }
    }
  }
}
