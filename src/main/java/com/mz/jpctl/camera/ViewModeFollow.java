/*
 * Places a jPCT camera behind and above a followed model each frame, and can also swing it toward
 * a second model over timed rotation and move windows. updateCamera builds a target matrix from
 * the model's world transform, offsets and rotations. It eases the previous frame's matrix toward
 * that target, then sets the camera orientation and position from the result. updateAutoOffset and
 * updateAdditionalUpOffset run first in each update and change the height terms that
 * getCameraHeight reads, while changeFront drives the two-model mode from node data. init or
 * setSlowCameraData must set the followed model first, because updateCamera returns while mWhoFrom
 * is null.
 */
package com.mz.jpctl.camera;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.resource.SceneNode;
import com.mz.jpctl.util.TouchData;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.Random;

public class ViewModeFollow extends ViewMode {
    /**
     * Seconds spent in the two-model mode, advanced by updateCamera and compared against the node
     * windows and mDuration; reset sets it back to zero.
     */
    private float mCurrent;
    private float mRotateX;
    private float mRotateY;
    private float mRotateZ;
    private float mDirOffset;
    private float mDirAddiOffset;
    private float mUpOffset;
    private float mLookAtDistance;

    private ComModel3D mWhoFrom;
    private ComModel3D mWhoTo;
    private Object3D mObject3dFrom;
    private Object3D mObject3dTo;
    private Random mRandom;
    private SimpleVector mShakeVec;

    private boolean mIsFollowSlow;
    /**
     * Side of the second model as chosen by judgment; it picks the sign of the quarter turn in
     * slow follow and negates the interpolated Y rotation.
     */
    private boolean mLeft = true;
    private boolean mShake;
    private float mShakeOffset = 1.0f;

    private SimpleVector XOffsetTransVec = new SimpleVector();
    private SimpleVector HorizenOffsetVec = new SimpleVector();

    /**
     * Move progress from 0 to 1 written by changeFront; updateCamera uses it to slide the followed
     * point from the first model toward the second model's center.
     */
    private float mPercent;
    private float mDuration;
    /**
     * mCurrUpOffset moves toward mToUpOffset at mUpOffsetSpeed per millisecond while
     * mToUpOffsetDuration counts down.
     */
    private float mToUpOffset = 0f, mToUpOffsetDuration = 0f, mCurrUpOffset = 0f, mUpOffsetSpeed;
    /**
     * Height correction driven by the model's pitch in updateAutoOffset; while the model is
     * pitched it is clamped between VerticalMaxDownOffset and VerticalMaxUpOffset.
     */
    private float mAutoUpOffset;

    private SceneNode.NodeModel mNodeModel;
    private float mRotateStartTime;
    private float mRotateEndTime;
    private SimpleVector mRotateStartAngle;
    private SimpleVector mRotateEndAngle;
    private float mMoveStartTime;
    private float mMoveEndTime;
    private float mWhoFromStartTime;
    private float mWhoFromEndTime;
    private float mWhoToStartTime;
    private float mWhoToEndTime;

    /**
     * 忽略角色朝向改变的时候的视角变化
     */
    private float mIgnoreRotation;

    /**
     * 载入字符时需要初始化的数据
     */
    private boolean mbFirstFrame;
    private float mFov;

    /**
     * 左右镜头要变化的x的值
     */
    private static float HorizenOffsetMultiply;
    /**
     * 镜头转化得最远距离 转化过后的y值得值
     */
    private static float VerticalMaxUpOffset;
    /**
     * Like the two statics above, this value is shared by every instance, so the latest init or
     * setNodeModel call on any instance sets it for all of them.
     */
    private static float VerticalMaxDownOffset;

    private static final float IN_AIR_ANGLE_MAX = 1.5f;
    private static final float IN_AIR_ANGLE_SPEED = 1.6f;
    private float mInAirAngle;
    /**
     * 限制镜头与角色的距离，只在必要的时候才打开，但请不要随意关闭
     */
    private boolean mbLimitCameraDistance = false;

    /**
     * Milliseconds that a sharp upward correction must last in updateAutoOffset before the dive
     * state becomes DIVE_READY.
     */
    private static final long TIME_RANGE_OF_TRIGGER_DIVE = 500;
    private static final float INTERPOLATION_BASE = 250;
    private long mLastingTimeOfSharpChange = 0;                                                                ///Java: sharpchange的时间持续时间


    private static final float MIN_LOOK_AT_DISTANCE_REDUCE_RATE = 0.15f;
    /**
     * Equals 200 ms and is the divisor of the faster dive speed in updateCameraDiveState.
     */
    private static final long DURATION_OF_DIVE = (long) INTERPOLATION_BASE - 50;
    private static final float MAX_DIVE_RANGE = -1.5f;

    private CameraDiveStage diveState = CameraDiveStage.DIVE_SLEEP;
    private float mDiveOffset = 0;
    /**
     * Dive speed in offset units per millisecond; it is negative, and updateAutoOffset resets it
     * to this starting value each time a dive begins.
     */
    private float mDiveSpeed = -0.0075f;

    private enum CameraDiveStage {

        DIVE_SLEEP,
        DIVE_READY,
        DIVE_IN_PROGRESS,
        DIVE_IN_RECOVER
    }

    /**
     * Multiplier on mLookAtDistance, asserted to stay within 0.1 to 1; it shrinks while the camera
     * is raised and grows back by 10% per update when the model is level.
     */
    private float mLookAtDistanceReduceRate = 1;

    public ViewModeFollow(CameraController controller) {
        super(controller);
        Debug.assertNotNull(mCamera);
    }

    public void setFollowFront(boolean followfront) {
        this.mFollowFront = followfront;
    }

    public void setFollowSlow(boolean isSlow) {
        mIsFollowSlow = isSlow;
    }

    private SimpleVector lastDir;
    private SimpleVector lastPos;
    private SimpleVector lastUp;


    /**
     * 每次摄像机跟换目标角色的时候，需要记住加载前一次的摄像机的正交基
     */
    public void setLastVector(SimpleVector lastdir, SimpleVector lastpos, SimpleVector lastup) {
        // The references are kept rather than copied, and updateCamera overwrites them with set()
        // during the blend, so the caller's vectors change too.
        lastDir = lastdir;
        lastPos = lastpos;
        lastUp = lastup;
        lastDir.normalize(lastDir);
        lastUp.normalize(lastUp);
        // Zero restarts the blend in updateCamera that eases from this pose over excessiveTime
        // milliseconds.
        mCurrentTime = 0f;
    }


    private Matrix mNextCameraMatrix = new Matrix();
    /**
     * The matrix applied last frame; it is the source that each update interpolates from toward
     * mNextCameraMatrix.
     */
    private Matrix mLastCameraMatrix = new Matrix();
    //do not create vector everytime runonce is called.
    private SimpleVector mTmpVec_0 = new SimpleVector();
    private SimpleVector mTmpVec_1 = new SimpleVector();
    private SimpleVector mTmpVec_2 = new SimpleVector();
    private SimpleVector mTmpVec_3 = new SimpleVector();

    private final float MOVE_UP_CAMERA = 10;
    private final float MOVE_BEHIND_CAMERA = 30;
    private final float MOVE_OFF_CAMERA = 0;
    private float excessiveTime = 1000f;
    /**
     * Blend length in milliseconds; mCurrentTime starts past it, so no blend runs until
     * setLastVector resets it to zero.
     */
    private float mCurrentTime = excessiveTime + 500f;
    private boolean mFollowFront = false;


    @Override
    void updateCamera(long timeelapsed) {
        if (mWhoFrom == null) {
            return;
        }

        float delta;

        // In the two-model mode the clock is in seconds, and once it passes mDuration the method
        // returns before touching the camera, which therefore keeps its last pose.
        if (mFollowFront) {
            mCurrent += timeelapsed * 0.001f;
            changeFront(mCurrent);
            if (mCurrent > mDuration) {
                return;
            }
        }
        // The offsets are updated before getCameraHeight and getCameraDir are read below, so this
        // frame already uses the new height.
        updateAutoOffset(timeelapsed);
        updateAdditionalUpOffset(timeelapsed);
        float localz = mWhoFrom.getModelUpAngle();

        //get follow data
        mObject3dFrom.getWorldTransformation(mNextCameraMatrix);
        // pos aliases mTmpVec_2, which nothing below overwrites, so it stays the followed point
        // for the whole update.
        SimpleVector pos = mTmpVec_2;
        mNextCameraMatrix.getTranslation(pos);
        if (mFollowFront) {
            // Slides pos mPercent of the way toward the second model's center; with mPercent at
            // 0.5 pos becomes the midpoint of the two.
            mTmpVec_0 = mObject3dTo.getTransformedCenter();
            mTmpVec_0.sub(pos);
            mTmpVec_0.scalarMul(mPercent);
            pos.add(mTmpVec_0);
        }


        //get camera Rotate Matrix
        if (mIsFollowSlow) {
            // Turns the frame a quarter turn about its own Y axis, toward the side that judgment
            // chose.
            if (mLeft) {
                mNextCameraMatrix.rotateAxis(mNextCameraMatrix.getYAxis(mTmpVec_0), MathUtils.PI / 2);
            } else {
                mNextCameraMatrix.rotateAxis(mNextCameraMatrix.getYAxis(mTmpVec_0), -MathUtils.PI / 2);
            }
        }
        // Two-model mode applies the interpolated X, then Y, then Z rotations, each about the
        // frame's current axis; plain follow only undoes the model's up angle about Z.
        if (mFollowFront) {
            mNextCameraMatrix.rotateAxis(mNextCameraMatrix.getXAxis(mTmpVec_0), mRotateX);
            mNextCameraMatrix.rotateAxis(mNextCameraMatrix.getYAxis(mTmpVec_0), mRotateY);
            mNextCameraMatrix.rotateAxis(mNextCameraMatrix.getZAxis(mTmpVec_0), mRotateZ);
        } else {
            mNextCameraMatrix.rotateAxis(mNextCameraMatrix.getZAxis(mTmpVec_0), -localz);
        }


        mNextCameraMatrix.getZAxis(mTmpVec_0);
        mNextCameraMatrix.getYAxis(mTmpVec_1);
        mTmpVec_0.scalarMul(getCameraDir());
        mTmpVec_1.scalarMul(getCameraHeight());

        mNextCameraMatrix.translate(mTmpVec_0);
        mNextCameraMatrix.translate(mTmpVec_1);

        mNextCameraMatrix.rotateAxis(mNextCameraMatrix.getXAxis(mTmpVec_3), -mInAirAngle);

        // On the first frame last is set equal to next, so the interpolation below has no gap and
        // the camera lands directly on the target.
        if (mbFirstFrame) {
            mLastCameraMatrix.setTo(mNextCameraMatrix);

            // hack using 1st frame move method instead of following slowly
            mbFirstFrame = false;
        }


        // Each of the nine rotation entries keeps last frame's value if it lies within a relative
        // band around the new value, otherwise it moves to the band edge. For example, next 0.5
        // with a tolerance of 0.1 gives a band of 0.45 to 0.55, so a last value of 0.6 becomes
        // 0.55. orthonormalize is needed because the clamped entries no longer form a rotation.
        if (mIgnoreRotation > 0) {
            float[] next = mNextCameraMatrix.getDump();
            float[] last = mLastCameraMatrix.getDump();
            float max, min;
            for (int i = 0; i < 3; ++i) {
                for (int j = 0; j < 3; ++j) {
                    int pos2 = i * 4 + j;
                    max = next[pos2] + Math.abs(next[pos2]) * mIgnoreRotation;
                    min = next[pos2] - Math.abs(next[pos2]) * mIgnoreRotation;
                    if (last[pos2] > max) {
                        next[pos2] = max;
                    } else if (last[pos2] < min) {
                        next[pos2] = min;
                    } else {
                        next[pos2] = last[pos2];
                    }
                }
            }
            mNextCameraMatrix.setDump(next);
            mNextCameraMatrix.orthonormalize();
        }

        // Frame time over 250 ms: a 16 ms frame gives 0.064, so the camera closes about 6% of the
        // gap per frame, and a frame of 250 ms or more gives at least 1.
        delta = timeelapsed / INTERPOLATION_BASE;

        mNextCameraMatrix.interpolate(mLastCameraMatrix, mNextCameraMatrix, delta);
        mNextCameraMatrix.getZAxis(mTmpVec_0);
        mNextCameraMatrix.getYAxis(mTmpVec_1);

        //这里要判断是否翻转和加左右偏移

        mTmpVec_0.scalarMul(getCameraDir());
        mTmpVec_1.scalarMul(getCameraHeight());

        //设置镜头的世界坐标
        mTmpVec_0.add(mTmpVec_1);
        // With the eased axes, the camera position is pos plus the direction and height offsets;
        // setRow below replaces any translation the interpolation produced.
        mTmpVec_0.add(pos);

        mNextCameraMatrix.getXAxis(XOffsetTransVec);

        //设置镜头矩阵的左右偏移（通过更改矩阵的平移字段，即矩阵的第四行）
        float hozoffset = (float) (HorizenOffsetMultiply * (localz / 0.9424777960769379) * (localz / 0.9424777960769379 * (getLookAtLength() / getCameraDir()))); //实际蚩尤的pitch为反方向，蚩尤转头方案可使用这项参数解决 (/// 镜头的左右偏移调整，拍摄角度比较严重的时候有用（角色抬头低头的时候）要调整视线的左右分量，就是X的参数) 这个系数乘以什么自己试验。用到在针对性的打包一版儿吧
        if (localz < 0.0f) {
            hozoffset = -hozoffset;
        }
        XOffsetTransVec.scalarMul(hozoffset);

        // HorizenOffsetVec keeps x and z at 0, so the dot product is the offset's y value, and
        // subtracting it leaves only x and z: the side offset never raises or lowers the camera.
        HorizenOffsetVec.y = 1.0f;
        HorizenOffsetVec.y = XOffsetTransVec.calcDot(HorizenOffsetVec);      //求得点积
        XOffsetTransVec.sub(HorizenOffsetVec);

        mTmpVec_0.sub(XOffsetTransVec);

        // Row 3 of the matrix holds the translation, so this line sets the final camera position.
        mNextCameraMatrix.setRow(3, mTmpVec_0.x, mTmpVec_0.y, mTmpVec_0.z, 1);

        // Look direction runs from the camera to a point getLookAtLength ahead of pos along the
        // frame's Z axis.
        mNextCameraMatrix.getZAxis(mTmpVec_1);
        mTmpVec_1.scalarMul(getLookAtLength());
        mTmpVec_1.add(pos);
        mTmpVec_1.sub(mTmpVec_0);
        if (mFollowFront) {
            // Shake adds a random value in the range 0 to mShakeOffset on each axis of the look
            // direction, and only in the two-model mode.
            if (mShake) {
                mShakeVec.x = mRandom.nextFloat() * mShakeOffset;
                mShakeVec.y = mRandom.nextFloat() * mShakeOffset;
                mShakeVec.z = mRandom.nextFloat() * mShakeOffset;
                mTmpVec_1.add(mShakeVec);
            }
        }
        mNextCameraMatrix.getXAxis(mTmpVec_0);
        // Up is the cross product of the look direction and the frame's X axis, so it is
        // perpendicular to both; it is written into mTmpVec_0.
        mTmpVec_1.calcCross(mTmpVec_0, mTmpVec_0);

        mCamera.setOrientation(mTmpVec_1, mTmpVec_0);
        mCamera.setPosition(mNextCameraMatrix.getTranslation(mTmpVec_3));
        // Stored as the interpolation source for the next update.
        mLastCameraMatrix.setTo(mNextCameraMatrix);

        // During the blend, delta grows from 0 to 1 over excessiveTime. Each frame lerps from the
        // last blended pose, which is itself updated, so the pose closes in faster than a straight
        // line; at 500 ms it lands halfway between the previous blended pose and the computed one.
        if (mCurrentTime < excessiveTime && lastPos != null) {
            delta = mCurrentTime / excessiveTime;
            mNextCameraMatrix.getYAxis(mTmpVec_1);
            mNextCameraMatrix.getZAxis(mTmpVec_0);
            mTmpVec_0.normalize(mTmpVec_0);
            mTmpVec_0.sub(lastDir);
            mTmpVec_0.scalarMul(delta);
            mTmpVec_0.add(lastDir);
            mTmpVec_1.normalize(mTmpVec_1);
            mTmpVec_1.sub(lastUp);
            mTmpVec_1.scalarMul(delta);
            mTmpVec_1.add(lastUp);
            mCamera.setOrientation(mTmpVec_0, mTmpVec_1);
            lastDir.set(mTmpVec_0);
            lastUp.set(mTmpVec_1);

            mTmpVec_0.set(mNextCameraMatrix.getTranslation(mTmpVec_3));
            mTmpVec_0.sub(lastPos);
            mTmpVec_0.scalarMul(delta);
            mTmpVec_0.add(lastPos);
            lastPos.set(mTmpVec_0);
            mCamera.setPosition(mTmpVec_0);
            mCurrentTime += timeelapsed;
        }

    }

    private void changeFront(float current) {
        // The rotate window times are in seconds, as is mCurrent. Before the start time the
        // percent is clamped at 0, and equal start and end times divide by zero.
        mPercent = (current - mRotateStartTime) / (mRotateEndTime - mRotateStartTime);
        if (mPercent > 1) {
            mPercent = 1;
        } else if (mPercent < 0) {
            mPercent = 0;
        }
        // Linear blend per axis: with a start of 0, an end of 1 and mPercent at 0.25, the angle is
        // 0.25.
        mRotateX = (mRotateEndAngle.x - mRotateStartAngle.x) * mPercent + mRotateStartAngle.x;
        mRotateY = (mRotateEndAngle.y - mRotateStartAngle.y) * mPercent + mRotateStartAngle.y;
        mRotateZ = (mRotateEndAngle.z - mRotateStartAngle.z) * mPercent + mRotateStartAngle.z;

        if (mLeft) {
            mRotateY = -mRotateY;
        }
        // mPercent is reused for the move window: it stays 0 before the move starts and is capped
        // at 1. For a window of 2 to 4 seconds and current at 3, it is 0.5.
        mPercent = 0;
        if (current > mMoveStartTime) {
            mPercent = (current - mMoveStartTime) / (mMoveEndTime - mMoveStartTime);
        }
        if (mPercent > 1) {
            mPercent = 1;
        }
    }


    /**
     * Sets up single-model follow; the three statics it writes are shared by all instances.
     */
    public void init(ComModel3D who, float fov, float upoffset, float diroffset, float lookatDist, float hozoffset, float verticalmaxupoffset, float verticalmaxdownoffset) {

        mWhoFrom = who;
        mObject3dFrom = who.getObject3d();
        mUpOffset = upoffset;
        mDirOffset = diroffset;
        mLookAtDistance = lookatDist;

        // Seeds last from the camera's rotation, but because mbFirstFrame is set the first update
        // overwrites it with the target.
        mLastCameraMatrix.setTo(mCamera.getBack());
        mCamera.setFOVLimits(0.1f, 58.0f);
        // The field of view is given in degrees and passed on as its tangent, so 45 degrees
        // becomes 1.0.
        mCamera.setFOV((float) Math.tan(Math.toRadians(fov)));

        mbFirstFrame = true;

        HorizenOffsetMultiply = hozoffset;
        VerticalMaxUpOffset = verticalmaxupoffset;
        VerticalMaxDownOffset = verticalmaxdownoffset;
    }

    /**
     * Two-model setup: the shake vector and random generator are created only once, and judgment
     * then picks the side.
     */
    public void init(ComModel3D npcfrom, ComModel3D to) {
        mWhoFrom = npcfrom;
        mObject3dFrom = npcfrom.getObject3d();

        mWhoTo = to;
        mObject3dTo = to.getObject3d();

        mLastCameraMatrix.setTo(mCamera.getBack());
        mCamera.setFOVLimits(0.1f, 58.0f);

        mbFirstFrame = true;

        if (mShakeVec == null) {
            mShakeVec = new SimpleVector();
        }
        if (mRandom == null) {
            mRandom = new Random();
        }
        judgment();
    }

    /**
     * Copies the node's windows, angles and offsets. The rotate and move times are in seconds,
     * like mCurrent; shake is on only when mArg1 is 1; and the FOV argument is in degrees.
     */
    public void setNodeModel(SceneNode.NodeModel nm) {
        mNodeModel = nm;
        mRotateStartTime = nm.mFloatArg1;
        mRotateEndTime = nm.mFloatArg2;
        mRotateStartAngle = nm.mRotateFrom;
        mRotateEndAngle = nm.mRotateTo;
        mMoveStartTime = nm.mFloatArg3;
        mMoveEndTime = nm.mFloatArg4;
        mWhoFromStartTime = nm.mFloatArg5;
        mWhoFromEndTime = nm.mFloatArg6;
        mWhoToStartTime = nm.mFloatArg7;
        mWhoToEndTime = nm.mFloatArg8;
        mShake = nm.mArg1 == 1;
        mShakeOffset = nm.mFloatArg9;
        mCamera.setFOV((float) Math.tan(Math.toRadians(nm.mFloatArg10)));
        mUpOffset = nm.mFloatArg11;
        mDirOffset = nm.mFloatArg12;
        mLookAtDistance = nm.mFloatArg13;
        HorizenOffsetMultiply = nm.mFloatArg14;
        VerticalMaxUpOffset = nm.mFloatArg15;
        VerticalMaxDownOffset = nm.mFloatArg16;
        mDuration = nm.mFloatArg0;
    }

    public void setSlowCameraData(ComModel3D from, ComModel3D to, float duration) {
        mWhoFrom = from;
        mWhoTo = to;
        mDuration = duration;
        mObject3dTo = to.getObject3d();
        mObject3dFrom = from.getObject3d();
        judgment();
    }

    /**
     * In the two-model mode this re-picks the side and restarts the clock; it always clears the
     * matrices, the first-frame state and the up offsets.
     */
    public void reset() {
        if (mFollowFront) {
            judgment();
            mCurrent = 0;
        }

        if (mNextCameraMatrix != null) {
            mNextCameraMatrix.setIdentity();
            mLastCameraMatrix.setIdentity();
            mInAirAngle = 0;
            mbFirstFrame = true;
            mToUpOffset = 0f;
            mCurrUpOffset = 0f;
            mToUpOffsetDuration = 0f;
            mAutoUpOffset = 0f;
        }

    }

    private void judgment() {
        if (mObject3dTo == null || mObject3dFrom == null) {
            return;
        }
        // A positive dot product between the unit vector to the target and the first model's X
        // axis means the target lies on the +X side, so mLeft becomes false.
        mTmpVec_0.set(mObject3dTo.getTransformedCenter());
        mTmpVec_0.sub(mObject3dFrom.getTransformedCenter());
        mTmpVec_0.normalize(mTmpVec_0);
        mTmpVec_1.set(mObject3dFrom.getXAxis(mTmpVec_3));
        if (mTmpVec_1.calcDot(mTmpVec_0) > 0) {
            mLeft = false;
        } else {
            mLeft = true;
        }
    }

    public void setDirOffset(float offset) {
        mDirOffset = offset;
    }

    public float getDirOffset() {
        return mDirOffset;
    }

    public void setDirAddiOffset(float offset) {
        mDirAddiOffset = offset;
    }

    public float getDirAddiOffset() {
        return mDirAddiOffset;
    }

    public void setLimitCameraDistance(boolean value) {
        mbLimitCameraDistance = value;
    }

    public boolean isLimitCameraDistance() {
        return mbLimitCameraDistance;
    }

    public void setFov(float fov) {
        mFov = (float) Math.tan(Math.toRadians(fov));
        mCamera.setFOV(mFov);
    }

    public void setLookAtDistance(float distance) {
        this.mLookAtDistance = distance;
    }

    public void setUpOffset(float offset) {
        this.mUpOffset = offset;
    }

    /**
     * The speed is per millisecond of timeelapsed, and duration must be nonzero for the speed to
     * be finite; for example, moving from 0 to 10 over 500 gives 0.02.
     */
    public void setAdditionalUpOffset(float upoffset, float duration) {
        this.mToUpOffset = upoffset;
        this.mToUpOffsetDuration = duration;
        this.mUpOffsetSpeed = (mToUpOffset - mCurrUpOffset) / this.mToUpOffsetDuration;

    }


    /**
     * Relative tolerance used by the clamp in updateCamera; 0 turns the clamp off.
     */
    public void ignoreRotation(float value) {
        mIgnoreRotation = value;
    }

    @Override
    boolean onTouch(TouchData data) {
        return true;
    }

    private float getCameraDir() {
        // Half the model length back along Z plus the offsets; a length of 40 with no offsets
        // gives -20, and the limit stops the value going below -65.
        float dir = -mWhoFrom.lengthZ / 2f + mDirOffset + mDirAddiOffset;
        if (mbLimitCameraDistance) {
            dir = Math.max(dir, -65.f);
        }
        return dir;
    }

    private float getCameraHeight() {
        float height = mWhoFrom.heightY / 2f + mUpOffset + mCurrUpOffset + mAutoUpOffset;
        return height;
    }

    private float getCameraHeightWithNoAutoAdjust() {
        // Leaves out mAutoUpOffset, so updateAutoOffset compares against a height that its own
        // output does not change.
        float height = mWhoFrom.heightY / 2f + mUpOffset + mCurrUpOffset;
        return height;
    }

    private float getLookAtLength() {
        // For example, a distance of 100 at the minimum rate of 0.15 gives 15.
        return mLookAtDistance * mLookAtDistanceReduceRate;
    }

    public void updateAdditionalUpOffset(float timeelapsed) {
        // Stops once the duration counter goes negative. Only a nonzero target is clamped on
        // overshoot, so a target of 0 keeps moving until the counter runs out.
        if (this.mToUpOffsetDuration < 0) {
            return;
        }
        this.mCurrUpOffset += this.mUpOffsetSpeed * timeelapsed;
        if ((this.mToUpOffset > 0 && this.mCurrUpOffset > this.mToUpOffset) || (this.mToUpOffset < 0 && this.mCurrUpOffset < this.mToUpOffset)) {
            this.mCurrUpOffset = this.mToUpOffset;

        }
        this.mToUpOffsetDuration -= timeelapsed;
    }


    private void updateCameraDiveState(long timeElapased) {
        // While diving, the speed steepens whenever the auto offset is positive: an auto offset of
        // 2.5 gives (-2.5 - 1.5) / 200 = -0.02 per millisecond, which replaces -0.0075. The offset
        // stops at MAX_DIVE_RANGE, and the state then switches to DIVE_IN_RECOVER.
        if (diveState == CameraDiveStage.DIVE_IN_PROGRESS) {
            if (mAutoUpOffset > 0) {
                float diveSpeed = (-mAutoUpOffset + MAX_DIVE_RANGE) / DURATION_OF_DIVE;
                ///针对数值异常情况做的处理 timeelapsed 还是建议走差值，这样结果应该是不准确的 有待考察
                mDiveSpeed = Math.min(mDiveSpeed, diveSpeed);
            }
            mDiveOffset += mDiveSpeed * timeElapased;
            if (mDiveOffset <= MAX_DIVE_RANGE) {
                mDiveOffset = MAX_DIVE_RANGE;
                diveState = CameraDiveStage.DIVE_IN_RECOVER;
            }
        } else if (mDiveOffset != 0) {
            // Recovery runs at twice the dive speed back toward 0; the state returns to DIVE_SLEEP
            // once the offset crosses 0.
            mDiveOffset -= mDiveSpeed * timeElapased * 2;
            if (mDiveOffset > 0) {
                mDiveOffset = 0;
                diveState = CameraDiveStage.DIVE_SLEEP;
            }

        }

    }

    private void updateAutoOffset(long timeelapsed) {
        if (mWhoFrom == null) {
            return;
        }
        SimpleVector lastAngle = mWhoFrom.rotation();
        Debug.assertTrue(mLookAtDistanceReduceRate >= 0.1f
                && mLookAtDistanceReduceRate <= 1);

        updateCameraDiveState(timeelapsed);

        // A nearly level pitch makes the auto offset decay by 2% per call and starts a dive that
        // is ready.
        if (lastAngle.x < 0.1f && lastAngle.x > -0.1f) {
            mAutoUpOffset *= 0.98f;
            this.mLastingTimeOfSharpChange = 0;
            if (diveState == CameraDiveStage.DIVE_READY) {
                //!焦距补偿 start
                mDiveSpeed = -0.0075f;
                diveState = CameraDiveStage.DIVE_IN_PROGRESS;
            }
            mLookAtDistanceReduceRate *= 1.1f;
            mLookAtDistanceReduceRate = Math.min(1f, mLookAtDistanceReduceRate);

        } else {
            // 需要降低autoupoffset 角度不变则dify 不变

            final float centerBottomToEyes = MathUtils.sin(lastAngle.x) / MathUtils.cos(lastAngle.x)
                    * -this.getCameraDir();
            // tan(pitch) times the camera distance is the height that matches the pitch; dify is
            // how far the current height is from it, plus 20.
            float dify = centerBottomToEyes - this.getCameraHeightWithNoAutoAdjust() + 20;
            final float divf = (timeelapsed * dify) / INTERPOLATION_BASE;

            final float clampdify = 0.2f;
            // The step is capped at 0.2 per call: a 16 ms frame with dify 10 gives 0.64, which is
            // clamped to 0.2.
            final float speed = MathUtils.clamp(divf, -clampdify, clampdify);
            final float lastOffset = mAutoUpOffset;
            mAutoUpOffset -= speed;
            mAutoUpOffset = MathUtils.clamp(mAutoUpOffset, VerticalMaxDownOffset, VerticalMaxUpOffset);

            if (mAutoUpOffset > 0) {
                // At the maximum up offset the rate is 1.15 - 1 = 0.15.
                mLookAtDistanceReduceRate = 1.15f - mAutoUpOffset / VerticalMaxUpOffset;
                mLookAtDistanceReduceRate = Math.min(1f, mLookAtDistanceReduceRate);
                // A dive becomes ready only after the auto offset has been moving upward with dify
                // below -5 for more than 500 ms in total; a value pinned at its clamp does not
                // count.
                if (this.diveState != CameraDiveStage.DIVE_READY && this.diveState != CameraDiveStage.DIVE_IN_PROGRESS
                        && dify < -5.0f && lastOffset != mAutoUpOffset   /*进入diveplane后lastOffset == mAutoUpOffset*/) {
                    mLastingTimeOfSharpChange += timeelapsed;
                    if (mLastingTimeOfSharpChange > TIME_RANGE_OF_TRIGGER_DIVE) {
                        mLastingTimeOfSharpChange = 0;
                        diveState = CameraDiveStage.DIVE_READY;
                    }
                }
            } else {
                // A non-positive auto offset cancels a pending dive and restarts the timer.
                if (diveState == CameraDiveStage.DIVE_READY) {

                    diveState = CameraDiveStage.DIVE_SLEEP;
                }
                this.mLastingTimeOfSharpChange = 0;
            }

        }
    }

    private boolean mIsbehind;


    public void setBehind(boolean isbehind) {
        this.mIsbehind = isbehind;
    }
}
