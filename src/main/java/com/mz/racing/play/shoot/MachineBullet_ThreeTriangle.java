/*
 * Fires three bullets from one point: one straight along the flattened heading and one at DELTA to
 * either side.
 */
package com.mz.racing.play.shoot;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_ThreeTriangle extends MachineBulletBase{

	@Override
	protected void initData() {
		this.BULLET_NUM=3;
	}

	@Override
	protected void setStartPos() {
		float space=mWidth;
		for(int i=0;i<BULLET_NUM;i++){
			mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
			mStartPos[i].y=20;
			mBulletObject3ds[i].setVisibility(true);
		}
	}

	@Override
	protected void setDir() {
		//先求出旋转弧度
		mShooterObj.getZAxis(Util.msGlobalVec_4);	
		// A heading of 0 gives (0,0,1) in the middle and (±sin DELTA, 0, cos DELTA) for the outer
		// bullets.
		float angle=(float)Math.atan2(Util.msGlobalVec_4.x, Util.msGlobalVec_4.z);
		mVectorDir[0].set(MathUtils.sin(angle+DELTA),0,MathUtils.cos(angle+DELTA));
		mVectorDir[1].set(MathUtils.sin(angle),0,MathUtils.cos(angle));
		mVectorDir[2].set(MathUtils.sin(angle-DELTA),0,MathUtils.cos(angle-DELTA));
	}

}
