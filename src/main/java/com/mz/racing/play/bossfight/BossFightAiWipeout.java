/*
 * AIWipeout variant for a hit civilian: a 1000-long, 100-unit-high and 100-unit-wide flight that
 * starts directly in status 1 and hides the object when it drops.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.AIWipeout;

public class BossFightAiWipeout extends AIWipeout {

  public BossFightAiWipeout(Race race, GameEntity mBelongEntity) {
    super(race, mBelongEntity);
    FLY_TIME = 1000;
    FLY_HEIGHT = 100.0f;
    FLY_HORIZONTAL = 100.0f;
  }

  @Override
  public void beginState() {
    STATUS = 1;
  }
  
  @Override
  protected void drop(long delta) {
    if (mObj3D != null) 
    {
      mObj3D.setVisibility(false);
    }
  }
}
