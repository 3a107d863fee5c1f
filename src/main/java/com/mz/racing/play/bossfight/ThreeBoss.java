/*
 * Drives the third boss's skeletal animation from a requested state. Stage code writes
 * mCurrentAnimStates, and playAnimation() compares it with mLastAnimAnimStats so that a clip
 * starts only when the request changes. Each clip is started on the shared mChannel with a finish
 * listener that chains into a follow-up clip, usually a looping EIDIN. Clips are built once in
 * onInit() from the boss model's 3D object and kept in mAnimMap. The horizontal free-flight offset
 * is stored in mBossMoveOfX.
 */
package com.mz.racing.play.bossfight;

import android.util.Log;

import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationFinishListener;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 类说明 ： 第三个boss代码
 */
public class ThreeBoss extends BossAiBase {
    private boolean mAction = false;

    public boolean isTanhuan = false;

    /**
     * Built once by initAnimMap() and only read afterwards. A state with no entry makes
     * playAnimation(state, ...) log an error instead of switching clips.
     */
    private Map<EAnimStats, Animation> mAnimMap = new HashMap<ThreeBoss.EAnimStats, Animation>();

    /**
     * playAnimation() has a branch for every value except NONE.
     */
    public enum EAnimStats {
        NONE,
        EIDIN,
        EHUDUN,
        EHUDUNSHIFANG,
        ETANHUAN,
        ESHENGBO,
        ETANHUANSTATS,
        EXIAODI,
    }

    /**
     * mCurrentAnimStates is the state requested by stage code. mLastAnimAnimStats is the last one
     * acted on, so NONE in both means nothing has played yet.
     */
    public EAnimStats mCurrentAnimStates = EAnimStats.NONE;
    public EAnimStats mLastAnimAnimStats = EAnimStats.NONE;

    @Override
    protected void onInit() {
        super.onInit();
        initAnimMap();
    }

    @Override
    protected void onUpdate(long delta) {
        super.onUpdate(delta);
    }

    /**
     * Written by ThreeBoss_Stage1 while the boss sways in free flight.
     */
    private float mBossMoveOfX;

    public void setBossMoveOfX(float x) {
        this.mBossMoveOfX = x;
    }

    public float getBossMoveOfX() {
        return mBossMoveOfX;
    }

    @Override
    protected void playAnimation() {
        super.playAnimation();
        // Without this guard, each call would restart the current clip from its first frame.
        if (mCurrentAnimStates != mLastAnimAnimStats) {
            if (mCurrentAnimStates == EAnimStats.EHUDUN) {
                // Unlike the other branches, the follow-up EIDIN here plays once without looping.
                playAnimation(EAnimStats.EHUDUN, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(Animation anim) {
                        playAnimation(EAnimStats.EIDIN, false, null);

                    }
                });
            } else if (mCurrentAnimStates == EAnimStats.EHUDUNSHIFANG) {
                playAnimation(EAnimStats.EHUDUNSHIFANG, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(Animation anim) {
                        playAnimation(EAnimStats.EIDIN, true, null);

                    }
                });
            } else if (mCurrentAnimStates == EAnimStats.ESHENGBO) {
                playAnimation(EAnimStats.ESHENGBO, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(Animation anim) {
                        playAnimation(EAnimStats.EIDIN, true, null);

                    }
                });
            } else if (mCurrentAnimStates == EAnimStats.ETANHUAN) {

                Log.i("zxy", "---EAnimState: " + mCurrentAnimStates);
                playAnimation(EAnimStats.ETANHUAN, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(Animation anim) {

                        // ETANHUAN leads into a looping ETANHUANSTATS rather than back to EIDIN.
                        playAnimation(EAnimStats.ETANHUANSTATS, true, null);
                    }
                });
            } else if (mCurrentAnimStates == EAnimStats.ETANHUANSTATS) {
                Log.i("zxy", "---EAnimState1: " + mCurrentAnimStates);
                playAnimation(EAnimStats.ETANHUANSTATS, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(Animation anim) {
                        playAnimation(EAnimStats.ETANHUANSTATS, true, null);

                    }
                });
            } else if (mCurrentAnimStates == EAnimStats.EXIAODI) {
                playAnimation(EAnimStats.EXIAODI, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(Animation anim) {
                        playAnimation(EAnimStats.EIDIN, true, null);
                    }
                });
            } else if (mCurrentAnimStates == EAnimStats.EIDIN) {
                playAnimation(EAnimStats.EIDIN, false, new AnimationFinishListener() {
                    @Override
                    public void OnAnimationFinish(Animation anim) {
                        playAnimation(EAnimStats.EIDIN, true, null);
                    }
                });
            }

            // The state is recorded after the clip starts, so the same state does not trigger it
            // again until a different one is requested.
            mLastAnimAnimStats = mCurrentAnimStates;
        }

    }

    /**
     * Starts a registered clip on mChannel. start() is called before setLoop(bLoop), so the loop
     * flag is applied to the clip that is already running. A null listener leaves the channel's
     * listener untouched here.
     */
    protected void playAnimation(EAnimStats state, boolean bLoop, AnimationFinishListener listener) {
        Animation anim = mAnimMap.get(state);
        Debug.assertNotNull(anim);
        if (anim != null) {
            mChannel.setAnimation(anim);
            mChannel.start();
            mChannel.setLoop(bLoop);
            if (listener != null) {
                mChannel.setAnimationFinishListener(listener);
            }
        } else {
            WLog.d("Error: ComAnimationController. Not find Aniamtion for state" + state.toString());
        }
    }

    /**
     * Registers each state to a named clip at frame rate 1. registerAnimMap() reads mBossModel, so
     * the model must exist before this runs.
     */
    protected void initAnimMap() {
        registerAnimMap(EAnimStats.EIDIN, "daiji", 1);
        registerAnimMap(EAnimStats.EHUDUN, "hudun", 1);
        registerAnimMap(EAnimStats.EHUDUNSHIFANG, "hudunshifang", 1);
        registerAnimMap(EAnimStats.ESHENGBO, "shengbo", 1);

        registerAnimMap(EAnimStats.EXIAODI, "xiaodi", 1);
    }

    /**
     * Map.put replaces any earlier clip for the same state.
     */
    protected void registerAnimMap(EAnimStats state, String animName, int frameRate) {
        Animation anims = new Animation(animName, mBossModel.getObject3d(), frameRate);
        Debug.assertNotNull(anims);
        mAnimMap.put(state, anims);
    }

    @Override
    public void reset() {

        super.reset();
        // mLastAnimAnimStats is not cleared, so EIDIN only restarts on the next playAnimation() if
        // the last state acted on was something else.
        mCurrentAnimStates = EAnimStats.EIDIN;
    }

}
