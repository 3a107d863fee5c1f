package com.mz.racing.play.shoot;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_TwoTriangle extends MachineBulletBase {

    @Override
    protected void initData() {
        BULLET_NUM = 2;
    }

    @Override
    protected void setStartPos() {
        float w = mWidth * 0.5f;
        for(int i=0; i<BULLET_NUM; ++i){
            mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
            mStartPos[i].y = 20.0f;
            mBulletObject3ds[i].setVisibility(true);
        }
    }

    @Override
    protected void setDir() {
        mShooterObj.getZAxis(Util.msGlobalVec_4);
        // The heading angle comes from the x and z parts of the shooter's z axis, so it covers
        // the full circle.
        float r = (float) Math.atan2(Util.msGlobalVec_4.x, Util.msGlobalVec_4.z);
        float r1 = 0.03141593f * 2.f;
        // Bullet 0 turns by +r1 and bullet 1 by -r1 from the shooter heading, so the pair spreads
        // apart; r1 here is about 0.063 rad, roughly 3.6 degrees.
        mVectorDir[0].set(MathUtils.sin(r + r1), 0, MathUtils.cos(r + r1));
        mVectorDir[1].set(MathUtils.sin(r - r1), 0, MathUtils.cos(r - r1));
    }
}
