/*
 * Starts two bullets at the shooter's position, at a fixed height of 20 and side by side, and
 * makes them visible.
 */
package com.mz.racing.play.shoot;

import com.mz.racing.view2d.util.Util;

public class MachineBullet_Two extends MachineBulletBase {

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
            // With w = mWidth / 2, bullet 0 starts at x - w and bullet 1 at x + w, so they are
            // mWidth apart on world x.
            mStartPos[i].x += 2.f * w * i - w;
            mBulletObject3ds[i].setVisibility(true);
        }
    }
}
