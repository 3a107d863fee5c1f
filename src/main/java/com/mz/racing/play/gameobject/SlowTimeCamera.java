/*
 * Runs a slow-motion cutscene shot when the player reaches a trigger point fast enough. On trigger
 * it lowers the race's time multiplier and switches the main camera to cutscene mode. While its
 * timer runs it poses the camera from the node's position and rotation. At the end it restores
 * normal time and hands its last pose to follow mode. A separate in-range flag keeps the shot from
 * retriggering until the player has left the trigger radius.
 */
package com.mz.racing.play.gameobject;

import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.SceneNode;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.play.Race;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

public class SlowTimeCamera extends GameObject {
    /**
     * The constructor overwrites this with the node value; it is the time multiplier set on the
     * race during the shot.
     */
    private float SLOW_TIME_MULTI = 0.1f;
    private float mPlayerSpeed;
    private float mDuration;
    private float mRadius;
    private float mDistanceToPlayer;
    private float mRadiusSquare;
    private float mCurrentTime;
    private boolean mbFocusOnPlayer;
    private boolean mbActive;
    private boolean mbStillInRange;
    private SimpleVector mPos;
    private SimpleVector mRot;
    /**
     * Trigger centre built from the three integer node arguments, separate from the camera
     * position mPos.
     */
    private SimpleVector mTriggerPos;
    private Matrix mTempMtx;
    private GameObjectSystem mGameObjectSystem;

    /**
     * Static scratch vector shared by all instances.
     */
    private static SimpleVector msTmpVec_0 = SimpleVector.create();

    /**
     * Last computed pose, kept in fields so the end of the shot can pass it to follow mode.
     */
    private SimpleVector pos = SimpleVector.create();
    private SimpleVector dir = SimpleVector.create();
    private SimpleVector up = SimpleVector.create();
    private Race mRace;
    private ComMove mPlayerMove;

    public SlowTimeCamera(Race race, SceneNode.NodeModel nodeModel){
        mRace = race;
        mPlayerSpeed = nodeModel.mFloatArg0;
        mDuration = nodeModel.mFloatArg1;
        mRadius = nodeModel.mFloatArg2;
        mDistanceToPlayer = nodeModel.mFloatArg3;
        SLOW_TIME_MULTI = nodeModel.mFloatArg4;
        mRadiusSquare = mRadius * mRadius;
        mCurrentTime = 0;
        mbFocusOnPlayer = nodeModel.mArg0 != 0;

        mPos = SimpleVector.create(nodeModel.mPosition);
        mRot = SimpleVector.create(nodeModel.mRotation);
        mTriggerPos = SimpleVector.create(nodeModel.mArg1, nodeModel.mArg2, nodeModel.mArg3);

        mTempMtx = new Matrix();
    }

    @Override
    public void onCreate(GameObjectSystem gameObjSystem) {
        mPlayerMove = (ComMove) (mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE));
        mGameObjectSystem = gameObjSystem;
    }

    @Override
    public void onReset(GameObjectSystem gameObjSystem) {
        mCurrentTime = 0;
        mbStillInRange = false;
        mbActive = false;
        // Restores normal time even if a shot was running.
        mRace.setSlowTimeMulti(1.0f);
    }

    @Override
    public void update(long delta) {
        SimpleVector playerPos = mGameObjectSystem.getCachedPlayerPos();
        // Triggering needs both flags clear, and mbStillInRange stays set after the shot ends
        // until the player leaves the radius.
        if(!mbActive && !mbStillInRange) {
            if (mPlayerMove.getCurrentSpeed() >= mPlayerSpeed
                    && MyMath.distanceSquare(playerPos, mTriggerPos) <= mRadiusSquare) {
                mbActive = true;
                mbStillInRange = true;
                mCurrentTime = 0;
                mRace.setSlowTimeMulti(SLOW_TIME_MULTI);
                JpctlUtils.mainCamera.setViewMode(CameraController.ViewModeType.CUTSCENE);
            }
        } else if(mbStillInRange && MyMath.distanceSquare(playerPos, mTriggerPos) > mRadiusSquare){
            mbStillInRange = false;
        }

        if(mbActive) {
            if (mCurrentTime < mDuration) {
                // The step is divided by the multiplier: with 0.1, a 16 ms delta adds 0.16 s, so a
                // duration of 2 finishes after 13 such frames.
                mCurrentTime += (float) delta * 0.001f / SLOW_TIME_MULTI;
                if (mCurrentTime >= mDuration) {
                    mCurrentTime = mDuration;
                    mRace.setSlowTimeMulti(1.0f);
                    //记录最后的相位
                    JpctlUtils.mainCamera.followMode.setLastVector(dir, pos, up);
                    JpctlUtils.mainCamera.setViewMode(CameraController.ViewModeType.FOLLOW);
                } else {
                    setCameraParameters();
                }
            } else {
                // Deactivation happens one update after the timer reaches the duration.
                mbActive = false;
            }
        }
    }

    @Override
    public Res.GAMEOBJECT_TYPE getType() {
        return Res.GAMEOBJECT_TYPE.SLOW_TIME_CAMERA;
    }

    private void setCameraParameters() {
        mTempMtx.setIdentity();
        mTempMtx.rotateY(mRot.y);
        mTempMtx.rotateAxis(mTempMtx.getXAxis(msTmpVec_0), mRot.x);

        if(mbFocusOnPlayer) {
            // Unlike PreGameCamera, roll applies only when focusing on the player; it then only
            // tilts up, which seeds the right vector below.
            mTempMtx.rotateAxis(mTempMtx.getZAxis(msTmpVec_0), mRot.z);
        }

        pos.set(mPos);
        mTempMtx.getZAxis(dir);
        mTempMtx.getYAxis(up);

        if(mbFocusOnPlayer){
            SimpleVector playerPos = mGameObjectSystem.getCachedPlayerPos();
            dir.set(playerPos);
            dir.sub(mPos);
            dir.normalize(dir);

            //按与玩家的距离设置相机位置
            if(mDistanceToPlayer > 0) {
                pos.set(dir);
                pos.scalarMul(-mDistanceToPlayer);
                pos.add(playerPos);
            }

            // right, built from up and dir, is normalized and crossed with up to give the final
            // dir; up is normalized last.
            SimpleVector right = up.calcCross(dir, msTmpVec_0);
            right.normalize(right);
            dir.calcCross(right, up);
            up.normalize(up);
        }
        JpctlUtils.mainCamera.cutsceneMode.setFrom(pos, up, dir);
        JpctlUtils.mainCamera.cutsceneMode.setTo(pos, up, dir);
    }
}
