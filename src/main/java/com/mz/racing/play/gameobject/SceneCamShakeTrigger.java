/*
 * Watches a zone around a scene point and reacts when the player crosses its boundary at or above
 * a minimum speed. On a crossing it plays a landing sound and asks the player's effect component
 * for a camera shake with the node's range and duration. Enter and leave events are each enabled
 * by their own node flag.
 */
package com.mz.racing.play.gameobject;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.SceneNode;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

public class SceneCamShakeTrigger extends GameObject {
    private Race mRace;
    private ComModel3D mPlayerModel;
    private ComEffect mPlayerEffect;
    private ComMove mPlayerMove;
    private boolean mIsPlayerInside;
    private SimpleVector mPos;
    private float mMinTriggerSpeed;
    /**
     * Squared trigger radius, compared against a squared distance so no square root is needed.
     */
    private float mRadiusSquare;
    private float mRange;
    private float mDuration;
    private boolean mTriggerOnEnter;
    private boolean mTriggerOnLeft;

    public SceneCamShakeTrigger(Race race, SceneNode.NodeModel nodeModel) {
        mRace = race;
        mPos = SimpleVector.create(nodeModel.mPosition);
        mMinTriggerSpeed = nodeModel.mFloatArg0;
        mRadiusSquare = nodeModel.mFloatArg1 * nodeModel.mFloatArg1;
        mRange = nodeModel.mFloatArg2;
        mDuration = nodeModel.mFloatArg3;
        mTriggerOnEnter = nodeModel.mArg0 != 0;
        mTriggerOnLeft = nodeModel.mArg1 != 0;
        mIsPlayerInside = false;
    }

    @Override
    public void onReset(GameObjectSystem gameObjSystem) {
        // Marks the player as outside, so a player already in the zone after reset produces an
        // enter event on the next fast frame.
        mIsPlayerInside = false;
    }

    @Override
    public Res.GAMEOBJECT_TYPE getType() {
        return Res.GAMEOBJECT_TYPE.SCENE_TRIGGER;
    }

    @Override
    public void onCreate(GameObjectSystem gameObjSystem) {
        mPlayerModel = (ComModel3D) (mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D));
        mPlayerMove = (ComMove) (mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE));
        mPlayerEffect = (ComEffect) (mRace.getRaceData().playerCar.getComponent(Component.ComponentType.EFFECT));
    }

    @Override
    public void update(long delta) {
        // Below the minimum speed the method returns before the inside/outside state updates, so
        // slow crossings are not recorded. A player who enters fast and leaves slowly still counts
        // as inside until the next fast frame.
        if (mPlayerMove.getCurrentSpeed() < mMinTriggerSpeed) {
            return;
        }

        boolean bTriggerEvent = false;
        if (MyMath.distanceSquare(mPlayerModel.position(Util.msGlobalVec_0), mPos) <= mRadiusSquare) {
            // Only the transition fires; staying inside or outside triggers nothing further.
            if (!mIsPlayerInside) {
                mIsPlayerInside = true;
                if (mTriggerOnEnter) {
                    bTriggerEvent = true;
                }
            }
        } else {
            if (mIsPlayerInside) {
                mIsPlayerInside = false;
                if (mTriggerOnLeft) {
                    bTriggerEvent = true;
                }
            }
        }

        if (bTriggerEvent) {
            //play player landing sound
            SoundPlayer.getSingleton().playSound(R.raw.voice_car_drop);
            // The shake is requested through fields on the player's effect component rather than
            // applied here.
            mPlayerEffect.showLandingCameraShakeEffect = true;
            mPlayerEffect.landingShakeRange = mRange;
            mPlayerEffect.landingShakeDuration = mDuration;
        }
    }
}
