/*
 * Picks the lighting for the player car's model each frame from its distance to the race's light
 * points. Near any point, the model gets point-light updates driven by the car's real speed;
 * otherwise it gets directional light.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.normalrace.NormalRaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class LightPointSystem extends RaceGameSystem {
    private ComModel3D mComModel;
    private ComMove mComMove;
    private int numLihghtPos;
    private SimpleVector mLightPos;
    private NormalRaceData normalRaceData;

    public LightPointSystem(NormalRace race) {
        super(race.getGameContext());
        GameEntity carCombination = race.getRaceData().playerCar;
        mComMove = (ComMove) carCombination.getComponent(Component.ComponentType.MOVE);
        mComModel = (ComModel3D) carCombination.getComponent(Component.ComponentType.MODEL3D);
        normalRaceData = race.getRaceData();
        // The count is read once here, and updateToLightDis loops over this many points.
        numLihghtPos = normalRaceData.getLightPoints().length;
    }

    @Override
    public void update(long dt) {
        updateToLightDis();
    }

    @Override
    public void reset() {
        // 这里不做处理
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Also destroys the player car's model and move components.
        super.onDestroy();

        mComModel.destroy();
        mComMove.destroy();
    }

    private void updateToLightDis() {
        SimpleVector playPos = mComModel.position(Util.msGlobalVec_0);
        float disM = 0;
        boolean nearLight = false;
        for (int i = 0; i < numLihghtPos; i++) {
            mLightPos = normalRaceData.lightPoints[i].getLightPos();
            disM = playPos.distance(mLightPos);
            // Distance is scaled by 0.01 before the test, so the 30 threshold means a raw distance
            // of 3000; a point 2500 away gives 25 and counts as near.
            disM *= 0.01f;
            // Any light point within range selects point lighting for this frame.
            if (disM <= 30f) {
                nearLight = true;
                break;
            }
        }
        if (nearLight) {
            mComModel.updateLightPos(mComMove.getRealSpeed());
        } else if (numLihghtPos > 0) {
            mComModel.updateDirectionLight();
        }
    }
}
