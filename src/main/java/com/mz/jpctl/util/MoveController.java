/*
 * Moves a 3D object toward the point the user touched, one fixed step per draw call. The caller
 * must first call setWho, which records the object's starting height, and setMoveSpeed. moveTo
 * casts a ray from the camera through the screen point to find the target on the object's height
 * plane, optionally turns the object toward it, and reports start, progress and end to a
 * MoveListener.
 */
package com.mz.jpctl.util;

import android.util.Log;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.WLog;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class MoveController {
    public MoveController(GameContext gameContext) {
        mGameContext = gameContext;
    }

    public boolean isMoving() {
        return mIsMoving;
    }

    /**
     * Called once per frame. Each call moves one step until the accumulated distance reaches the
     * total, then resets the state and calls onMoveEnd. The last step is not clipped, so it can
     * pass the target by up to one step length.
     */
    public void draw() {
        if (mIsMoving) {
            if (mCurrentMoveDistance < mTotalMoveDistance) {
                mWho.translate(mMoveStep);
                mCurrentMoveDistance += mMoveStep.length();
                mListener.onMove();
            } else {
                mMoveSpeed = 0;
                mCurrentMoveDistance = 0;
                mTotalMoveDistance = 0;
                mMoveStep = null;
                mIsMoving = false;
                mListener.onMoveEnd();
            }
        }
    }

    /**
     * The listener must not be null, because prepareMove and draw call it. A new call replaces any
     * move in progress.
     */
    public void moveTo(float x, float y, boolean autoRotating, MoveListener listener) {
        WLog.d("move to, screen pos: " + x + ", " + y);
        WLog.d("move to, autoRotating: " + autoRotating);
        mIsAutoRotating = autoRotating;
        mListener = listener;
        SimpleVector startPos = mWho.getTransformedCenter();
        SimpleVector endPos = calcMovingDest(x, y, mGameContext.getWorld(), mGameContext.getFrameBuffer());
        // calcMovingDest returns the zero vector when the ray hits nothing, so that case starts no
        // move.
        if (endPos.x == 0 && endPos.y == 0 && endPos.z == 0) {
            WLog.d("move to, endpos == 0, no moving");
        } else {
            SimpleVector moveVector = new SimpleVector(endPos.x, endPos.y, endPos.z);
            moveVector.sub(mWho.getTransformedCenter());
            if (mIsAutoRotating) {
                rotateDog(moveVector);
            }
            WLog.d("move to, startPos:" + startPos);
            WLog.d("move to, endPos:" + endPos);
            prepareMove(startPos, endPos);
        }
    }

    public void setMoveSpeed(float speed) {
        mMoveSpeed = speed;
    }

    public void setWho(Object3D who) {
        mWho = who;
        mDogOrgCenter = who.getTransformedCenter();
    }
    
    /**
     * Takes the object's facing as local +z rotated by its rotation matrix, and projects the
     * target direction onto the XZ plane. calcAngle gives an unsigned angle, and the sign of the
     * cross product's y picks the turning direction for rotateY.
     */
    private float calcRotateAngle(SimpleVector destDir) {
        SimpleVector objFaceVector = new SimpleVector(0, 0, 1);
        objFaceVector.matMul(mWho.getRotationMatrix());
        SimpleVector tmpDir = new SimpleVector();
        tmpDir.x = destDir.x;
        tmpDir.y = 0;
        tmpDir.z = destDir.z;
        tmpDir.normalize(tmpDir);
        float angle = objFaceVector.calcAngle(tmpDir);
        SimpleVector cross = objFaceVector.calcCross(tmpDir);
        if (cross.y < 0) {
            angle = -angle;
        }
        return angle;
    }

    private SimpleVector calcMovingDest(float x, float y, World world, FrameBuffer frameBuffer) {
        SimpleVector destPos;
        // Turns the screen point into a world-space ray direction, then finds the nearest hit
        // distance within 10000 units from the camera.
        SimpleVector v = Interact2D.reproject2D3DWS(world.getCamera(), frameBuffer, (int) x, (int) y).normalize();
        Object[] objects = world.calcMinDistanceAndObject3D(world.getCamera().getPosition(), v, 10000f);
        if (((Float) objects[0]).floatValue() == 1.0E12f) {
            destPos = new SimpleVector();
        } else {
            v.scalarMul((Float) objects[0]);
            destPos = world.getCamera().getPosition();
            destPos.add(v);
            // Forces the target onto the height the object had when setWho was called, so the move
            // stays horizontal.
            destPos.y = mDogOrgCenter.y;
        }
        return destPos;
    }

    /**
     * The speed is baked into the step here. For example, a move vector (3,0,4) has length 5, and
     * a speed of 0.5 gives a step (0.3,0,0.4), so draw needs about 10 calls.
     */
    private void prepareMove(SimpleVector startPos, SimpleVector endPos) {
        mIsMoving = true;
        mListener.onMoveStart(startPos, endPos);
        SimpleVector moveVector = endPos.calcSub(startPos);
        WLog.d("move vector: " + moveVector);
        mTotalMoveDistance = moveVector.length();
        mMoveStep = moveVector.normalize(mMoveStep);
        mMoveStep.x *= mMoveSpeed;
        mMoveStep.y *= mMoveSpeed;
        mMoveStep.z *= mMoveSpeed;
        mCurrentMoveDistance = 0;
    }

    private void rotateDog(SimpleVector moveDir) {
        float angle = calcRotateAngle(moveDir);
        Log.d("ani3", "move angle : " + angle);
        mWho.rotateY(angle);
    }

    private float   mTotalMoveDistance;

    private float   mCurrentMoveDistance;

    private double  mMoveSpeed;

    private SimpleVector mMoveStep;

    private boolean mIsMoving;

    private boolean mIsAutoRotating;

    private Object3D mWho;

    private SimpleVector mDogOrgCenter;

    private MoveListener mListener;

    private GameContext mGameContext;

    public interface MoveListener {
        void onMoveStart(SimpleVector startPos, SimpleVector endPos);

        void onMove();

        void onMoveEnd();
    }

}
