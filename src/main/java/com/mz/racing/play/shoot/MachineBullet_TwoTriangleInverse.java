/*
 * Two-bullet pattern: both bullets start at height 20, one full mWidth to each side of the shooter
 * on world x, and fly at small opposite angles off the shooter's heading.
 */
package com.mz.racing.play.shoot;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_TwoTriangleInverse extends MachineBulletBase {

    @Override
    protected void initData() {
        BULLET_NUM = 2;

    }

    @Override
    protected void setStartPos() {
        float w = mWidth;
        for(int i=0; i<BULLET_NUM; ++i){
            mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
            mStartPos[i].y = 20.0f;
            // i = 0 gives x - mWidth and i = 1 gives x + mWidth, so the start points are 2 *
            // mWidth apart.
            mStartPos[i].x += 2.f * w * i - w;
            mBulletObject3ds[i].setVisibility(true);
        }
    }

    @Override
    protected void setDir() {
        mShooterObj.getZAxis(Util.msGlobalVec_4);
        float r = (float) Math.atan2(Util.msGlobalVec_4.x, Util.msGlobalVec_4.z);
        // Bullet 0 turns by +0.0314 rad and bullet 1 by -0.0314 rad; at heading 0 the bullet at x
        // - mWidth drifts toward +x and the other toward -x, so the paths close in.
        float r1 = 0.03141593f;
        mVectorDir[0].set(MathUtils.sin(r + r1), 0, MathUtils.cos(r + r1));
        mVectorDir[1].set(MathUtils.sin(r - r1), 0, MathUtils.cos(r - r1));
    }
}
