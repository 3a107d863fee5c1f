/*
 * Drives a boss opponent as an AI component attached to the boss entity. It hooks the entity's
 * update, hit and reset events, and on the first update it fetches the race data, the car models
 * and an animation channel. Each update places the boss a set distance ahead of the camera, adds a
 * sideways shake after a hit, and steps through BossStage objects by id, starting at 1 and moving
 * to id + 1 when a stage reports READY_TO_EXIT. Damage hits an optional shield first and then HP,
 * and each change is posted to the game view handler. A kill flags the player's score and stops
 * every machine gun.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.AnimeChannelPool;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.jpctl.resource.BossHitedShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ComItemBoss;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class for boss AI.
 */
public class BossAiBase extends Component implements Serializable {
    /**
     * on hit shake effect parameters
     */
    public static final float ON_HIT_SHAKE_SPEED = 40f;
    public static final float ON_HIT_SHAKE_X = 8f;
    /**
     * A hit sets the shake angle to 1.0, and it grows by ON_HIT_SHAKE_SPEED per second until it
     * passes this limit of about 12.57. That takes about (12.57 - 1) / 40 ≈ 0.29 s, during which
     * the boss swings up to ON_HIT_SHAKE_X units along x.
     */
    public static final double ON_HIT_SHAKE_MAX_RADIUS = Math.PI * 4;

    private static final long serialVersionUID = 1L;

    /**
     * the distance between boss' car and the camera.
     */
    public static final float DISTANCE_TO_CAMERA = 800.0f;

    /**
     * onInit resets mCurrentAnimState to EINVALD; playAnimation is the hook where these states
     * would be read.
     */
    public static enum EAnimState
    {
        EINVALD,
        ELEFT,
        ELEFT_0,
        ELEFT_1,
        ELEFT_2,
        ERIGHT,
        ERIGHT_0,
        ERIGHT_1,
        ERIGHT_2,
        EIDLE,
        ESTRAFE,
        EMAGAZINE_UP,
        EMAGAZINE_RECOIL,
        EMAGAZINE_DOWN,
    }

    /**
     * Static scratch objects shared by every instance and also used by BossFightCivilianComponent,
     * so their contents only hold within a single call.
     */
    public static SimpleVector msTmpVec_0 = SimpleVector.create();
    public static SimpleVector msTmpVec_1 = SimpleVector.create();
    public static Matrix msTmpMtx_0 = new Matrix();
    /**
     * Null until the first onUpdate runs onInit, and onUpdate uses that null as its "not
     * initialised yet" test.
     */
    protected BossFightData mRaceData;

    protected SimpleEventListener mOnHitListener = null;
    protected SimpleEventListener mOnUpdateListener = null;
    protected SimpleEventListener mOnResetListener = null;

    protected ComModel3D mPlayerModel;
    protected ComModel3D mBossModel;
    protected ComModel3D[] mNpcModels;

    /**
     * on hit shake angle
     */
    protected float mOnHitShakeRadius ;

    /**
     * Stages are matched by getId(), not by list position; id 1 is the entry stage.
     */
    protected ArrayList<BossStage> mStages = new ArrayList<BossStage>();
    protected BossStage mCurrentStage = null;

    protected float mFullHp = 10.0f;
    protected float mHp = 10.0f;
    protected float mShieldHp = 10.0f;
    protected float mShieldFullHp = 10.0f;

    /**
     * The shield absorbs damage only while this is true and mShieldHp is above zero.
     */
    protected boolean mHasSkillShield = false;

    /**
     * Per-frame z change of each car, taken from the cached position before and after the update.
     */
    protected float mPlayerMoveDistanceZ;
    protected float mBossMoveDistanceZ;

    /**
     * The getters hand out these same instances, which onUpdate overwrites every frame.
     */
    protected SimpleVector mCachedPlayerPos = SimpleVector.create();
    protected SimpleVector mCachedBossPos = SimpleVector.create();
    protected SimpleVector mCachedCameraPos = SimpleVector.create();

    protected float mDistanceToCamera = DISTANCE_TO_CAMERA;
    /**
     * Extra distance the boss has pulled away while the final stage exits; reset() clears it.
     */
    protected float mExitDistanceZ = 0f;

    protected boolean mStartPlay;

    /**
     * Fetched from ShaderManager on the first HP loss and dropped in destroy.
     */
    protected BossHitedShader mbossShader;

    protected EAnimState mCurrentAnimState = EAnimState.EINVALD;
    protected EAnimState mLastAnimState = EAnimState.EINVALD;
    /**
     * Stays -1 until onInit takes a slot from AnimeChannelPool; destroy hands it back.
     */
    protected int mChannelIndex = -1;
    protected AnimeChannel mChannel;

    protected boolean mInAir = false;
    /**
     * Set by setSartPlay so that the next update applies mStartPlay to the boss visibility once.
     */
    protected boolean mBossVisibilityDirty;

    protected ComItemBoss mItemBoss;
    protected float mPercent;

    protected boolean mBossKillFlag;//it needs to set false,when killing.
    /**
     * Set only when loseHP brings HP to zero or below; reset clears it.
     */
    protected boolean mKilledByPlayer = false;

    @Override
    public ComponentType getType() {
        return ComponentType.AI;
    }

    /* (non-Javadoc)
     * @see com.mz.jpctl.entity.Component#destroy()
     */
    @Override
    public void destroy() {
        // Unregisters the three listeners so entity events stop reaching this component, then lets
        // each stage tear itself down.
        if (mGameEntity != null)
        {
            mGameEntity.getOnHitListener().remove(mOnHitListener);
            mGameEntity.getOnUpdateListener().remove(mOnUpdateListener);
            mGameEntity.getOnResetListener().remove(mOnResetListener);
        }

        for (BossStage stage : mStages)
        {
            stage.onDestroy();
        }

        mbossShader = null;
        // Before the first update onInit has not run, so there is no channel to hand back.
        if (mChannel != null)
        {
            AnimeChannelPool.releaseAnimeChannel(mChannelIndex);
            mChannel.clear();
        }
    }

    public void setInAir(boolean inAir)
    {
        mInAir = inAir;
    }

    public boolean isInAir()
    {
        return mInAir;
    }

    public BossStage getCurrentStage()
    {
        return mCurrentStage;
    }

    public ComModel3D getBossModel() {
        return mBossModel;
    }

    public ComModel3D getPlayerModel() {
        return mPlayerModel;
    }

    public ComModel3D[] getNpcModels() {
        return mNpcModels;
    }

    public void setFullHp(float fullHp)
    {
        mFullHp = fullHp;
    }
    public float getFullHp()
    {
        return mFullHp;
    }

    public void setHp(float hp)
    {
        mHp = hp;
    }

    public float getHp()
    {
        return mHp;
    }

    /**
     * Zero counts as killed, as does negative HP left by an overkill.
     */
    public boolean isKilled()
    {
        return mHp <= 0;
    }

    public void setDistanceToCamera(float distance)
    {
        mDistanceToCamera = distance;
    }

    public float getDistanceToCamera()
    {
        return mDistanceToCamera;
    }

    public float getPlayerMoveDistanceZ()
    {
        return mPlayerMoveDistanceZ;
    }

    public float getBossMoveDistanceZ()
    {
        return mBossMoveDistanceZ;
    }

    public SimpleVector getCachedPlayerPos()
    {
        return mCachedPlayerPos;
    }

    public SimpleVector getCachedBossPos()
    {
        return mCachedBossPos;
    }

    public SimpleVector getCachedCameraPos()
    {
        return mCachedCameraPos;
    }

    /**
     * Starting selects and enters the stage with id 1 and throws if there is none. In either case,
     * visibility is reapplied on the next update and the kill flag is re-armed, so the exit runs
     * onKilling once.
     */
    public void setSartPlay(boolean start) {
		this.mStartPlay = start;
        mBossVisibilityDirty = true;
        mBossKillFlag = true;
        if (mStartPlay) {
          for (final BossStage stage : mStages) {
            if (stage != null && stage.getId() == 1) {
              mCurrentStage = stage;
              mCurrentStage.onEnter();
            }
          }

          if(mCurrentStage == null)
          {
            throw new RuntimeException("Cannot find stage " + 1 + " for boss!");
          }
        }
    }

    @Override
    protected void onAddedToGameEntity(GameEntity entity) {
        super.onAddedToGameEntity(entity);

        mOnUpdateListener = new SimpleEventListener(this){
            @Override
            public void onTriggered(Object data) {
                ((BossAiBase)mOwner).onUpdate((Long)data);
            }
        };

        mOnHitListener = new SimpleEventListener(this){
            @Override
            public void onTriggered(Object data, float hitPoint) {
                ((BossAiBase)mOwner).onHit((GameEntity)data, hitPoint);
            }
        };

        mOnResetListener = new SimpleEventListener(this){
            @Override
            public void onTriggered(Object data) {
                ((BossAiBase)mOwner).reset();
            }
        };

        entity.getOnUpdateListener().add(mOnUpdateListener);
        entity.getOnHitListener().add(mOnHitListener);
        entity.getOnResetListener().add(mOnResetListener);
    }

    public void addStage(BossStage stage)
    {
        mStages.add(stage);
    }

    /* (non-Javadoc)
     * @see com.mz.jpctl.entity.Component#reset()
     */
    @Override
    public void reset() {
        // Reads mRaceData, so it relies on an update having already run onInit.
        mKilledByPlayer = false;

        mRaceData.setUpdateRaceTime(false);

        for (BossStage stage : mStages)
        {
            stage.onReset();
        }

        // Stages are rewound first, then stage 1 is entered afresh.
        for(BossStage stage : mStages) {
          if(stage != null && stage.getId() == 1) {
            mCurrentStage = stage;
            mCurrentStage.onEnter();
            break;
          }
        }
        mHp = mFullHp;
        mDistanceToCamera = BossAiBase.DISTANCE_TO_CAMERA;
        mExitDistanceZ = 0f;
        mOnHitShakeRadius = 0f;
        mHasSkillShield = false;
        // Runs the normal HP path with no damage, so the full HP is posted to the view. It also
        // starts the twinkle and shake and calls the stage and entity hit hooks.
        loseHP(0);
    }

    public boolean isInvincible()
    {
        // No damage is taken during a hit shake (about 0.29 s), while the current stage is not
        // RUNNING, or before play has started.
        return mOnHitShakeRadius > 0 || (mCurrentStage != null && mCurrentStage.getStage() != BossStage.STAGE.RUNNING) || !mStartPlay;
    }

    protected void onInit()
    {
        // The race data must be a BossFightData, and the boss car needs MODEL3D and ITEM_BOSS
        // components.
        mRaceData = (BossFightData) GameInterface.getInstance().getRace().getRaceData();

        mPlayerModel = (ComModel3D)mRaceData.playerCar.getComponent(ComponentType.MODEL3D);
        mBossModel = (ComModel3D)mRaceData.bossCar.getComponent(ComponentType.MODEL3D);
        mItemBoss = (ComItemBoss)mRaceData.bossCar.getComponent(ComponentType.ITEM_BOSS);

        if(mRaceData.npcCars != null)
        {
            mNpcModels = new ComModel3D[mRaceData.npcCars.length];
            for (int i = 0; i < mRaceData.npcCars.length; ++i)
            {
                mNpcModels[i] = (ComModel3D)mRaceData.npcCars[i].getComponent(ComponentType.MODEL3D);
            }
        }
        else
        {
            mNpcModels = null;
        }

        for (BossStage stage : mStages)
        {
            stage.onInit(mRaceData);
        }

        // The pool gives an index, which is then resolved to a channel in the current scene's
        // animation controller.
        mChannelIndex = AnimeChannelPool.applyAnimeChannel();
        mChannel = mRaceData.bossCar.getGameContext().getSceneManager().getCurrentScene().getAnimationController()
                .getAnimeChannel(mChannelIndex);

        mCurrentAnimState = EAnimState.EINVALD;
    }

    protected void onUpdate(long delta)
    {
        if(mRaceData == null)
        {
            onInit();
        }

        //apply boss visibility
        if(mBossVisibilityDirty)
        {
          mBossModel.getObject3d().setVisibility(mStartPlay);
          HashMap<String, Object3D> objs = mBossModel.getExtraObject3ds();
          Iterator<Map.Entry<String, Object3D>> itObjs = objs.entrySet().iterator();
          while (itObjs.hasNext()) 
          {
              Map.Entry<String, Object3D> entry = itObjs.next();
              entry.getValue().setVisibility(mStartPlay);
          }
          mBossVisibilityDirty = false;
        }

        SimpleVector temp = mPlayerModel.position(Util.msGlobalVec_0);
        mPlayerMoveDistanceZ = temp.z - mCachedPlayerPos.z;
        mCachedPlayerPos.set(temp);

        // Normally the follow camera sets the camera position and the boss sits 800 ahead of it.
        // In stage camera time, the camera z is taken as player z + 1200 and the boss sits 100
        // ahead, so with the player at 5000 the boss goes to 6300.
        if(!mRaceData.mBossStageCameraTime)
        {
            JpctlUtils.mainCamera.followMode.getCamera().getPosition(mCachedCameraPos);
            mDistanceToCamera = BossAiBase.DISTANCE_TO_CAMERA;
        }
        else
        {
            // mDistance in boss fight'stage camera time
            mCachedCameraPos.set(mCachedPlayerPos);
            mCachedCameraPos.z += 1200;
            mDistanceToCamera = 100f;
        }

        double seconds = delta * 0.001f;

        // Once the final stage is exiting, the boss pulls away at 120 units per second. The offset
        // builds up in mExitDistanceZ, which the branch above does not reset.
        if (mCurrentStage != null 
            && mCurrentStage.getStage() == BossStage.STAGE.EXITING
            && mCurrentStage.isFinalStage()) 
        {
          // Runs onKilling once per start; setSartPlay re-arms the flag.
          if (mBossKillFlag) {
            onKilling();
            mBossKillFlag = false;
          }

          float distanceToCamera = 120f;
          // With 2 s spent exiting, the offset is 240, so the boss sits at camera z + 800 + 240.
          mExitDistanceZ += distanceToCamera * seconds;
          float z = mDistanceToCamera + mExitDistanceZ + mCachedCameraPos.z;
          msTmpVec_0.set(0.0f, 0.0f, z);
        } else {
          // boss stays in front of the camera.
          float z = mDistanceToCamera + mCachedCameraPos.z;
          msTmpVec_0.set(0.0f, 0.0f, z);
        }

        // The translation is cleared first so the boss is placed absolutely each frame and offsets
        // do not add up.
        mBossModel.clearTranslation();
        mBossModel.translate(msTmpVec_0);

        // msTmpVec_0 is reused to hold the previous cached position, since the target z it held
        // has already been applied.
        SimpleVector lastPos = msTmpVec_0;
        lastPos.set(mCachedBossPos);
        mCachedBossPos.set(mBossModel.position(Util.msGlobalVec_1));
        mBossMoveDistanceZ = mCachedBossPos.z - lastPos.z;

        if (mStartPlay) {

          if (mOnHitShakeRadius > 0f) {
            // At 16 ms per frame the angle grows by about 0.64, and the x offset is 8 ×
            // sin(angle).
            double d = (double) delta * 0.001;
            mOnHitShakeRadius += ON_HIT_SHAKE_SPEED * d;
            if (mOnHitShakeRadius > ON_HIT_SHAKE_MAX_RADIUS) {
              mOnHitShakeRadius = 0f;
            } else {
              msTmpVec_0.set(ON_HIT_SHAKE_X * MathUtils.sin(mOnHitShakeRadius), 0, 0);
              mBossModel.translate(msTmpVec_0);
            }
          }

          // A stage ready to exit has its skill reset. The next id is entered, or after the final
          // stage the boss is killed and mCurrentStage becomes null, which stops the stage updates
          // and animation.
          if (mCurrentStage != null && mCurrentStage.getStage() == BossStage.STAGE.READY_TO_EXIT) 
          {
            mCurrentStage.resetSkill();
            if (!mCurrentStage.isFinalStage()) 
            {
              boolean bFoundNextStage = false;
              for (BossStage stage : mStages) 
              {
                if (stage.getId() == mCurrentStage.getId() + 1) 
                {
                  mCurrentStage = stage;
                  bFoundNextStage = true;
                  break;
                }
              }

              if (!bFoundNextStage) {
                // mCurrentStage still points at the old stage here, so the message names the id
                // that was missing.
                throw new RuntimeException("Cannot find stage " + (mCurrentStage.getId() + 1) + " for boss!");
              }
              mCurrentStage.onEnter();
            } else {
              Log.i("zxy", "------is final stage-----");
              onKilled();
              mCurrentStage = null;
            }
          }

          if (mCurrentStage != null) {
            mCurrentStage.onUpdate(delta);
            playAnimation();
          }
        }
    }

    public void onHit(GameEntity gameEntity, float hitPoint)
    {
        if (!isInvincible()) {
            loseHP(hitPoint);
        }
    }
    
    /**
     * Unlike onHit, this ignores the shake and start checks and only requires a RUNNING current
     * stage.
     */
    public void loseHPByAlways(float losePoint)
    {
        if (mCurrentStage != null
            && (mCurrentStage == null || mCurrentStage.getStage() == BossStage.STAGE.RUNNING))
        {
            loseHP(losePoint);
        }
    }

    /**
     * With a shield of 3, a hit of 5 leaves the shield at -2 and posts -1 for it, then turns the
     * shield off. The overflow of 2 is not carried to HP; the recursive call only deducts 0 from
     * HP and replays the hit effects.
     */
    private void loseHP(float losePoint)
    {
        if (mHasSkillShield && mShieldHp > 0.0f)
        {
          mShieldHp -= losePoint;
          if (mShieldHp > 0) {


              // Shield messages carry arg1 2 and the remaining percentage, for example 4 of 10
              // gives 40.
              int percent = (int) (mShieldHp * 100 / mShieldFullHp);
              Message msg = Message.obtain();
              msg.what = 13;
              msg.arg1 = 2;
              msg.arg2 = percent;
              GameViewManager.getInstance().mHandler.sendMessage(msg);

            } else {

              Message msg = Message.obtain();
              msg.what = 13;
              msg.arg1 = 2;
              msg.arg2 = -1;
              GameViewManager.getInstance().mHandler.sendMessage(msg);

              mHasSkillShield = false;
              loseHP(0);
            }

        } else if (mHp > 0) {
          // HP messages carry arg1 1 and HP truncated toward zero, so 2.7 is sent as 2.
          mHp -= losePoint;
          if (mHp <= 0.0f) {
            mKilledByPlayer = true;
          }

          Message msg = Message.obtain();
          msg.what = 13;
          msg.arg1 = 1;
          msg.arg2 = (int) mHp;
          GameViewManager.getInstance().mHandler.sendMessage(msg);

          if (mbossShader == null) {
            mbossShader = (BossHitedShader) ShaderManager.getInstance().getShader(Res.SHADER_TYPE.BOSS_HITED, true);
          }

          mbossShader.startTwinkle(125.0f, 500.0f);
          mOnHitShakeRadius = 1.0f;

          if (mCurrentStage != null) {
            mCurrentStage.onHit();
          }

          // Always reports the player car as the hitter, whatever entity was passed to onHit.
          mGameEntity.onHitted(mRaceData.playerCar);
        }

        // Checked after every call, including the shield path, so hits after death set the score
        // flag and stop the guns again.
        if(isKilled()) {
          ComScore score = (ComScore) GameInterface.getInstance().getRace()
              .getRaceData().playerCar.getComponent(ComponentType.SCORE);
          score.setBossKilled(true);

          stopShoot();
        }
    }

    /**
     * Stops the player's gun and every NPC gun that is firing; cars without a GUN component are
     * skipped.
     */
    public void stopShoot() {
      GameEntity player = mRaceData.playerCar;
      MachineGun pGun = (MachineGun) player.getComponent(ComponentType.GUN);
      if (pGun != null && pGun.isShoot() ) {
        pGun.stopShoot();
      }
      
      GameEntity[] aiCars = mRaceData.npcCars;
      if(aiCars != null) {
        for (int i = 0; i < aiCars.length; i++) {
          MachineGun gun = (MachineGun) aiCars[i].getComponent(ComponentType.GUN);
          if(gun != null && gun.isShoot()) {
            gun.stopShoot();
          }
        }
      }
    }

    /**
     * Kill and killing notifications are passed on to the boss car's ComItemBoss.
     */
    protected void onKilled()
    {
        mItemBoss.onKilled();
    }

    protected void onKilling()
    {
        mItemBoss.onKilling();
    }

    /**
     * Empty hook, called each update while a stage is active and play has started.
     */
    protected void playAnimation() {
    }

    /**
     * Also refills the shield to the new maximum.
     */
    public void setShieldFullHp(float fullHp) {
      mShieldFullHp = fullHp;
      mShieldHp = fullHp;
    }

    public void setHasSkillShield(boolean has) {
      mHasSkillShield = has;
    }
    
    public float getShieldHp() {
      return mShieldHp;
    }
    
    public float getShieldFullHp() {
      return mShieldFullHp;
    }
    
    public boolean getIsStartPlay()
    {
      return mStartPlay;
    }

    public void escape() {
      // Needs a current stage, and mCurrentStage is null after the final stage has ended.
      mCurrentStage.onEscape();
    }

    public boolean isKilledByPlayer()
    {
        return mKilledByPlayer;
    }
}
