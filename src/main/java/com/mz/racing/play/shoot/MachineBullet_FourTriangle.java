/*
 * Fires four bullets from the same point in a flat fan, at DELTA_MIDDLE and DELTA_SMALL either
 * side of the heading, with no bullet straight ahead.
 */
package com.mz.racing.play.shoot;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FourTriangle extends MachineBulletBase{

	@Override
	protected void initData() {
		this.BULLET_NUM=4;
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
		// The heading comes from atan2 of the z axis's x and z; each direction is a flat unit
		// vector, with index 0 furthest to the positive-angle side.
		float angle=(float)Math.atan2(Util.msGlobalVec_4.x, Util.msGlobalVec_4.z);
		mVectorDir[0].set(MathUtils.sin(angle+DELTA_MIDDLE),0,MathUtils.cos(angle+DELTA_MIDDLE));
		mVectorDir[1].set(MathUtils.sin(angle+DELTA_SMALL),0,MathUtils.cos(angle+DELTA_SMALL));
		mVectorDir[2].set(MathUtils.sin(angle-DELTA_SMALL),0,MathUtils.cos(angle-DELTA_SMALL));
		mVectorDir[3].set(MathUtils.sin(angle-DELTA_MIDDLE),0,MathUtils.cos(angle-DELTA_MIDDLE));
	}
}
