/*
 * Second phase of the third boss fight, reusing Stage1's flight and explosion logic. onEnter()
 * overrides Stage1's entry: it skips the approach and starts RUNNING directly or after dialog 2. A
 * looping smoke particle is created once on entry and is stopped and dropped when the final
 * explosion has fired, on reset, or on destroy.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.view2d.game.GameViewManager;

public class ThreeBoss_Stage2 extends ThreeBoss_Stage1 {
    protected Particle mParticle;
    protected boolean mbShowDialog_2;

    @Override
    public void onInit(RaceData raceData) {
        super.onInit(raceData);
        // Disables Stage1's entry dialog, so this phase shows only dialog 2.
        mbShowDialog_1 = false;
        mbShowDialog_2 = true;
    }

    @Override
    public void onEnter() {
        super.onEnter();
        mPlayerEffect.showBigItemEffect = 0;
        // This overrides the ENTERING set by super.onEnter(), so the approach branch never runs.
        // mCurrentTime stays 0, so the rise starts with a single frame: with delta=16, t=-16,
        // p=1.016 and y=-5.08, and free flight begins on the next frame.
        mCurrentStage = STAGE.NONE;

        //烟雾粒子只创建一次，循环播放直到退场
        if (mParticle == null) {
            // MathUtils.random(1) returns 0 or 1, so each side has an even chance.
            if (MathUtils.random(1) == 1)
                mParticle = ParticleSystem.getInstance().addParticle(mBossAi.getBossModel().getObject3d(), "boss_explode_yanwu_right");
            else
                mParticle = ParticleSystem.getInstance().addParticle(mBossAi.getBossModel().getObject3d(), "boss_explode_yanwu_left");
            mParticle.setLoop(true);
        }

        if (mShowBossfightDialog && mbShowDialog_2 && mStageConversation != null) {
            ConversationSystem.getInstance().onDialogFinished(new SimpleEventListener(this) {
                @Override
                public void onTriggered(Object data) {
                    mCurrentStage = STAGE.RUNNING;
                    mRaceData.setUpdateRaceTime(true);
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
        }
    }

    @Override
    public void onUpdate(long delta) {
        super.onUpdate(delta);

        //爆炸结束后隐藏boss并停止烟雾
        if (mCurrentStage == STAGE.EXITING && mCurrentExplosiveId >= mExplosivePoses.length) {
            mBossAi.getBossModel().getObject3d().setVisibility(false);
            if (mParticle != null) {
                mParticle.setLoop(false);
                // Clearing the reference lets the next onEnter() create fresh smoke.
                mParticle = null;
            }
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        if (mParticle != null) {
            mParticle.setLoop(false);
            mParticle = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mParticle != null) {
            mParticle.setLoop(false);
            mParticle = null;
        }
    }

    @Override
    public void onExit() {
        super.onExit();
    }
}
