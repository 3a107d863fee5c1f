/*
 * Plays a chain of scripted cutscene cameras before a race, each built from a scene node and
 * identified by an integer id. onCreate links each camera to the one whose id is one higher, and
 * only id 1 starts active. While active, update advances the camera's timer in seconds and poses
 * the main camera each frame; on timeout it passes control to the next camera. When the camera
 * with no successor finishes, the player car gets half speed, the main camera returns to follow
 * mode, and the UI and exhaust effect are started. Cameras whose node logic type is FOLLOW_FRONT
 * hand the view to the follow-front mode instead of posing the cutscene camera themselves.
 */
package com.mz.racing.play.gameobject;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.SceneNode;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.ActivityShare;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class PreGameCamera extends GameObject {
    private int mId;
    private float mDuration;
    private float mCurrentTime;
    private boolean mbFocusOnPlayer;
    private boolean mbStart;
    /**
     * When set, the camera moves linearly from mPos toward the node's scale point (with x negated)
     * over the duration.
     */
    private boolean mFloatingCamera;
    private boolean mCanShake;
    private SimpleVector mShakeOffset;
    private float mShakeTriggerDistance;
    private float mShakeAmplify;
    private Race mRace;
    /**
     * Camera whose id is mId + 1; null marks the last camera of the chain.
     */
    private PreGameCamera mNextCamera;
    private SimpleVector mPos;
    private SimpleVector mRot;
    /**
     * Offset from mPos to the end point of the floating move; it is zero when the camera does not
     * float.
     */
    private SimpleVector mFloatingOffset;
    private Matrix mTempMtx;
    private SceneNode.NodeModel mNodeModel;
    private boolean mNextCameraFollowFront = false;
    private ComModel3D mPlayerModel;
    private CameraController.ViewModeType mViewModeType = CameraController.ViewModeType.NONE;
    private ViewModeFollow mFollowFront;
    /**
     * Makes the one-time start work in update run on the first active frame, so it also runs for
     * cameras activated later by their predecessor.
     */
    private boolean mFirstUpdate = true;

    public PreGameCamera(Race race, SceneNode.NodeModel nodeModel) {
        mNodeModel = nodeModel;
        mRace = race;
        mId = nodeModel.mArg0;
        mDuration = nodeModel.mFloatArg0;
        mCurrentTime = 0;
        mbFocusOnPlayer = nodeModel.mArg1 != 0;
        mbStart = false;
        mFloatingCamera = nodeModel.mArg2 != 0;
        mCanShake = nodeModel.mArg3 != 0;
        mShakeOffset = new SimpleVector();
        // Shake parameters are read only when shaking is enabled; otherwise mShakeOffset stays
        // zero and adds nothing in setCameraParameters.
        if (mCanShake) {
            mShakeTriggerDistance = nodeModel.mFloatArg1;
            mShakeAmplify = nodeModel.mFloatArg2;
        }

        mPos = SimpleVector.create(nodeModel.mPosition);
        mRot = SimpleVector.create(nodeModel.mRotation);
        if (mFloatingCamera) {
            // Position (10, 0, 0) and scale (5, 2, 0) give end point (-5, 2, 0) and offset (-15,
            // 2, 0), so halfway through the camera sits at (2.5, 1, 0).
            mFloatingOffset = SimpleVector.create(nodeModel.mScale);
            mFloatingOffset.x = -mFloatingOffset.x;
            mFloatingOffset.sub(mPos);
        } else {
            mFloatingOffset = new SimpleVector();
        }

        mTempMtx = new Matrix();
    }

    @Override
    public void onCreate(GameObjectSystem gameObjSystem) {
        mPlayerModel = (ComModel3D) (mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D));
        ArrayList<GameObject> objects = gameObjSystem.getObjects();
        // Takes the first pregame camera with the next id; if none matches, this camera is the
        // last in the chain.
        for (GameObject obj : objects) {
            if(obj.getType() != Res.GAMEOBJECT_TYPE.PREGAME_CAMERA) {
                continue;
            }
            PreGameCamera next = (PreGameCamera) obj;
            if (next.mId == mId + 1) {
                mNextCamera = next;
                break;
            }
        }

        if (mNodeModel.mLogicType == Res.GAMEOBJECT_TYPE.FOLLOW_FRONT_CAMERA) {
            mViewModeType = CameraController.ViewModeType.FOLLOW_FRONT;
        }

        // Only the first camera activates itself at creation, and it applies its time-zero pose so
        // the first frame already shows it.
        if (mId == 1) {
            mbStart = true;

            /**
             * 开始比赛时,开始计时倒数
             */
            if(!RuntimeGameInfo.getInstance().getRaceInfo().isDelayStart()) {
                RuntimeGameInfo.getInstance().getRaceInfo().setDelayStart(true);
            }

            /**
             * 如果第一帧不是follow模式,则打开预览相机
             * 如一开始就是follow模式,就不切换相机
             */
            if (mViewModeType != CameraController.ViewModeType.FOLLOW_FRONT) {
                JpctlUtils.mainCamera.setViewMode(CameraController.ViewModeType.CUTSCENE);

                /**
                 * 先更新一次相机
                 */
                setCameraParameters(0);
            }
        }
    }

    @Override
    public void onReset(GameObjectSystem gameObjSystem) {
        // Restores the chain's starting state: only id 1 is active, and every camera redoes its
        // first-update work.
        if (mId == 1) {
            mbStart = true;
        } else {
            mbStart = false;
        }

        mCurrentTime = 0;
        mFirstUpdate = true;
    }

    @Override
    public void update(long delta) {
        // Nothing advances, not even the timer, until the game view reports ready.
        if (!GameViewManager.isOk()) {
            return;
        }

        if (mbStart) {
            if(mFirstUpdate){
                mFirstUpdate = false;

                // The start sound, 3D music and pre-start hook run once per run, on the first
                // camera's first active frame.
                if (mId == 1) {
                    SoundPlayer.getSingleton().playSound(R.raw.voice_start_2);

                    ActivityShare.playBGMusic3D();

                    Handler3D.preStartRace();
                }

                if (mViewModeType == CameraController.ViewModeType.FOLLOW_FRONT) {
                    setFollowFront();
                } else {
                    // Re-enters cutscene mode because an earlier follow-front camera in the chain
                    // may have switched the view away.
                    if (JpctlUtils.mainCamera.getCurrentViewModelType() != CameraController.ViewModeType.CUTSCENE) {
                        JpctlUtils.mainCamera.setViewMode(CameraController.ViewModeType.CUTSCENE);
                    }
                }
            }


            // The check runs before the timer advances, so the frame that pushes the time past the
            // duration still poses the camera, and the handover happens on the following frame.
            if (mCurrentTime > mDuration) {
                mCurrentTime = mDuration;
                mbStart = false;
                if (mNextCamera != null) {
                    // The successor starts from zero time; its own first-update flag then sets up
                    // its view mode.
                    mNextCamera.mbStart = true;
                    mNextCamera.mCurrentTime = 0;
                } else {
                    // 最后一个PreGameCamera执行时,主镜头开始工作
                    ComMove comMove = (ComMove) (mRace.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE));
                    // 设置速度为半
                    comMove.setSpeedHalf(true);
                    // 设置相机
                    JpctlUtils.mainCamera.setViewMode(CameraController.ViewModeType.FOLLOW);
                    //启动后退镜头
                    JpctlUtils.mainThreadHandler.sendEmptyMessage(3410);
                    // 预览镜头完毕后，显示摇杆等
                    GameViewManager.getInstance().mHandler.sendEmptyMessage(9);
                    // 开始喷气特效
                    RaceGameSystem gameSystem = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
                    // The exhaust effect starts only when the player movement system is a
                    // PlayerMovementSystem_v1.
                    if (gameSystem instanceof PlayerMovementSystem_v1) {
                        PlayerMovementSystem_v1 playerMovSys = (PlayerMovementSystem_v1) gameSystem;
                        playerMovSys.startShowExhaust();
                    }
                }
            } else {
                // delta is in milliseconds: 16 ms adds 0.016 s, and with a duration of 2 the pose
                // fraction grows by 0.008 per frame.
                mCurrentTime += (float) delta * 0.001f;

                // Follow-front cameras leave posing to the follow-front view mode and use this
                // object only for timing.
                if (mViewModeType != CameraController.ViewModeType.FOLLOW_FRONT) {
                    setCameraParameters(mCurrentTime / mDuration);
                }
            }
        }
    }

    @Override
    public Res.GAMEOBJECT_TYPE getType() {
        return Res.GAMEOBJECT_TYPE.PREGAME_CAMERA;
    }

    /**
     * Builds the pose for a fraction of the duration and writes the same pose as both start and
     * end of the cutscene mode.
     */
    private void setCameraParameters(float timePassPercent) {
        SimpleVector finalPos = new SimpleVector();
        mTempMtx.setIdentity();
        // Orientation is yaw around Y, then pitch around the rotated X axis; roll around Z applies
        // only when the camera does not track the player.
        mTempMtx.rotateY(mRot.y);
        mTempMtx.rotateAxis(mTempMtx.getXAxis(Util.msGlobalVec_0), mRot.x);
        if (!mbFocusOnPlayer) {
            mTempMtx.rotateAxis(mTempMtx.getZAxis(Util.msGlobalVec_0), mRot.z);
        }

        SimpleVector dir = mTempMtx.getZAxis(Util.msGlobalVec_0);
        SimpleVector up = mTempMtx.getYAxis(Util.msGlobalVec_1);
        // When tracking the player, dir becomes the vector from the camera to the player model. A
        // right vector built from up and that direction is then crossed with up to give the final
        // direction.
        if (mbFocusOnPlayer) {
            mPlayerModel.position(dir); // 这里的dir作为playerPos使用
            dir.sub(mPos);
            SimpleVector right = up.calcCross(dir, Util.msGlobalVec_2);
            dir.calcCross(right, up);
        }

        //change position
        finalPos.set(mPos);

        if (mFloatingCamera) {
            // Fractions above 1, as on the last frame before handover, are clamped so the camera
            // stops at the end point.
            float f = (timePassPercent > 1.0f ? 1.0f : timePassPercent);
            SimpleVector currOffset = new SimpleVector();
            currOffset.set(mFloatingOffset);
            currOffset.scalarMul(f);
            finalPos.add(currOffset);
        }

        if (mCanShake) {
            UpdateShakeOffset(finalPos);
        }
        // Added even without shaking, in which case it is the zero vector set at construction.
        finalPos.add(mShakeOffset);
        JpctlUtils.mainCamera.cutsceneMode.setFrom(finalPos, up, dir);
        JpctlUtils.mainCamera.cutsceneMode.setTo(finalPos, up, dir);
    }

    /**
     * Derives a random shake offset from how close the nearest car is to the camera in the
     * horizontal x-z plane.
     */
    private void UpdateShakeOffset(SimpleVector camPos) {
        float fShakeTrigerDisSquare = mShakeTriggerDistance * mShakeTriggerDistance;
        ComModel3D motor = (ComModel3D) mRace.getRaceData().playerCar
                .getComponent(Component.ComponentType.MODEL3D);
        SimpleVector motorPos = Util.msGlobalVec_2;
        motor.position(motorPos);

        float fMotoDisSquareToCam = (camPos.x - motorPos.x) * (camPos.x - motorPos.x)
                + (camPos.z - motorPos.z) * (camPos.z - motorPos.z);

        // Takes the minimum over the player and every NPC, so any car near the camera can cause
        // shaking.
        for (int i = 0; i < mRace.getRaceData().npcNum; i++) {
            ComModel3D component = (ComModel3D) mRace.getRaceData().npcCars[i].getComponent(Component.ComponentType.MODEL3D);
            SimpleVector npcPos = component.position(new SimpleVector());

            float fCam_NPC_distance_square = (camPos.x - npcPos.x) * (camPos.x - npcPos.x)
                    + (camPos.z - npcPos.z) * (camPos.z - npcPos.z);
            if (fCam_NPC_distance_square < fMotoDisSquareToCam) {
                fMotoDisSquareToCam = fCam_NPC_distance_square;
            }
        }

        // A trigger distance of 10 gives 100; a nearest car at squared distance 36 gives amp (100
        // - 36) / 100 = 0.64 times mShakeAmplify, and a car at distance 0 gives the full
        // amplification.
        if (fMotoDisSquareToCam > fShakeTrigerDisSquare) {
            mShakeOffset.set(SimpleVector.ORIGIN);
        } else {
            float amp = (fShakeTrigerDisSquare - fMotoDisSquareToCam) / fShakeTrigerDisSquare;
            amp *= mShakeAmplify;
            // Each axis gets an independent random fraction of amp, since nextFloat returns a
            // value in [0, 1).
            mShakeOffset.x = MathUtils.random.nextFloat() * amp;
            mShakeOffset.y = MathUtils.random.nextFloat() * amp;
            mShakeOffset.z = MathUtils.random.nextFloat() * amp;
        }
    }

    /**
     * Sets up the follow-front mode with the first NPC whose model is flagged as the follow-front
     * source and with the player model, then switches the main camera to it. If no NPC is flagged,
     * init is skipped and only the node model and flag are set.
     */
    private void setFollowFront() {
        mFollowFront = (ViewModeFollow) JpctlUtils.mainCamera.getViewModel(CameraController.ViewModeType.FOLLOW_FRONT);
        GameEntity[] model3ds = mRace.getRaceData().npcCars;
        ComModel3D[] comMode = new ComModel3D[model3ds.length];
        for (int i = 0; i < model3ds.length; i++) {
            comMode[i] = (ComModel3D) model3ds[i].getComponent(Component.ComponentType.MODEL3D);
            if (comMode[i].isFollowFrontFrom()) {
                mFollowFront.init(comMode[i], mPlayerModel);
                break;
            }
        }
        mFollowFront.setNodeModel(mNodeModel);
        mFollowFront.setFollowFront(true);
        JpctlUtils.mainCamera.setViewMode(CameraController.ViewModeType.FOLLOW_FRONT);
    }
}
