/*
 * Spawns hidden civilian entities ahead of the camera at randomized intervals. On the first update
 * that finds civilians, it caches their model components. After that, each time the countdown
 * reaches zero it picks one invisible civilian at random, resets it and shows it at a random side
 * offset APPEAR_DISTANCE ahead of the camera, then restarts the countdown. Visibility is the only
 * marker of whether a civilian is free.
 */
package com.mz.racing.play.goldrace;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * 为金币比赛随机分配市民
 */
public class GoldCivilianSystem extends RaceGameSystem {
    protected static final float APPEAR_DISTANCE = 1500f;
    /**
     * 市民出现的间隔时间
     */
    protected static final long APPEAR_FREQUENCY = 500;
    protected long mAppearTime;
    protected ComModel3D[] mCivilianModels;
    protected ArrayList<Integer> mCandidateCivilians = new ArrayList<>();
    protected GoldRaceData mRaceData;

    public GoldCivilianSystem(Race race) {
        super(race.getGameContext());
        mRaceData = (GoldRaceData) race.getRaceData();
    }

    @Override
    public void update(long delta) {
        GameEntity[] civilians = mRaceData.getCivilians();
        // Models are cached lazily because civilians may not exist yet when the system is built.
        // The indexes in mCivilianModels match the civilians array.
        if (mCivilianModels == null && civilians != null) {
            mCivilianModels = new ComModel3D[civilians.length];
            for (int i = 0; i < civilians.length; i++) {
                mCivilianModels[i] = (ComModel3D) civilians[i].getComponent(Component.ComponentType.MODEL3D);
            }
        }

        if (null == mCivilianModels) {
            return;
        }

        // A delta larger than the remaining time clamps to zero, so the spawn happens in this same
        // frame.
        if (mAppearTime > 0)
            mAppearTime = Math.max(0, mAppearTime - delta);

        if (mAppearTime > 0)
            return;

        ComModel3D candidate = null;
        GameEntity candidateEntity = null;
        mCandidateCivilians.clear();

        for (int i = 0; i < mCivilianModels.length; i++) {
            if (!mCivilianModels[i].getObject3d().getVisibility()) {
                mCandidateCivilians.add(i);
            }
        }

        // If every civilian is visible, mAppearTime stays 0 and this scan repeats on each update
        // until one becomes free.
        if (mCandidateCivilians.size() > 0) {
            int id = MathUtils.random(mCandidateCivilians.size() - 1);
            candidate = mCivilianModels[mCandidateCivilians.get(id)];
            candidateEntity = mRaceData.getCivilians()[mCandidateCivilians.get(id)];
        }

        if (candidate != null) {
            candidateEntity.onReset();
            candidate.getObject3d().setVisibility(true);

            SimpleVector tmpVec0 = GoldRaceAiBase.msTmpVec_0;
            candidate.clearTranslation();
            float percent = 1f / 11;
            // The magnitude falls between 550/11 = 50 and 550*0.5 = 275, so no civilian appears
            // within 50 of x = 0. The random sign picks the left or right side.
            float x = (MathUtils.random() * (0.5f - percent) + percent) * 550;
            if (MathUtils.randomBoolean())
                x *= -1;

            tmpVec0.set(x, 0, GoldRoadSystem.getCamPos().z + APPEAR_DISTANCE);
            candidate.translate(tmpVec0);
            candidate.clearRotation();
            candidate.getObject3d().initDBuffData(true);
            // (random - 0.5) spans -0.5..0.5, and multiplying by 0.4*500 gives ±100, so the next
            // delay is between 400 and 600 in the units of delta.
            mAppearTime = APPEAR_FREQUENCY + (long) ((MathUtils.random() - 0.5f)
                    * 0.4f * APPEAR_FREQUENCY);
        }
    }
}
