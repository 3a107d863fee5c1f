/*
 * Runs the first phase of the third boss fight through a small stage machine of ENTERING, NONE,
 * RUNNING and EXITING, advanced by onUpdate(). onEnter() starts a timed approach along z. The
 * fight then starts either directly or after a dialog, whose finish callback switches to RUNNING.
 * While RUNNING, the boss rises, then sways sideways on a sine wave and reports its x movement to
 * ThreeBoss. onExit() begins a timed chain of explosions at random offsets. mCurrentTime is shared
 * by all phases: it counts up while entering and exiting and counts down during the rise.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class ThreeBoss_Stage1 extends BossStage {
    private enum FlayModel {
        NONE,
        FLAY_LOW,
        FLAY_FREE,
        FLAY_UP,
    }

    /**
     * ENTER_DISTANCE is the z translation at entry time 0. It shrinks linearly to 0 over
     * ENTER_TIME milliseconds.
     */
    protected static final float ENTER_DISTANCE = 1000;
    private static final long ENTER_TIME = 4000;
    private static final long FLAY_TIME_HIGH = 1000;
    private static final int FLY_HINGH_DISTEN = -5;
    private static final int EXPLOSIVE_COUNT = 12;
    protected static final long EXIT_EXPLOSIVE_DURATION = 500;

    private static final float FREE_TRANS_X_DISTAN = 200;
    private static final float FREE_TRANS_X_SPEED = 1;

    private double mFreeTransXAngle = 0;
    /**
     * mTransOffset is the sway translation applied each free-flight frame. mCasePostion keeps the
     * position vector between frames.
     */
    private SimpleVector mTransOffset = SimpleVector.create();
    private SimpleVector mCasePostion = SimpleVector.create();

    protected FlayModel mFlayModel = FlayModel.NONE;
    /**
     * Offsets are generated in onInit(). onExit() plays them in order, and onHit() plays one
     * picked at random.
     */
    protected SimpleVector[] mExplosivePoses = new SimpleVector[EXPLOSIVE_COUNT];
    protected boolean[] mExplosived = new boolean[EXPLOSIVE_COUNT];
    protected int mCurrentExplosiveId;
    protected ComEffect mPlayerEffect;
    private ThreeBoss mThreeBoss;
    protected boolean mbShowDialog_1;

    @Override
    public void onInit(RaceData raceData) {
        super.onInit(raceData);
        mThreeBoss = (ThreeBoss) mBossAi;
        mPlayerEffect = (ComEffect) raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
        mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EIDIN;
        // MathUtils.random() is in [0,1), so the offsets span x in [-200,200), y in [-12,48) and z
        // in [-10,40). For example, r=0.75 gives x=100.
        for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
            mExplosivePoses[i] = SimpleVector.create(
                    (MathUtils.random() - 0.5f) * 400,
                    (MathUtils.random() - 0.2f) * 60,
                    (MathUtils.random() - 0.2f) * 50
            );
            mExplosived[i] = false;
        }
        mbShowDialog_1 = true;
    }

    @Override
    public void onEnter() {
        // Both flags are needed: ENTERING selects the approach branch, and FLAY_UP makes the boss
        // rise once RUNNING begins.
        mBossAi.setInAir(true);
        mPlayerEffect.showBigItemEffect = 2;
        mCurrentStage = STAGE.ENTERING;
        mCurrentTime = 0;
        mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
        mFlayModel = FlayModel.FLAY_UP;
    }

    @Override
    public void onUpdate(long delta) {
        // While the boss camera runs, this returns early, so super.onUpdate() is skipped as well.
        if (mRaceData.mBossStageCameraTime)
            return;

        if (mCurrentTime >= 2000 && !mRaceData.mBossStageCameraStart)
            mRaceData.mBossStageCameraStart = true;

        SimpleVector tmpVec0 = BossAiBase.msTmpVec_0;
        float deltaInSecond = delta * 0.001f;
        if (mCurrentStage == STAGE.ENTERING) { //入场
            mCurrentTime += delta;
            if (mCurrentTime >= ENTER_TIME) {
                mPlayerEffect.showBigItemEffect = 0;
                mCurrentStage = STAGE.NONE;

                // Dialog path: the stage stays NONE, so no branch runs until the dialog's finish
                // callback sets RUNNING. The callback is registered before the message is sent, so
                // it is in place before the dialog can end.
                if (mShowBossfightDialog && mbShowDialog_1 && mStageConversation != null) {

                    ConversationSystem.getInstance().onDialogFinished(new SimpleEventListener(this) {
                        @Override
                        public void onTriggered(Object data) {
                            mCurrentStage = STAGE.RUNNING;
                            mRaceData.setUpdateRaceTime(true);
                            // Setting 1000 loads the FLAY_UP countdown, which matches
                            // FLAY_TIME_HIGH.
                            mCurrentTime = 1000;
                        }
                    });

                    Message msg = Message.obtain();
                    // 18: 显示对话
                    msg.what = 18;
                    msg.obj = mStageConversation;
                    GameViewManager.getInstance().mHandler.sendMessage(msg);

                } else {
                    mCurrentStage = STAGE.RUNNING;
                    mRaceData.setUpdateRaceTime(true);
                    mCurrentTime = 1000;
                }
            } else {
                // Example: at mCurrentTime=1000 the distance is 1000*3000/4000=750, and at 4000 it
                // would be 0.
                float distance = ENTER_DISTANCE * (ENTER_TIME - mCurrentTime) / ENTER_TIME;
                tmpVec0.set(0, 0, distance);
                mBossModel.translate(tmpVec0);
            }

        } else if (mCurrentStage == STAGE.RUNNING) {//战斗态

            if (mFlayModel == FlayModel.FLAY_UP) {
                if (mCurrentTime >= 0) {
                    mCurrentTime -= delta;
                    // The timer is decremented before p is computed, so p rises from about 0 to 1
                    // and the y translation approaches FLY_HINGH_DISTEN. For example, at t=500,
                    // p=0.5 and y=-2.5.
                    float p = (FLAY_TIME_HIGH - mCurrentTime) / (float) FLAY_TIME_HIGH;
                    float flyToHigh = p * FLY_HINGH_DISTEN;
                    tmpVec0.set(0, flyToHigh, 0);
                    mBossModel.translate(tmpVec0);
                } else {
                    mFlayModel = FlayModel.FLAY_FREE;
                    mBossModel.translate(mTransOffset);
                }
            } else if (mFlayModel == FlayModel.FLAY_FREE && mThreeBoss.mCurrentAnimStates != ThreeBoss.EAnimStats.ETANHUAN) {
                double PI_2 = Math.PI * 2;
                // At 1 rad/s, one full sway takes 2π, about 6.3 seconds. Wrapping keeps the angle
                // in [0, 2π].
                mFreeTransXAngle += FREE_TRANS_X_SPEED * deltaInSecond;
                if (mFreeTransXAngle > PI_2) {
                    mFreeTransXAngle -= PI_2;
                }
                mTransOffset.set((float) (Math.sin(mFreeTransXAngle) * FREE_TRANS_X_DISTAN), FLY_HINGH_DISTEN, 0);
                mThreeBoss.setBossMoveOfX((float) (Math.sin(mFreeTransXAngle) * FREE_TRANS_X_DISTAN));
                mBossModel.translate(mTransOffset);
                // bossPos aliases the shared static scratch vector. It takes a copy of
                // mCasePostion's previous content before position() is given mCasePostion, and the
                // final setBossMoveOfX replaces the sine value set above with the difference
                // between the two x values.
                SimpleVector bossPos = tmpVec0;
                bossPos.set(mCasePostion);
                mBossModel.position(mCasePostion);
                mThreeBoss.setBossMoveOfX(mCasePostion.x - bossPos.x);
            }


        } else if (mCurrentStage == STAGE.EXITING) {
            mCurrentTime += delta;
            // Once all explosions have fired, the stage moves to READY_TO_EXIT.
            if (mCurrentExplosiveId >= mExplosivePoses.length) {
                mCurrentStage = STAGE.READY_TO_EXIT;
                mPlayerEffect.showBigItemEffect = 0;
            } else if (!mExplosived[mCurrentExplosiveId]) {
                // Explosion i fires once mCurrentTime reaches i*500 ms, and at most one fires per
                // frame. For example, explosion 3 fires at 1500 ms and the last one, 11, at 5500
                // ms.
                if (mCurrentTime >= mCurrentExplosiveId * EXIT_EXPLOSIVE_DURATION) {
                    Particle explosive = ParticleSystem.getInstance().addParticle(mBossAi.getBossModel().getObject3d(), "boss_explode_more");
                    explosive.addOffset(mExplosivePoses[mCurrentExplosiveId]);

                    mExplosived[mCurrentExplosiveId] = true;
                    mCurrentExplosiveId++;
                }
            }
        }

        // Runs after this stage's own stage change, so the base class sees this frame's state.
        super.onUpdate(delta);
    }

    @Override
    public void onExit() {
        mCurrentStage = STAGE.EXITING;
        mRaceData.setUpdateRaceTime(false);
        mCurrentTime = 0;
        mCurrentExplosiveId = 0;
        mPlayerEffect.showBigItemEffect = 2;
    }

    @Override
    public void onReset() {
        super.onReset();
        mCurrentStage = STAGE.NONE;
        mCurrentTime = 0;
        mCurrentExplosiveId = 0;
        mPlayerEffect.showBigItemEffect = 0;
        for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
            mExplosived[i] = false;
        }
        mFreeTransXAngle = 0;
    }

    @Override
    public void onHit() {
        // MathUtils.random(100f) < 5 is about a 5% chance per hit. random(int) includes its bound,
        // so pos covers every index from 0 to length-1.
        boolean ratio = MathUtils.random(100.0f) < 5;
        if (ratio) {
            int pos = MathUtils.random(mExplosivePoses.length - 1);
            Particle explosive = ParticleSystem.getInstance().addParticle(mBossModel.getObject3d(), "boss_explode_more");
            explosive.addOffset(mExplosivePoses[pos]);
            Util.randomExploreVoice();
        }
    }
}
