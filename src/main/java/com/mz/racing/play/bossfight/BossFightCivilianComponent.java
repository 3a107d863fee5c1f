/*
 * Moves civilian cars in a boss fight and reacts when they are hit. On each update it fetches the
 * race data, its own model, the player model and the boss AI once. It runs any wipeout, then moves
 * a visible car along z at a fixed speed and hides it once it falls behind the boss AI's cached
 * camera position. The first hit plays an explosion and starts a BossFightAiWipeout; reset re-arms
 * this and hides the car.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.ai.AIWipeout;
import com.mz.racing.play.components.ComAI;
import com.threed.jpct.SimpleVector;

public class BossFightCivilianComponent extends ComAI {

  /**
   * Units per second, scaled by the millisecond delta in onUpdate.
   */
  protected static final float MOVE_SPEED = 100f;
  /**
   * How far behind the camera z a car may fall before it is hidden.
   */
  protected static final long DEAD_LINE = 100l;

  protected BossFightData mRaceData;
  protected ComModel3D mMyModel;
  protected ComModel3D mPlayerModel;
  protected BossAiBase mBossAi;

  /**
   * Makes sure only the first hit after each reset explodes and starts a wipeout.
   */
  protected boolean mbIsHit;
  protected AIWipeout mAIWipeout;

  protected SimpleEventListener mOnHitListener = null;
  protected SimpleEventListener mOnUpdateListener = null;
  protected SimpleEventListener mOnResetListener = null;

  @Override
  public void destroy() {
    // The parent cleanup runs first, then this component's own listeners are removed from the
    // entity.
    super.destroy();
    if (mGameEntity != null) {
      mGameEntity.getOnHitListener().remove(mOnHitListener);
      mGameEntity.getOnUpdateListener().remove(mOnUpdateListener);
      mGameEntity.getOnResetListener().remove(mOnResetListener);
    }
  }

  @Override
  protected void onAddedToGameEntity(GameEntity entity) {
    super.onAddedToGameEntity(entity);

    mOnUpdateListener = new SimpleEventListener(this) {
      @Override
      public void onTriggered(Object data) {
        ((BossFightCivilianComponent) mOwner).onUpdate((Long) data);
      }
    };

    mOnHitListener = new SimpleEventListener(this) {
      @Override
      public void onTriggered(Object data) {
        ((BossFightCivilianComponent) mOwner).onHit((GameEntity) data);
      }
    };

    mOnResetListener = new SimpleEventListener(this) {
      @Override
      public void onTriggered(Object data) {
        ((BossFightCivilianComponent) mOwner).reset();
      }
    };

    entity.getOnUpdateListener().add(mOnUpdateListener);
    entity.getOnHitListener().add(mOnHitListener);
    entity.getOnResetListener().add(mOnResetListener);
  }

  protected void onUpdate(long delta) {
    if (mRaceData == null) {
      mRaceData = (BossFightData) GameInterface.getInstance().getRace().getRaceData();
    }

    if(mMyModel == null) 
    {
      mMyModel = (ComModel3D) mGameEntity.getComponent(Component.ComponentType.MODEL3D);
    }

    if(mPlayerModel == null) 
    {
      GameEntity car = mRaceData.playerCar;
      mPlayerModel = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
    }

    if(mBossAi == null) 
    {
      GameEntity car = mRaceData.bossCar;
      mBossAi = (BossAiBase) car.getComponent(Component.ComponentType.AI);
    }

    // Borrows BossAiBase's shared scratch vector, so its value holds only within this call.
    SimpleVector temp = BossAiBase.msTmpVec_0;

    if (mAIWipeout != null) 
    {
      mAIWipeout.update(delta);
    }

    // Only visible cars move; a 20 ms frame moves one 2 units.
    if (mMyModel.getObject3d().getVisibility()) 
    {
      mMyModel.getObject3d().getTranslation(temp);
      float dis = delta * 0.001f * MOVE_SPEED;
      temp.z -= dis;
      mMyModel.getObject3d().translate(0, 0, dis);
      // The test uses the translation read before the move, minus this frame's step, against the
      // camera z minus DEAD_LINE.
      if (temp.z < mBossAi.getCachedCameraPos().z - DEAD_LINE) 
      {
        // gone
        mMyModel.getObject3d().setVisibility(false);
      }
    }
  }

  protected void onHit(GameEntity gameEntity) {
    if (!mbIsHit) {
      ParticleSystem.getInstance().addParticle(mMyModel.getObject3d(), "explode");
      mbIsHit = true;

      if (mAIWipeout == null) 
      {
        // The wipeout is created on the first hit and re-armed with onReset before beginState, so
        // it starts in status 1.
        mAIWipeout = new BossFightAiWipeout(GameInterface.getInstance().getRace(), mGameEntity);
      }
      mAIWipeout.onReset();
      mAIWipeout.beginState();
    }
  }

  @Override
  public void reset() {
    super.reset();
    mbIsHit = false;
    // Relies on mMyModel, which is only set once an update has run.
    mMyModel.getObject3d().setVisibility(false);
    if (mAIWipeout != null) 
    {
      // Dropping the wipeout means the next hit builds a fresh one.
      mAIWipeout = null;
    }
  }

}
